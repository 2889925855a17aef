/*
 * Logs in to an existing account with a phone number and password and binds it to the user token
 * passed in as an argument. The submit view is enabled only while the password field is non-blank.
 * On click, validateInput checks the country code, the number format for code 86 and the password
 * rules before loginWithWechat is called behind a non-cancellable dialog. Reply 10020 broadcasts a
 * notification, sets RESULT_OK and finishes the activity; errors only close the dialog.
 */
package com.dallarel.app.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.InputVerification;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.BaseFragment;
import com.tornerex.lib.util.text.StringUtil;

public class PlatformBindAndLoginBindFragment extends BaseFragment implements OnClickListener { 
	private String userToken;
	private int bindType;
	protected EditText passwordEditText;
	private EditText phoneEditText;
	private View submitButton;
	private TLoginModel loginModel;
	private ProgressDialog progressDialog;
	private TextView hintView;
	private String countryCode;
	private TextView countryCodeView;
	
	@Override
	public void onDestroy() {
		// Closes a dialog still showing if the fragment is destroyed before a reply arrives.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
		
	}



	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.bind_weixin_show_account, container, false);
		
		submitButton = root.findViewById(R.id.login_layout);
		submitButton.setOnClickListener(this);
		phoneEditText = (EditText) root.findViewById(R.id.register_phone_number);
		passwordEditText = (EditText) root.findViewById(R.id.register_password);
		hintView = (TextView) root.findViewById(R.id.password_reset_hint);
		bindType = this.getArguments().getInt("platform");
		userToken = this.getArguments().getString("userToken");
		
		// Starts at 86 until a country is picked; that value turns on the phone-format check in
		// validateInput.
		countryCode = "86";
		countryCodeView = (TextView) root.findViewById(R.id.country_code_display);
		countryCodeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SelectCountryCodeActivity.class);
				// Request code 1280 is matched in onActivityResult.
				startActivityForResult(i, 1280);
			}
		});
		
		// Only the password field is watched; the phone number is checked later, in validateInput.
		passwordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setSubmitEnabled(hasPasswordInput());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		String platformName = "";
		// Only WeChat gets a platform name; for any other type the empty string fills the hint.
		if(bindType == BindAndLoginFragmentActivity.EXTRA_PLATFORM_WECHAT){
			platformName = "微信";
		}
		String hint = getResources().getString(R.string.bind_login_account_input_password_hint);
		hintView.setText(String.format(hint, platformName));
		
		
		loginModel = new TLoginModel(reqHandler);
		
		
		return root;
	}
	
	final boolean hasPasswordInput(){
		return passwordEditText.getText().toString().trim().length() > 0;
	}
	
	@Override
	public void onHandleData(int code) {
		if (progressDialog != null) progressDialog.dismiss();
        switch (code) {
	        // 10020 is the successful login reply; RESULT_OK tells the launching activity the bind
	        // succeeded before this one finishes.
	        case 10020: {
	        	Intent intent = new Intent();
	            intent.setAction("action_notification_received");
	            getActivity().sendBroadcast(intent);
	            
	            
	            Intent resultIntent = new Intent();
	            getActivity().setResult(Activity.RESULT_OK, resultIntent);
	            
	        	hideKeyboard();
	        	
	            showToast(R.string.request_login_done);
	        	getActivity().finish();
	        	break;
	        }
	        
	        default:
	        	break;
        }
	}
	
	/**
	 * Each field is handled in its own try block, so an exception on the first does not skip the
	 * second.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			imm.hideSoftInputFromWindow(
					phoneEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			imm.hideSoftInputFromWindow(
					passwordEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick keeps the previous country code.
		if (resultCode != Activity.RESULT_OK)
            return;
		switch (requestCode) {
		case 1280:
			CountryBean countryBean = (CountryBean) data.getParcelableExtra("country");
			countryCode = countryBean.getPhoneCode();
			// The picked country's phone code replaces countryCode and is shown through the
			// user_mobile_country_code format.
			countryCodeView.setText(StringUtil.formatWith(getResources().getString(R.string.user_mobile_country_code), countryCode, ""));
			break;
		}
	}
	
	 @Override
    public void onHandleErrMsg(int proxyId, int code, String message) {
        // The dialog is closed before the base error handling runs.
        if (progressDialog != null) progressDialog.dismiss();
        
        super.onHandleErrMsg(proxyId, code, message);
    }



	@Override
	public void onClick(View v) {
		int vid = v.getId();
        switch (vid) {
            case R.id.login_layout: {
            	submit();
                break;
            }
            
        }
	}
	
	private void submit(){
		String password = passwordEditText.getText().toString();

        // Validation sees the raw phone text, while bindAccount sends it trimmed.
        InputVerification r = validateInput(password, phoneEditText.getText().toString());
        if (r != InputVerification.PASS)
            return;
        bindAccount(password);
	} 
	
	private void bindAccount(String password){
		loginModel.loginWithWechat(phoneEditText.getText().toString().trim(), password, countryCode, userToken);
		// The dialog cannot be cancelled and closes only in onHandleData, onHandleErrMsg or
		// onDestroy.
		progressDialog = ProgressDialog.show(this.getActivity(), "", StringUtil.getStringById(R.string.request_login_ing), true);
        progressDialog.setCancelable(false);
	}
	
	/**
	 * Checks stop at the first failure, with one toast. A blank country code fails first, and the
	 * mobile-number format is checked only for 86, so other countries accept any phone text. The
	 * password must be non-empty, 6 to 16 characters long and printable ASCII; for example, 5 or
	 * 17 characters fail.
	 */
	private InputVerification validateInput(String password, String phone){
		
		if(TextUtils.isEmpty(countryCode)) {
			showToast(R.string.sign_up_no_country_code);
            return InputVerification.ERROR_PHONE_LENGTH;
		} else if ("86".equals(countryCode) && !StringUtil.isMobilePhone(phone)) {
            showToast(R.string.sign_up_phone_number_err);
            return InputVerification.ERROR_PHONE_FORMAT;
        }
		
		
		// 密码检查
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
        
        return InputVerification.PASS;
	}
	


	/**
	 * submitButton is the login_layout view, whose click runs submit.
	 */
	private void setSubmitEnabled(boolean enabled) {
        if (enabled)
        	submitButton.setEnabled(true);
        else
        	submitButton.setEnabled(false);
    }
    
}
