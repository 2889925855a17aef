/*
 * Extends Response with an IMError, so a failure carries both the error and the data.
 */
package com.dallarel.app.module.im.core.callback;

public class ErrorResponse<T> extends Response<T> {
    private IMError error;

    public ErrorResponse(IMError error, T data) {
        super(data);
        this.error = error;
    }

    public IMError getError() {
        return error;
    }
}
