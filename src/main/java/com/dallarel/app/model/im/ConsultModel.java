/*
 * Loads the consult list for a sub-scene and deletes sessions through ConsultProxy, both sent with
 * updateProxy. onResponse tells the two apart by request code, parsing only the 25006 list reply
 * and keeping it for getConsultList.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.ConsultData;
import com.dallarel.app.bean.im.response.ConsultResponseData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.ConsultProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsultModel extends AbstractReqModel {
	private ConsultResponseData consultResponse;

	public ConsultModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
		// A 25008 delete reply, or any other code, leaves consultResponse untouched.
		switch (requestCode) {
			case 25006:
				consultResponse = GsonUtil.fromJson(response, ConsultResponseData.class);
			break;

			case 25008:
			break;
		}
	}

	public void requestConsult(String subScene) {
		// Reset so getConsultList falls back to an empty list until the new reply is parsed.
		consultResponse = null;
		ConsultProxy proxy = new ConsultProxy(25006, REQUEST_METHOD.APACHE_GET, this);
		proxy.fetchCounselList(subScene);

		updateProxy(proxy);
	}

	public void deleteSession(String sessionId) {
		ConsultProxy proxy = new ConsultProxy(25008, REQUEST_METHOD.APACHE_GET, this);
		proxy.deleteSession(sessionId);
		updateProxy(proxy);
	}

	public List<ConsultData> getConsultList() {
		// With no parsed reply a new empty ArrayList is returned on each call, so additions a
		// caller makes to it are not kept.
		return consultResponse != null ?
				consultResponse.getList() : new ArrayList<ConsultData>();
	}

}
