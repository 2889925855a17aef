/*
 * Mutable name/value pair usable wherever the HTTP library expects a NameValuePair; the
 * no-argument constructor sets both fields to empty strings.
 */
package com.dallarel.framework.comm.network;

import org.apache.http.NameValuePair;

public class SBasicNameValuePair implements NameValuePair {

	public String name;
	public String value;

	public SBasicNameValuePair(String n, String v) {
		name = n;
		value = v;
	}

	public SBasicNameValuePair() {
		this("", "");
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

}
