/*
 * Stand-in for the WeChat SDK's SendAuth (not served by any registry): the sign-in request and
 * its answer, which carries the authorization code.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDAUTH;
		}
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDAUTH;
		}
	}
}
