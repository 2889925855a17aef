/*
 * Response envelope for sending a message; obj holds the assigned ID and is the only part toString
 * prints.
 */
package com.dallarel.app.bean.im.response;

public class SendResponse extends BaseImResponse {

    private SendResponseData obj;

    public SendResponseData getObj() {
        return obj;
    }

    public void setObj(SendResponseData obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "SendResponse{" +
                "obj=" + obj +
                '}';
    }
}
