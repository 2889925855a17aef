/*
 * Lists an "about us" row followed by activity entries read from a global config stored in shared
 * preferences. onCreate parses the JSON stored under "GLOBAL_CONFIG_OFFLINE_KEY" with a Gson that
 * uses DateGsonAdapter for Date fields. If the config or its activity array is missing, the
 * loading view shows an empty state instead. OpAdapter puts the about row at position 0 and shifts
 * config entries down by one; tapping a row opens the about screen or the entry's URL in a web
 * view. OpActivityViewHolder inflates a row and stores itself as the row's tag so recycled rows
 * can be bound again.
 */
package com.dallarel.app.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.DateGsonAdapter;
import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.module.setting.AboutActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.google.gson.GsonBuilder;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.widget.LoadingView;

import java.util.Date;

public class OpActivity extends AndroidDallarelActivity{
	private OpAdapter adapter;
	private ListView listView;
	private GlobalConfigBean globalBean;
	private LoadingView loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_op_layout);
		navbar = (TRoadonNavBar)findViewById(R.id.navbar);
		listView = (ListView)findViewById(R.id.listview);
		loading = (LoadingView) findViewById(R.id.loading);
		// Dividers are turned off because each row draws its own bottom_line.
		listView.setDividerHeight(0);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		
		
        DateGsonAdapter dateGsonAdaper = new DateGsonAdapter();
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.registerTypeAdapter(Date.class, dateGsonAdaper);
        // When nothing is stored under the key, fromJson yields null and the empty state below is
        // shown.
        globalBean	= gsonb.create().fromJson(SharedPreferenceUtil.getStringValue(this, "GLOBAL_CONFIG_OFFLINE_KEY"), GlobalConfigBean.class);
        if(globalBean !=null && globalBean.getOpActivity()!=null){
        	adapter = new OpAdapter(globalBean.getOpActivity());
    		listView.setAdapter(adapter);
        }else{
        	// The loading view is made visible here, since only this branch uses it.
        	loading.setVisibility(View.VISIBLE);
        	loading.showEmptyView(R.drawable.v21_icon_error_nothing2, "没有更多");
        }
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	private void invokeAboutUsInfo(){
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	private void invoKeWebView(String url){
		Intent intent = new Intent(this, TaoWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	public class OpAdapter extends BaseAdapter{
		GlobalConfigBean.Activity[] list;
		public OpAdapter(GlobalConfigBean.Activity [] list){
			this.list = list;
		}
		@Override
		public int getCount() {
			// One extra slot for the about row: 3 config entries give a count of 4, with positions
			// 1 to 3 mapping to list[0] to list[2].
			return list.length+1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : list[position - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			OpActivityViewHolder viewHolder;
			// A recycled row already carries its holder as its tag, so only new rows are inflated.
			if (view == null) {
				viewHolder = new OpActivityViewHolder();
				view = viewHolder.getView(); 
			} else {
				viewHolder = (OpActivityViewHolder) view.getTag();
			}
			if(pos ==0){
				viewHolder.tvTitle.setText(R.string.v22_about_us_str);
				// The click listener is reset on every bind because a recycled row may have served
				// the other kind of position before.
				viewHolder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						invokeAboutUsInfo();
					}
				});
			}else{
				// The entry is captured as final at bind time, so the click opens this row's own
				// targetUrl.
				final GlobalConfigBean.Activity activity = list[pos-1];
				viewHolder.tvTitle.setText(activity.title);
				viewHolder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						invoKeWebView(activity.targetUrl);
					}
				});
			}
			// Only the last row hides its bottom line; the others set it visible again, since a
			// recycled row may have been last before. With 3 entries, position 3 hides it.
			if(pos == getCount()-1){
				viewHolder.view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
			}else{
				viewHolder.view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	
	public class OpActivityViewHolder {

		public TextView tvTitle;
		public View view;

		public View getView() {
			// Inflated without a parent; the ListView attaches the returned row.
			view = LayoutInflater.from(OpActivity.this).inflate(
					R.layout.op_item, null);
			tvTitle = (TextView) view.findViewById(com.dallarel.lib.base.R.id.title);
			// Stores the holder on the row so getView can get it back with getTag on reuse.
			view.setTag(this);
			return view;
		}
	}
}
