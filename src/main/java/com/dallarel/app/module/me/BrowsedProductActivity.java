/*
 * Shows the products the user has browsed in a list and offers a navbar button that clears them
 * after a confirmation dialog. BrowsedProductModel loads the list, and BrowsedProductDeleteModel
 * clears it. Both report back through the inherited reqHandler, which calls onHandleData with a
 * model key or onHandleErrMsg on failure. One key fills ProductAdapter from the model and the
 * other empties it, and each path moves the LoadingView between its loading, content, empty and
 * network-error states. Tapping a row opens that product's page through ModuleFactory, using
 * listeners that hold an explicit reference to the adapter and, through it, the activity.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.BrowsedProductDeleteModel;
import com.dallarel.app.model.product.BrowsedProductModel;
import com.dallarel.app.module.me.view.MyFavoriteActivity;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BrowsedProductActivity extends AndroidDallarelActivity implements View.OnClickListener{

	/**
	 * Created in loadData; onHandleData reads its items, so it must exist before any data callback
	 * arrives.
	 */
	private BrowsedProductModel model;
	private ProductAdapter adapter;
	
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	
	/**
	 * Created on the first confirmed clear and reused after that; it is package-private so
	 * ClearConfirmClickListener can assign it.
	 */
	BrowsedProductDeleteModel deleteModel;
	
	@Override
	protected int getRootIdForClean() {
		return R.id.root;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsed_products);
		// initViews must run before loadData, which calls loadingView.loading() and relies on the
		// adapter already being attached when data returns.
		initViews();
		loadData();
	}

	private void initViews() {
		navbar = (TRoadonNavBar)findViewById(R.id.navbar);
		
		navbar.setRightButtonVisible(true);
		navbar.setRightButtonText(getString(R.string.clean));
		// The right navbar button reaches onClick in this activity, whose button_right case opens
		// the clear confirmation.
		navbar.getRightButton().setOnClickListener(this);
		
		listView = (TornerexDragableListView)findViewById(R.id.listview);
		adapter = new ProductAdapter(this);
		listView.setAdapter(adapter);
		
		loadingView = (LoadingView)findViewById(R.id.loading_view);
		
		if (!NetUtil.isNetworkAvailable(this)) {
			this.loadingView.showEmptyView(R.drawable.net_error_ic, getResources().getString(R.string.net_error));
		}
	}
	
	private void loadData() {
		model = new BrowsedProductModel(reqHandler);
		model.requestItems();
		
		loadingView.loading();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.button_right:
			showDeleteConfirm();
			break;
		}
	}
	
	@Override
	public void onHandleData(int modelKey) {
		// The loading state is cleared before the switch, so even a key matched by neither case
		// leaves the spinner hidden.
		this.loadingView.ok();
		switch (modelKey) {
		case 12063:
			// setProducts copies the model's list into the adapter's own list; if that list is
			// empty, showEmptyIfNoData then switches to the empty view.
			adapter.setProducts(model.getItems());
			showEmptyIfNoData();
			break;
		case 12064:
			// A null argument makes setProducts empty the list and redraw the ListView before the
			// empty image and tip are shown.
			adapter.setProducts(null);
			loadingView.showEmptyView(R.drawable.bg_browsed_empty, StringUtil.getStringById(R.string.browsed_empty_tip));
			break;
		}
	}
	
	@Override
	public void onHandleErrMsg(int modelKey, int what, String msg) {
		this.loadingView.ok();
		
		// The network-error view is shown first, then the base handler receives the unchanged
		// message.
		showNetErrorView();
		super.onHandleErrMsg(modelKey, what, msg);
	}

	private void showNetErrorView() {
		// Returns without change when loadingView or the resources are null.
		if(this.loadingView == null || this.getResources() == null) return;
		this.loadingView.showEmptyView(R.drawable.net_error_ic, this.getResources().getString(R.string.net_error));
	}
	
	private void showEmptyIfNoData() {
		// model.getItems() must not be null here; an empty list shows the same browsed-empty image
		// and tip as the clear path.
		if (model.getItems().size() == 0) {
			this.loadingView.showEmptyView(R.drawable.bg_browsed_empty, StringUtil.getStringById(R.string.browsed_empty_tip));
		}
	}
	
	protected void showDeleteConfirm() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		
		dialog.setTitle(R.string.browse_cleanconfirm);
		// Only the positive button carries a listener; the negative one has none and just closes
		// the dialog.
		dialog.setPositiveButton("是", new ClearConfirmClickListener(this));
		dialog.setNegativeButton("否", null);
		
		dialog.create().show();
	}
	
	final void navigateToFavorite(long productId) {
		// Opens the product page with a fixed click-refer record and MyFavoriteActivity's class
		// name as the last argument to ModuleFactory.
		ClickReferData refer = new ClickReferData(227, "", "");
		ModuleFactory.getInstance().openProductPage(this, productId, refer, MyFavoriteActivity.class.getName());
	}

	static class ClearConfirmClickListener implements DialogInterface.OnClickListener
	{
		final BrowsedProductActivity activity;

		ClearConfirmClickListener(BrowsedProductActivity activity)
		{
			super();
			this.activity = activity;
		}

		/**
		 * Builds the delete model lazily on the first confirmation, bound to the activity's
		 * reqHandler so its result arrives through onHandleData or onHandleErrMsg; later
		 * confirmations reuse it.
		 */
		public void onClick(DialogInterface dialog, int position)
		{
			if (activity.deleteModel == null)
			{
				activity.deleteModel = new BrowsedProductDeleteModel(activity.reqHandler);
				activity.deleteModel.clearBrowsed();
			} else
			{
				activity.deleteModel.clearBrowsed();
			}
		}
	}

	static class ProductAdapter extends BaseAdapter
	{
		final BrowsedProductActivity activity;
		/**
		 * Owned by the adapter and never reassigned; setProducts replaces its contents, so
		 * getCount never sees null.
		 */
		private List<Product> products;

		public int getCount()
		{
			return products.size();
		}

		public Object getItem(int position)
		{
			return products.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int index, View convertView, ViewGroup parent)
		{
			ProductSmallItemViewHolder holder;
			if (convertView == null)
			{
				holder = new ProductSmallItemViewHolder(activity);
				convertView = holder.createView();
			} else
			{
				// A recycled row is expected to carry its ProductSmallItemViewHolder as the view
				// tag.
				holder = (ProductSmallItemViewHolder)convertView.getTag();
			}
			Product p = products.get(index);
			holder.bindProduct(p);
			holder.setBadgeVisible(p.isPriceDown());
			// A new listener is attached on every bind so a recycled row opens the product it now
			// shows, not the one it showed before.
			holder.rootView.setOnClickListener(new ProductClickListener(this, p));
			return convertView;
		}

		/**
		 * Example: a model list of 5 items leaves 5 here and redraws; null leaves 0.
		 */
		public void setProducts(List<Product> list)
		{
			if (list == null)
			{
				products.clear();
			} else
			{
				products.clear();
				products.addAll(list);
			}
			notifyDataSetChanged();
		}

		ProductAdapter(BrowsedProductActivity activity)
		{
			super();
			products = new ArrayList<Product>();
			this.activity = activity;
		}

		static class ProductClickListener implements android.view.View.OnClickListener
		{
			final ProductAdapter adapter;
			final Product product;

			ProductClickListener(ProductAdapter adapter, Product product)
			{
				super();
				this.adapter = adapter;
				this.product = product;
			}

			public void onClick(View v)
			{
				adapter.activity.navigateToFavorite(product.getProductId());
			}
		}
	}
}
