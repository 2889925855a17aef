package com.dallarel.app.module.im;

/**
 * 消息服务
 */
public interface IMService<T> {
}
