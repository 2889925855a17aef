/*
 * Stand-in for the Sina Weibo SDK's RequestListener (not served by any registry): how an open API
 * call such as UsersAPI.show answers.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
