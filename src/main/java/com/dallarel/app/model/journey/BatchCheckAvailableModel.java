/*
 * Asks the server whether each not-yet-ordered journey item can still be booked on its day, and
 * writes the answers into the same detail objects it sent. checkAvailable keeps the day array in a
 * field. onResponse walks that array again and matches each result to items by product id, item id
 * and date, so the caller sees the results in its own array once the reply has arrived. A later
 * checkAvailable call replaces the array, so an older reply is then applied to the newer days.
 */
package com.dallarel.app.model.journey;

import android.text.TextUtils;

import com.dallarel.app.bean.journeyplan.JourneyPlanCheckProduct;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.BatchCheckAvailableProxy;
import com.dallarel.app.response.BatchCheckAvailableResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

/**
 * 校验行程中未下单的商品在其出行日期是否可订(23018), 结果写回所检查的行程条目
 */
public class BatchCheckAvailableModel extends AbstractReqModel {
	private JourneyPlanDetailsDay[] days;

	public BatchCheckAvailableModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	/**
	 * 每个未下单的条目送出 productId, itemId 和它那天的日期 date
	 */
	public void checkAvailable(JourneyPlanDetailsDay[] days) {
		this.days = days;
		JsonArray checks = new JsonArray();
		// A null day array or a day without details adds nothing; the request is still sent, with
		// an empty array.
		int dayCount = days == null ? 0 : days.length;
		for (int i = 0; i < dayCount; i++) {
			int count = days[i].journeyPlanDetails == null ? 0 : days[i].journeyPlanDetails.length;
			for (int j = 0; j < count; j++) {
				JourneyPlanDetails detail = days[i].journeyPlanDetails[j];
				if (!detail.hasOrder()) {
					JsonObject check = new JsonObject();
					check.addProperty("productId", detail.productId);
					check.addProperty("itemId", detail.productItemId);
					check.addProperty("date", days[i].dateNumTime);
					checks.add(check);
				}
			}
		}
		BatchCheckAvailableProxy proxy = new BatchCheckAvailableProxy(23018, this);
		proxy.checkAvailable(checks.toString());
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int requestCode, String response, CallbackData callbackData, AbstractProxyId proxyId) {
		BatchCheckAvailableResponse result = GsonUtil.fromJson(response, BatchCheckAvailableResponse.class);
		// Only request 23018 is issued here, so the request code is not checked before parsing.
		if (result == null || result.getResult() == null || days == null) {
			return;
		}
		for (JourneyPlanCheckProduct check : result.getResult()) {
			for (JourneyPlanDetailsDay day : days) {
				int count = day.journeyPlanDetails == null ? 0 : day.journeyPlanDetails.length;
				for (int j = 0; j < count; j++) {
					JourneyPlanDetails detail = day.journeyPlanDetails[j];
					if (!detail.hasOrder() && detail.productId == check.productId && detail.productItemId == check.itemId
							&& TextUtils.equals(day.dateNumTime, check.date)) {
						detail.isOnline = check.isCheckValid;
						detail.salePrice = check.salePrice;
						detail.productMarker = check.productMarker;
						// The item name is kept when the result has none, while availability,
						// price and marker are always overwritten on a match.
						if (check.itemName != null) {
							detail.productItemName = check.itemName;
						}
					}
				}
			}
		}
	}
}
