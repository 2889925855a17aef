/*
 * Requests a native/H5 config array under id 15005. On that response it parses the body into
 * NativeH5Config entries, keeps them in configs, and hands both the parsed array and the raw body
 * to the config manager's checkAndDownload. The model is built with a null host.
 */
package com.dallarel.app.model;

import com.dallarel.app.NativaH5ConfigManager;
import com.dallarel.app.proxy.IndexProxy;
import com.dallarel.app.response.NativeH5Config;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class GetNativeH5ConfigModel extends AbstractReqModel {
	private NativeH5Config[] configs;
    public GetNativeH5ConfigModel() {
        super(null);
    }
	@Override
	protected void onResponse(int id, String body, CallbackData cookie, AbstractProxyId proxyId) {
		switch (id) {
		
		case 15005:
			configs = GsonUtil.fromJson(body, NativeH5Config[].class);
			// The manager gets two forms of the same response: the parsed array and the original
			// JSON text.
			NativaH5ConfigManager.getInstance().checkAndDownload(configs, body);
			break;
		default:
			break;
		}
	}
	
	public void requestConfig() {
		
		IndexProxy mProxy = new IndexProxy(15005, REQUEST_METHOD.APACHE_GET, this);
		mProxy.getNativeH5Config();
		updateProxy(mProxy);
	}

}
