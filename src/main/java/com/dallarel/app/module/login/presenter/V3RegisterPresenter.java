/*
 * Presenter for phone registration; init must run while the view is attached, before any callback
 * fires, because it builds the model, the timer handler, the default country and the UI callback.
 * Tapping "send code" calls sendVerifyCode. A 10003 success starts a 60-second countdown in which
 * TimeHandler calls tickCountdown once per second, and a 10003 failure resets it. Submit checks
 * the input, then calls registerPhone, and a 10002 success broadcasts and opens MainActivity. The
 * country picker result, request 1280, replaces selectedCountry, whose codes go into both
 * requests.
 */
package com.dallarel.app.module.login.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.dallarel.app.R;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.module.login.SelectCountryCodeActivity;
import com.dallarel.app.module.login.view.V3RegisterActivity;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.text.StringUtil;

import java.lang.ref.WeakReference;

public class V3RegisterPresenter extends TornerexMvpBasePresenter<V3RegisterActivity> implements IDataReceiver {
   
    private RequestHandler requestHandler;
    
    protected TLoginModel loginModel;

    private RegisterUiCallBack uiCallBack = new RegisterUiCallBack(this);

    /**
     * 0 means a code may be requested; from 1 to 60 a countdown is running. It is set to 1 as soon
     * as the request is sent, so repeated taps are ignored while waiting for the reply.
     */
    private int secondsLeft;
    private TimeHandler timeHandler;

    /**
     * Starts as the default country from init and is replaced by the picker result; its phone code
     * is sent with both the code request and the registration.
     */
    CountryBean selectedCountry;

    public void init() {
        if (isViewAttached()) {
            // The RequestHandler is kept across calls to init, while the model and timer handler
            // are rebuilt each time.
            if (requestHandler == null) {
                requestHandler = new RequestHandler(this);
            }
            loginModel = new TLoginModel(requestHandler);
            timeHandler = new TimeHandler(this, getView());
            selectedCountry = GetCountryCodeModel.getDefaultCountry();
            getView().showCountryCode(selectedCountry);
            getView().setSubmitEnabled(getView().isInputValid());
            getView().setUiCallBack(uiCallBack);
        }
    }

    @Override
    public void onHandleData(AbstractProxyId proxyKey) {
        if (!isViewAttached()) {
            return;
        }
        // The progress indicator is dismissed for every response key.
        getView().dismissProgress();
        switch (proxyKey.getValue()) {
            case 10002: {
                getView().showCommonToast(R.string.auth_success);
                onRegisterSuccess();
                break;
            }
            // The reply arrives with secondsLeft already at 1, so the "60" shown here is followed
            // one second later by a tick that shows 59.
            case 10003: {
                getView().showCommonToast(R.string.sent_successfully);
                //发送成功后才进行例如倒计时等动作
                getView().setSendCodeText(60 + StringUtil.getStringById(R.string.second));
                timeHandler.sendEmptyMessageDelayed(0, 1000);
            }
            default:
                break;
        }
    }

    private void onRegisterSuccess() {

        if (!isViewAttached()) {
            return;
        }
        Intent commonIntent = new Intent();
        // The broadcast is sent before MainActivity starts; CLEAR_TOP with SINGLE_TOP reuses a
        // running MainActivity and removes the activities above it.
        commonIntent.setAction("action_notification_received");
        getView().sendBroadcast(commonIntent);

        Intent intent = new Intent(getView(), MainActivity.class);
        intent.putExtra("from", "login");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getView().startActivity(intent);
        getView().finish();
    }

    @Override
    public void onHandleErr(AbstractProxyId proxyKey, int errCode, String errMsg) {
        if (!isViewAttached()) {
            return;
        }
        getView().dismissProgress();
        switch (proxyKey.getValue()) {
            // A failed code request clears the counter and the pending tick so the button can be
            // used again; the error message is then passed to the view for every key.
            case 10003: {
                    secondsLeft = 0;
                    timeHandler.removeMessages(0);
                    getView().enableSendCode();
            }
            break;
            default:
                break;
        }
        getView().onHandleErrMsg(proxyKey.getValue(), errCode, errMsg);
    }

    @Override
    public void onPreHandleData(AbstractProxyId datatId, int code, String message) {

    }

    final void requestVerifyCode() {
        if (isViewAttached()) {
            String phone = getView().getPhone();
            // An empty phone only shows a toast; while a countdown is running (secondsLeft != 0) a
            // tap does nothing.
            if (phone.equals("")) {
                // 提示手机号码为空
                getView().showCommonToast(R.string.login_phone_empty);
            } else if (secondsLeft == 0) {
                loginModel.sendVerifyCode(phone, selectedCountry.getPhoneCode());
                secondsLeft = 1;
                getView().disableSendCode();
            }
        }
    }

    public void tickCountdown() {
        if (isViewAttached()) {
            // Trace: with secondsLeft at 1 it shows 59 and moves to 2; at 59 it shows 1 and moves
            // to 60; the next call resets to 0 and stops rescheduling.
            if (secondsLeft == 60) {
                secondsLeft = 0;
                getView().resetSendCode();
            } else {
                timeHandler.obtainMessage().what = 1;
                timeHandler.sendEmptyMessageDelayed(0, 1000);
                int second = 60 - secondsLeft;
                StringBuilder sb = new StringBuilder();
                // Single digits get a leading space, for example " 9" plus the seconds label.
                if (second < 10) {
                    sb.append(" ");
                }
                sb.append(second);
                String countdown = sb.toString() + StringUtil.getStringById(R.string.second);
                getView().setSendCodeText(countdown);
                ++secondsLeft;
            }
        }
    }

