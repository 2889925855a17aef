/*
 * Stand-in for the Sina Weibo SDK's BaseResponse (not served by any registry): the answer to a
 * share, with a WBConstants.ErrorCode.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
	public int errCode;
	public String transaction;
}
