/*
 * Shows the user's orders and products in a list and lets them pick one, either to write about it
 * in the order-edit screen or to hand the choice back to the screen that opened this one. onCreate
 * builds the views and asks the presenter for orders. The presenter then feeds lists back through
 * showOrders or appendOrders and hands in its callback through setUiCallBack. A tap on a row goes
 * from the row's click listener to the adapter's openOrder. That method either starts the edit
 * screen with request code 218, which closes this screen when it returns RESULT_OK, or sets the
 * result and finishes at once.
 */
package com.dallarel.app.module.community.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityOrderItem;
import com.dallarel.app.module.community.presenter.CommunityOrderSelectPresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.util.device.DeviceConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityOrderSelectActivity extends TroadonMvpBaseActivity implements
		ICommunityOrderSelectView {

	private LoadingView loadingView;
	private SearchEditText searchEdit;
	private TornerexDragableListView listView;
	private MyCommunityOrderAdapter adapter;
	/**
	 * Set only through setUiCallBack. The same object serves as the list's load-more listener and
	 * the search box listener.
	 */
	private CommunityOrderSelectPresenter.CommunityOrderSelectViewUiCallBack uiCallBack;

	/**
	 * Delegates to newPresenter, so a subclass can supply its own presenter by overriding that
	 * method.
	 */
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return newPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * The layout must be set before any findViewById call. The cast at the end relies on the
	 * presenter being the one built by newPresenter.
	 */
	private void initViews() {
		this.setContentView(R.layout.community_order_select_layout);
		listView = (TornerexDragableListView) findViewById(R.id.listview);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		searchEdit =(SearchEditText) findViewById(R.id.search_edittext);
		// When this extra is empty or absent, openOrder starts the edit screen. Any non-empty
		// value makes openOrder return the picked item to the caller.
		from = getIntent().getStringExtra("FROM_ACTIVITY");
		
		// the search box is only shown to logged-in star users
		if (AccountConfig.isLoggedIn()) {
			// Text size is set whenever a user object exists. The box is hidden unless the user
			// object exists and belongs to a star user.
			if (AccountConfig.getUser() != null) {
				searchEdit.setEditTextSizeDp(15);
				if (!AccountConfig.getUser().isStarUser()) {
					searchEdit.setVisibility(View.GONE);
				}
			} else {
				searchEdit.setVisibility(View.GONE);
			}
		} else {
			searchEdit.setVisibility(View.GONE);
		}
		((CommunityOrderSelectPresenter)presenter).loadOrders();
	}


	protected CommunityOrderSelectPresenter newPresenter() {
		return new CommunityOrderSelectPresenter();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void showLoading() {
		if (loadingView != null) {
			loadingView.loading();
		}
	}

	@Override
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.ok();
		}
	}

	/**
	 * Nothing happens while listView is null. The adapter is built and attached on the first call
	 * only; later calls just replace its contents. For example, a null or empty list shows the
	 * no-order picture with the intro text, while one item shows the list.
	 */
	@Override
	public void showOrders(List<CommunityOrderItem> list, boolean isLoadAll) {
		if (listView != null) {
			if (adapter == null) {
				adapter = new MyCommunityOrderAdapter(this);
				listView.setAdapter(adapter);
			}
			listView.loadMoreFinished(isLoadAll);
			adapter.setItems(list);
			if (list == null || list.size() == 0) {
				loadingView.showEmptyView(R.drawable.star_no_order, getResources().getString(R.string.v5_order_intro));
			} else {
				loadingView.ok();
			}
		}

	}

	/**
	 * listView and searchEdit are used without null checks, so this works only after initViews has
	 * run.
	 */
	@Override
	public void setUiCallBack(CommunityOrderSelectPresenter.CommunityOrderSelectViewUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
		listView.initListViewWithMore(this.uiCallBack);
		searchEdit.setSearchEditTextListener(this.uiCallBack);
	}

	/**
	 * With showLeftIcon true and an empty box, the text padding is 50dp and the icon margin 30dp.
	 * Otherwise they are 30dp and 10dp. Either way the text starts 20dp past the icon margin.
	 */
	@Override
	public void updateSearchStyle(boolean showLeftIcon) {
		searchEdit.setEditTextHint(getResources().getString(
				R.string.community_search_hint));
		if (showLeftIcon && TextUtils.isEmpty(searchEdit.getText())) {
			searchEdit.setPaddingLeft(DeviceConfig.dpToPx(50));
			searchEdit
					.updateSearchIconMarginLeft(DeviceConfig
							.dpToPx(30));
		} else {
			searchEdit.setPaddingLeft(DeviceConfig.dpToPx(30));
			searchEdit
					.updateSearchIconMarginLeft(DeviceConfig
							.dpToPx(10));
		}	
	}

	/**
	 * Passing false hides the keyboard but does not clear the focus.
	 */
	@Override
	public void setSearchFocus(boolean isFocus) {
		if (isFocus) {
			searchEdit.requestEditTextFocus();
		} else {
			searchEdit.hideKeyboard();
		}

	}
	
	/**
	 * The keyboard is hidden before the base class handles the back button.
	 */
	@Override
	protected void onLeftButtonClicked() {
		hideKeyboard();
		super.onLeftButtonClicked();
	}
	
	/**
	 * Looks the loading view up again instead of using the field, and shows the tip for an empty
	 * search result.
	 */
	@Override
	public void showEmpty() {
		LoadingView lv = (LoadingView) findViewById(R.id.loadingview);
		if (lv != null)
			lv.showEmptyView(R.drawable.star_no_src_data, getResources()
					.getString(R.string.top_search_empty_list_tip));
	}
	
	/**
	 * setItems replaces the adapter's contents, so the list passed in is the whole list shown
	 * afterwards. If showOrders has never created the adapter, only the load-more state is
	 * updated.
	 */
	@Override
	public void appendOrders(List<CommunityOrderItem> list, boolean isLoadAll) {
		if (this.adapter != null) {
			this.adapter.setItems(list);
		}
		if (this.listView != null) {
			this.listView.loadMoreFinished(isLoadAll);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The 218 here matches the request code used in openOrder when the edit screen is started.
		super.onActivityResult(requestCode, resultCode, data);
		// the order edit screen finished successfully, so the selection is done too
		if(requestCode == 218 && resultCode == RESULT_OK)
		{
			finish();
		}
	}
	
	/**
	 * Uses the search box's window token, so searchEdit must already be bound. The adapter calls
	 * this before it leaves the screen.
	 */
	final void hideKeyboard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(
				searchEdit.getWindowToken(), 0);
	}

	/**
	 * Keeps its own copy of the items and offers two row kinds, chosen per item by getType.
	 */
	static class MyCommunityOrderAdapter extends BaseAdapter {
		List<CommunityOrderItem> items = new ArrayList<CommunityOrderItem>();
		final CommunityOrderSelectActivity activity;

		MyCommunityOrderAdapter(CommunityOrderSelectActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * Copies the given list into its own list, so later changes to the caller's list have no
		 * effect. Null empties the adapter.
		 */
		public void setItems(List<CommunityOrderItem> itemList) {
			items.clear();
			if (itemList != null) {
				items.addAll(itemList);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * The value must be 0 or 1, because getViewTypeCount returns 2 and a BaseAdapter's view
		 * types have to fall below that count.
		 */
		@Override
		public int getItemViewType(int position) {
			return items.get(position).getType();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Type 0 gets an order row, and any other type gets a product row. A reused convertView
		 * carries its holder in the tag set by createView. The list passes back only views of the
		 * same type, so the cast matches.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			switch (getItemViewType(position)) {
				case 0:
					if (convertView == null) {
						ViewHolderOrder orderHolder = new ViewHolderOrder(this);
						convertView = orderHolder.createView();
					}
					ViewHolderOrder orderHolder = (ViewHolderOrder)convertView.getTag();
					orderHolder.bind((CommunityOrderItem)getItem(position));
					break;
				default:
					if (convertView == null) {
						ViewHolderPrd productHolder = new ViewHolderPrd(this);
						convertView = productHolder.createView();
					}
					ViewHolderPrd productHolder = (ViewHolderPrd)convertView.getTag();
					productHolder.bind((CommunityOrderItem)getItem(position));
					break;
			}
			return convertView;
		}

		/**
		 * Both branches put the same five extras: product id, order id, product name, product type
		 * key and item type.
		 */
		public void openOrder(CommunityOrderItem item) {
			this.activity.hideKeyboard();
			if (TextUtils.isEmpty(this.activity.from)) {
				Intent i = new Intent(this.activity, CommunityOrderEditActivity.class);
				i.putExtra("productId", item.getProductId());
				i.putExtra("orderId", item.getOrderId());
				i.putExtra("productName", item.getProductName());
				i.putExtra("prd_type", item.getShareItemProductTypeKey());
				i.putExtra("share_item_type", item.getType());
				// The request code is checked in onActivityResult, which closes this screen once
				// the edit screen returns RESULT_OK.
				this.activity.startActivityForResult(i, 218);
			} else {
				Intent intent = new Intent();
				intent.putExtra("productId", item.getProductId());
				intent.putExtra("orderId", item.getOrderId());
				intent.putExtra("productName", item.getProductName());
				intent.putExtra("prd_type", item.getShareItemProductTypeKey());
				intent.putExtra("share_item_type", item.getType());
				// The caller receives the extras and this screen closes.
				this.activity.setResult(RESULT_OK, intent);
				this.activity.finish();
			}
		}

		static class ViewHolderOrder {
			private View itemView;
			private TextView productNameView;
			private TextView orderIdView;
			private TextView orderDateView;

			final MyCommunityOrderAdapter adapter;

			ViewHolderOrder(MyCommunityOrderAdapter adapter) {
				super();
				this.adapter = adapter;
			}

			public View createView() {
				// The row is inflated without a parent. Storing the holder as the tag lets getView
				// bind a reused row without another inflate.
				itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.community_listitem_order_layout, null);
				productNameView = (TextView)itemView.findViewById(R.id.title);
				orderIdView = (TextView)itemView.findViewById(R.id.order_id_tv);
				orderDateView = (TextView)itemView.findViewById(R.id.order_date_tv);
				itemView.setTag(this);
				return itemView;
			}

			/**
			 * Each bind replaces the click listener, so a reused row always opens the item it now
			 * shows.
			 */
			public void bind(final CommunityOrderItem item) {
				if (productNameView != null) {
					productNameView.setText(item.getProductName());
				}

				if (orderIdView != null) {
					orderIdView.setText(String.format(adapter.activity.getResources().getString(R.string.order_id_format), item.getOrderId()));
				}

				if (orderDateView != null) {
					// Reads the stored value as date plus hours and minutes, and shows only the
					// date part.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					SimpleDateFormat sdfout = new SimpleDateFormat("yyyy-MM-dd");
					String date = item.getOrderDate();
					try {
						Date parsed = sdf.parse(date);
						orderDateView.setText(sdfout.format(parsed));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				itemView.setOnClickListener(new OrderClickListener(this, item));
			}

			/**
			 * Keeps both the holder and the item, so a click reaches the adapter's openOrder for
			 * this row's item.
			 */
			static class OrderClickListener implements android.view.View.OnClickListener {
				final ViewHolderOrder holder;
				final CommunityOrderItem item;

				OrderClickListener(final ViewHolderOrder holder, final CommunityOrderItem item) {
					this.holder = holder;
					this.item = item;
				}

				@Override
				public void onClick(View v) {
					holder.adapter.openOrder(item);
				}
			}
		}

		/**
		 * Holder for product rows. It shows only the product name, but a tap goes through the same
		 * openOrder as an order row.
		 */
		static class ViewHolderPrd {
			private View itemView;
			private TextView productNameView;

			final MyCommunityOrderAdapter adapter;

			ViewHolderPrd(MyCommunityOrderAdapter adapter) {
				super();
				this.adapter = adapter;
			}

			public View createView() {
				itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.community_listitem_prd_layout, null);
				productNameView = (TextView)itemView.findViewById(R.id.title);
				itemView.setTag(this);
				return itemView;
			}

			public void bind(final CommunityOrderItem item) {
				if (productNameView != null) {
					productNameView.setText(item.getProductName());
				}
				// Replaced on every bind, just as in the order row.
				itemView.setOnClickListener(new ProductClickListener(this, item));
			}

			static class ProductClickListener implements android.view.View.OnClickListener {
				final ViewHolderPrd holder;
				final CommunityOrderItem item;

				ProductClickListener(final ViewHolderPrd holder, final CommunityOrderItem item) {
					this.holder = holder;
					this.item = item;
				}

				@Override
				public void onClick(View v) {
					holder.adapter.openOrder(item);
				}
			}
		}
	}
}
