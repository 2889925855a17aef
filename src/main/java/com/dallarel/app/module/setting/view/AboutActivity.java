/*
 * Shows the about page. onCreate inflates the layout, finds the LoadingView and asks its
 * AboutPresenter to load. The IAboutView callbacks then switch that LoadingView between loading,
 * content, error and empty states. When content arrives, showAbout adds one inflated row per
 * highlight string and one block view per AboutBean to two containers, and sets the version label
 * from the installed package info. The presenter comes from createPresenter2 through newPresenter,
 * and onCreate casts it to AboutPresenter.
 */
package com.dallarel.app.module.setting.view;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.setting.AboutBean;
import com.dallarel.app.module.setting.presenter.AboutPresenter;
import com.dallarel.app.response.GetAboutResponse;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;

public class AboutActivity extends TroadonMvpBaseActivity implements IAboutView {
	
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.about_page);
		
		// loadingView must be assigned before loadAbout runs, because the presenter may call
		// showLoading at the end of that call.
		loadingView = (LoadingView) this.findViewById(R.id.mainview);

		this.navbar = (TRoadonNavBar) findViewById(R.id.my_navbar);  
		
		((AboutPresenter)presenter).loadAbout();
	}

	@Override
	public void showLoading() {
		loadingView.loading();
	}
	public void showContent(){
		loadingView.ok();
	}

	@Override
	public void showError() {
		loadingView.error();
	}

	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return newPresenter();
	}
	
	/**
	 * A subclass overriding this must still return an AboutPresenter, since onCreate casts the
	 * presenter to that type.
	 */
	protected AboutPresenter newPresenter(){
		return new AboutPresenter();
	}

	@Override
	public void showEmpty() {
		// Looks the LoadingView up again by id instead of using the field, and shows nothing if
		// the view is not found.
		LoadingView blankNotice = (LoadingView)findViewById(R.id.mainview);
		if(blankNotice!=null) blankNotice.showEmptyView(R.drawable.loading_empty, getResources().getString(R.string.res_null_message));
	}

	@Override
	public void showAbout(GetAboutResponse response) {
		// Puts the LoadingView into its ok state before the containers are filled, and each row is
		// appended to whatever the containers already hold.
		showContent();
		LinearLayout highlight = (LinearLayout)findViewById(R.id.highlight);
		for (String item : response.getHighlights()) {
			highlight.addView(createHighlightView(item));
		}
		
		TextView version = (TextView)findViewById(R.id.tv_version);
		// The label reads V followed by versionName, for example V2.1, or just V when the package
		// lookup fails.
		version.setText("V"+getVersionName());
		
		LinearLayout blocksView = (LinearLayout)findViewById(R.id.blocks);
		for(AboutBean item : response.getBlocks()){
			blocksView.addView(createBlockView(item));
		}
	}
	
	private View createHighlightView(String item){
		// Inflated with a null parent, so the row is attached only when the caller adds it to the
		// highlight container.
		RelativeLayout view = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.about_item, null);
		TextView tv = (TextView) view.findViewById(R.id.feature);
		tv.setText(item);
		
		return view;
	}
	
	private View createBlockView(AboutBean item){
		LinearLayout view = (LinearLayout)this.getLayoutInflater().inflate(R.layout.about_block, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content= (TextView) view.findViewById(R.id.content);
		ImageView imageView = (ImageView) view.findViewById(R.id.divider);
		// The mail view inside each block is always hidden.
		view.findViewById(R.id.mail).setVisibility(View.GONE);
		
		// A block with a null or empty name leaves the title untouched and hides the separator
		// line instead.
		if(!TextUtils.isEmpty(item.getName())){
			title.setText(item.getName());
		}else{
			view.findViewById(R.id.line).setVisibility(View.GONE);
		}
		// one line per list entry
		String contentStr = "";
		// For a list of a, b, c this builds a, b and c joined by newlines, with none after the
		// last entry; an empty list leaves the content empty.
		for(int i = 0; i < item.getList().length ; i++){
			contentStr += String.valueOf(item.getList()[i]) + (i==item.getList().length -1?"":"\n");
		}
		// The icon built from iconDomain and iconUrl is loaded into the image view found under the
		// divider id.
		ImageLoader.displayImage(ApiConfig.getPicUrl(item.getIconDomain(), item.getIconUrl()), imageView);
		content.setText(contentStr);
		return view;
	}
	
	public String getVersionName(){ 
	    // Stays empty if the package lookup throws; the exception is only printed.
	    String strVersion = "";
	    try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			strVersion = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return strVersion;
    }

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
}
