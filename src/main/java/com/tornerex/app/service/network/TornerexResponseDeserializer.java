/*
 * Gson deserializer that builds a TornerexJsonResponse from a JSON object. It copies the ok, obj
 * and msg keys only when each is present and not JSON null, so a missing key leaves its field at 0
 * or null.
 */
package com.tornerex.app.service.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 默认的响应结果
 */
public class TornerexResponseDeserializer implements JsonDeserializer<TornerexJsonResponse> {
	@Override
	public TornerexJsonResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return parseResponse(json, typeOfT, context);
	}

    /** 解析Http请求返回的响应
     */
    public TornerexJsonResponse parseResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Throws ClassCastException if the body is not a JSON object, such as a top-level array.
		JsonObject jsonObject = (JsonObject) json;
        TornerexJsonResponse ret = new TornerexJsonResponse();
		JsonElement item = jsonObject.get("ok");
		if (item != null && !(item instanceof JsonNull)) {
			// A non-numeric ok value makes getAsInt throw instead of leaving the code at 0.
			ret.setCode(item.getAsInt());
		}
		item = jsonObject.get("obj");
		if (item != null && !(item instanceof JsonNull)) {
			// Stored as raw JSON text: {"obj":{"a":1}} keeps {"a":1}, while "obj":"x" keeps "x"
			// with its quotes.
			ret.setObj(item.toString());
		}
		item = jsonObject.get("msg");
		if (item != null && !(item instanceof JsonNull)) {
			// A primitive is unquoted, so "msg":"fail" stores fail; an object or array falls back
			// to its JSON text.
			ret.setMsg(item.isJsonPrimitive() ? item.getAsString() : item.toString());
		}
		return ret;
    }
}
