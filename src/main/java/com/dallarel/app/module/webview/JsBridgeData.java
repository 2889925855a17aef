package com.dallarel.app.module.webview;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One call from page script through TaoExposedApi.callHandler: the native method to run, its
 * argument and the id of the page's callback.
 */
public class JsBridgeData {
	private String handlerName;
	private JsonElement data;
	private String callbackId;

	public String getHandlerName() {
		return handlerName;
	}

	/** The argument as sent; a call without one gets an empty object. */
	public JsonElement getData() {
		return data == null ? new JsonObject() : data;
	}

	public String getCallbackId() {
		return callbackId;
	}
}
