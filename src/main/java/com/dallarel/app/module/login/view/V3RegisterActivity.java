/*
 * Registration screen that collects a country code, phone number, verification code, password and
 * nickname. It forwards clicks, text changes and activity results to a RegisterUiCallBack handed
 * in through setUiCallBack. In this class, listeners are attached only from setUiCallBack, so
 * before it is called the widgets react to nothing. The presenter is initialized at the end of
 * initViews and then drives the screen through the public methods: send-code button state, submit
 * enabling, the progress dialog, the country code label and the agreement page.
 */
package com.dallarel.app.module.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.module.login.presenter.V3RegisterPresenter;
import com.dallarel.app.module.login.presenter.V3RegisterPresenter.RegisterUiCallBack;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.CommonButton;
import com.tornerex.lib.util.text.StringUtil;

public class V3RegisterActivity extends TroadonMvpBaseActivity implements View.OnClickListener {

    private TextView sendCodeButton;

    private TextView nextButton;

    private CommonButton backButton;

    private TextView countryCodeView;

    private EditText phoneInput;

    private EditText verifyCodeInput;

    private EditText passwordInput;
    
    private EditText nicknameInput;

    /**
     * Also serves as the text watcher for the phone, code and password fields. It stays null until
     * setUiCallBack runs, which is why every click and result path checks it.
     */
    private RegisterUiCallBack uiCallBack;

    /**
     * Holds only the dialog from the latest showProgress call and is null before the first one, so
     * dismissProgress can close only that dialog.
     */
    private ProgressDialog progressDialog;
    
    private TextView agreementLink;




    @Override
    protected TornerexMvpBasePresenter createPresenter2() {
    	// Delegates to newRegisterPresenter so a subclass can swap the presenter. initViews casts
    	// the presenter to V3RegisterPresenter, so any override must return that type.
    	return newRegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_register);
        // Must follow setContentView, because every findViewById in initViews reads the layout
        // inflated there.
        initViews();
    }

    protected V3RegisterPresenter newRegisterPresenter() {
        return new V3RegisterPresenter();
    }

    public void setUiCallBack(RegisterUiCallBack uiCallBack) {
        this.uiCallBack = uiCallBack;

        // Each call adds the callback as a text watcher again, while the click listeners are
        // simply replaced.
        bindListeners();
    }

    private void initViews() {
        countryCodeView = (TextView) findViewById(R.id.register_country_code);

        phoneInput = (EditText) findViewById(R.id.et_phonenumber);

        verifyCodeInput = (EditText) findViewById(R.id.et_verifycode);

        passwordInput = (EditText) findViewById(R.id.et_password);
        
        nicknameInput = (EditText) findViewById(R.id.et_nickname);

        sendCodeButton = (TextView) findViewById(R.id.tv_sendvercode);

        nextButton = (TextView) findViewById(R.id.next_button);

        backButton = (CommonButton) findViewById(R.id.p_left_btn);

        backButton.setIconId(R.drawable.frame_nab_back, R.drawable.frame_nab_back);
        
        agreementLink = (TextView) findViewById(R.id.tv_agreement_link);
        
        // setFlags replaces all existing paint flags with underline alone, which clears
        // anti-aliasing, so the next line turns it back on.
        agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLink.getPaint().setAntiAlias(true);
        
        ((V3RegisterPresenter) presenter).init();
    }

    public void bindListeners() {
        backButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        // The nickname field gets no watcher, matching isInputValid, which ignores the nickname.
        phoneInput.addTextChangedListener(uiCallBack);
        verifyCodeInput.addTextChangedListener(uiCallBack);
        passwordInput.addTextChangedListener(uiCallBack);
    }

    public boolean isInputValid() {
        String password = passwordInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String code = verifyCodeInput.getText().toString();

        // Trimming makes whitespace-only input count as empty. For example, phone "  " gives
        // length 0, so the result is false even if the code and password are filled.
        if (phone.trim().length() > 0 && password.trim().length() > 0 && code.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            // With HIDE_NOT_ALWAYS, the keyboard is not hidden if it was shown with SHOW_FORCED.
            // Without focus there is no window token, so hiding is skipped.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onBackPressed();
    }

    public void enableSendCode() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(R.string.v3_request_veryfication_code);
        verifyCodeInput.invalidate();
    }

    public void setSubmitEnabled(boolean b) {
        if (b) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    public void showCountryCode(CountryBean countryBean) {

        // For a phone code of 86, the label reads " +86", including the leading space.
        countryCodeView.setText(" +" + countryBean.getPhoneCode());
    }


    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    public String getPhone() {
        return phoneInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public String getVerifyCode() {
        return verifyCodeInput.getText().toString();
    }

    public String getNickname(){
    	return nicknameInput.getText().toString();
    }
    
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after the base handling, and only once a callback has been set; otherwise the
        // result is dropped.
        if (uiCallBack != null) {
            uiCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Has the same end state as enableSendCode; only the order of text and enabled state differs.
     */
    public void resetSendCode() {
        sendCodeButton.setText(R.string.v3_request_veryfication_code);
        sendCodeButton.setEnabled(true);
        verifyCodeInput.invalidate();
    }

    /**
     * Changes only the label and leaves the enabled state as it was.
     */
    public void setSendCodeText(String text) {
        sendCodeButton.setText(text);
        verifyCodeInput.invalidate();
    }

    public void disableSendCode() {
        sendCodeButton.setText(R.string.v3_waiting_veryfication_code);
        sendCodeButton.setEnabled(false);
        verifyCodeInput.invalidate();
        // Moves focus to the code field so the user can type the code that was just requested.
        verifyCodeInput.requestFocus();
    }

    public void showProgress() {
        // Each call creates a new dialog and overwrites the field. Because it cannot be cancelled,
        // only dismissProgress closes it.
        progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.common_tips_waiting), true);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The back button is handled here directly rather than through the callback, so it works
        // even before setUiCallBack. Other ids fall through to the default and do nothing.
        switch (v.getId()) {
        case R.id.register_country_code:
            if (uiCallBack != null) {
                uiCallBack.onCountryClick();
            }
            break;
        case R.id.next_button:
            if (uiCallBack != null) {
                uiCallBack.onSubmitClick();
            }
            break;
        case R.id.p_left_btn:
            onBackPressed();
            break;
        case R.id.tv_sendvercode:
            if (uiCallBack != null) {
                uiCallBack.onRequestCodeClick();
            }
            break;
        case R.id.tv_agreement_link:
        	if (uiCallBack != null) {
        		uiCallBack.onAgreementClick();
        	}
        	break;
        default:
            break;
        }

    }

	public void showUserAgreement() {
		// Opens the user agreement URL from ApiConfig with a fixed page title.
		TUrlActionHandler.handleUrl(this, ApiConfig.URL_USER_AGREEMENT, "用户协议", null, -1);
	}
}
