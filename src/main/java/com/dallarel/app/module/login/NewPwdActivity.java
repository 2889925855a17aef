/*
 * Lets the user set a new password for the phone number and code received in the starting Intent.
 * Tapping the finish button runs isVerifyPwd on the two entries. A pair that passes is sent
 * through AccountModel.resetPassword together with the phone code of the fixed China country
 * entry. When command 11009 comes back, a success toast is shown and the screen closes.
 */
package com.dallarel.app.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.AccountModel;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.StringUtil;

public class NewPwdActivity extends AndroidDallarelActivity  implements View.OnClickListener{
	private EditText pwdNew1;	
	private EditText pwdNew2;
	private TextView btnFinish;
	private AccountModel accountModel;
	private CountryBean currentBean;
	private String phoneNum;
	private String phoneCode;
	private static final String PHONE_NUM = "phoneNumber";
	private static final String PHONE_CODE = "phoneCode";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_pwd_main);
		Intent intent = getIntent();
		this.phoneNum = intent.getStringExtra(PHONE_NUM);
		this.phoneCode = intent.getStringExtra(PHONE_CODE);
		initView();
		addListener();
		// Country entry whose phone code becomes resetPassword's fourth argument; it is only read
		// on a click, so setting it after the listener is attached works.
		this.currentBean = GetCountryCodeModel.getChinaBean();
	}
	
	private void initView(){
		pwdNew1 = (EditText)findViewById(R.id.new_pwd_1);
		pwdNew2 = (EditText)findViewById(R.id.new_pwd_2);
		btnFinish = (TextView)findViewById(R.id.btn_verify_pwd);
		accountModel = new AccountModel(this.reqHandler);
	}
	
	private void addListener(){
		btnFinish.setOnClickListener(this);
	}
	
	public void onClick(View v){
		switch(v.getId()){
			case R.id.btn_verify_pwd:
				doCommitPwd();
				break;
		}
	}
	
	private void doCommitPwd(){
		String pwd1 = pwdNew1.getText().toString();
		String pwd2 = pwdNew2.getText().toString();
		if(isVerifyPwd(pwd1, pwd2)){
			// pwd2 equals pwd1 by this point, so either entry could be sent.
			accountModel.resetPassword(pwd2, this.phoneNum, this.phoneCode, this.currentBean.getPhoneCode());
		}
	}
	
	
	/**
	 * Other commands are ignored, and the superclass handler is not called here.
	 */
	public void onHandleData(int cmd) {
		switch(cmd){
			case 11009:
				showCommonToast(R.string.forget_pwd_reset_success);
				finish();
				break;
		}
	}
	
	/**
	 * Checks run in a fixed order and only the first failure shows a toast. For example, "abc12"
	 * is non-empty but five characters long, so it gets the new_pwd_rule toast.
	 */
	private boolean isVerifyPwd(String pwd1 , String pwd2){
		boolean isVerify = false;
		if(!pwd1.equals("") && !pwd2.equals("")){
			// The minimum is checked on pwd1 and the maximum on pwd2. Because the two must then be
			// equal, the password that is sent is 6 to 16 characters long.
			if(pwd1.length()>=6 && pwd2.length()<=16){
				if(!pwd1.equals(pwd2)){
					showCommonToast(R.string.new_pwd_diff);
				}else{
					if(StringUtil.isValidPsw(pwd2)){
						isVerify = true;
					}else{
						showCommonToast(R.string.pwd_rule);
					}
				}
			}else{
				showCommonToast(R.string.new_pwd_rule);
			}
		}else{
			showCommonToast(R.string.new_pwd_empty);
		}
		return isVerify;
		
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}
