/*
 * Lists destinations for coordinates passed in the launch Intent, acting as the view for
 * WeekendToGoDestPresenter. onCreate binds the widgets, reads the coordinates, inflates a header
 * and asks the presenter to load. The presenter later calls showLoading, showDests or showError.
 * Each of these switches the shared LoadingView between its loading, empty, failed and content
 * states.
 */
package com.dallarel.app.module.surrounding.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.module.surrounding.DestListAdapter;
import com.dallarel.app.module.surrounding.presenter.WeekendToGoDestPresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.net.NetUtil;

public class WeekendToGoDestActivity extends TroadonMvpBaseActivity implements IWeekendToGoDestView {

	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private DestListAdapter adapter;
	
	private double lat;
	private double lng;
	
	private DestBean[] dests;
	private View headerView;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weekend_to_go_list_act);
		initViews();
		
		Intent intent = getIntent();
		// When an extra is absent the default is -1000, which lies outside any valid latitude or
		// longitude; it is passed to the presenter unchanged.
		lat = intent.getDoubleExtra("lat", -1000);
		lng = intent.getDoubleExtra("lng", -1000);
		
		// One header instance is inflated here and reused, so showDests can remove and add back
		// the same object.
		headerView = LayoutInflater.from(this).inflate(R.layout.topic_list_header, null);
		
		((WeekendToGoDestPresenter) presenter).requestDestList();
	}
	
	protected WeekendToGoDestPresenter newPresenter() {
		return new WeekendToGoDestPresenter();
	}
	
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return newPresenter();
	}
	
	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		listView = (TornerexDragableListView) findViewById(R.id.pullListView);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		
		// Offline, the network-error empty view is shown at once; the request in onCreate is still
		// made afterwards.
		if (!NetUtil.isNetworkAvailable(WeekendToGoDestActivity.this)) {
			loadingView.showEmptyView(R.drawable.empty_tropa, getResources().getString(R.string.loading_neterror));
		}
	}

	@Override
	public void showDests(DestBean[] dests) {
		
		// Any header added before is removed first so repeated results don't stack copies of it;
		// it is added back only when there is data.
		if (listView != null && listView.getHeaderViewsCount() > 0 && headerView != null){
			listView.removeHeaderView(headerView);
		}
		
		this.dests = dests;
		// Null and empty arrays both take the empty-state branch, and the adapter keeps its
		// previous beans in that case.
		if (dests == null || dests.length == 0) {
			loadingView.showEmptyView(R.drawable.empty_tropa, getResources().getString(R.string.loading_empty));
		} else {
			if (listView != null && headerView != null) {
				listView.addHeaderView(headerView);
			}
			
			loadingView.ok();
			// The adapter is created on the first non-empty result and refilled on later ones,
			// then set on the list again each time.
			if (adapter == null) {
				adapter = new DestListAdapter(this, dests);
			} else {
				adapter.setBeans(dests);
			}
			adapter.notifyRefreshComplete();
			listView.setAdapter(adapter);
			// No paging is done here: the adapter is told there is no more data right after the
			// beans are set.
			adapter.notifyNoMoreData();
			listView.refreshFinished(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		navbar.setTitle(getResources().getString(R.string.weekend_togo_dest_list_title));
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void showLoading() {
		loadingView.loading();
	}

	@Override
	public void showError() {
		loadingView.showEmptyView(R.drawable.empty_tropa, getResources().getString(R.string.loading_failed));
	}

	@Override
	public double getLat() {
		return lat;
	}

	@Override
	public double getLng() {
		return lng;
	}

}
