/*
 * Wraps one typed data value, which is set by the constructor and read back through getData.
 */
package com.dallarel.app.module.im.core.callback;

public class Response<T> {
    private T data;

    public Response(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
