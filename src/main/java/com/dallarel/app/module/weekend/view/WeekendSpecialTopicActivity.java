package com.dallarel.app.module.weekend.view;

import android.os.Bundle;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.weekend.presenter.WeekendTopicPresenter;
import com.dallarel.app.module.weekend.presenter.WeekendTopicPresenter.WeekendTopicUiCallBack;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.widget.LoadingView;

/**
 * Shows the products of one topic, given by the ARG_TOPIC_ID and ARG_TOPIC_TITLE intent extras.
 */
public class WeekendSpecialTopicActivity extends TroadonMvpBaseActivity<WeekendTopicPresenter> 
												implements IWeekendSpecialTopicView {

	private TornerexDragableListView listView;
	
	private TRoadonNavBar navBar;
	
	private WeekendTopicUiCallBack callBack;
	
	private LoadingView loadingView;
	
	private WeekendSpecialTopicActivity$ProductListAdapter adapter;
	
	private long topicId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weekend_specialtopic);
		
		this.listView = (TornerexDragableListView) findViewById(R.id.tornerex_listview);
		this.loadingView = (LoadingView) findViewById(R.id.loading_view);
		this.navBar = (TRoadonNavBar) findViewById(R.id.nav_bar);
		this.navBar.setTitle(getIntent().getStringExtra("ARG_TOPIC_TITLE"));
		// The default of 0 is returned when the extra is absent, and it is treated as no topic.
		this.topicId = getIntent().getLongExtra("ARG_TOPIC_ID", 0);
		if(this.topicId == 0) {
			this.onBackPressed();
			return;
		}
		
		//load data
		presenter.loadData();
		
		
		
		
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void hideLoading() {
		loadingView.ok();
	}

	
	@Override
	public void showLoading() {
		loadingView.loading();
	}

	
	
	@Override
	public void onBackClick() {
		this.onBackPressed();
	}
	
	@Override
	public void bindCallBack(WeekendTopicUiCallBack callBack) {
		this.callBack = callBack;
		// One callback serves both the nav bar and the list, so the presenter sees every user
		// action in one place.
		navBar.setNavBarClickListener(callBack);
		listView.initListView(callBack);
	}

	@Override
	public long getTopicId() {
		return topicId;
	}

	


	@Override
	public void initAdapter() {
		// The adapter is created and attached only once, so repeated calls keep the current items.
		if(adapter == null) {
			adapter = new WeekendSpecialTopicActivity$ProductListAdapter(this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void finishLoadMore(boolean hasMore) {
		// Guards against the list view not being set yet.
		if(listView != null) {
			listView.loadMoreFinished(hasMore);
			listView.hideMoreView();
		}
	}

	

	@Override
	public void showEmptyView() {
		loadingView.showEmptyView(R.drawable.bg_guide_map, getResources().getString(R.string.drama_special_topic_empty));
	}

	@Override
	public void refreshProducts(Product[] products, boolean hasMore) {
		// Ensures an adapter exists even if a refresh arrives before initAdapter was called.
		initAdapter();
		adapter.setProducts(products);
		listView.refreshFinished(hasMore);
	}

	@Override
	public void appendProducts(Product[] products, boolean hasMore) {
		// Unlike refreshProducts, this does not create the adapter, so initAdapter must have run
		// first.
		adapter.addProducts(products);
		listView.loadMoreFinished(hasMore);
	}

	
	@Override
	protected WeekendTopicPresenter createPresenter2() {
		return new WeekendTopicPresenter();
	}
}
