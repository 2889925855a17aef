/*
 * Builds a question list request, sending a fixed urlSuffix like the message proxies and the
 * account id read at call time.
 */
package com.dallarel.app.proxy;

import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 获取聊天对应得问题
 *
 */
public class GetQuestionProxy extends TornerexProxy {

    public GetQuestionProxy(int requestTyoe, REQUEST_METHOD rm, AbstractModel model) {
        super(rm , model,requestTyoe);
    }
    public void getQuestionList(int questionType,String scheduleItemId,int questionStatus){
        String[] params = {"urlSuffix","source","relatedId","appId","uid","isChoice" };
        // questionType is sent as source, scheduleItemId as relatedId and questionStatus as
        // isChoice; appId is a fixed string.
        Object[] values = {"IM/IM.svc/GetQuestionList/",questionType,scheduleItemId,"YOUR_IM_APP_ID",AccountConfig.getAccountId(),questionStatus };
        this.setParams(params, values);
    }
}
