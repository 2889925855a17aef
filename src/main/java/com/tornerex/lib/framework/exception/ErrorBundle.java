package com.tornerex.lib.framework.exception;

/**
 * Implementations supply an int error code; DefaultErrorBundle leaves it to its subclasses.
 */
public interface ErrorBundle {
    /**获取错误码
     * @return 错误码
     */
    public int getErrorCode();
}
