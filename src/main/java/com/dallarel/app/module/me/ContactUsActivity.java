/*
 * Shows a contact screen with WeChat, email and phone entries, a title, and a list of declaration
 * lines, all filled from one server response. onCreate binds the views, starts
 * model.loadContactUsInfo() and shows the loading state. The result is read in onHandleData, which
 * acts only on command 21002, and errors arrive in onHandleErrMsg. Each entry with data is filled
 * by initInfos and gets a click action: copy the WeChat account and offer to open WeChat, open a
 * mail app with a prefilled report, or open the dialer. An entry whose data is null is hidden.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.bean.ContactUsDatas;
import com.dallarel.config.AccountConfig;
import com.dallarel.app.model.contactus.GetContactUsInfoModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.ClipboardManager;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.LoadingView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ContactUsActivity extends AndroidDallarelActivity {

	private GetContactUsInfoModel model;
	private LoadingView loading;
	private View weixinInfo;
	private View telInfo;
	private View emailInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v21_contact_us_layout);
		// The model is given the inherited reqHandler to report through, and its data is read back
		// in onHandleData.
		model = new GetContactUsInfoModel(reqHandler);
		loading = (LoadingView) findViewById(R.id.loading);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		weixinInfo = findViewById(R.id.v21_contact_us_info_weixin);
		emailInfo = findViewById(R.id.v21_contact_us_info_email);
		telInfo = findViewById(R.id.v21_contact_us_info_tel);
		
		// The request starts before the loading state is shown; loading.ok() is called only at the
		// end of the 21002 branch.
		model.loadContactUsInfo();
		loading.loading();
	}

	/**
	 * Each of title, account and service time is shown only when non-null and non-empty, otherwise
	 * its TextView is set to GONE; the icon is always set. contactInfo must be non-null, which
	 * each caller checks first.
	 */
	private void initInfos(View v, ContactUsDatas.ContactInfo contactInfo,int imgResId){
		TextView titleTv = (TextView) v.findViewById(R.id.v21_contact_us_item_title);
		TextView accountTv = (TextView) v.findViewById(R.id.v21_contact_us_item_account);
		TextView infoTv = (TextView) v.findViewById(R.id.v21_contact_us_item_info);
		ImageView img = (ImageView) v.findViewById(R.id.v21_contact_us_item_img);
		if(contactInfo.getTitle() != null && !"".equals(contactInfo.getTitle())){
			titleTv.setText(contactInfo.getTitle());
		}else{
			titleTv.setVisibility(View.GONE);
		}
		if(contactInfo.getAccount() != null && !"".equals(contactInfo.getAccount())){
			accountTv.setText(contactInfo.getAccount());
		}else{
			accountTv.setVisibility(View.GONE);
		}
		if(contactInfo.getServiceTime() != null && !"".equals(contactInfo.getServiceTime())){
			infoTv.setText(contactInfo.getServiceTime());
		}else{
			infoTv.setVisibility(View.GONE);
		}
		img.setImageResource(imgResId);
	}
	
	@Override
	public void onHandleData(int apiCmd) {
		// Only command 21002 is handled; for any other command nothing is filled and the loading
		// state stays as it is.
		switch (apiCmd) {
		case 21002:
			if(model.getContactUsInfo().getWechat() != null){
				initInfos(weixinInfo, model.getContactUsInfo().getWechat(),R.drawable.icon_contact_wechat);
				weixinInfo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Without WeChat installed only a toast is shown, and nothing is copied.
						if(!isWXAppInstalledAndSupported()){
							ToastUtil.showAppToast("微信没有安装，请确认");
						}else{
							// The account is copied before the dialog opens, so it stays on the
							// clipboard even if the user picks cancel.
							copy(model.getContactUsInfo().getWechat().getAccount());
							AlertDialog.Builder dialog = new AlertDialog.Builder(ContactUsActivity.this);
							dialog.setMessage("微信公众账号已复制到剪切板，可以打开微信进行关注");
							dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									// Targets WeChat's launcher activity by explicit component,
									// and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
									ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
									intent.setAction(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setComponent(cmp);
									startActivityForResult(intent, 0);
								}
							});
							dialog.create().show();
						}
					}
				});
			}else{
				weixinInfo.setVisibility(View.GONE);
			}
			if(model.getContactUsInfo().getEmail() != null){
				initInfos(emailInfo, model.getContactUsInfo().getEmail(),R.drawable.icon_contact_mail);
				emailInfo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The account is read from the model at click time, not when the listener
						// is set.
						goToMail(model.getContactUsInfo().getEmail().getAccount());
					}
				});
			}else{
				emailInfo.setVisibility(View.GONE);
			}
			if(model.getContactUsInfo().getTel() != null){
				initInfos(telInfo, model.getContactUsInfo().getTel(),R.drawable.icon_contact_phone);
		        telInfo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						diaNum(model.getContactUsInfo().getTel().getAccount());
					}
				});
			}else{
				telInfo.setVisibility(View.GONE);
			}
			if(model.getContactUsInfo().getDeclareTitle() != null && !"".equals(model.getContactUsInfo().getDeclareTitle())){
				((TextView)findViewById(R.id.contact_title)).setText(model.getContactUsInfo().getDeclareTitle());
			}else{
				findViewById(R.id.contact_title).setVisibility(View.GONE);
			}
			LinearLayout descriptionll = (LinearLayout) findViewById(R.id.contact_description);
			// Each declaration string becomes one inflated row, appended in order after any rows
			// already there; getDeclares() must not be null.
			for(String declare : model.getContactUsInfo().getDeclares()){
				descriptionll.addView(getHightLightView(declare));
			}
			// Reached only after all entries, the title and the declaration rows are filled.
			loading.ok();
			break;
		}
	}

	/**
	 * 文字高亮显示
	 * @param text
	 */
	private View getHightLightView(String text) {
		// Inflated without a parent; the caller adds the row to the description layout.
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.v30_about_hight_light_item, null);
		TextView tv = (TextView) view.findViewById(R.id.about_highlights);
		tv.setText(text);
		return view;
	}

	@Override
	public void onHandleErrMsg(int apiCmd, int errCode, String desc) {
		// 2002: network error
		if(errCode == 2002){
			showNetWorkErr();
		}
		super.onHandleErrMsg(apiCmd, errCode, desc);
	}
	
	private void showNetWorkErr() {
		if(loading != null){
			loading.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
		}
	}
	
	/**
	 * Opens a mail app through a mailto: URI. The subject comes from a string resource, and the
	 * body is the feedback_msg format filled with device model, OS release, app version,
	 * connection type, and the account id, or a not-logged-in label when the id is empty. Any
	 * exception, such as no app handling the intent, ends in a toast instead.
	 */
	public void goToMail(String mail){
		try{
			Intent data=new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:"+mail));
		    data.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.setting_feedback_string));
		    String info = String.format(getResources().getString(R.string.feedback_msg), Build.MODEL,Build.VERSION.RELEASE,getVersion(),getMobileIntenetConnectType(),"".equals(AccountConfig.getAccountId())?"未登录":AccountConfig.getAccountId());
		    data.putExtra(Intent.EXTRA_TEXT, info);
		    startActivity(data);
		}catch(Exception e){
			ToastUtil.showAppToastWithCode(0, getResources().getString(R.string.no_email_app));
		}
	}
	
	/**
	 * Returns the package versionName, or "" if the lookup throws.
	 */
	public String getVersion() {
		    String version = "";
			try{
		    	PackageManager manager = this.getPackageManager();
		        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		        version = info.versionName;
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		    return version;
	}
	
	public String getMobileIntenetConnectType() {
		    ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo mobileInfo = conMan.getNetworkInfo(
		        ConnectivityManager.TYPE_MOBILE);
		    NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		    NetworkInfo.State wifi = conMan.getNetworkInfo(
		        ConnectivityManager.TYPE_WIFI).getState();
		    // The mobile state is checked first, so with both mobile and Wi-Fi connected the
		    // result is "GPRS"; only when neither is connected or connecting is the no-internet
		    // string returned.
		    if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
		      return "GPRS";
		    } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
		      return "WIFI";
		    }
		    return getResources().getString(R.string.no_intenet);
		  }
	
	public void diaNum(String num){
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse( "tel:" + num));
	    startActivity(intent);
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	/**
	 * Delegates to the shared ClipboardManager instance, so it needs no activity.
	 */
	public static void copy(String name) {
		ClipboardManager.getInstance().copyText(name);
	}
	
	private boolean isWXAppInstalledAndSupported(){
		 // Only checks that WeChat is installed; no API support level is queried.
		 IWXAPI api = WXAPIFactory.createWXAPI(this,null);
		 return api.isWXAppInstalled();
	}
	
}
