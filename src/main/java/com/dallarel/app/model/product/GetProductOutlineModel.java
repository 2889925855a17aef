/*
 * Parses a reply under code 12017 with SvnApi.fromJson into a ProductOutlineResponse, which
 * getOutline returns. Other codes are ignored, and getOutline returns null until a 12017 reply is
 * handled.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.response.ProductOutlineResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetProductOutlineModel extends AbstractReqModel {

	private ProductOutlineResponse outline;

	@Override
	protected void onResponse(int requestId, String response, CallbackData cbData,
			AbstractProxyId proxyId) {
		switch(requestId) {
		case 12017:
			outline = SvnApi.fromJson(response, ProductOutlineResponse.class);
			break;
		}
	}
	
	public ProductOutlineResponse getOutline() {
		return outline;
	}
}
