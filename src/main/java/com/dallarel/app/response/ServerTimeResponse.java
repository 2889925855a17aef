/*
 * Holds the server time as the string sent; nothing here parses it.
 */
package com.dallarel.app.response;

/**
 * 服务器时间 {"serverTime":"yyyy-MM-dd HH:mm:ss"}
 */
public class ServerTimeResponse {

	private String serverTime;

	public String getServerTime() {
		return serverTime;
	}
}
