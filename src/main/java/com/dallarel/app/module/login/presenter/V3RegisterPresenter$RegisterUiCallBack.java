package com.dallarel.app.module.login.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.module.login.view.V3RegisterActivity;

public class V3RegisterPresenter$RegisterUiCallBack implements TextWatcher, V3RegisterPresenter$UiCallBack {
   //reference to outer presenter
    final V3RegisterPresenter presenter;
    
    public V3RegisterPresenter$RegisterUiCallBack(V3RegisterPresenter presenter) {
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
        // Re-evaluates the submit button after every edit of a watched field.
        if(presenter.isViewAttached())
            ((V3RegisterActivity)presenter.getView()).setSubmitEnabled(((V3RegisterActivity)presenter.getView()).isInputValid());
    }

    public void onRequestCodeClick() {
        presenter.requestVerifyCode();
    }

    public void onSubmitClick() {
        // The keyboard is hidden whether or not the input passed validation.
        presenter.submitRegister();
        ((V3RegisterActivity)presenter.getView()).hideKeyboard();
    }

    public void onCountryClick() {
        presenter.openCountryPicker();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter.isViewAttached()) {
            V3RegisterActivity view = (V3RegisterActivity) presenter.getView();

            // A cancelled or failed pick leaves the current country unchanged.
            if (resultCode == view.RESULT_OK) {
                switch (requestCode) {
                    case 1280:
                        // Reads the "country" extra set by SelectCountryFragment.onItemClick.
                        CountryBean bean = data.getParcelableExtra("country");
                        presenter.selectedCountry = bean;
                        ((V3RegisterActivity)presenter.getView()).showCountryCode(bean);
                        break;
                }
            }
        }
    }

    public void onAgreementClick() {
        if (presenter.isViewAttached()) {
            ((V3RegisterActivity) presenter.getView()).showUserAgreement();
        }
    }
}
