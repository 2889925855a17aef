/*
 * Stand-in for the WeChat SDK's BaseResp (not served by any registry): the answer that the
 * stand-in hands to the app's IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public static final class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = 1;
		public static final int ERR_AUTH_DENIED = 2;

		private ErrCode() {
		}
	}

	public int errCode;
	public String transaction;

	public abstract int getType();
}
