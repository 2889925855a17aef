/*
 * Stand-in for the Tencent location SDK's TencentLocationRequest (not served by any registry): the
 * request level is kept and changes nothing.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	private int requestLevel;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}
}
