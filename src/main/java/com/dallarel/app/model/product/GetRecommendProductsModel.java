/*
 * Parses the body of action 12026 into a RecommendProductResponse and keeps it in
 * recommendResponse, ignoring every other action.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.response.RecommendProductResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetRecommendProductsModel extends AbstractReqModel {

	private RecommendProductResponse recommendResponse;
	
	@Override
	protected void onResponse(int identify, String body, CallbackData data,
			AbstractProxyId proxyId) {
		switch (identify) {
			case 12026:
				// Each 12026 reply replaces the previous one; SvnApi.fromJson does the parsing
				// here rather than GsonUtil.
				recommendResponse = SvnApi.fromJson(body, RecommendProductResponse.class);
				break;
			default:
				break;
		}
	}

}
