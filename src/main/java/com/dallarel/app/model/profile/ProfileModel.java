/*
 * Fetches the profile page with a POST request tagged with action id 11001 and keeps the parsed
 * result for callers. requestProfile builds the headers and hands the proxy to updateProxy. The
 * reply comes back through onResponse, which parses it into profileData and stores the raw body in
 * AppConfig. getProfileData then returns the parsed page.
 */
package com.dallarel.app.model.profile;

import com.dallarel.app.bean.profile.ProfilePageData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.ProfileProxy;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class ProfileModel extends AbstractReqModel{
	
	private ProfilePageData profileData;

	public ProfileModel(RequestHandler requestCallback) {
		super(requestCallback);
	}

	@Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
		switch(actionId) {
		case 11001:
			// profileData is replaced on every reply. If parsing yields null, getProfileData
			// returns null and AppConfig keeps whatever it held before.
			profileData = GsonUtil.fromJson(body,ProfilePageData.class);
			if (profileData == null) {
				break;
			}
			if (profileData.getUser() == null) {
				AppConfig.setProfilePageDataUnlogin(body);
			} else {
				AppConfig.setProfilePageDataLogin(body);
			}
			break;
		}
	}
	
	public ProfilePageData getProfileData() {
		return profileData;
	}

	
	public void requestProfile() {
		ProfileProxy proxy = new ProfileProxy(REQUEST_METHOD.APACHE_POST, this, 11001);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

}
