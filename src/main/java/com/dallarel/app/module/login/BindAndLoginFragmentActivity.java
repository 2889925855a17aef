/*
 * Hosts the fragments of the account-binding flow that follows a third-party or phone login.
 * onCreate reads the platform, SNS uid, bind type and login response JSON from the intent. Only
 * when that JSON parses does it take the user token and add the first screen: the account-binding
 * main fragment for bind type 1, or the phone-binding fragment for bind type 2. Later steps
 * replace that screen and go on the back stack, each receiving the token, platform and related
 * values as arguments. currentTitle tracks the current step, and updateTitle copies it to the nav
 * bar on every switch, on resume and on back.
 */
package com.dallarel.app.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallarel.app.R;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.BaseFragment;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.util.GsonUtil;

/**
 * 
 * 第三方登录，绑定、手机登录等等Fragment的宿主Activity
 *
 */
public class BindAndLoginFragmentActivity extends AndroidDallarelActivity  {
		
	public static  int REQUEST_CODE_BIND_NEW_ACCOUNT=1007;
	
	public static  int REQUEST_CODE_BIND_EXISTING_ACCOUNT=1006;
	
	public static  int	REQUEST_CODE_BIND_PHONE=1005;
	
	public static int REQUEST_CODE_DEFAULT=1000;
	
	/**
	 * These keys are shared by the intent extras and by some of the fragment argument bundles
	 * below. Other bundles use literal key names instead, so the receiving fragment's key names
	 * must match whichever one is used.
	 */
	public static String EXTRA_PLATFORM="plat_form";
	
	public static String EXTRA_USER_TOKEN="usertoken";
	
	public static String EXTRA_LOGIN_RESPONSE_JSON="user_login_response_json_str";
	
	public static String EXTRA_SNS_UID="SNSUID";
	
	public static String EXTRA_BIND_TYPE="bind_type";
	
	public static String EXTRA_PLATFORM_NICKNAME="platform_nickname";
	
	public static String EXTRA_PLATFORM_HEAD_IMG="platform_head_img";
	
	
	/**
	 * Values compared with the EXTRA_BIND_TYPE extra. Its default of 0 matches neither, so no
	 * fragment is shown.
	 */
	public static int BIND_TYPE_PLATFORM_ACCOUNT=1;
	
	public static int BIND_TYPE_PHONE=2;
	
	public static String TITLE_BIND_ACCOUNT="关联账号";
	public static String TITLE_BIND_NEW_ACCOUNT="关联新账号";
	public static String TITLE_BIND_EXISTING_ACCOUNT="关联已有账号";
	public static String TITLE_BIND_PHONE="绑定手机号";
	
	/**
	 * Held so that onResume and onBackPressed can pick the title from whichever fragment is
	 * visible.
	 */
	private BaseFragment bindAccountFragment;
	private BaseFragment existingAccountFragment;
	private BaseFragment newAccountFragment;
	private BaseFragment phoneFragment;
	
	private String currentTitle="";
	
	private int bindType=0;
	
	private int platform;
	
	private String userToken;
	
	private String platformNickname;
	
	private String platformHeadImg;
	
	private String snsUid;
	
	private String loginResponseJson;
	
