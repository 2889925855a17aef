/*
 * Holds one product's detail: a reply under code 12019 is parsed with SvnApi.fromJson into a
 * ProductDetailResponse, which getDetail returns. Replies under other codes are ignored, and
 * getDetail returns null until a 12019 reply is handled.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.response.ProductDetailResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetProductDetailModel extends AbstractReqModel {

	private ProductDetailResponse detail;

	@Override
	protected void onResponse(int requestId, String response, CallbackData cbData,
			AbstractProxyId proxyId) {
		switch(requestId) {
		case 12019:
			detail = SvnApi.fromJson(response, ProductDetailResponse.class);
			break;
		}
	}
	
	public ProductDetailResponse getDetail() {
		return detail;
	}
}
