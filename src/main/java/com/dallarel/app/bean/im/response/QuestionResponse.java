/*
 * Response envelope whose obj carries the question payload.
 */
package com.dallarel.app.bean.im.response;

public class QuestionResponse extends BaseImResponse {
    private QuestionResponseData obj;

    public QuestionResponseData getObj() {
        return obj;
    }

    public void setObj(QuestionResponseData obj) {
        this.obj = obj;
    }

}
