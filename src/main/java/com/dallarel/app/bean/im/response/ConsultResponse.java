/*
 * Response envelope whose obj carries the consult list payload.
 */
package com.dallarel.app.bean.im.response;

public class ConsultResponse extends BaseImResponse {
    private ConsultResponseData obj;

    public ConsultResponseData getObj() {
        return obj;
    }

    public void setObj(ConsultResponseData obj) {
        this.obj = obj;
    }

}
