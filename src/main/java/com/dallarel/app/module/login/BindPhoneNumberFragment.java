/*
 * Collects a phone number, an SMS verification code and, outside the default bind type, a
 * password, then sends the bind or field-update request that the bindType argument selects. Views
 * are wired in initViews, and one MyUiCallBack instance handles every click and text change,
 * enabling the submit view only while the needed fields are filled. Requesting a code sets
 * countdownSeconds to 1, which blocks repeat requests; a success reply then starts TimeHandler
 * ticks that count the button down and later re-arm it. Server replies arrive in onHandleData and
 * onHandleErr, which close the progress dialog; the bind-success replies in onHandleData also open
 * MainActivity, and reply 11016 first saves the login response.
 */
package com.dallarel.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.AccountModel;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.BaseFragment;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.lang.ref.WeakReference;

public class BindPhoneNumberFragment extends BaseFragment {
    protected TLoginModel loginModel;
    private AccountModel accountModel;
    protected EditText phoneEditText;
    protected EditText passwordEditText;
    protected EditText codeEditText;
    protected TextView sendCodeButton;
    private ProgressDialog progressDialog;

    /**
     * Bind mode read from the EXTRA_PLATFORM argument; it picks the request sent in doBind and
     * decides whether a password is required.
     */
    private int bindType;
    private String thirdPartyToken;
    private String accountId;

    /**
     * JSON of an earlier login response passed in as an argument; on reply 11016 it is parsed,
     * given the typed phone number and saved.
     */
    private String loginResponseJson;

    /**
     * 0 means no code request is pending and the send button is live; 1 to 60 means a request or
     * countdown is running, and the value counts the seconds already elapsed.
     */
    private int countdownSeconds;
    private TimeHandler timeHandler;

    protected TextView countryCodeView;
    protected CountryBean country;   				    // 选定的国家

