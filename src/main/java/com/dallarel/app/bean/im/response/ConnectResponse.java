/*
 * Response envelope for a connect call whose payload sits in obj; toString prints only obj and
 * leaves the base response fields out.
 */
package com.dallarel.app.bean.im.response;

public class ConnectResponse extends BaseImResponse {

    private ConnectResponseData obj;

    public ConnectResponseData getObj() {
        return obj;
    }

    public void setObj(ConnectResponseData obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "ConnectResponse{" +
                "obj=" + obj +
                '}';
    }
}
