/*
 * Handles social-network requests. Login replies under ids 17001 and 17002 get the same handling:
 * the body is parsed as a LoginResponse and saved through AccountConfig. reportShare posts an
 * image URL, link, text and title under its own id.
 */
package com.dallarel.app.model;

import com.dallarel.app.proxy.SnsProxy;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class SnsModel extends AbstractReqModel {
	
	public SnsModel(RequestHandler host) {
		super(host);
	}

	@Override
	protected void onResponse(int id, String body, CallbackData cookie, AbstractProxyId proxyId) {
		
		switch (id) {
		case 17001:
			// The reply is saved without any check on its contents, and this model keeps no copy
			// of it.
			AccountConfig.saveLoginResponse(SvnApi.fromJson(body,
					LoginResponse.class));
			break;
		case 17002:
			AccountConfig.saveLoginResponse(SvnApi.fromJson(body,
					LoginResponse.class));
			break;
		default:
			break;
		}
	}
	
	public void reportShare(String imageUrl, String link, String txt, String title) {
		// Id 17003 has no case in onResponse, so the reply to a share report changes no state
		// here.
		SnsProxy mProxy = new SnsProxy(17003, REQUEST_METHOD.APACHE_POST, this);
		mProxy.shareLink(imageUrl, link, txt, title);
		updateProxy(mProxy);
	}
}
