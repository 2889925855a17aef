/*
 * Changes the account password using three text fields: old, new and confirmation. Each text
 * change enables or disables the submit button according to whether all three fields are
 * non-empty. Tapping submit runs validateInput and, if it passes, shows a non-cancelable progress
 * dialog and calls AccountModel.changePassword. The result comes back through reqHandler to
 * onHandleData, where one key finishes the screen and another also resets the stored account
 * state, or to onHandleErrMsg, which passes on a generic error; each of these paths closes the
 * progress dialog.
 */
package com.dallarel.app.module.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dallarel.app.R;
import com.dallarel.app.model.AccountModel;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.text.StringUtil;

public class ChangePwdActivity extends AndroidDallarelActivity implements
		TextWatcher, View.OnClickListener {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private View submitButton;
	/**
	 * Built with reqHandler so changePassword results come back through onHandleData and
	 * onHandleErrMsg.
	 */
	private AccountModel accountModel;

	/**
	 * Null until the first valid submit; the callbacks check for null before dismissing it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		// Keeps the soft keyboard hidden when the screen opens, even if a field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();		
		setListeners();
	}

	private void initViews() {
		oldPwdEdit = (EditText) findViewById(R.id.old_pass);
		newPwdEdit = (EditText) findViewById(R.id.new_pass);
		confirmPwdEdit = (EditText) findViewById(R.id.con_new_pass);

		// The same watcher is registered on all three fields; onTextChanged re-checks every field,
		// whichever one changed.
		oldPwdEdit.addTextChangedListener(this);
		newPwdEdit.addTextChangedListener(this);
		confirmPwdEdit.addTextChangedListener(this);
		submitButton = findViewById(R.id.submit);

		accountModel = new AccountModel(reqHandler);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit:
			submit();
			break;
		}
	}

	private void submit() {
		String oldStr = oldPwdEdit.getText().toString();
		String newStr = newPwdEdit.getText().toString();
		String confirmStr = confirmPwdEdit.getText().toString();

		if (validateInput(oldStr, newStr, confirmStr)) {

			progressDialog = ProgressDialog.show(this,
					"",
					StringUtil.getStringById(R.string.progress_changing_password),
					true);
			// Non-cancelable, so the user cannot close it while the request runs; only the data or
			// error callbacks dismiss it.
			progressDialog.setCancelable(false);

			accountModel.changePassword(oldStr, newStr);
		}
	}

	/**
	 * Checks run in order, and the first failure shows its toast and returns false: an empty old
	 * password, then an empty new or confirm field, then a new length outside 6 to 16, then a
	 * mismatch, then text that StringUtil.isPrintableAscii rejects. Example: new "abc12" with
	 * confirm "abc99" reports the length error, not the mismatch, because length 5 is checked
	 * first.
	 */
	private boolean validateInput(String oldStr, String newStr,
			String confirmStr) {
		boolean validate = false;
		if (oldStr.equals(""))
			showCommonToast(R.string.text_err_pwd_1);
		else if (!newStr.equals("") && !confirmStr.equals("")) {
			if (newStr.length() < 6 || newStr.length() > 16)
				showCommonToast(R.string.pwd_length);
			else if (!newStr.equals(confirmStr))
				showCommonToast(R.string.text_err_pwd_3);
			else if (!StringUtil.isPrintableAscii(newStr))
				showCommonToast(R.string.passwd_wrong_prompt);
			else
				validate = true;
		} else
			showCommonToast(R.string.text_err_pwd_2);
		return validate;
	}

	@Override
	public void onHandleData(int modelKey) {
		switch (modelKey) {
		case 11001:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			showCommonToast(R.string.text_err_pwd_modify_suc);
			finish();
			break;

		case 11008:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Besides a different success toast, this key resets the account state through
			// AccountConfig and hides the keyboard before finishing.
			AccountConfig.resetAccountState(this);
			showCommonToast(R.string.text_err_pwd_modify_suc_need_relogin);
			hideKeyboard();
			finish();
			break;

		}
	}

	@Override
	public void onHandleErrMsg(int modelKey, int what, String msg) {
		// The server's message is replaced by the generic err_hint string before it is passed to
		// the base handler.
		super.onHandleErrMsg(modelKey, what, getResources().getString(R.string.err_hint));
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only presence is checked here; length, match and character rules are left to
		// validateInput at submit time.
		if (oldPwdEdit.getText().toString().length() > 0
				&& confirmPwdEdit.getText().toString().length() > 0
				&& newPwdEdit.getText().toString().length() > 0)
			submitButton.setEnabled(true);
		else
			submitButton.setEnabled(false);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
