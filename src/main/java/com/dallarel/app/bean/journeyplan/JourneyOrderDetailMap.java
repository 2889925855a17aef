/*
 * Gson deserializer that turns an order entry into its key plus the detail kept as raw text. Gson
 * runs deserialize only when the class is registered as a type adapter. The instance doing the
 * parsing is separate from the fresh instance it returns.
 */
package com.dallarel.app.bean.journeyplan;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 订单键和订单详情: {"orderKey":"o42","orderDetail":{...}}, 详情以JSON原文保存
 */
public class JourneyOrderDetailMap implements JsonDeserializer<JourneyOrderDetailMap> {

	private String orderKey;
	private String orderDetail;

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public String getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(String orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public JourneyOrderDetailMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject obj = json.getAsJsonObject();
		JourneyOrderDetailMap map = new JourneyOrderDetailMap();
		// A missing orderKey gives null; a non-primitive value here would make getAsString throw.
		map.orderKey = obj.has("orderKey") ? obj.get("orderKey").getAsString() : null;
		JsonElement detail = obj.get("orderDetail");
		if (detail != null && !detail.isJsonNull()) {
			// A string detail is unwrapped to its content, while an object or array keeps its JSON
			// text, e.g. {"a":1} becomes the string {"a":1}; a missing or JSON-null detail leaves
			// orderDetail null.
			map.orderDetail = detail.isJsonPrimitive() ? detail.getAsString() : detail.toString();
		}
		return map;
	}
}
