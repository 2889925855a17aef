/*
 * Lists entries from the global configuration below one fixed entry, and hands row taps to a
 * presenter callback. onCreate finds the views and asks OpPresenter to load the configuration;
 * showConfig then builds an OpAdapter over config.getOpActivity(). Row taps go to the MyUiCallBack
 * stored by setUiCallBack, and openWebPage and openAbout start the web view and about screens.
 */
package com.dallarel.app.module.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

public class OpActivity  extends TroadonMvpBaseActivity implements IOpView,MvpView {
	private ListView listView;
	private LoadingView loadingView;
	/**
	 * A new adapter replaces it on each showConfig call.
	 */
	private OpAdapter opAdapter = null;
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createOpPresenter();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.my_op);
		// navbar is an inherited field; all views are found before loadOpConfig because
		// showLoading and showConfig use loadingView and listView.
		navbar = (TRoadonNavBar) this.findViewById(R.id.title_tnb);
		listView=(ListView)this.findViewById(R.id.my_op_list);
		loadingView=(LoadingView) this.findViewById(R.id.loadingView);
		listView.setDividerHeight(0);
		navbar = (TRoadonNavBar) this.findViewById(R.id.title_tnb);
		((OpPresenter)presenter).loadOpConfig();
		
	}

	
	@Override
	public void showConfig(GlobalConfigBean config) {
		// getOpActivity must not return null, since OpAdapter.getCount reads its length.
		opAdapter = new OpAdapter(this, config.getOpActivity());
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
		// The loading state is drawn through the LoadingView's empty view, with an image and a
		// text resource.
		loadingView.showEmptyView(R.drawable.error_sky, getResources().getString(R.string.getPrivInfo));
	}

	/**
	 * Null until setUiCallBack is called; both row listeners check for null and do nothing before
	 * then.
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
		// TaoWebViewActivity receives the address under the extra key "url".
		intent.putExtra("url",url);
		startActivity(intent);
	}

	/**
	 * Row 0 is fixed and rows 1 to n show activities[row - 1]; with three activities getCount is 4
	 * and row 2 shows activities[1].
	 */
	public static class OpAdapter extends BaseAdapter 
	{
		GlobalConfigBean.Activity[] activities= null;
		public OpAdapter(OpActivity activity,GlobalConfigBean.Activity[] acts)
		{
			this.activity = activity;
			this.activities = acts;
		}
	
		final OpActivity activity;
	
		// the first row is a fixed entry followed by the configured activities
		@Override
		public int getCount()
		{
			return activities.length+1;
		}
	
		@Override
		public Object getItem(int position)
		{
			// Row 0 has no backing object, so getItem returns null for it.
			return position == 0 ? null : activities[position - 1];
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			OpActivityViewHolder holder = null; 
			// New rows get a holder from createView, which tags the view with it; recycled rows
			// read it back from the tag.
			if (convertView == null) {
				holder =new OpActivityViewHolder(this);
				convertView =holder.createView();
			} else {
				holder = (OpActivityViewHolder)convertView.getTag();
			}
			if(position == 0){
				holder.titleView.setText(R.string.set_with_traveler);
				// Click listeners are set on every bind, since a recycled view may have shown a
				// different row.
				holder.itemView.setOnClickListener(new FixedRowClickListener(this));
			}else{
				GlobalConfigBean.Activity item = activities[position -1];
				holder.titleView.setText(item.title);
				holder.itemView.setOnClickListener(new ActivityRowClickListener(this, item));
			}
			// Both branches set the divider, because a recycled view may still carry the hidden
			// divider of a former last row; only position getCount() - 1 hides it, so with one
			// activity row 1 does.
			if(position == (getCount() -1)){
				holder.itemView.findViewById(R.id.op_activity_divider_line)
					.setVisibility(View.GONE);
			}else{
				holder.itemView.findViewById(R.id.op_activity_divider_line)
					.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		static class FixedRowClickListener implements View.OnClickListener {
			final OpAdapter adapter;
  
			FixedRowClickListener(OpAdapter adapter) {
				this.adapter = adapter;
			}

			@Override
			public void onClick(View v) {
				// The fixed row asks the callback for onNoData.
				if (adapter.activity.uiCallBack != null)
					adapter.activity.uiCallBack.onNoData();
			}
		}

		static class ActivityRowClickListener implements View.OnClickListener {
			final OpAdapter adapter;
			final GlobalConfigBean.Activity item;
  
			ActivityRowClickListener(OpAdapter adapter, GlobalConfigBean.Activity item) {
				this.adapter = adapter;
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// A configured row passes its own targetUrl to onMessage.
				if (adapter.activity.uiCallBack != null)
					adapter.activity.uiCallBack.onMessage(this.item.targetUrl);
			}
		}

		public static class OpActivityViewHolder {
			public View itemView;
			public TextView titleView;
			final OpAdapter adapter;

			public OpActivityViewHolder(OpAdapter adapter) {
				this.adapter = adapter;
			}

			public View createView() {
				// Inflated without a parent and tagged with this holder, so getView can reuse it
				// for recycled rows.
				itemView = LayoutInflater.from(adapter.activity).inflate(
						R.layout.my_list_item, null);
				titleView = (TextView) itemView
						.findViewById(R.id.item_name);
				itemView.setTag(this);
				return itemView;
			}
		}
	};
}
