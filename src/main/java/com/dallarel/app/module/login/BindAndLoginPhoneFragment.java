/*
 * Collects a phone number and country code, asks the login model whether the number exists, and
 * hands off to the host activity to either bind or create. onCreate sets a default country before
 * the view is built. The text watcher enables the done button only while the number has non-blank
 * text. A done click validates the input and shows a modal progress dialog while the request runs.
 * The reply arrives in onHandleData, which closes the dialog and, for cmd 11022, calls
 * switchToBind or switchToCreate with the typed number and the country's phone code.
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
import android.widget.TextView;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.StringUtil;

public class BindAndLoginPhoneFragment extends BaseFragment implements View.OnClickListener{
	
	private View btnDone;
	private TLoginModel loginModel;
	protected EditText phoneInput;

	
	@Override
	public void onDestroy() {
		// Closes the progress dialog so it does not outlive the fragment while a request is still
		// pending.
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public View onCreateViewDelegate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bind_phone_and_login_fragment_phone, container, false);
		
		btnDone = view.findViewById(R.id.btn_register);
		phoneInput = (EditText) view.findViewById(R.id.phone_input);
		phoneInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputed on every edit so the button follows the text, e.g. "  " gives false
				// and "138" gives true.
				updateActionButton(isActionButtonEnable());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		View btnCountry = view.findViewById(R.id.select_country_container);
		textCountry = (TextView) view.findViewById(R.id.txt_code);
		btnCountry.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		// The model reports replies through reqHandler, which leads back to onHandleData or
		// onHandleErrMsg.
		loginModel = new TLoginModel(reqHandler);
		// currentCountry was already set in onCreate, which runs first, so the default country
		// shows on first display.
		updateSelectedCountry(currentCountry);
		return view;
	}

	protected  boolean isActionButtonEnable(){
		String phoneNumber = phoneInput.getText().toString();

		// Trimming applies only to this check; the number sent later is the untrimmed text.
		return phoneNumber.trim().length() > 0 ;
	}

	@Override
	public void onHandleData(int cmd) {
		// Any reply ends the wait, so the dialog is dismissed before the cmd is examined.
		if (dialog != null)
			dialog.dismiss();
		
		switch(cmd) {
			case 11022:
				if (loginModel.isMobileExists()) {
					// Under any other host activity the reply is consumed with no navigation.
					if (getActivity() instanceof BindAndLoginFragmentActivity) {
						((BindAndLoginFragmentActivity) getActivity()).switchToBind(phoneInput.getText().toString(), currentCountry.getPhoneCode());
					}
				} else {
					if (getActivity() instanceof BindAndLoginFragmentActivity) {
						((BindAndLoginFragmentActivity) getActivity()).switchToCreate(phoneInput.getText().toString(),currentCountry.getPhoneCode());
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		if (dialog != null)
			dialog.dismiss();
		super.onHandleErrMsg(cmd, errCode, errorMsg);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			checkPhone();


			break;
		case R.id.select_country_container:
			selectCountry();
			break;
		}
	}
	private void selectCountry() {
		Intent intent = new Intent(getActivity(),SelectCountryCodeActivity.class);
		// 1280 is the request code that onActivityResult matches to read the chosen country.
		startActivityForResult(intent, 1280 );

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
				case 1280:
					// Only a RESULT_OK return reaches here; a cancelled picker leaves the previous
					// country in place.
					CountryBean bean = data.getParcelableExtra("country");
					currentCountry = bean;
					updateSelectedCountry(bean);
					break;
			}
		}
	}
	private CountryBean  currentCountry;
	private TextView textCountry;
	public void updateSelectedCountry( CountryBean bean) {
		// The null guard leaves the label unchanged when no country is set.
		if(bean!=null)
			textCountry.setText(bean.getCountry()+" +"+bean.getPhoneCode());
	}

	private ProgressDialog dialog;
	private void checkPhone() {
		String phoneNumber = phoneInput.getText().toString();
		InputVerification result = checkPara(phoneNumber);
		 
		// Only PASS starts the request; an empty number has already shown a toast in checkPara.
		if(result == InputVerification.PASS) {
			doCheckPhone(phoneNumber);
		} 
 
	}


	private void doCheckPhone(String mobile){
		if(loginModel != null) {
			dialog = ProgressDialog.show(getActivity(), "",
					StringUtil.getStringRes(R.string.code_verifying), true);
			// The dialog is not cancelable, so it closes only when onHandleData, onHandleErrMsg or
			// onDestroy dismisses it.
			dialog.setCancelable(false);
			loginModel.checkMobileExist(mobile, currentCountry.getPhoneCode());
		}
	}

	private InputVerification checkPara(String phoneNumber) {
		 
		// Unlike isActionButtonEnable, this check does not trim, so whitespace-only input passes
		// here.
		if (phoneNumber.length() == 0) {
			showCommonToast(R.string.error_empty_phone);
			return InputVerification.ERROR_EMPTY_PHONE;
		}
		return InputVerification.PASS;
	}
	private void updateActionButton(boolean isEnable) {
		if(isEnable) {
			btnDone.setEnabled(true);
		} else {
			btnDone.setEnabled(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateViewDelegate, giving the screen a country before the user picks one.
		currentCountry=GetCountryCodeModel.getChinaBean();
	}
}
