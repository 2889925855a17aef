/*
 * Shows the outcome of a WeChat payment and routes to the success or failure page. The API handles
 * the starting intent in onCreate and any later one in onNewIntent, and both lead to onResp for
 * pay commands. Success broadcasts action_notification_received and opens the result page after 50
 * ms, cancel finishes after 2 s, and denial or any other code opens the failure page at once.
 * openResultPage builds its extras from values in shared preferences and then finishes.
 */
package com.dallarel.app.troadon.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dallarel.app.module.pay.PayFailureActivity;
import com.dallarel.app.module.webview.PaySuccessActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tornerex.lib.util.text.StringUtil;

public class WXPayEntryActivity extends AndroidDallarelActivity implements IWXAPIEventHandler{	
	private IWXAPI wxApi;
	private TextView statusText;
	private boolean payCancelled;
	/**
	 * Read when the delayed runnable or a back press actually runs, not when the runnable is
	 * posted.
	 */
	boolean paySucceeded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result);
		statusText = (TextView) findViewById(R.id.pay_status);
		wxApi = WXAPIFactory.createWXAPI(this, WXObject.appId);
		wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	    wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		String text = "";
		// Responses of any other type leave text empty, so the status label is cleared.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				paySucceeded = true;
				Intent intent = new Intent();
		        intent.setAction("action_notification_received");
		        sendBroadcast(intent);
				text = StringUtil.getStringById(R.string.pay_success);
				statusText.postDelayed(new Runnable() {
			          public void run() {openResultPage(paySucceeded);}
			        }, 50L);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				payCancelled = true;
				paySucceeded = false;
				text = StringUtil.getStringById(R.string.pay_cancel);
				statusText.postDelayed(new Runnable() {
			          public void run() { finish(); }
			        }, 2000L);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				paySucceeded = false;
				text = StringUtil.getStringById(R.string.pay_denied);
				openResultPage(paySucceeded);
				break;
			default:
				paySucceeded = false;
				text = StringUtil.getStringById(R.string.pay_fail);
				openResultPage(paySucceeded);
			}
		}
		statusText.setText(text);
		
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.wx_pay_result_layout;
	}  
  
	@Override
	public void onBackPressed() {
		// Back after a cancel just closes. In any other state, including before any response, it
		// opens the page for the current paySucceeded value, which starts false.
		if (payCancelled) {
			finish();
		} else {
			openResultPage(paySucceeded);
		}
	}  
    
    public void openResultPage(boolean success) {
    	Intent intent;
		if (success) {
			intent = new Intent(this, PaySuccessActivity.class);
			// The result URL is ADDRESS_PAY_RESULT with the stored order id appended; for order id
			// 42 it ends in 42.
			intent.putExtra("url", ApiConfig.ADDRESS_PAY_RESULT + SharedPreferenceUtil.getLong(this, "orderId"));
			intent.putExtra("from", SharedPreferenceUtil.getString(this, "from"));
		} else {
			intent = new Intent(this, PayFailureActivity.class);
			intent.putExtra("key_is_slave", SharedPreferenceUtil.getBoolean(this, "key_is_slave"));
			// The price falls back to -1 when none is stored.
			intent.putExtra("price", SharedPreferenceUtil.getPreferences(this).getFloat("price", -1));
			intent.putExtra("orderId", SharedPreferenceUtil.getLong(this, "orderId"));
		}
		
		startActivity(intent);
		finish();
    }

}
