/*
 * Response envelope whose obj carries one pushed message's data.
 */
package com.dallarel.app.bean.im.response;

import com.dallarel.app.bean.im.PushMessageData;

public class PropellingResponse extends BaseImResponse {

    private PushMessageData obj;

    public PushMessageData getObj() {
        return obj;
    }

    public void setObj(PushMessageData obj) {
        this.obj = obj;
    }

}
