/*
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK (not served by any registry). The IWeiboShareAPI
 * that it makes plays the Weibo client on this device: it counts as installed, at support level
 * 10351 (the level that the app checks for), and answers a share as the client would, by bringing
 * the sending activity back to the top (single top, so it gets onNewIntent) with the answer in the
 * intent; handleWeiboResponse then hands a SendMessageToWeiboResponse with ERR_OK to the app's
 * IWeiboHandler.Response.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public final class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInWeiboShareAPI();
	}

	private static final class StandInWeiboShareAPI implements IWeiboShareAPI {
		private static final int SUPPORT_API = 10351;
		private static final String EXTRA_ERR_CODE = "weibo_stand_in_err_code";
		private static final String EXTRA_TRANSACTION = "weibo_stand_in_transaction";

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			Intent answer = new Intent(activity, activity.getClass());
			answer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
			answer.putExtra(EXTRA_TRANSACTION, request.transaction);
			try {
				activity.startActivity(answer);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			SendMessageToWeiboResponse response = new SendMessageToWeiboResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
			response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(response);
			return true;
		}
	}
}
