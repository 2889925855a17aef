/*
 * Screen that lists the products of one weekend topic, whose id and title arrive as intent extras.
 * onCreate wires the views and hands control to the presenter, which calls back into this activity
 * through the view interface to bind listeners, fill the adapter and switch loading, empty and
 * load-more states. The nested adapter keeps its own product list, replaced on refresh and
 * extended on load more, and opens a product page when a row is tapped.
 */
package com.dallarel.app.module.weekend.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.product.view.ProductInModuleListActivity;
import com.dallarel.app.module.weekend.presenter.WeekendTopicPresenter;
import com.dallarel.app.module.weekend.presenter.WeekendTopicPresenter.WeekendTopicUiCallBack;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeekendSpecialTopicActivity extends TroadonMvpBaseActivity<WeekendTopicPresenter> 
												implements IWeekendSpecialTopicView {

	private TornerexDragableListView listView;
	
	private TRoadonNavBar navBar;
	
	private WeekendTopicUiCallBack callBack;
	
	private LoadingView loadingView;
	
	private ProductListAdapter adapter;
	
	/**
	 * Zero means no topic id was passed, and onCreate then leaves the screen.
	 */
	private long topicId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weekend_specialtopic);
		
		this.listView = (TornerexDragableListView) findViewById(R.id.tornerex_listview);
		this.loadingView = (LoadingView) findViewById(R.id.loading_view);
		this.navBar = (TRoadonNavBar) findViewById(R.id.nav_bar);
		this.navBar.setTitle(getIntent().getStringExtra("ARG_TOPIC_TITLE"));
		this.topicId = getIntent().getLongExtra("ARG_TOPIC_ID", 0);
		// A missing extra yields the default 0, so the screen closes before any request is made;
		// the return skips loadData.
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
		// Registered both as the nav bar listener and as the list view callback, so one object
		// handles back presses, refresh and load more.
		this.callBack = callBack;
		navBar.setNavBarClickListener(callBack);
		listView.initListView(callBack);
	}

	@Override
	public long getTopicId() {
		return topicId;
	}

	


	@Override
	public void initAdapter() {
		// Guarded so that repeated calls, from loadData and from every refreshProducts, keep a
		// single adapter attached to the list.
		if(adapter == null) {
			adapter = new ProductListAdapter(this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void finishLoadMore(boolean hasMore) {
		// Guards against the list view not being set yet. The footer is hidden once no more pages
		// remain.
		if(listView != null) {
			listView.loadMoreFinished(hasMore);
			if(!hasMore) {
				listView.hideMoreView();
			}
		}
	}

	

	@Override
	public void showEmptyView() {
		loadingView.showEmptyView(R.drawable.bg_guide_map, getResources().getString(R.string.drama_special_topic_empty));
	}

	@Override
	public void refreshProducts(Product[] products, boolean hasMore) {
		// Makes sure the adapter exists even if a refresh result arrives before initAdapter has
		// run; the list is replaced, not extended.
		initAdapter();
		adapter.setProducts(products);
		listView.refreshFinished(hasMore);
	}

	@Override
	public void appendProducts(Product[] products, boolean hasMore) {
		// Unlike refreshProducts, this assumes initAdapter has already run.
		adapter.addProducts(products);
		listView.loadMoreFinished(hasMore);
	}

	
	@Override
	protected WeekendTopicPresenter createPresenter2() {
		return new WeekendTopicPresenter();
	}

	/**
	 * Keeps products in its own ArrayList, so the elements of each array passed in are copied into
	 * it rather than the array being held.
	 */
	static class ProductListAdapter extends BaseAdapter {
		private List<Product> products;
		final WeekendSpecialTopicActivity activity;

		public ProductListAdapter(WeekendSpecialTopicActivity activity) {
			super();
			this.products = new ArrayList<Product>();
			this.activity = activity;
		}

		public void addProducts(Product[] products) {
			Product[] productsParam = products;
			// A null array becomes an empty one, which leaves the list unchanged but still
			// notifies the view.
			if(productsParam == null) {
				productsParam = new Product[0];
			}

			this.addProducts(Arrays.asList(productsParam));
		}

		public void addProducts(List<Product> products) {
			if(products != null) {
				this.products.addAll(products);
			}

			this.notifyDataSetChanged();
		}

		public void setProducts(Product[] products) {
			Product[] productsParam = products;
			// A null array clears the list; for example, a refresh that returns null products
			// empties the screen.
			if(productsParam == null) {
				productsParam = new Product[0];
			}

			this.setProducts(Arrays.asList(productsParam));
		}

		public void setProducts(List<Product> products) {
			if(products == null) {
				this.products.clear();
			}
			else {
				this.products.clear();
				this.products.addAll(products);
			}

			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count = 0;
			if(this.products != null) {
				count = this.products.size();
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductBigItemViewHolder holder;
			if(convertView == null) {
				holder = new ProductBigItemViewHolder(this.activity);
				convertView = holder.createView();
			}
			else {
				// Recycled rows are expected to carry their ProductBigItemViewHolder as the view
				// tag.
				holder = (ProductBigItemViewHolder)convertView.getTag();
			}

			final Product product = this.products.get(position);
			holder.bindProduct(product);
			// A new listener is set on every bind, so a recycled row opens the product it
			// currently shows and not the one it was created for.
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the activity's click refer data along with the product id and the
					// ProductInModuleListActivity class name.
					ClickReferData refer = activity.mReferData;
					ModuleFactory.getInstance().openProductPage(activity, product.getProductId(),refer, ProductInModuleListActivity.class.getName());
				}

			});

			return convertView;
		}
	}
}
