package com.dallarel.app.module.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dallarel.app.R;
import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.module.me.presenter.BindSnsPresenter;
import com.dallarel.app.module.me.presenter.BindSnsPresenter.BindSnsUiCallBack;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.LoadingView;

import java.util.List;

/**
 * Screen listing the user's third-party accounts. The presenter drives it through the IbindSnsView
 * methods below.
 */
public class BindSnsActivity extends TroadonMvpBaseActivity implements IbindSnsView{
	
	private ListView listView;
	private LoadingView loadingView;
	private BindSnsActivity$SnsAdapter adapter;
	private BindSnsUiCallBack uiCallBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bind_sns);
		
		// initViews runs before initBinding so that the adapter used by showSnsList already exists
		// when the presenter starts.
		initViews();
		
		((BindSnsPresenter)presenter).initBinding();
	}
	
	protected BindSnsPresenter newPresenter() {
		return new BindSnsPresenter();
	}
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return newPresenter();
	}

	private void initViews(){
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter has no click listener until refreshSnsList hands it uiCallBack, so taps
		// before then reach no listener.
		adapter = new BindSnsActivity$SnsAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	/***************************************************
	 * 
	 * IbindSnsView
	 * 
	 ***************************************************/

	@Override
	public void showSnsList(List<SnsItem> data) {
		adapter.setItems(data);
		
	}

	@Override
	public void showError(int errorID, String errorInfo) {
		loadingView.showEmptyView(errorID, errorInfo);
	}

	@Override
	public void refreshSnsList() {
		// Passes on whatever setUiCallBack stored, so setUiCallBack must be called first. A null
		// here leaves row taps unhandled.
		adapter.setItemClickListener(this.uiCallBack);
	}

	@Override
	public void showLoading() {
		// loadingView stays null until initViews has run.
		if(loadingView != null)
			loadingView.loading();
	}

	@Override
	public void hideLoading() {
		if(loadingView != null)
			loadingView.ok();
		
	}
	
	@Override
	public Activity getHostActivity() {
		return this;
	}
	
	@Override
	public void setUiCallBack(BindSnsUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}

	@Override
	protected void onResume() {
		// The presenter's cancelWxLogin runs every time the screen resumes.
		super.onResume();
		((BindSnsPresenter)presenter).cancelWxLogin();
	}
	
	/**
	 *  第3方授权的回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((BindSnsPresenter)presenter).handleActivityResult(requestCode, resultCode, data);
	}

}
