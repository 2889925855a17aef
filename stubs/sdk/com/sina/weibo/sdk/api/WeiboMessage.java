/*
 * Stand-in for the Sina Weibo SDK's WeiboMessage (not served by any registry): a share of one web
 * page.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}
