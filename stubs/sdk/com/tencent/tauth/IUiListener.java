/*
 * Stand-in for the Tencent QQ open SDK's IUiListener (not served by any registry): the listener
 * through which the stand-in Tencent answers a login, re-authorization, user-info request or share.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
