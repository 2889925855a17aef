/*
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage (not served by any registry): a share of a
 * text and a picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
