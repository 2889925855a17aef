/*
 * Fetches a paged question list for a sub-scene through GetQuestionProxy and updateProxy;
 * onResponse parses every reply into one field that getQuestionList reads, with an empty list when
 * nothing is parsed.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.QuestionData;
import com.dallarel.app.bean.im.response.QuestionResponseData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetQuestionProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GetQuestionModel extends AbstractReqModel {
	private QuestionResponseData questionResponse;

	public GetQuestionModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
		questionResponse = GsonUtil.fromJson(response, QuestionResponseData.class);
	}

	public void requestQuestions(String subScene, int pageSize, int page) {
		questionResponse = null;

		GetQuestionProxy proxy = new GetQuestionProxy(25009, REQUEST_METHOD.APACHE_GET, this);
		// The proxy takes the page first, then sub-scene and page size, unlike this method's own
		// parameter order.
		proxy.getQuestionList(page, subScene, pageSize);

		updateProxy(proxy);
	}

	public void requestQuestionsFirstPage(String subScene, int pageSize) {
		// Pages are numbered from 1 here, so the first page is requested as page 1, not 0.
		requestQuestions(subScene, pageSize, 1);
	}

	public List<QuestionData> getQuestionList() {
		// Falls back to a fresh empty list whenever the last request has not yet produced a parsed
		// reply.
		return questionResponse != null ?
				questionResponse.getList() : new ArrayList<QuestionData>();
	}

}
