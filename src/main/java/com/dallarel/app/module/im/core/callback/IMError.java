/*
 * Pairs a message string with an arbitrary data object, but only the message has a getter.
 */
package com.dallarel.app.module.im.core.callback;

public class IMError {
    private Object data;
    private String message;

    public IMError(Object data, String message) {
        this.data = data;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
