/*
 * Shows the products of one weekend topic, with the topic id and title taken from the launching
 * intent. A WeekendSpecialTopicModel bound to reqHandler drives a pull-to-refresh list. Command
 * 12050 replaces the adapter contents with the response products, and command 12051 appends the
 * next page. The inner ProductListAdapter keeps its own list of Product, renders each row with
 * ProductBigItemViewHolder, and opens the product outline page when a row is clicked. Errors first
 * end the load-more indicator, then show a network-error view for code 2002, and are finally
 * forwarded to the superclass.
 */
package com.dallarel.app.module.weekend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.weekend.WeekendSpecialTopicModel;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.product.view.ProductInModuleListActivity;
import com.dallarel.app.response.ProductListResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.CommonNavBar;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeekendSpecialTopicActivity extends AndroidDallarelActivity
		implements CommonNavBar.NavBarClickListener {
	public static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
	public static final String ARG_TOPIC_TITLE = "ARG_TOPIC_TITLE";

	private TornerexDragableListView listView;
	private LoadingView loading;
	private TRoadonNavBar navBar;
	private WeekendSpecialTopicModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekend_special_topic_layout);
		listView = (TornerexDragableListView) findViewById(R.id.v120_plist_listview);
		loading = (LoadingView) findViewById(R.id.loading);
		navBar = (TRoadonNavBar) findViewById(R.id.navbar);
		navBar.setTitle(getIntent().getStringExtra(ARG_TOPIC_TITLE));
		navBar.setNavBarClickListener(this);
		model = new WeekendSpecialTopicModel(reqHandler);
		// An intent without the id yields 0, and that triggers onBackPressed.
		long id = getIntent().getLongExtra(ARG_TOPIC_ID, 0);
		if (id == 0) {
			onBackPressed();
		}
		model.setTopicId(id);
		listView.initListView(model);
		// The adapter is attached before the refresh starts, so the first response already finds
		// it in place.
		adapter = new ProductListAdapter();
		listView.setAdapter(adapter);
		model.refresh();
		loading.loading();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	private ProductListAdapter adapter;

	@Override
	public void onHandleData(int cmd) {
		switch (cmd) {
		case 12050:
			loading.ok();
			if (adapter == null) {
				adapter = new ProductListAdapter();
				listView.setAdapter(adapter);
			}
			ProductListResponse resp = (ProductListResponse) model.getRespnse();
			// A null response leaves the current rows as they are, while the refresh indicator and
			// the more-footer are still closed below.
			if (resp != null)
				adapter.setData(resp.getProducts());
			listView.refreshFinished();
			listView.hideMoreView();
			break;
		case 12051:
			ProductListResponse resp2 = (ProductListResponse) model.getRespnse();
			// Appends the next page after the rows already shown, then ends the footer's loading
			// state.
			adapter.addMoreData(resp2.getProducts());
			listView.loadMoreFinished();
			break;
		default:
			// Commands other than 12050 and 12051 fall back to the inherited handling.
			super.onHandleData(cmd);
			break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
		// The load-more indicator is finished either way, keeping whether more remain.
		if (listView != null) {
			listView.loadMoreFinished();
		}

		switch (errCode) {
		// network error
		case 2002:
			loading.showEmptyView(R.drawable.v120_loading_icon_error_network,
					getResources().getString(R.string.v21_net_work_error));
			break;
		}
		// The command is taken from the proxy id, so the superclass receives the same arguments as
		// a direct onHandleErrMsg call would pass.
		super.onHandleErrMsg(id.getCmd(), errCode, errMsg);
	}

	@Override
	public void onTitleClick(View view) {

	}

	@Override
	public void onLeftButtonClick(View view) {
		// The left nav button behaves like the system back action.
		onBackPressed();
	}

	@Override
	public void onRightButtonClick(View view) {

	}

	private class ProductListAdapter extends BaseAdapter {
		/**
		 * Both constructors create this list before any data is set.
		 */
		private List<Product> products;

		public ProductListAdapter() {
			super();
			products = new ArrayList<Product>();
		}

		public ProductListAdapter(List<Product> s) {
			super();
			products = new ArrayList<Product>();
			if (s != null)
				setData(s);
		}

		public void addMoreData(Product[] data) {
			// A null array is treated as empty. Arrays.asList wraps the array, and addAll then
			// copies its elements into products.
			addMoreData(Arrays.asList(data == null ? new Product[0] : data));
		}

		public void addMoreData(List<Product> data) {
			if (data != null)
				products.addAll(data);
			notifyDataSetChanged();
		}

		public void setData(Product[] datas) {
			setData(Arrays.asList(datas == null ? new Product[0] : datas));
		}

		public void setData(List<Product> s) {
			// Null and non-null input both clear the rows first. For example, setting 3 products
			// after 10 leaves 3 rows, and null leaves 0.
			if (s == null) {
				products.clear();
			} else {
				products.clear();
				products.addAll(s);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getItem(int position) {
			// Every position returns a null item and an id of 0. Rows are reached only through
			// products inside getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ProductBigItemViewHolder holder;
			if (view == null) {
				holder = new ProductBigItemViewHolder(
						WeekendSpecialTopicActivity.this);
				view = holder.getView();
			} else {
				// The cast expects a recycled view to carry its holder as the tag.
				holder = (ProductBigItemViewHolder) view.getTag();
			}
			final Product product =  products.get(position);
			holder.setData(product);
			// A new listener is set on every bind, so a recycled row opens the product now at this
			// position and not the one it showed before. The refer data passed along is null.
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ClickReferData refer = null;
					ModuleFactory.getInstance().startProductOutlinePage(
							WeekendSpecialTopicActivity.this,
							product.getProductId(), refer,
							ProductInModuleListActivity.class.getName());
				}
			});
			return view;
		}
	}
}
