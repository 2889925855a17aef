/*
 * Lets the user attach a phone number. The user picks a country, requests a verification code,
 * types it and submits, or skips straight to the main screen. Requests go through AccountModel and
 * TLoginModel, both wired to reqHandler, and replies come back in onHandleData or onHandleErrMsg
 * keyed by cmd. The get-code button runs a 60-second countdown driven by TimeHandler. The count
 * field is shared state: 0 means idle, and any other value means a request or countdown is in
 * flight. Finishing the bind, or skipping it, sends a broadcast and opens MainActivity with the
 * activities above it cleared.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.AccountModel;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.StringUtil;

import java.lang.ref.WeakReference;

public class BindPhoneActivity extends AndroidDallarelActivity implements View.OnClickListener {
    public static final String KEY_NEED_BIND_PHONE = "needShown";
    protected TextView textCountry;
    private View welcomContainer;
    protected View btnRegister;
    protected EditText phoneInput;
    protected EditText codeInput;
    protected EditText passwordInput;
    protected TextView btnGetCode;
    protected AccountModel accountModel;
    protected TLoginModel loginModel;
    private ProgressDialog dialog;
    /**
     * Length of the get-code countdown in ticks; each tick is one second.
     */
    private static final int WAITING_TIME = 60;
    private TimeHandler timeHanlder;
    /**
     * Shared by requestMobileCode, codeButtonPlusOne and resetGetCodeButton: 0 means a new code
     * may be requested, 1 to 60 mean busy.
     */
    private int count;
    protected CountryBean currentCountry;
    @Override
    protected int getRootIdForClean() {
        return R.id.view_root;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_main);
        initView();

    }
    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler stops posting once the activity is gone.
        timeHanlder.removeCallbacksAndMessages(null);
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }
    private void initView() {
        accountModel = new AccountModel(reqHandler);
        navbar = (TRoadonNavBar) findViewById(R.id.navbar);
        navbar.setLeftButtonVisible(false);
        textCountry = (TextView) findViewById(R.id.txt_code);
        findViewById(R.id.select_country_container).setOnClickListener(this);
        welcomContainer=findViewById(R.id.welcom_container);
        btnRegister = findViewById(R.id.btn_register);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        codeInput = (EditText) findViewById(R.id.code_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        phoneInput.addTextChangedListener(new OnTextChangeListener());
        codeInput.addTextChangedListener(new OnTextChangeListener());
        passwordInput.addTextChangedListener(new OnTextChangeListener());
        btnGetCode.setOnClickListener(this);
        timeHanlder = new TimeHandler(this);
        btnRegister.setOnClickListener(this);
        loginModel = new TLoginModel(reqHandler);
        String nickName=getIntent().getStringExtra("nickName");
        welcomContainer.setVisibility(View.VISIBLE);
        // Default country until the picker returns one; updateSelectedCountry is not called here,
        // so the label keeps its layout text.
        currentCountry=GetCountryCodeModel.getChinaBean();
        TextView title = (TextView) welcomContainer.findViewById(R.id.txt_title);
        title.setText(nickName + ",你好");
    }
    @Override
    public void onHandleData(int cmd) {
        if (dialog != null)
            dialog.dismiss();
        
        switch(cmd) {
            case 10003:
                showCommonToast(R.string.code_sent);
                // Shows the full 60 first; the first tick a second later shows 59 with count 1,
                // the label reaches 1 at count 59, and the sixtieth tick resets it.
                btnGetCode.setText(60 + StringUtil.getStringRes(R.string.code_waiting));
                // Messages with what 0 are the ones TimeHandler routes to codeButtonPlusOne.
                timeHanlder.sendEmptyMessageDelayed(0, 1000);

                break;

            case 11016:
                showCommonToast(R.string.msg_finish_bind_phone);
                // After the success toast, goToMain leaves this screen.
                goToMain();
                break;
            default:
                break;
        }
    }
    private void goToMain(){
        Intent intentRecNotification = new Intent();
        // The broadcast is sent before MainActivity starts, on both the bind path and the skip
        // path.
        intentRecNotification.setAction("action_notification_received");
        sendBroadcast(intentRecNotification);
        Intent intentToMain = new Intent(this, MainActivity.class);
        intentToMain.putExtra("from","login");
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes activities above
        // it; finish() then closes this one as well.
        intentToMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intentToMain);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode) {
                case 1280:
                    CountryBean bean = data.getParcelableExtra("country");
                    currentCountry = bean;
                    updateSelectedCountry(bean);
                    break;
                // A RESULT_OK for request 1227 is passed on to this activity's caller before it
                // closes.
                case 1227:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
    @Override
    public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
        if (dialog != null)
            dialog.dismiss();
        switch(cmd) {
            case 10003:
                // A failed code request frees the button at once, so the user can retry without
                // waiting out the countdown.
                resetGetCodeButton();
                break;
            default:
                break;
        }
        super.onHandleErrMsg(cmd, errCode, errorMsg);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                doRegister();
                break;
            case R.id.select_country_container:
                selectCountry();
                break;
            case R.id.btn_get_code:
                requestMobileCode();
                break;
        }
    }
    public void updateSelectedCountry( CountryBean bean) {
        // bean must be non-null, since its getters are called directly.
        textCountry.setText(bean.getCountry() + " +" + bean.getPhoneCode());
    }
    private void selectCountry() {
        Intent intent = new Intent(BindPhoneActivity.this, SelectCountryCodeActivity.class);
        startActivityForResult(intent, 1280 );

    }
    private void doRegister() {
        String phoneNumber = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        InputVerification result = checkPara(phoneNumber, code);

        // Only PASS proceeds; each failure case has already shown its own toast.
        if(result == InputVerification.PASS) {
            bindPhone(phoneNumber, code);
        }
    }
    private void bindPhone(String phone,String code) {
        // The request is sent first, then the non-cancelable dialog blocks input until a reply or
        // error dismisses it.
        accountModel.changeMobile(phone, code);
        dialog = ProgressDialog.show(this, "",
                StringUtil.getStringRes(R.string.code_verifying), true);
        dialog.setCancelable(false);
    }
    private InputVerification checkPara(String phoneNumber, String code) {
        if (phoneNumber.length() == 0) {
            showCommonToast(R.string.error_empty_phone);
            return InputVerification.ERROR_EMPTY_PHONE;
        } else if (code.length() == 0) {
            showCommonToast(R.string.error_empty_phone_code);
            return InputVerification.ERROR_EMPTY_PHONE_CODE;
        }
        return InputVerification.PASS;
    }
    private void codeButtonPlusOne() {
        // count reaches WAITING_TIME on the sixtieth tick; resetting it to 0 ends the countdown
        // without posting another tick and allows a new request.
        if (count == WAITING_TIME) {
            count = 0;
            btnGetCode.setText(R.string.txt_sending_code);
            codeInput.invalidate();
        } else {
            timeHanlder.obtainMessage().what = TimeHandler.CODE_COUTDOWN;
            // Posts the next tick one second out, which keeps the countdown chain going.
            timeHanlder.sendEmptyMessageDelayed(0, 1000);
            int leftCnt = WAITING_TIME - count;
            // A one-digit count gets a leading space, e.g. 9 shows as " 9", keeping the label
            // width close to two digits.
            btnGetCode
                    .setText( (leftCnt < 10 ? " " + leftCnt : "" + leftCnt) + StringUtil.getStringRes(R.string.code_waiting));
            codeInput.invalidate();
            count++;
        }
    }
    private void requestMobileCode() {
        String number = phoneInput.getText().toString();
        // This check does not trim, so spaces alone count as a number here.
        if(number.equals("")) {
            showCommonToast(R.string.error_empty_phone);
        } else if(count == 0 ) {
            loginModel.requestMobileCode(number, currentCountry.getPhoneCode());
            // Setting count before any reply blocks a second request while this one is in flight.
            count = 1;
            btnGetCode.setText(R.string.txt_sending);
            codeInput.invalidate();
            codeInput.requestFocus();
        }
    }
    private void resetGetCodeButton() {
        count = 0;
        // Removes only queued what-0 messages, which are the countdown ticks.
        timeHanlder.removeMessages(0);
        btnGetCode.setText(R.string.txt_sending_code);
        codeInput.invalidate();
    }

    @Override
    public Menu createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bind_phone, menu);
        return menu;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_skip:
                goToMain();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back is consumed with nothing done, so the screen is left only by binding, skipping, or a
     * 1227 result.
     */
    @Override
    public void onBackPressed() {
    }
    private static class TimeHandler extends Handler {
        public static final int CODE_COUTDOWN = 0x01;
        protected WeakReference<BindPhoneActivity> activityRef;

        public TimeHandler(BindPhoneActivity activity) {
            activityRef = new WeakReference<BindPhoneActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the activity be collected while ticks are still queued; a
            // cleared reference drops the tick.
            if (activityRef != null) {
                BindPhoneActivity activity = activityRef.get();

                if (activity != null) {

                    switch (msg.what) {

                        // countdown ticks are posted with what == 0
                        case 0:
                            activity.codeButtonPlusOne();
                            break;
                    }
                }
            }
        }
    }

    public boolean isActionButtonEnable() {
        String password = passwordInput.getText().toString();
        String phoneNumber = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // All three fields must have non-blank text; whitespace-only input in any of them keeps
        // the button disabled.
        return phoneNumber.trim().length() > 0 && password.trim().length() > 0&& code.trim().length() > 0;
    }
    public void updateActionButton(boolean actionButtonEnable) {
        if(actionButtonEnable) {
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setEnabled(false);
        }
    }
    /**
     * One instance is attached to each field, so an edit in any of the three re-evaluates the
     * submit button.
     */
    private class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateActionButton(isActionButtonEnable());
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
