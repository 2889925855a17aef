/*
 * Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). The IWXAPI that it
 * makes plays the WeChat client on this device: it counts as installed, at support level
 * 570425345 (the highest level that the app checks for), and answers each request as the client
 * would, by starting the app's own entry activity (<package>.wxapi.WXEntryActivity, or
 * <package>.wxapi.WXPayEntryActivity for a payment) with the answer in the intent; handleIntent
 * then hands it to the app's IWXAPIEventHandler. A sign-in answers ERR_OK with a new
 * authorization code, a share ERR_OK, and a payment ERR_AUTH_DENIED: the stand-in never pays.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	private static final class StandInWXAPI implements IWXAPI {
		private static final int SUPPORT_API = 570425345;
		private static final String EXTRA_TYPE = "wx_stand_in_type";
		private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
		private static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";
		private static final String EXTRA_CODE = "wx_stand_in_code";
		private static final String EXTRA_STATE = "wx_stand_in_state";

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			int type = req.getType();
			String packageName = context.getPackageName();
			Intent answer = new Intent();
			if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
				answer.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
			} else {
				answer.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			}
			answer.putExtra(EXTRA_TYPE, type);
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendAuth.Req) {
				answer.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
				answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			}
			if (!(context instanceof Activity)) {
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(answer);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == ConstantsAPI.COMMAND_SENDAUTH) {
				SendAuth.Resp authResp = new SendAuth.Resp();
				authResp.code = intent.getStringExtra(EXTRA_CODE);
				authResp.state = intent.getStringExtra(EXTRA_STATE);
				resp = authResp;
			} else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
				resp = new PayReq.Resp();
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
