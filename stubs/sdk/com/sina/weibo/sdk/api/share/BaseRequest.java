/*
 * Stand-in for the Sina Weibo SDK's share request base (not served by any registry).
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
