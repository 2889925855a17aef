/*
 * Stand-in for the Sina Weibo SDK's SendMessageToWeiboResponse (not served by any registry): the
 * answer to either kind of share request.
 */
package com.sina.weibo.sdk.api.share;

public class SendMessageToWeiboResponse extends BaseResponse {
}
