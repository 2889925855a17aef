/*
 * Screen for changing the account's phone number with an SMS code. The country defaults from
 * GetCountryCodeModel and can be changed in SelectCountryCodeActivity, which replies with request
 * 1280. AccountModel sends the requests, and its replies arrive in onHandleData or onHandleErrMsg
 * keyed by request id. The field second drives the resend countdown: 0 means idle and allows a new
 * request, a 10003 reply starts a one-second TimeHandler loop through updateCountdown up to 60,
 * and errors reset it to 0. Submit is enabled only while both fields hold text.
 */
package com.dallarel.app.module.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.AccountModel;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.module.login.SelectCountryCodeActivity;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.text.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 修改手机号页面
 *
 */
public class EditPhoneNumActivity extends AndroidDallarelActivity implements TextWatcher, View.OnClickListener {
	private AccountModel accountModel;
	private TextView sendCodeButton;
	private TextView submitButton;
	private ProgressDialog progressDialog;
	private EditText phoneEdit;
	private EditText codeEdit;
	/**
	 * Posts message 0 once a second to drive updateCountdown; pending messages are removed on
	 * reset and in onDestroy.
	 */
	private TimeHandler timeHandler;
	private TextView countryText;
	private View countryView;
	/**
	 * Supplies the phone code for both requests and the country code for the change; it is
	 * replaced by a 1280 result.
	 */
	private CountryBean country;
	/**
	 * 发送短信验证码60s倒计时
	 */
	private int second = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editphonenumber);
		initViews();
		bindListeners();
		// The country must be set here because both send-code and submit read it without a null
		// check.
		country = GetCountryCodeModel.getDefaultCountry();
		showCountry(country);
	}

	private void initViews() {
		sendCodeButton = (TextView) findViewById(R.id.tv_me_eidtphonenumber_sendcode);
		countryView = findViewById(R.id.ll_country);
		submitButton = (TextView) findViewById(R.id.button_submit);
		phoneEdit = (EditText) findViewById(R.id.tv_me_eidtphonenumber_phone);
		codeEdit = (EditText) findViewById(R.id.verifycode);
		phoneEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		countryText = (TextView) findViewById(R.id.tv_country);
		countryView.setOnClickListener(this);
		// Replies from the model are delivered through the inherited reqHandler.
		accountModel = new AccountModel(reqHandler);
		timeHandler = new TimeHandler(this, this);
	}

	private void bindListeners() {
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_me_eidtphonenumber_sendcode:
			requestVerifyCode();
			break;
		case R.id.button_submit:
			submitPhoneChange();
			break;
		case R.id.ll_country:
			openCountrySelector();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A 1227 result closes this screen and passes RESULT_OK up to its caller.
			case 1227:
				setResult(RESULT_OK);
				finish();
				break;
			case 1280:
				// The chosen country replaces the current one and its label.
				country = data.getParcelableExtra("country");
				showCountry(country);
				break;
			}
		}
	}
	
	public void showCountry(CountryBean country) {
		countryText.setText(country.getCountry()+" +"+country.getPhoneCode());
	}
	
	private void openCountrySelector() {
		Intent i = new Intent(this, SelectCountryCodeActivity.class);
    	i.putExtra("edittext_hint", "搜索目的地");
    	startActivityForResult(i, 1280);
	}

	private void submitPhoneChange() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		if (validateInput(phone,code) == InputVerification.PASS) {
			accountModel.changeMobile(phone, code, country.getPhoneCode(),country.getCountryCode());
			// The dialog is not cancelable, so the user waits for a reply; both reply handlers
			// dismiss it.
			progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.msg_wait_apply), true);
			progressDialog.setCancelable(false);
		}

	}

	private InputVerification validateInput(final String phone,final String verify) {
		// The phone is checked first, so when both fields are empty only the phone toast is shown.
		if (phone.length() == 0) {
			showCommonToast(R.string.tips_empty_phone);
			return InputVerification.ERROR_EMPTY_PHONE;
		} else if (verify.length() == 0) {
			showCommonToast(R.string.tips_empty_phone_code);
			return InputVerification.ERROR_EMPTY_PHONE_CODE;
		}
		return InputVerification.PASS;
	}

	@Override
	public void onHandleData(int what) {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		switch (what) {
		// At this point second is already 1 from requestVerifyCode, so the label shows 60, the
		// tick a second later shows 59, and the count continues down from there.
		case 10003:
			showCommonToast(R.string.tips_succ_verify_code);
			sendCodeButton.setText("60" + StringUtil.getStringById(R.string.tips_seconds_try_again));
			timeHandler.sendEmptyMessageDelayed(0, 1000);
			break;
		case 11001:
			 finish();
			break;
		case 11016:
			// A 11016 reply triggers a login request; an error on 10003 or 11016 resets the
			// countdown.
			accountModel.requestLogin();
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int what, int error, String message) {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		switch (what) {
		case 10003:
			// Resetting second to 0 lets the user request a code again; the base class then
			// handles the message itself.
			resetCountdown();
			break;
		case 11016:
			resetCountdown();
			break;
		}
		super.onHandleErrMsg(what, error, message);
	}

	@Override
	protected void onDestroy() {
		// Removing pending ticks stops any update from firing after the screen is gone.
		timeHandler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Returns to the idle state that requestVerifyCode needs, and cancels any scheduled tick.
	 */
	private void resetCountdown() {
		second = 0;
		timeHandler.removeMessages(0);
		sendCodeButton.setText(R.string.tips_resend);
		codeEdit.invalidate();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this watcher, so editing either one re-evaluates the rule.
		if (codeEdit.getText().length() > 0 && phoneEdit.getText().length() >0) {
			submitButton.setEnabled(true);
		}else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 设置倒计时
	 */
	final void updateCountdown() {
		// Trace: second runs 2..60 on later ticks; the tick that sees 60 restores the resend label
		// and stops rescheduling.
		if (second == 60) {
			second = 0;
			sendCodeButton.setText(R.string.tips_resend);
			codeEdit.invalidate();
			return;
		}
		Message message =  timeHandler.obtainMessage();
		message.what = 1;
		timeHandler.sendEmptyMessageDelayed(0, 1000);
		// A one-digit count gets a leading space, e.g. " 9", so the label keeps the same width.
		int remaining = 60 - second;
		sendCodeButton.setText((remaining < 10 ? (" " + remaining)
				: (remaining + "")) + StringUtil.getStringById(R.string.tips_seconds_try_again));
		codeEdit.invalidate();
		second ++;
	}
	/**
	 * 发送验证码到手机
	 */
	private void requestVerifyCode() {
		String phone = phoneEdit.getText().toString();
		if (phone.equals("")) {
			showCommonToast(R.string.tips_empty_phone);
			return;
		}
		// Only an idle countdown sends a request; setting second to 1 blocks repeat taps while
		// sending and counting.
		if (second == 0) {
			accountModel.requestMobileCode(phone,country.getPhoneCode());
			second = 1;
			sendCodeButton.setText(R.string.tips_sending_code);
			codeEdit.invalidate();
			codeEdit.requestFocus();
		}
		
	}
	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	/**
	 * Both constructor arguments are the activity; handleMessage runs updateCountdown only while
	 * the weak reference still returns it.
	 */
	static class TimeHandler extends Handler {
		final EditPhoneNumActivity activity;
		protected WeakReference<EditPhoneNumActivity> activityRef;
		public TimeHandler(EditPhoneNumActivity activity, EditPhoneNumActivity activityIn) {
			this.activity = activity;
			activityRef = new WeakReference<EditPhoneNumActivity>(activityIn);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef != null ){
				EditPhoneNumActivity phoneNumActivity = activityRef.get();
				if (phoneNumActivity != null) {
					switch (msg.what) {
					case 0:
						activity.updateCountdown();
						break;
					}
				}
			}
		}
	}
}
