/*
 * Stores string key-value pairs in a map and reads them back either as strings or as longs,
 * treating missing keys as empty text.
 */
package com.tornerex.lib.service.network.http.data;

import java.util.HashMap;
import java.util.Map;

public class CallbackData {
	protected Map<String, String> params;

	public CallbackData() {
		this.params = new HashMap<String, String>();
	}

	public void putString(String key, String value) {

		params.put(key, value);
	}

	public String getString(String key) {
		// A missing key yields an empty string instead of null, so getLong falls back to its
		// default for absent keys.
		return params.containsKey(key) ? params.get(key) : "";
	}

	/**
	 * 获取long类型的值.
	 * 
	 * @param key
	 *            域名称
	 * @param defaultValue
	 *            默认值
	 */
	public long getLong(String key, long defaultValue) {
		String value = getString(key);
		if (value == null || value.length() == 0) {
			return defaultValue;
		}
		try {
			// Text that does not parse, such as "12a", leaves defaultValue unchanged, so the
			// caller's default is returned.
			defaultValue = Long.parseLong(value);
		} catch (NumberFormatException et) {
		}

		return defaultValue;
	}
}
