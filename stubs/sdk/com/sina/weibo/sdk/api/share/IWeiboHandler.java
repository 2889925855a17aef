/*
 * Stand-in for the Sina Weibo SDK's IWeiboHandler (not served by any registry): Response is the
 * app's handler for a share's answer.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse response);
	}
}
