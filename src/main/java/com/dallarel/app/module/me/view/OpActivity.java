package com.dallarel.app.module.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dallarel.app.R;
import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.module.me.presenter.OpPresenter;
import com.dallarel.app.module.me.presenter.OpPresenter.MyUiCallBack;
import com.dallarel.app.module.setting.view.AboutActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * Operations list: one fixed first row, then the configured activities. Row taps go through
 * uiCallBack.
 */
public class OpActivity  extends TroadonMvpBaseActivity implements IOpView,MvpView {
	private ListView listView;
	private LoadingView loadingView;
	private OpActivity$OpAdapter opAdapter = null;
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createOpPresenter();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.my_op);
		navbar = (TRoadonNavBar) this.findViewById(R.id.title_tnb);
		listView=(ListView)this.findViewById(R.id.my_op_list);
		loadingView=(LoadingView) this.findViewById(R.id.loadingView);
		listView.setDividerHeight(0);
		navbar = (TRoadonNavBar) this.findViewById(R.id.title_tnb);
		((OpPresenter)presenter).loadOpConfig();
		
	}

	
	@Override
	public void showConfig(GlobalConfigBean config) {
		// config.getOpActivity() must not be null, because the adapter reads its length.
		opAdapter = new OpActivity$OpAdapter(this, config.getOpActivity());
		listView.setAdapter(opAdapter);
	}
	
	protected OpPresenter createOpPresenter() {
		return new OpPresenter();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	@Override
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showEmptyView(R.drawable.error_sky, getResources().getString(R.string.getPrivInfo));
	}

	/**
	 * Stays null until the presenter sets it; row listeners check it before use.
	 */
	MyUiCallBack uiCallBack;

	@Override
	public void setUiCallBack(MyUiCallBack callBack) {
		this.uiCallBack = callBack;
	}

	@Override
	public void openAbout() {
		Intent intent = new Intent(this,AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void openWebPage(String url) {
		Intent intent = new Intent(this, TaoWebViewActivity.class);
		// The page address is passed under the "url" extra.
		intent.putExtra("url",url);
		startActivity(intent);
	}
}
