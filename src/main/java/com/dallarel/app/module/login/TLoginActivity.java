/*
 * Signs the user in through TLoginModel in two ways: phone number and password with the chosen
 * country code, or platform authorization, whose onLoginSuccess callback passes the platform user
 * to the matching server call. Both paths show a progress dialog, which onHandleData and
 * onHandleErrMsg dismiss first. The QQ, Weibo and WeChat helpers are created on first use with
 * this activity as their listener. WeChat is picked up again in onResume, Weibo through
 * onActivityResult, and the country picker returns with request code 1280.
 */
package com.dallarel.app.module.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.module.PlatformActivity;
import com.dallarel.app.module.login.view.V3RegisterActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;
import com.dallarel.util.platform.PlatFormManager.PlatformType;
import com.dallarel.util.platform.qq.TencentQQ;
import com.dallarel.util.platform.sina.SinaWeibo;
import com.dallarel.util.platform.wx.TencentWX;
import com.tornerex.lib.util.text.StringUtil;

/**
 * 登录: 手机号(带国家区号)和密码, 或微信, QQ, 微博授权后由服务器登录. 登录成功(服务器回复带手机号的用户)
 * 后广播登录状态的变化, 以 RESULT_OK 关闭; 没有绑定手机的第三方账号提示先绑定手机.
 */
public class TLoginActivity extends PlatformActivity implements View.OnClickListener, IPlatformLogin {

	private EditText phoneInput;
	private EditText passwordInput;
	private TextView countryCodeView;
	private ProgressDialog progressDialog;
	private TLoginModel loginModel;
	private CountryBean country;
	private TencentQQ qq;
	private SinaWeibo weibo;
	private TencentWX wx;
	/** 微信授权的结果在回到本页时从 WXEntryActivity 留下的状态读取 */
	private boolean wxLoginPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneInput = (EditText) findViewById(R.id.et_phonenumber);
		passwordInput = (EditText) findViewById(R.id.et_password);
		countryCodeView = (TextView) findViewById(R.id.register_country_code);
		// Every view in this list routes its tap to onClick, which switches on the view id.
		int[] clickable = {R.id.register_country_code, R.id.btn_login, R.id.txt_change_login_type,
				R.id.tv_forget_password, R.id.btn_wx_login, R.id.btn_qq_login, R.id.btn_sina_login};
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		loginModel = new TLoginModel(reqHandler);
		// The default country is used until the picker returns a choice.
		country = GetCountryCodeModel.getDefaultCountry();
		countryCodeView.setText(" +" + country.getPhoneCode());
	}

	@Override
	protected String getModuleName() {
		return getString(R.string.title_login);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.register_country_code:
			startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), 1280);
			break;
		case R.id.txt_change_login_type:
			startActivity(new Intent(this, V3RegisterActivity.class));
			break;
		case R.id.tv_forget_password:
			TUrlActionHandler.handleUrl(this, ApiConfig.URL_FORGET_PSW, getString(R.string.forget_password), null, -1);
			break;
		case R.id.btn_wx_login:
			// The flag is set before launching WeChat, so the next onResume checks the
			// authorization once.
			wxLoginPending = true;
			platformWx().login();
			break;
		case R.id.btn_qq_login:
			// The helper is created on the first tap and reused, so its listener is registered
			// only once.
			if (qq == null) {
				qq = new TencentQQ(this);
				qq.setLoginListener(this);
			}
			qq.login();
			break;
		case R.id.btn_sina_login:
			if (weibo == null) {
				weibo = new SinaWeibo(this);
				weibo.setLoginListener(this);
			}
			weibo.login();
			break;
		default:
			break;
		}
	}

	private TencentWX platformWx() {
		if (wx == null) {
			wx = new TencentWX(this);
			wx.setLoginListener(this);
		}
		return wx;
	}

	private void login() {
		String phone = phoneInput.getText().toString().trim();
		// The phone is trimmed but the password is not, so spaces count toward the password.
		String password = passwordInput.getText().toString();
		if (phone.length() == 0) {
			showCommonToast(R.string.login_phone_empty);
		} else if (password.length() == 0) {
			showCommonToast(R.string.login_password_empty);
		} else {
			// The progress dialog appears only after a request is sent. A failed check shows just
			// a toast.
			loginModel.loginWithPhone(phone, password, country.getPhoneCode());
			showProgress();
		}
	}

	private void showProgress() {
		progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.login_progress), true);
	}

	private void dismissProgress() {
		// progressDialog is null until the first showProgress, and replies can arrive without a
		// dialog showing, so the check guards that case.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onHandleData(int apiId) {
		dismissProgress();
		switch (apiId) {
		// All four ids share one outcome: if logged in, broadcast, return RESULT_OK and close;
		// otherwise the screen stays open with the bind-phone hint.
		case 10001:
		case 10017:
		case 10018:
		case 10019:
			// TLoginModel saves only a reply whose user has a mobile.
			if (AccountConfig.isLoggedIn()) {
				sendBroadcast(new Intent("action_notification_received"));
				setResult(RESULT_OK);
				finish();
			} else {
				showCommonToast(R.string.v34_login_bind_phone_info);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int apiId, int code, String errMsg) {
		dismissProgress();
		super.onHandleErrMsg(apiId, code, errMsg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wxLoginPending) {
			// The flag is cleared before the check, so later resumes do not query again.
			wxLoginPending = false;
			platformWx().checkAuthStatus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Weibo sees every result regardless of request code, but only after its button has
		// created it.
		if (weibo != null) {
			weibo.handleActivityResult(requestCode, resultCode, data);
		}
		// data is read only for an OK result from the country picker, and the new code replaces
		// the shown one.
		if (requestCode == 1280 && resultCode == RESULT_OK) {
			country = data.getParcelableExtra("country");
			countryCodeView.setText(" +" + country.getPhoneCode());
		}
	}

	@Override
	public void onLoginStart(PlatForm platForm) {
	}

	/** 第三方授权完成: 以平台的用户 id, 昵称和头像请求服务器登录 */
	@Override
	public void onLoginSuccess(PlatForm platForm, LogInUserIdBean user) {
		// The platform's numeric value is sent as a string. The default branch covers Sina and any
		// other platform.
		String platform = String.valueOf(platForm.getValue());
		switch (platForm) {
		case PLAT_FROM_WX:
			// All three calls pass the union id, nickname and head image URL in the same
			// positions, with empty strings for the other fields.
			loginModel.loginWithWechatDetails(platform, "", user.getUnionId(), user.getNickname(), user.getHeadImageUrl(), "", "", "");
			break;
		case PLAT_FROM_QQ:
			loginModel.loginWithQqDetails(platform, "", user.getUnionId(), user.getNickname(), user.getHeadImageUrl(), "", "", "");
			break;
		default:
			loginModel.loginWithSinaDetails(platform, "", user.getUnionId(), user.getNickname(), user.getHeadImageUrl(), "", "", "");
			break;
		}
		// The dialog is shown after the request, and the reply's dismissProgress closes it.
		showProgress();
	}

	@Override
	public void onLoginCancel(PlatForm platForm, String error) {
		// Cancel and error both just show the platform's message and send nothing to the server.
		ToastUtil.showAppToast(error);
	}

	@Override
	public void onLoginError(PlatForm platForm, String error) {
		ToastUtil.showAppToast(error);
	}

	@Override
	public void onPlatformShareError(PlatformType platformType, String message) {
		ToastUtil.showAppToast(message);
	}

	@Override
	public void onPlatformAuthError(PlatformType platformType, String message) {
		ToastUtil.showAppToast(message);
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}
