/*
 * Shows an about screen. On creation it starts a request through GetAboutModel, wired to the
 * inherited reqHandler, and puts the loading view into its loading state. When command 21001
 * reports data, populateView adds one row per highlight string and one section per AboutBean, sets
 * the app version and marks loading done. On failure for that command the loading view shows its
 * error state. Error code 2002 then replaces that with a network-error empty view, and any other
 * code goes on to the superclass handler.
 */
package com.dallarel.app.module.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.setting.AboutBean;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.model.GetAboutModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

public class AboutActivity extends 	AndroidDallarelActivity{

	private GetAboutModel mGetAboutModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_main_layout);
		// The model gets reqHandler, and its results come back through the onHandleData and
		// onHandleErrMsg overrides below.
		mGetAboutModel = new GetAboutModel(reqHandler);
		mGetAboutModel.requestAbout();
		navbar = (TRoadonNavBar)findViewById(R.id.navbar);

		LoadingView loading = (LoadingView)findViewById(R.id.loading);
		loading.loading();
		
	}
	

	@Override
	public void onHandleData(int cmd) {
		switch(cmd)
		{
		// Only command 21001 is handled here, and any other command is ignored.
		case 21001:
			populateView();
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		switch (cmd) {
		case 21001:
			LoadingView loading = (LoadingView)findViewById(R.id.loading);
			loading.error();
			break;
		}
		// 2002: network error
		if(errCode == 2002) {
			showNetWorkErr();
		}else
		{
			// The command-specific error state above has already been set by now, and the
			// superclass is called only when the code is not 2002.
			super.onHandleErrMsg(cmd, errCode, errorMsg);
		}
	}
	/**
	 * The null check makes this a no-op when the current layout has no view with this id.
	 */
	private void showNetWorkErr()
	{
		LoadingView loadingView = (LoadingView)findViewById(R.id.loading);
		if(loadingView != null)
		{
			loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network,
					getResources().getString(R.string.v21_net_work_error));			
		}
	}
	
	private void populateView() {
		LoadingView loading = (LoadingView)findViewById(R.id.loading);
		loading.ok();
		LinearLayout highlightsLinearLayout = (LinearLayout)findViewById(R.id.hightlight_ll);
		// Rows are added in array order, and an empty array adds no rows.
		String [] highlights = mGetAboutModel.getAboutResponse().getHighlights();
		for (String string : highlights) {
			View item = getHightLightView(string);
			highlightsLinearLayout.addView(item);
		}
		TextView version = (TextView)findViewById(R.id.version);
		// For example, a versionName of "1.2" shows as "V1.2", and a failed lookup shows just "V".
		version.setText("V" + getVersion());
		LinearLayout itemsLinearLayout = (LinearLayout)findViewById(R.id.about_items);
		AboutBean [] blocks = mGetAboutModel.getAboutResponse().getBlocks();
		for (AboutBean aboutBean : blocks) {
			View item = getAboutBeanItemView(aboutBean);
			itemsLinearLayout.addView(item);
		}
	}
	
	private View getHightLightView(String str)
	{
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.v30_about_hight_light_item, null);
		TextView tv = (TextView)view.findViewById(R.id.about_highlights);
		tv.setText(str);
		return view;
	}
	private View getAboutBeanItemView(AboutBean aboutBean)
	{
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.about_item, null);
		TextView title = (TextView)view.findViewById(R.id.section_title);
		TextView values = (TextView)view.findViewById(R.id.about_list);
		ImageView img = (ImageView)view.findViewById(R.id.title_img);
		// The title view is always hidden. The section title row is hidden as well when the name
		// is null or empty, since TextUtils.isEmpty covers both.
		view.findViewById(R.id.title_view).setVisibility(View.GONE);
		if(!TextUtils.isEmpty(aboutBean.getName()))
			title.setText(aboutBean.getName());
		else
			view.findViewById(R.id.section_title_ll).setVisibility(View.GONE);
		String value = "";
		// Joins the entries with newlines and no trailing one, so ["a","b","c"] gives "a\nb\nc".
		// String.valueOf turns a null entry into "null".
		for (int i = 0;i< aboutBean.getList().length;i++) {
			value += String.valueOf(aboutBean.getList()[i]) + (i == aboutBean.getList().length - 1 ? "":"\n");
		}
		String url = ApiConfig.getPicUrl(aboutBean.getIconDomain(), aboutBean.getIconUrl());
		// Display is asked for right after the view is inflated, before the view is added to the
		// screen.
		TornerexImageLoader.getInstance().display(url, img, null,new TaoImageLoadingListener(img), null);
		values.setText(value);
		return view;
	}
	
	/**
	 * Looks up this app's own package, and any exception is printed and yields an empty string.
	 */
	public String getVersion() {
		String versionName;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

}
