/*
 * Response envelope for a receive poll; obj holds the batch, and toString prints only that
 * payload.
 */
package com.dallarel.app.bean.im.response;

public class ReceiveResponse extends BaseImResponse {

    private ReceiveResponseData obj;

    public ReceiveResponseData getObj() {
        return obj;
    }

    public void setObj(ReceiveResponseData obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "ReceiveResponse{" +
                "obj=" + obj +
                '}';
    }
}