    /**
     * Inflated layout root; rootView is not the root but the submit view found inside it.
     */
    private View rootView2;
    private MyUiCallBack uiCallback = new MyUiCallBack();
    protected View rootView;
    private View passwordContainer;
    private View inputContainer;

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.bind_phone_main, container, false);
        
        initViews();

        return rootView2;
    }

    @Override
    public void onDestroyView() {
        // Drops queued countdown ticks so TimeHandler does not update views that are gone, and
        // resets the counter so a recreated view starts idle.
        timeHandler.removeCallbacksAndMessages(null);
        countdownSeconds = 0;
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroyView();
    }

    private void initViews() {

        // 手机绑定模型
    	accountModel = new AccountModel(reqHandler);

        // 获取国家码
        countryCodeView = (TextView)rootView2.findViewById(R.id.country_code_display);
        rootView2.findViewById(R.id.country_code_display).setOnClickListener(uiCallback);
        inputContainer = rootView2.findViewById(R.id.input_container);

    	// submit button
    	rootView = rootView2.findViewById(R.id.login_layout);

        phoneEditText = (EditText)rootView2.findViewById(R.id.register_phone_number);
        passwordContainer = rootView2.findViewById(R.id.password_container);
        codeEditText = (EditText)rootView2.findViewById(R.id.register_verification_code);
        passwordEditText = (EditText)rootView2.findViewById(R.id.register_password);
        sendCodeButton = (TextView)rootView2.findViewById(R.id.send_verification_code);

        phoneEditText.addTextChangedListener(uiCallback);
        codeEditText.addTextChangedListener(uiCallback);
        passwordEditText.addTextChangedListener(uiCallback);
        sendCodeButton.setOnClickListener(uiCallback);

        timeHandler = new TimeHandler(this);

        // submit button
        rootView.setOnClickListener(uiCallback);
        
        // 注册模型

        loginModel = new TLoginModel(reqHandler);

        // 获取参数
        bindType = this.getArguments().getInt(BindAndLoginFragmentActivity.EXTRA_PLATFORM);
        // The fragment must be created with arguments, since getArguments() is dereferenced
        // directly for all four values.
        thirdPartyToken = this.getArguments().getString(BindAndLoginFragmentActivity.EXTRA_USER_TOKEN);
        accountId = this.getArguments().getString(BindAndLoginFragmentActivity.EXTRA_SNS_UID);
        loginResponseJson = this.getArguments().getString(BindAndLoginFragmentActivity.EXTRA_LOGIN_RESPONSE_JSON);

        inputContainer.setVisibility(View.VISIBLE);

        // 设置默认国家
        country = GetCountryCodeModel.getDefaultCountry();
        TextView pwHint = (TextView)inputContainer.findViewById(R.id.register_password_hint);
        // In the default mode the password is neither shown nor required; validateInput and
        // isInputFilled skip it under the same condition.
        if(bindType==BindAndLoginFragmentActivity.REQUEST_CODE_DEFAULT){
            passwordContainer.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
        }   
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the current country unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case SELECT_COUNTRY_CODE:
                // The chosen CountryBean replaces the default country used by submit and
                // sendVerificationCode.
                country = data.getParcelableExtra(KEY_COUNTRY);
                showCountryCode(country);
                break;
            default:
                break;
        }
    }

    public void showCountryCode(CountryBean country) {
        // For example, a phone code of 86 is displayed as +86.
        countryCodeView.setText("+" + country.getPhoneCode());
    }


    /**
     * Drives the one-second countdown ticks. The null check and the tick dispatch both use the
     * weak reference.
     */
    static class TimeHandler extends Handler {
        protected WeakReference<BindPhoneNumberFragment> fragmentRef;
        public TimeHandler(BindPhoneNumberFragment fragment) {
            super();
            fragmentRef = new WeakReference<BindPhoneNumberFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);            

            BindPhoneNumberFragment fragment = (fragmentRef == null) ? null : fragmentRef.get();
            if (fragment == null) return;

            switch (msg.what) {
                // Only what == 0 is a tick; any other message code is ignored.
                case 0:
                    fragment.onCountdownTick();
                    break;
                default:
                    break;
            }
        }
    }
    protected static final String KEY_COUNTRY = "country";
    /**
     * Request code for the country selector, matched in onActivityResult.
     */
    private static final int SELECT_COUNTRY_CODE = 1280;

    

    @Override
    public void onHandleData(int code) {
        // Any reply ends the pending request, so the dialog opened by doBind is closed first.
        if (progressDialog != null) progressDialog.dismiss();
        switch (code) {
            case 10003: // 验证码已发送
                showToast(R.string.request_verification_code_done);
                // Shows 60 at once; the first tick a second later shows 59, because
                // countdownSeconds is already 1 from sendVerificationCode.
                sendCodeButton.setText("60" + StringUtil.getStringById(R.string.request_verification_code_second));
                // 60秒倒计时
                timeHandler.sendEmptyMessageDelayed(0, 1000l);
                break;
            // Each of these reply codes counts as a finished bind or login and leads straight to
            // the main screen.
            case 10017:
            case 10018:
            case 10019:
            case 10021:{
                showToast(R.string.request_login_done);
                navigateToMain();
                break;
            }
            case 11016:{
                // The stored response is reused as the session: its user gets the phone number
                // just bound, and its new-registration flag is copied to AppConfig before saving.
                LoginResponse loginResponse = GsonUtil.fromJson(loginResponseJson, LoginResponse.class);
                loginResponse.getUser().setMobile(phoneEditText.getText().toString());
                AppConfig.setNewReg(loginResponse.isNewReg());
                AccountConfig.saveLoginResponse(loginResponse);
                
                showToast(R.string.request_login_done);
                navigateToMain();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onHandleErr(AbstractProxyId proxyId, int code, String message) {
        super.onHandleErr(proxyId, code, message);
        if (progressDialog != null) progressDialog.dismiss();
        // Only a failed verification-code request needs UI recovery; resetting countdownSeconds to
        // 0 re-arms sendVerificationCode, which would otherwise stay blocked at 1.
        switch (proxyId.getValue()) {
            case 10003:
                countdownSeconds = 0;
                sendCodeButton.setText(R.string.request_verification);
                codeEditText.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts action_notification_received, then brings MainActivity forward with CLEAR_TOP so
     * activities above it are removed, and finishes the hosting activity.
     */
    private void navigateToMain() {
        Intent intent = new Intent();
        intent.setAction("action_notification_received");
        getActivity().sendBroadcast(intent);

        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        mainIntent.putExtra("from", "login");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(mainIntent);
        getActivity().finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast and returning
     * its InputVerification. Password rules apply only outside the default bind type: 5 or 17
     * characters fail the length check, while 6 to 16 go on to the printable-ASCII check.
     */
    private InputVerification validateInput(String password, String phone, String verifycode) {
        
        // 手机检查
        if (phone.length() == 0) {
            showToast(R.string.reg_need_phone);
            return InputVerification.ERROR_EMPTY_PHONE;
        }

        // 验证码检查
        if (verifycode.length() == 0) {
            showToast(R.string.reg_need_verification_code);
            return InputVerification.ERROR_EMPTY_PHONE_CODE;
        }

        // 密码检查
        if (bindType != BindAndLoginFragmentActivity.REQUEST_CODE_DEFAULT) {
            if (password.length() == 0) {
                showToast(R.string.reg_need_password);
                return InputVerification.ERROR_EMPTY_PASSWORD;
            }
            if (password.length() < 6 || password.length() > 16) {
                showToast(R.string.reg_password_length);
                return InputVerification.ERROR_PASSWORD_LENGTH;
            }
            if (!StringUtil.isPrintableAscii(password)) {
                showToast(R.string.reg_password_ascii);
                return InputVerification.ERROR_PASSWORD_FORMAT;
            }
        }
        return InputVerification.PASS;
    }

    /**
     * Reads the raw, untrimmed text; the country sent is the default one or the last one picked in
     * the selector.
     */
    final void submit() {
        String password = passwordEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String verifyCode = codeEditText.getText().toString();

        InputVerification r = validateInput(password, phone, verifyCode);
        if (r != InputVerification.PASS)
            return;

        doBind(phone, password, country.getPhoneCode(), verifyCode, country.getCountryCode());
    }

    /**
     * Each bind type maps to one model call; the default type updates account fields through
     * accountModel instead of loginModel and sends no password.
     */
    private void doBind(String phone, String password, String phoneCode, String verifyCode, String countryCode) {
    	if( bindType == BindAndLoginFragmentActivity.EXTRA_PLATFORM_WECHAT ){
	        loginModel.bindNewAccount(phone, password, phoneCode, verifyCode, countryCode, thirdPartyToken, null, null);
	    } else
	    if (bindType == BindAndLoginFragmentActivity.REQUEST_CODE_BIND_EXISTING_ACCOUNT){
	        loginModel.bindExistingAccount(phone, password, phoneCode, verifyCode, countryCode, thirdPartyToken, null, null);
	    } else 
	    if (bindType == BindAndLoginFragmentActivity.REQUEST_CODE_BIND_PHONE){
	    	loginModel.bindPhone(phone, password, phoneCode, verifyCode, countryCode, thirdPartyToken, null, null);
	    } else if(bindType == BindAndLoginFragmentActivity.REQUEST_CODE_DEFAULT){
            accountModel.requestUpdateFields(phone, verifyCode, phoneCode, countryCode, thirdPartyToken);
        }
        // The dialog cannot be cancelled by the user and is dismissed only in onHandleData or
        // onHandleErr.
        progressDialog = ProgressDialog.show(this.getActivity(), "", StringUtil.getStringById(R.string.request_login_ing), true);
        progressDialog.setCancelable(false);
    }

    /**
     * Looser than validateInput, since it only checks that fields are non-blank after trimming,
     * with the password counted as filled in the default mode; it runs on every keystroke.
     */
    final boolean isInputFilled() {
        String password = passwordEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String verifycode = codeEditText.getText().toString();
        boolean p = password.trim().length() > 0;
        if(bindType==BindAndLoginFragmentActivity.REQUEST_CODE_DEFAULT) p = true;
        return phone.trim().length() > 0 && p && verifycode.trim().length() > 0;
    }

    /**
     * rootView is the login_layout view whose click runs submit, so disabling it blocks
     * submission.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled)
        	rootView.setEnabled(true);
        else
        	rootView.setEnabled(false);
    }

    /**
     * One instance serves as both the click listener and the text watcher for every input.
     */
    class MyUiCallBack implements OnClickListener, TextWatcher {

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            switch (vid) {
                case R.id.country_code_display: {
                    openCountrySelector();
                    break;
                }
                case R.id.login_layout: {
                    submit();
                    break;
                }
                case R.id.send_verification_code: {
                    sendVerificationCode();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires for any of the three watched fields, and isInputFilled rereads all of them
            // each time.
            setSubmitEnabled(isInputFilled());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * The result comes back in onActivityResult under SELECT_COUNTRY_CODE.
     */
    final void openCountrySelector() {
        Intent intent = new Intent(getActivity(), SelectCountryCodeActivity.class);
        startActivityForResult(intent, SELECT_COUNTRY_CODE);
    }

    /**
     * Each call shows 60 minus the elapsed count, then increments it. Starting at 1, the first
     * tick shows 59 and the tick at 59 shows " 1", because values under 10 get a leading space.
     * When the count reaches 60 the button text resets and countdownSeconds returns to 0, so a new
     * code can be requested.
     */
    final void onCountdownTick() {
        if (countdownSeconds == 60) {
            countdownSeconds = 0;
            sendCodeButton.setText(R.string.request_verification);
            codeEditText.invalidate();
        } else {
            Message msg = timeHandler.obtainMessage();
            msg.what = 1;
            // The next tick is queued before the text changes; onDestroyView removes it if the
            // view goes away.
            timeHandler.sendEmptyMessageDelayed(0, 1000l);
            String secondsLeft = (60 - countdownSeconds < 10 ? " " + (60 - countdownSeconds) : "" + (60 - countdownSeconds)) + 
                StringUtil.getStringById(R.string.request_verification_code_second);
            sendCodeButton.setText(secondsLeft);
            codeEditText.invalidate();
            countdownSeconds++;
        }
    }

    /**
     * Guarded by countdownSeconds == 0, so taps while a request or countdown is running do
     * nothing. Setting the counter to 1 marks the request as in flight; success starts the ticks
     * and failure resets it in onHandleErr.
     */
    final void sendVerificationCode() {
        String phone = phoneEditText.getText().toString();
        if (phone.equals("")) {
            showToast(R.string.reg_need_phone);
            return;
        }
        if (countdownSeconds == 0) {
            loginModel.requestVerificationCode(phone, country.getPhoneCode());
            countdownSeconds = 1;
            sendCodeButton.setText(R.string.txt_sending);
            codeEditText.invalidate();
            codeEditText.requestFocus();
        }
    }

	
}
