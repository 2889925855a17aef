/*
 * Parses a reply under code 12028 with SvnApi.fromJson into a ProductOutlineResponse, the same
 * type the outline model uses, which getSnapShot returns. Other codes are ignored, and the result
 * is null until such a reply is handled.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.response.ProductOutlineResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetProductSnapShotModel extends AbstractReqModel {

	private ProductOutlineResponse snapShot;

	@Override
	protected void onResponse(int requestId, String response, CallbackData cbData,
			AbstractProxyId proxyId) {
		switch(requestId) {
		case 12028:
			snapShot = SvnApi.fromJson(response, ProductOutlineResponse.class);
			break;
		}
	}
	
	public ProductOutlineResponse getSnapShot() {
		return snapShot;
	}
}
