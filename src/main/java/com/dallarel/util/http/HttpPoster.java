/*
 * Holds static POST state: the NETWORK log scope, a retry counter, the last request time and a
 * cache TTL of 3600*1000 ms, which is one hour.
 */
package com.dallarel.util.http;

import com.dallarel.util.debug.Dbg.SCOPE;

public class HttpPoster {

	static SCOPE scope = SCOPE.NETWORK;
	static int retryCount = 0;
	private static long lastRequestTime = 0;
	private static long cacheTtlMillis = 3600*1000l;
}
