package com.dallarel.app.model;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.proxy.AccountProxy;
import com.dallarel.app.response.GetCountryCodeResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

/**
 * 可选的手机区号列表. 没有选过时用中国(86)
 */
public class GetCountryCodeModel extends AbstractListModel<CountryBean, CountryBean, GetCountryCodeResponse> {

	public GetCountryCodeModel(RequestHandler handler) {
		super(handler, GetCountryCodeResponse.class);
	}

	public static CountryBean getChinaBean() {
		return new CountryBean("中国", "CN", "86", "zhongguo");
	}

	public static CountryBean getDefaultCountry() {
		return getChinaBean();
	}

	@Override
	public void requestItems() {
		AccountProxy proxy = new AccountProxy(15007, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	@Override
	protected void onItemsLoaded(int id, CountryBean[] newItems, CallbackData data) {
		items.clear();
		items.addAll(Arrays.asList(newItems));
	}

	@Override
	protected void onItemsAppended(int id, CountryBean[] newItems, CallbackData data) {
		displayItems = items;
	}
}