	Intent intent;
	
	   
	@Override
	protected int getRootIdForClean() {
		return R.id.llb_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentunity);
		SharedPreferenceUtil.putStrings(BindAndLoginFragmentActivity.this, new String[]{""});
		intent=getIntent();
		navbar=(TRoadonNavBar) findViewById(R.id.toolbar);
		platform=intent.getIntExtra(EXTRA_PLATFORM, 0);
		snsUid=intent.getStringExtra(EXTRA_SNS_UID);
		bindType=intent.getIntExtra(EXTRA_BIND_TYPE, 0);
		loginResponseJson=intent.getStringExtra(EXTRA_LOGIN_RESPONSE_JSON);
		// An empty extra, or JSON that parses to null, leaves the container empty with no title
		// set.
		if(!TextUtils.isEmpty(loginResponseJson)){
			
				LoginResponse fromjson=GsonUtil.fromJson(loginResponseJson, LoginResponse.class);
				if(fromjson !=null){
					userToken=fromjson.getUserToken();
					// Nickname and head image are read only for platform-account binding; for
					// phone binding they stay null.
					if(bindType==BIND_TYPE_PLATFORM_ACCOUNT){
						platformNickname=intent.getStringExtra(EXTRA_PLATFORM_NICKNAME);
						platformHeadImg=intent.getStringExtra(EXTRA_PLATFORM_HEAD_IMG);
					}
					showBindFragment();
				}
			
		}
		
	}

	private void showBindFragment(){
		if(bindType==BIND_TYPE_PLATFORM_ACCOUNT){
			showBindAccountFragment();
		}else	if(bindType==BIND_TYPE_PHONE){
			showBindPhoneFragment();
		}
	}
	
	/**
	 * 显示关联账号主界面
	 */
	private void showBindAccountFragment(){
		bindAccountFragment=new PlatFormBindAccountMainFragment();
		Bundle b=new Bundle();
		b.putInt("platform", platform);
		b.putString("nick_name", platformNickname);
		b.putString("headImg", platformHeadImg);
		bindAccountFragment.setArguments(b);
		// Added rather than replaced, and not put on the back stack, so this is the root step and
		// back from it reaches the default branch of onBackPressed. The argument keys here are
		// literal names, not the EXTRA_ constants.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_ll, bindAccountFragment).commitAllowingStateLoss();
		currentTitle=TITLE_BIND_ACCOUNT;
		updateTitle();
	}
	
	/**
	 * 显示绑定手机界面
	 */
	private void showBindPhoneFragment(){
		phoneFragment=new BindPhoneNumberFragment();
		Bundle b=new Bundle();
		b.putInt(EXTRA_PLATFORM, platform);
		b.putString(EXTRA_USER_TOKEN, userToken);
		b.putString(EXTRA_SNS_UID, snsUid);
		b.putString(EXTRA_LOGIN_RESPONSE_JSON, loginResponseJson);
		phoneFragment.setArguments(b);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_ll,phoneFragment).commitAllowingStateLoss();
		currentTitle=TITLE_BIND_PHONE;
		updateTitle();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The phone fragment is not checked, so while it shows, the title keeps the value that
		// showBindPhoneFragment set.
		if(bindAccountFragment !=null && bindAccountFragment.isVisible()){
			currentTitle=TITLE_BIND_ACCOUNT;
		}else if(existingAccountFragment !=null && existingAccountFragment.isVisible()){
			currentTitle=TITLE_BIND_EXISTING_ACCOUNT;
		}else if(newAccountFragment !=null && newAccountFragment.isVisible()){
			currentTitle=TITLE_BIND_NEW_ACCOUNT;
		}
		updateTitle();
	}

	/**
	 * navbar is assigned from findViewById in onCreate, and it is null-checked here before use.
	 */
	private void updateTitle(){
		if(navbar!=null){
			navbar.setTitle(currentTitle);
		}
	}
	
	/**
	 * 显示绑定已有账号界面的fragment
	 */
	public void showExistingAccountBind(){
		currentTitle=TITLE_BIND_EXISTING_ACCOUNT;
		updateTitle();
		existingAccountFragment=new PlatformBindAndLoginBindFragment();
		Bundle b=new Bundle();
		b.putString("userToken", userToken);
		b.putInt("platform", platform);
		existingAccountFragment.setArguments(b);
		// The four animations are enter and exit, then the pop enter and pop exit used when back
		// returns to the previous step.
		getSupportFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_right,
				R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				               .replace(R.id.fragment_ll, existingAccountFragment)
							    .addToBackStack(null)
		                      .commitAllowingStateLoss();     		
	}
	
	/**
	 * 显示绑定新账号的fragment界面
	 */
	public void showNewAccountBind(){
		currentTitle=TITLE_BIND_NEW_ACCOUNT;
		updateTitle();
		newAccountFragment=new PlatformBindAndLoginCreateFragment();
		Bundle b=new Bundle();
		b.putString(EXTRA_USER_TOKEN, userToken);
		b.putString(EXTRA_SNS_UID, snsUid);
		b.putInt(EXTRA_PLATFORM, platform);
		b.putString(EXTRA_PLATFORM_HEAD_IMG, platformHeadImg);
		newAccountFragment.setArguments(b);
		getSupportFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_right,
				R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				               .replace(R.id.fragment_ll, newAccountFragment)
							    .addToBackStack(null)
		                      .commitAllowingStateLoss();     
		
	}

	/**
	 * 手机号已注册: 显示用密码绑定该手机号的fragment
	 */
	public void switchToBind(String mobile, String phoneCode){
		switchToPhoneStep(new BindAndLoginBindFragment(), mobile, phoneCode);
	}

	/**
	 * 手机号未注册: 显示用验证码和新密码绑定该手机号的fragment
	 */
	public void switchToCreate(String mobile, String phoneCode){
		switchToPhoneStep(new BindAndLoginCreateFragment(), mobile, phoneCode);
	}

	/**
	 * The argument keys are the literals that BindAndLoginBindFragment and BindAndLoginCreateFragment
	 * read; back pops to the phone step.
	 */
	private void switchToPhoneStep(BaseFragment fragment, String mobile, String phoneCode){
		Bundle b=new Bundle();
		b.putInt("platform", platform);
		b.putString("userToken", userToken);
		b.putString("snsuid", snsUid);
		b.putString("mobile", mobile);
		b.putString("phoneCode", phoneCode);
		fragment.setArguments(b);
		getSupportFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_right,
				R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				               .replace(R.id.fragment_ll, fragment)
							    .addToBackStack(null)
		                      .commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Every branch sets the same account title. If no tracked fragment is visible,
		// currentTitle keeps its old value.
		if(getSupportFragmentManager().getBackStackEntryCount()>0){
			getSupportFragmentManager().popBackStack();
			if(bindAccountFragment !=null && bindAccountFragment.isVisible()){
				currentTitle=TITLE_BIND_ACCOUNT;
			}else if(existingAccountFragment !=null && existingAccountFragment.isVisible()){
				currentTitle=TITLE_BIND_ACCOUNT;
			}else if(newAccountFragment !=null && newAccountFragment.isVisible()){
				currentTitle=TITLE_BIND_ACCOUNT;
			}
			updateTitle();
		}else{
			// With nothing to pop, the two names are passed to SharedPreferenceUtil.putStrings
			// before the default back handling runs.
			SharedPreferenceUtil.putStrings(BindAndLoginFragmentActivity.this, new String[]{"bindphone_extra_info","bind_phone_press_back"});
			super.onBackPressed();
		}
	}
	
}
