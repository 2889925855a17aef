/*
 * Abstract ErrorBundle base that keeps the cause and leaves getErrorCode to subclasses.
 */
package com.tornerex.lib.framework.exception;

import com.dallarel.lib.base.R;
import com.tornerex.lib.util.text.StringUtil;

/**
 * 默认错误提示信息
 */
public abstract class DefaultErrorBundle implements ErrorBundle {
	/**
	 * Resolved once when the class loads, so the string resource must be readable at that moment.
	 */
	protected static final String defaultErrorMessage = StringUtil.getStringById(R.string.default_error_message);
	protected final Throwable cause;

	public DefaultErrorBundle(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause(){
        return cause;
    }
}
