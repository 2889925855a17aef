/*
 * Loads the sceneries under the destId extra through GetSceneriesUnderDestModel and shows them in
 * a pull-to-refresh list with no paging. Each 13011 reply replaces the sceneries field, which both
 * the list adapter and the map button read. An empty reply or an error switches the loading view
 * to an empty state. The right button opens MapWhereToPlay with the current array and the same
 * title.
 */
package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.os.Bundle;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.model.dest.GetSceneriesUnderDestModel;
import com.dallarel.app.module.surrounding.DestSceneryAdapter;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 找地点: 目的地(destId, destName)下的景点列表, 点开景点页; 导航栏右键在地图上看这些景点
 */
public class DestinationWhereToPlayActivity extends AndroidDallarelActivity
		implements TornerexDragableListView.DragableListViewCallBack {

	private GetSceneriesUnderDestModel model;
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private String destName;
	/** 最近一次列出的景点 */
	private Scenery[] sceneries = new Scenery[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_where_to_play);
		destName = getIntent().getStringExtra("destName");
		// A missing destId extra becomes 0.
		model = new GetSceneriesUnderDestModel(reqHandler, getIntent().getLongExtra("destId", 0));
		listView = (TornerexDragableListView) findViewById(R.id.where_to_play_list);
		loadingView = (LoadingView) findViewById(R.id.where_to_play_loading);
		listView.initListView(this);
		// The more row is hidden and onRequestMore does nothing, so only one page is ever
		// requested.
		listView.hideMoreView();
		loadingView.loading();
		model.requestItems();
	}

	@Override
	protected String getModuleName() {
		// With destName set, the title is destName followed by the string, and without it the
		// string alone.
		return destName == null ? getString(R.string.dest_where_to_play) : destName + getString(R.string.dest_where_to_play);
	}

	@Override
	public void onHandleData(int id) {
		switch (id) {
		case 13011:
			// A null response or list becomes an empty array, so the length checks and the map
			// extra never see null.
			Scenery[] list = model.getResponse() == null ? null : model.getResponse().getList();
			sceneries = list == null ? new Scenery[0] : list;
			listView.refreshFinished(false);
			if (sceneries.length == 0) {
				// This branch sets no adapter and leaves the right button as it was.
				loadingView.showEmptyView(R.drawable.loadingview_scenery_empty, getString(R.string.scenery_empty_text));
			} else {
				loadingView.ok();
				// A new adapter is built on every reply, including refreshes.
				listView.setAdapter(new DestSceneryAdapter(this, sceneries));
				navbar.setRightButtonText(R.string.dest_where_to_play_map);
				navbar.setRightButtonVisible(true);
			}
			break;
		default:
			super.onHandleData(id);
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int id, int code, String msg) {
		if (id == 13011) {
			listView.refreshFinished(false);
			// The network view appears only if nothing is listed yet. A failed refresh keeps the
			// earlier list.
			if (sceneries.length == 0) {
				loadingView.showEmptyView(R.drawable.network_bad, getString(R.string.clike_loading));
			}
		}
		super.onHandleErrMsg(id, code, msg);
	}

	/** 在地图上看当前列出的景点 */
	@Override
	protected void onRightButtonClicked() {
		Intent intent = new Intent(this, MapWhereToPlay.class);
		// The array is copied into an ArrayList because putParcelableArrayListExtra takes an
		// ArrayList.
		intent.putParcelableArrayListExtra("scenery", new ArrayList<Scenery>(Arrays.asList(sceneries)));
		intent.putExtra("title", getModuleName());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		model.requestItems();
	}

	@Override
	public void onRequestMore() {
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}
