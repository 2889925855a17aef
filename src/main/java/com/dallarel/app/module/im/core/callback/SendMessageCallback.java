/*
 * Splits a send result into success with a Response or failure with an ErrorResponse.
 */
package com.dallarel.app.module.im.core.callback;

/**
 * 发送消息部分的 回调
 */
public interface SendMessageCallback<T> {
    void onSuccess(Response<T> data);

    void onFailure(ErrorResponse<T> error);
}
