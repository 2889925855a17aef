/*
 * Pairs a message to resend with its retry count; both are set once in the constructor and only
 * read afterwards.
 */
package com.dallarel.app.module.im;

import com.dallarel.app.bean.im.IMData;

/**
 *
 * 重发事件
 *
 */
public class ResendEvent {

    private IMData message;
    private int retryCount;

    public ResendEvent(IMData message, int retryCount) {
        this.message = message;
        this.retryCount = retryCount;
    }

    public IMData getMessage() {
        return message;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