    final void openCountryPicker() {
        if (isViewAttached()) {
            Intent intent = new Intent(getView(), SelectCountryCodeActivity.class);
            // Request code 1280 is the one RegisterUiCallBack.onActivityResult checks for.
            getView().startActivityForResult(intent, 1280);
        }
    }

    final void submitRegister() {
        if (isViewAttached()) {
            String password = getView().getPassword();
            String mobile = getView().getPhone();
            String mobileCode = getView().getVerifyCode();
            InputVerification result = verifyInput(password, mobile, mobileCode);
            String nickname = getView().getNickname();
            if (result == InputVerification.PASS) {
                // The nickname is passed along unchecked. The selected phone code fills
                // doRegister's countryCode parameter and the country code fills areaCode.
                doRegister(mobile, mobileCode, password, selectedCountry.getPhoneCode(), selectedCountry.getCountryCode(), nickname);
            }
        }
    }

    private void doRegister(String phoneNum, String verifyCode, String password, String countryCode
            , String areaCode, String nickname) {
        loginModel.registerPhone(phoneNum, verifyCode, password, countryCode, areaCode, nickname);
        if (isViewAttached()) {
            getView().showProgress();
        }
    }

    /**
     * 验证输入格式是否正确
     *
     * @param password      账户密码
     * @param userName      手机号
     * @param verifyCode    验证码
     * @return PASS为成功 其他为失败
     */
    private InputVerification verifyInput(String password, String userName, String verifyCode) {
        // Checks run in order and the first failure shows a toast and returns. For example "abc12"
        // has 5 characters and gets ERROR_PASSWORD_LENGTH, while 6 to 20 printable ASCII
        // characters pass.
        if (isViewAttached()) {
            if (userName.length() == 0) {
                getView().showCommonToast(R.string.login_phone_empty);
                return InputVerification.ERROR_EMPTY_PHONE;
            } else if (verifyCode.length() == 0) {
                getView().showCommonToast(R.string.login_phone_code_empty);
                return InputVerification.ERROR_EMPTY_PHONE_CODE;
            } else if (password.length() == 0) {
                getView().showCommonToast(R.string.login_password_empty);
                return InputVerification.ERROR_EMPTY_PASSWORD;
            } else if (password.length() < 6 || password.length() > 20) {
                getView().showCommonToast(R.string.login_password_length_invalid);
                return InputVerification.ERROR_PASSWORD_LENGTH;
            } else if (!StringUtil.isPrintableAscii(password)) {
                getView().showCommonToast(R.string.login_password_ascii_invalid);
                return InputVerification.ERROR_PASSWORD_FORMAT;
            }
        }
        return InputVerification.PASS;
    }

    /**
     * Bridges view events to the presenter. As a TextWatcher it re-evaluates the submit button
     * after every edit.
     */
    public static class RegisterUiCallBack implements TextWatcher, UiCallBack {
       //reference to outer presenter
        final V3RegisterPresenter presenter;
    
        public RegisterUiCallBack(V3RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(presenter.isViewAttached())
                presenter.getView().setSubmitEnabled(presenter.getView().isInputValid());
        }

        public void onRequestCodeClick() {
            presenter.requestVerifyCode();
        }

        public void onSubmitClick() {
            presenter.submitRegister();
            presenter.getView().hideKeyboard();
        }

        public void onCountryClick() {
            presenter.openCountryPicker();
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (presenter.isViewAttached()) {
                V3RegisterActivity view = presenter.getView();

                // Only a RESULT_OK result for request 1280 is used; the bean comes from the
                // "country" extra set by SelectCountryFragment.
                if (resultCode == view.RESULT_OK) {
                    switch (requestCode) {
                        case 1280:
                            CountryBean bean = data.getParcelableExtra("country");
                            presenter.selectedCountry = bean;
                            presenter.getView().showCountryCode(bean);
                            break;
                    }
                }
            }
        }

        public void onAgreementClick() {
            if (presenter.isViewAttached()) {
                presenter.getView().showUserAgreement();
            }
        }
    }

    /**
     * Runs the once-per-second countdown. Ticks stop once the activity has been collected, because
     * tickCountdown is what schedules the next message.
     */
    static class TimeHandler extends Handler {
       //reference to outer presenter
        final V3RegisterPresenter presenter;
        protected WeakReference<V3RegisterActivity> activityRef;

        /**
         * 使用activityRef弱引用持有传入的Activity
         **/
        public TimeHandler(V3RegisterPresenter presenter, V3RegisterActivity activity) {
            this.presenter = presenter;
            activityRef = new WeakReference<V3RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef != null && activityRef.get() != null) {
                switch (msg.what) {
                    // Only what == 0 advances the countdown.
                    case 0: {
                        presenter.tickCountdown();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Empty type that RegisterUiCallBack implements next to TextWatcher.
     */
    public interface UiCallBack {
    }
}
