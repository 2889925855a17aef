/*
 * Binds a social login to a phone number that still needs an account. The user requests an SMS
 * code, enters it with a new password, and bindPhoneAndLogin is sent with mode 2. The count field
 * is shared by requestMobileCode, the TimeHandler countdown and resetGetCodeButton. Zero means a
 * new code may be requested; any other value means a request or the 60-second countdown is in
 * progress. Reply 10003 starts the countdown, a 10003 error resets it, and reply 10013 shows a
 * toast and finishes the activity with RESULT_OK.
 */
package com.dallarel.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.StringUtil;

import java.lang.ref.WeakReference;

public class BindAndLoginCreateFragment extends BaseFragment implements View.OnClickListener {

    private ProgressDialog dialog;

    protected EditText codeInput;

    protected EditText passInput;

    protected TextView btnGetCode;

    //验证码倒计时已过的秒数
    private int count;

    //获取验证码倒计时时间
    private static final int WAITING_TIME = 60;

    /**发送验证码handler*/
    private TimeHandler timeHanlder;

    private View btnDone;

    private EditText phoneInput;

    private TLoginModel loginModel;

    private String mobile;

    private String phoneCode;

    private String snsuid;

    private String userToken;

    private int platform;

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so codeButtonPlusOne is not run on views of a destroyed
        // fragment. Then any progress dialog is closed.
        if (timeHanlder != null) {
            timeHanlder.removeCallbacksAndMessages(null);
        }
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_phone_and_login_main, container, false);
        btnDone = view.findViewById(R.id.btn_register);
        btnDone.setOnClickListener(this);
        //投递回调，进行倒计时
        timeHanlder = new TimeHandler(getActivity());

        phoneInput = (EditText) view.findViewById(R.id.phone_input);
        passInput = (EditText) view.findViewById(R.id.password_input);
        codeInput = (EditText) view.findViewById(R.id.code_input);
        btnGetCode = (TextView) view.findViewById(R.id.btn_get_code);

        platform = getArguments().getInt("platform");
        userToken = getArguments().getString("userToken");
        snsuid = getArguments().getString("snsuid");
        mobile = getArguments().getString("mobile");
        phoneCode = getArguments().getString("phoneCode");
        // getArguments must be non-null here. A missing key gives null, shown as "null" in the
        // disabled phone field.
        phoneInput.setText(phoneCode + " " + mobile);
        phoneInput.setEnabled(false);

        loginModel = new TLoginModel(reqHandler);

        btnGetCode.setOnClickListener(this);

        // Both fields share one listener type, so the done button needs both a non-blank code and
        // a non-blank password.
        codeInput.addTextChangedListener(new OnTextChangeListener());
        passInput.addTextChangedListener(new OnTextChangeListener());
        return view;
    }

    @Override
    public void onHandleData(int cmd) {
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (cmd) {
        case 10003:
            showCommonToast(R.string.code_sent);
            // The first label shows 60 directly, and the first tick follows one second later.
            btnGetCode.setText(60 + StringUtil.getStringRes(R.string.code_waiting));
            timeHanlder.sendEmptyMessageDelayed(0, 1000);
            break;
        case 10013:
            showCommonToast(R.string.msg_finish_bind_phone);
            finishLogin();
            break;
        }
    }

    private void finishLogin() {
        Intent intentRecNotification = new Intent();
        intentRecNotification.setAction("action_notification_received");
        this.getActivity().sendBroadcast(intentRecNotification);

        Intent intent = new Intent();
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
    }

    @Override
    public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (cmd) {
        case 10003:
            // On a failed code send, the countdown lock is released so the user can ask again at
            // once.
            resetGetCodeButton();
            break;
        }
        super.onHandleErrMsg(cmd, errCode, errorMsg);
    }

    /**
     * One countdown tick, starting from the count of 1 set by requestMobileCode. With count 1 it
     * shows 59 and moves to 2. With count 59 it shows 1 and moves to 60. The next tick sees 60,
     * resets count to 0 and restores the request label, so ticking stops about 60 seconds after
     * the code was sent.
     */
    private void codeButtonPlusOne() {
        if (count == WAITING_TIME) {
            count = 0;
            btnGetCode.setText(R.string.txt_sending_code);
            codeInput.invalidate();
        } else {
            Message msg = timeHanlder.obtainMessage();
            msg.what = 1;
            // Schedules the next tick with what 0, the only value handleMessage acts on.
            timeHanlder.sendEmptyMessageDelayed(0, 1000);

            int leftCnt = WAITING_TIME - count;
            // Single digits get a leading space, so leftCnt 9 becomes " 9" and the label width
            // stays steady.
            btnGetCode.setText(((leftCnt < 10) ? " " + leftCnt : "" + leftCnt)
                    + StringUtil.getStringRes(R.string.code_waiting));
            codeInput.invalidate();
            count++;
        }
    }

    /**
     * Runs the countdown on the looper of the thread that creates it. Ticks are ignored once the
     * weakly held activity has been collected.
     */
    private class TimeHandler extends Handler {

        public TimeHandler(FragmentActivity a) {
            this.activityRef = new WeakReference<FragmentActivity>(a);
        }

        protected WeakReference<FragmentActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null)
                return;
            final FragmentActivity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
            case 0:
                codeButtonPlusOne();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_register:
            doRegister();
            break;
        case R.id.btn_get_code:
            requestMobileCode();
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with one toast each: phone, then code,
     * then password presence, then the 6 to 16 length range, then StringUtil.isValidPsw. The phone
     * is the argument value, not typed input.
     */
    private InputVerification checkPara(String password, String phoneNumber, String code) {
        InputVerification result;

        if (phoneNumber.length() == 0) {
            this.showCommonToast(R.string.error_empty_phone);
            result = InputVerification.ERROR_EMPTY_PHONE;
        } else if (code.length() == 0) {
            this.showCommonToast(R.string.error_empty_phone_code);
            result = InputVerification.ERROR_EMPTY_PHONE_CODE;
        } else if (password.length() == 0) {
            this.showCommonToast(R.string.error_empty_password);
            result = InputVerification.ERROR_EMPTY_PASSWORD;
        } else if (password.length() < 6 || password.length() > 16) {
            this.showCommonToast(R.string.error_password_length);
            result = InputVerification.ERROR_PASSWORD_LENGTH;
        } else if (!StringUtil.isValidPsw(password)) {
            this.showCommonToast(R.string.error_password_format);
            result = InputVerification.ERROR_PASSWORD_FORMAT;
        } else {
            result = InputVerification.PASS;
        }

        return result;
    }

    private void doRegister() {
        String phoneNumber = mobile;
        String mobileCode = codeInput.getText().toString();
        String password = passInput.getText().toString();

        InputVerification result = checkPara(password, phoneNumber, mobileCode);
        if (result == InputVerification.PASS) {
            registerPhone(phoneNumber, password, mobileCode);
        }
    }

    private void requestMobileCode() {
        String number = mobile;
        // The count guard ignores taps while a code request or countdown is active.
        if (number.equals("")) {
            this.showCommonToast(R.string.error_empty_phone);
        } else {
            if (count == 0) {
                loginModel.requestMobileCode(number, phoneCode);
                // Setting count to 1 locks the button before the reply arrives, and the countdown
                // later continues from this value.
                count = 1;
                btnGetCode.setText(R.string.txt_sending);
                codeInput.invalidate();
                codeInput.requestFocus();
            }
        }
    }

    private void registerPhone(String mobile, String password, String mobileCode) {
        // Mode 2 sends the SMS code together with the new password. The dialog cannot be
        // cancelled, so only a reply or onDestroy closes it.
        loginModel.bindPhoneAndLogin(platform, snsuid, mobile, mobileCode, password, 2, userToken, phoneCode);
        dialog = ProgressDialog.show(getActivity(), "", StringUtil.getStringRes(R.string.code_verifying), true);
        dialog.setCancelable(false);
    }

    /**
     * Called on a failed code send. It releases the lock, cancels any pending tick and restores
     * the request label.
     */
    private void resetGetCodeButton() {
        count = 0;
        timeHanlder.removeMessages(0);
        btnGetCode.setText(R.string.txt_sending_code);
        codeInput.invalidate();
    }

    /**
     * Both values are trimmed, but checkPara later checks the untrimmed text.
     */
    private boolean isActionButtonEnable() {
        String password = passInput.getText().toString();
        String code = codeInput.getText().toString();
        return (password.trim().length() > 0 && code.trim().length() > 0);
    }

    private void updateActionButton(boolean enable) {
        if (enable) {
            btnDone.setEnabled(true);
        } else {
            btnDone.setEnabled(false);
        }
    }

    private class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateActionButton(isActionButtonEnable());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
