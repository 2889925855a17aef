/*
 * Shows the user's favourite shops as a refreshable list inside MyFavoriteActivity, and lets the
 * user remove shops one at a time by long-click or several at once from an edit mode. createView
 * builds the view once and, if the network is up, loadData creates two models over reqHandler and
 * sends the list request. Results and errors come back through onHandleData and onHandleErrMsg,
 * told apart by numeric tag. FavShopListAdapter keeps a copy of the model's shop list and reaches
 * back into the fragment for context, editMode and both models. Deletes pass state through fields:
 * vendorId or selectedIds is set when a request goes out and read when its result arrives, and
 * progressDialog is closed on any result or error.
 */
package com.dallarel.app.module.me.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Shop;
import com.dallarel.app.model.product.FavShopModel;
import com.dallarel.app.model.product.GetFavShopListModel;
import com.dallarel.app.module.product.ShopViewHolder;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FavShopFragment extends BaseFragment implements View.OnClickListener, MyFavoriteActivity.IFragment
,TornerexDragableListView.DragableListViewCallBack{
	
	/**
	 * Set from getActivity() when createView first builds the view; the adapter, dialogs, toasts
	 * and launchShopPage all use it.
	 */
	Context context;
	/**
	 * Built once and returned again by every later createView call, so the list, adapter and
	 * loading state are kept when the fragment's view is recreated.
	 */
	private View rootView;

	private Button deleteButton;
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private FavShopListAdapter listAdapter;
	
	/**
	 * Both models exist only after loadData runs, which happens only if setupViews found a
	 * network; toggleEditMode checks favShopListModel for null for this reason.
	 */
	protected FavShopModel favShopModel;
	protected GetFavShopListModel favShopListModel;
	/**
	 * Shown by the adapter's delete methods and closed at the top of onHandleData and
	 * onHandleErrMsg.
	 */
	ProgressDialog progressDialog;
	/**
	 * Vendor id of the shop sent by the last single delete, read by the 12068 branch of
	 * onHandleData.
	 */
	public int vendorId;
	/**
	 * Comma-joined ids sent by deleteSelected, read by the 12069 branch to drop the same shops
	 * from the model.
	 */
	public String selectedIds;
	
	/**
	 * Read by every row bind and row listener: false means a tap opens the shop and a long-click
	 * offers delete, true means a tap toggles selection.
	 */
	boolean editMode = false;

	public static FavShopFragment newInstance() {
		FavShopFragment fragment = new FavShopFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and loads; later calls return the same tree, so no second
		// list request is made here.
		if(rootView == null) {
			context = getActivity();
			rootView = LayoutInflater.from(context).inflate(R.layout.fav_shop_layout, null);
			initViews();
			setupViews();
		}

		// the cached view may still be attached to a previous parent
		ViewGroup p = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so leaving it attached would make the new container's
		// addView throw IllegalStateException.
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		deleteButton = (Button)rootView.findViewById(R.id.deleteButton);
		listView = (TornerexDragableListView)rootView.findViewById(R.id.listView);
		loadingView = (LoadingView) rootView.findViewById(R.id.fav_shop_loading_view);
	}

	private void setupViews() {
		deleteButton.setOnClickListener(this);
		
		// setupViews runs only with a freshly inflated rootView, so this network check is made
		// once per fragment instance.
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingView.showEmptyView(R.drawable.img_nonetwork, getResources().getString(
					R.string.network_fail));
		}else {
			loadData();
		}
	}

	
	private void loadData() {
		// Both models report to the same reqHandler, so their results meet in onHandleData and are
		// told apart there by tag.
		favShopModel = new FavShopModel(this.reqHandler);
		
		favShopListModel = new GetFavShopListModel(this.reqHandler);
		
		// Registers this fragment as the list's DragableListViewCallBack, so onRefresh and
		// onRequestMore are wired before the first request goes out.
		listView.initListView(this);

		favShopListModel.requestItems();
		
		loadingView.loading();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteButton:
			// The delete button is visible only in edit mode, and toggleEditMode creates the
			// adapter in the same call that shows the button.
			listAdapter.deleteSelected();
			break;

		default:
			break;
		}
	}

	@Override
	public void toggleEditMode() {
		// No list model means loadData never ran, so the toggle does nothing and the activity's
		// button label stays as it was.
		if (favShopListModel == null) {
			return;
		}
		editMode = !editMode;
		
		((MyFavoriteActivity)getActivity()).updateEditButtonText(editMode);
    	
    	deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
    	
    	// Entering edit mode starts with nothing selected; the adapter is created here if no list
    	// result has arrived yet.
    	if(editMode) {
    		if(listAdapter == null) {
    			listAdapter = new FavShopListAdapter(this, favShopListModel.getShops());
    			listView.setAdapter(listAdapter);
    		}
    		listAdapter.clearSelection();
    	}
    	// Rebinds every row so each holder's setSelected picks up the new editMode.
    	listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void exitEditMode() {
		// Unlike toggleEditMode this needs no list model and skips a null adapter;
		// MyFavoriteActivity.selectPage calls it on each page switch.
		editMode = false;
		
		((MyFavoriteActivity)getActivity()).updateEditButtonText(editMode);
		
		deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		
		if(listAdapter != null) {
			if(editMode) {
				listAdapter.clearSelection();
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHandleData(AbstractProxyId result) {
		// Any result, whatever its tag, closes a pending delete dialog first.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (result.getValue()) {
		// 12066 ends with refreshFinished: the adapter is created on the first result and refilled
		// after that, and the model's isLoading picks between notifyMayHaveMoreData (true) and
		// notifyNoMoreData (false).
		case 12066:
			loadingView.ok();
			if (listAdapter == null) {
				listAdapter = new FavShopListAdapter(this,favShopListModel.getShops());
				listView.setAdapter(listAdapter);
				
				if (favShopListModel.isLoading()) {
					listAdapter.notifyMayHaveMoreData();
				} else {
					listAdapter.notifyNoMoreData();
				}
			} else {
				
				listAdapter.setShops(favShopListModel.getShops());
				if (favShopListModel.isLoading()) {
					listAdapter.notifyMayHaveMoreData();
				} else {
					listAdapter.notifyNoMoreData();
				}
			}

			// Runs after the adapter update, so an empty result replaces the ok state set above
			// with the empty notice.
			updateEmptyView();
			listView.refreshFinished(favShopListModel.isLoading());
			break;
		// 12067 does the same adapter update but ends with loadMoreFinished and leaves the loading
		// view and empty notice as they are.
		case 12067:

			if (listAdapter == null) {
				listAdapter = new FavShopListAdapter(this,favShopListModel.getShops());
				listView.setAdapter(listAdapter);
				
				if (favShopListModel.isLoading()) {
					listAdapter.notifyMayHaveMoreData();
				} else {
					listAdapter.notifyNoMoreData();
				}
			} else {
				
				listAdapter.setShops(favShopListModel.getShops());
				if (favShopListModel.isLoading()) {
					listAdapter.notifyMayHaveMoreData();
				} else {
					listAdapter.notifyNoMoreData();
				}
			}
			listView.loadMoreFinished(favShopListModel.isLoading());
			break;
			
		// vendorId, stored by deleteShop, picks the shop to drop from the model before the adapter
		// copies the list again.
		case 12068:
			favShopListModel.removeShop(vendorId);
			listAdapter.setShops(favShopListModel.getShops());
			updateEmptyView();
			break;
			
		// The same comma-joined string that was sent is handed to the model to drop those shops.
		case 12069:
			favShopListModel.removeShops(selectedIds);
			listAdapter.setShops(favShopListModel.getShops());
			updateEmptyView();
			break;
		// Unknown tags return without touching the views.
		default:
			return;
		}
	}

	@Override
	public void onHandleErrMsg(int tag, int errCode, String errString) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only a failed 12066 request puts the loading view in its error state; other failed tags
		// leave the list as it is.
		switch (tag) {
		case 12066:
			loadingView.error();
			break;
		default:
			break;
		}
		// Error code 2002 shows the no-network empty view whatever the tag, and may overwrite the
		// error state just set.
		if (errCode == 2002) {
			showNoNetwork();
		}
		
		// The base class still gets every error after the local handling.
		super.onHandleErrMsg(tag, errCode, errString);
	}

	private void showNoNetwork() {
		// isAdded guards getResources, which needs the fragment to be attached to an activity.
		if(this.isAdded()){
			if(loadingView != null && getResources() != null)
				loadingView.showEmptyView(R.drawable.img_nonetwork, getResources().getString(
						R.string.network_fail));
		}
	}
	private void updateEmptyView() {
		// Only shows the notice; a non-empty list does not hide it here, the 12066 branch does
		// that through loadingView.ok().
		if (favShopListModel.getShops().size() == 0) {
			loadingView.showEmptyView(R.drawable.img_blank,
					StringUtil.getStringById(R.string.favorite_shop_empty_notice));
		}
	}
	
	final void launchShopPage(int vendorId) {
		ModuleFactory.getInstance().openUrlById(context, vendorId, null, MyFavoriteActivity.class.getName());
	}

	@Override
	public void onRefresh() {
		// A refresh repeats the request that loadData sent; its result comes back through
		// onHandleData.
		favShopListModel.requestItems();
	}

	@Override
	public void onRequestMore() {
		favShopListModel.onStop();
	}

	static class FavShopListAdapter extends AdapterRefreshAndMore {

		/**
		 * The adapter's own list: setShops copies elements in, so it is separate from the model's
		 * list, while the Shop objects and their selected flags are shared.
		 */
		List<Shop> shops = new ArrayList<Shop>();
		final FavShopFragment fragment;
		
		public FavShopListAdapter(FavShopFragment fragment, List<Shop> shops) {
			this.fragment = fragment;
			this.setShops(shops);
		}

		@Override
		public int getCount() {
			return shops == null ? 0 : shops.size();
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
		public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {
			ShopViewHolder holder;
			
			// A new row gets its holder from ShopViewHolder.createView; a recycled row gets it
			// back from the view's tag.
			if (convertView == null) {
				holder = new ShopViewHolder(fragment.context);
				convertView = holder.createView();
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			
			Shop shop = shops.get(position);
			// Every bind reapplies edit mode and the selected icon, since a recycled row keeps the
			// state of whatever shop it showed before.
			holder.setSelected(fragment.editMode);
			holder.bindShop(shop);
			holder.setSelectIcon(shops.get(position).isSelected());
			
			// Listeners are made anew on each bind so they hold this row's shop and position, not
			// those of the row the view showed before.
			holder.rootView.setOnLongClickListener(new ShopLongClickListener(this, shop));

			holder.rootView.setOnClickListener(new ShopClickListener(this, shop, position, holder));

			return convertView;
		}

		@Override
		protected void requestMoreData(int type) {
			fragment.favShopListModel.onStop();
		}
			

		
		@Override
		protected void requestRefreshData() {
			fragment.favShopListModel.requestItems();
		}
		
		/**
		 * A null list empties the adapter instead of failing; both paths end in
		 * notifyDataSetChanged.
		 */
		public void setShops(List<Shop> shops) {
			if(shops == null) {
				this.shops.clear();
			}else {
				this.shops.clear();
				this.shops.addAll(shops);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * For selected vendor ids 5 and 12 this builds ",5,12" and strips the leading comma to
		 * return "5,12"; with nothing selected it returns the empty string, which deleteSelected
		 * answers with a toast and no request.
		 */
		protected String getSelectedIds() {
			String selected = "";
			for (int i = 0, size = shops.size(); i < size; i++) {
				if (shops.get(i).isSelected())
					selected += "," + shops.get(i).getVendorId();
			}
			if (selected.length() > 0)
				return selected.substring(1, selected.length());
			else
				return selected;
		}
		
		/**
		 * Long-click deletes go through this dialog; only the positive button goes on to
		 * deleteShop, and the negative one just closes it.
		 */
		protected void confirmDelete(final Shop shop) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
			builder.setTitle(R.string.notice); 
			builder.setPositiveButton("是", new DeleteConfirmClickListener(this, shop));
			
			builder.setNegativeButton("否", null);
			AlertDialog dialogc = builder.create();
			dialogc.show();
		}
		
		protected void deleteShop(Shop shop) {
			// vendorId is kept so the 12068 result can remove the same shop from the model.
			fragment.favShopModel.removeFavoriteShop(shop.getVendorId());
			fragment.vendorId = shop.getVendorId();
			// Indeterminate and not cancelable (the last two arguments), so it stays up until
			// onHandleData or onHandleErrMsg dismisses it.
			fragment.progressDialog = ProgressDialog.show(fragment.context, StringUtil.getStringById(R.string.loading_text), 
					"", true, false);
		}
		
		protected void deleteSelected() {
			fragment.selectedIds = getSelectedIds();
			if (TextUtils.isEmpty(fragment.selectedIds)) {
				ToastUtil.showToast(fragment.context, fragment.getString(R.string.profile_delete_empty));
				return;
			}
			fragment.favShopModel.removeFavoriteShops(fragment.selectedIds);
			fragment.progressDialog = ProgressDialog.show(fragment.context, StringUtil.getStringById(R.string.loading_text), 
					"", true, false);
		}
		/**
		 * Clears flags only; the caller must call notifyDataSetChanged to redraw the icons, as
		 * toggleEditMode does.
		 */
		public void clearSelection() {
			for(Shop shop : shops) {
				shop.setIsSelected(false);
			}
		}

		static class ShopLongClickListener implements View.OnLongClickListener {
			final FavShopListAdapter adapter;
			final Shop shop;
  
			ShopLongClickListener(FavShopListAdapter adapter, Shop shop) {
				this.adapter = adapter;
				this.shop = shop;
			}
  
			@Override
			public boolean onLongClick(View v) {
				// In edit mode the long-click does nothing but still returns true, so the press is
				// consumed.
				if (!adapter.fragment.editMode) {

					adapter.confirmDelete(this.shop);
				}
				return true;
			}
		}

		static class ShopClickListener implements View.OnClickListener {
			final FavShopListAdapter adapter;
			final Shop shop;
			final int position;
			final ShopViewHolder holder;
  
			ShopClickListener(FavShopListAdapter adapter, Shop shop, int position, ShopViewHolder holder) {
				this.adapter = adapter;
				this.shop = shop;
				this.position = position;
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				// Outside edit mode a tap opens the shop; inside it, the tap flips the shop's
				// selected flag and swaps only this row's icon, without rebinding the list.
				if (!adapter.fragment.editMode) {
					adapter.fragment.launchShopPage(this.shop.getVendorId());
				} else {
					if (adapter.shops.get(position).isSelected()) {
						this.holder.selectImage
								.setImageResource(R.drawable.img_collection_select_select);
						adapter.shops.get(position).setIsSelected(false);
					} else {
						this.holder.selectImage
								.setImageResource(R.drawable.img_collection_select_press);
						adapter.shops.get(position).setIsSelected(true);
					}
				}
			}
		}

		static class DeleteConfirmClickListener implements
			DialogInterface.OnClickListener {
		  final FavShopListAdapter adapter;
		  final Shop shop;
  
		  DeleteConfirmClickListener(FavShopListAdapter adapter, Shop shop) {
			this.adapter = adapter;
			this.shop = shop;
		  }            

		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			adapter.deleteShop(this.shop);
		  }
		}
	}
}
