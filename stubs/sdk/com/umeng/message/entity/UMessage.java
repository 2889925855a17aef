/*
 * Stand-in for Umeng's UMessage (not served by any registry): a push message read from its JSON
 * body; custom is the body's "custom" text ("" when it has none).
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
	public String custom;

	public UMessage(JSONObject body) {
		this.custom = body.optString("custom");
	}
}
