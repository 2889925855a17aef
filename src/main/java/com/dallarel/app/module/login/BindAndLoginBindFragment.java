/*
 * Lets a user who signed in through a social platform bind an existing phone account by entering
 * only its password, then closes the hosting activity with RESULT_OK. Platform, token, social uid,
 * mobile and country code come from the fragment arguments; the phone field just displays them and
 * is disabled. Typing in the password field toggles the done button. Tapping it runs local checks
 * and, only on a pass, calls TLoginModel.bindPhoneAndLogin with mode 1 and no verification code,
 * behind a non-cancelable progress dialog. Replies come back through onHandleData and
 * onHandleErrMsg, which both close the dialog first.
 */
package com.dallarel.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.StringUtil;

public class BindAndLoginBindFragment extends BaseFragment implements View.OnClickListener {

    private String mobile;

    private String phoneCode;

    protected EditText passInput;

    private EditText phoneInput;

    private View btnDone;

    private TLoginModel loginModel;

    private ProgressDialog dialog;

    private String snsuid;

    private String userToken;

    private int platform;

    @Override
    public void onDestroy() {
        // Closes a still-open progress dialog so it does not outlive the fragment and leak its
        // window.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_phone_and_login_fragment_bind, container, false);
        btnDone = view.findViewById(R.id.btn_register);
        btnDone.setOnClickListener(this);

        phoneInput = (EditText) view.findViewById(R.id.phone_input);
        passInput = (EditText) view.findViewById(R.id.password_input);
        // getArguments must be non-null here. A missing string key yields null, which the phone
        // field would show as the text "null".
        platform = getArguments().getInt("platform");
        userToken = getArguments().getString("userToken");
        snsuid = getArguments().getString("snsuid");
        mobile = getArguments().getString("mobile");
        phoneCode = getArguments().getString("phoneCode");
        phoneInput.setText(phoneCode + " " + mobile);
        phoneInput.setEnabled(false);

        passInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Until the first edit, the button keeps whatever enabled
                // state the layout gives it.
                updateActionButton(isActionButtonEnable());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginModel = new TLoginModel(reqHandler);

        return view;
    }

    private boolean isActionButtonEnable() {
        String password = passInput.getText().toString();
        // The trim applies only to enabling the button. checkPara measures the untrimmed text, so
        // six spaces enable the button and pass the length check.
        return password.trim().length() > 0;
    }

    @Override
    public void onHandleData(int cmd) {
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (cmd) {
        // Only command 10013 leads anywhere. Any other successful command just closes the dialog.
        case 10013:
            finishLogin();
            break;
        }
    }

    private void finishLogin() {
        // Sends the action_notification_received broadcast before reporting RESULT_OK with an
        // empty intent and finishing the activity.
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
        // After closing the dialog, showing the error is left to BaseFragment.
        super.onHandleErrMsg(cmd, errCode, errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_register:
            checkPass();
            break;
        default:
            break;
        }
    }

    private void checkPass() {
        String password = passInput.getText().toString();

        InputVerification result = checkPara(password);
        if (result == InputVerification.PASS) {
            doBind(password);
        }
    }

    private void doBind(String password) {
        // The request goes out before the dialog appears. Because the dialog cannot be cancelled,
        // only a reply or onDestroy closes it.
        loginModel.bindPhoneAndLogin(platform, snsuid, mobile, null, password, 1, userToken, phoneCode);
        dialog = ProgressDialog.show(getActivity(), "", StringUtil.getStringRes(R.string.code_verifying), true);
        dialog.setCancelable(false);
    }

    private InputVerification checkPara(String password) {
        InputVerification result;

        // Checks run in order and stop at the first failure, each showing one toast. A 5-character
        // password stops at the length rule, since 6 to 16 characters is the accepted range. Only
        // after that does StringUtil.isValidPsw judge the format.
        if (password.length() == 0) {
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

    private void updateActionButton(boolean enable) {
        if (enable) {
            btnDone.setEnabled(true);
        } else {
            btnDone.setEnabled(false);
        }
    }
}
