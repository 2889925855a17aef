package com.dallarel.app.module.me.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.model.product.FavShopModel;
import com.dallarel.app.model.product.GetFavShopListModel;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.text.StringUtil;

/**
 * Favourite-shops page of MyFavoriteActivity. It switches between browse mode (tap opens a shop,
 * long press deletes one) and edit mode (tap toggles selection, the delete button removes all
 * selected shops).
 */
public class FavShopFragment extends BaseFragment implements View.OnClickListener, MyFavoriteActivity$IFragment
,TornerexDragableListView.DragableListViewCallBack{
	
	Context context;
	private View rootView;

	private Button deleteButton;
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private FavShopFragment$FavShopListAdapter listAdapter;
	
	protected FavShopModel favShopModel;
	protected GetFavShopListModel favShopListModel;
	ProgressDialog progressDialog;
	/**
	 * The adapter sets these when it sends a delete request, and onHandleData reads them back.
	 * That is how the same shops get removed from the model.
	 */
	public int vendorId;
	public String selectedIds;
	
	boolean editMode = false;

	public static FavShopFragment newInstance() {
		FavShopFragment fragment = new FavShopFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and set up only once and reused on later calls, so data is
		// requested only the first time.
		if(rootView == null) {
			context = getActivity();
			rootView = LayoutInflater.from(context).inflate(R.layout.fav_shop_layout, null);
			initViews();
			setupViews();
		}

		// the cached view may still be attached to a previous parent
		ViewGroup p = (ViewGroup) rootView.getParent();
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
		
		// With no network, no request is made and favShopModel and favShopListModel stay null.
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingView.showEmptyView(R.drawable.img_nonetwork, getResources().getString(
					R.string.network_fail));
		}else {
			loadData();
		}
	}

	
	private void loadData() {
		favShopModel = new FavShopModel(this.reqHandler);
		
		favShopListModel = new GetFavShopListModel(this.reqHandler);
		
		// List callbacks are registered before the first request is sent.
		listView.initListView(this);

		favShopListModel.requestItems();
		
		loadingView.loading();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteButton:
			listAdapter.deleteSelected();
			break;

		default:
			break;
		}
	}

	@Override
	public void toggleEditMode() {
		if (favShopListModel == null) {
			return;
		}
		editMode = !editMode;
		
		((MyFavoriteActivity)getActivity()).updateEditButtonText(editMode);
    	
    	deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
    	
    	// The adapter is created here if no list result has arrived yet. Selection is cleared each
    	// time edit mode is entered, so earlier ticks do not carry over.
    	if(editMode) {
    		if(listAdapter == null) {
    			listAdapter = new FavShopFragment$FavShopListAdapter(this, favShopListModel.getShops());
    			listView.setAdapter(listAdapter);
    		}
    		listAdapter.clearSelection();
    	}
    	// On leaving edit mode the adapter is expected to exist already, because it is only
    	// created above when entering.
    	listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void exitEditMode() {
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
		// Every result closes the progress dialog that a delete request opened.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (result.getValue()) {
		// This reply replaces the whole list. The adapter is created on the first reply and reused
		// afterwards.
		case 12066:
			loadingView.ok();
			if (listAdapter == null) {
				listAdapter = new FavShopFragment$FavShopListAdapter(this,favShopListModel.getShops());
				listView.setAdapter(listAdapter);
				
				// If isLoading() is true, the footer keeps offering more data; if false, it marks
				// the end of the list.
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

			// This only ever shows the empty view; hiding it again is left to loadingView.ok()
			// above.
			updateEmptyView();
			listView.refreshFinished(favShopListModel.isLoading());
			break;
		// Same adapter update as above, but it ends load-more instead of refresh, and it does not
		// reset the loading view or check for emptiness.
		case 12067:

			if (listAdapter == null) {
				listAdapter = new FavShopFragment$FavShopListAdapter(this,favShopListModel.getShops());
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
			
		// vendorId was set by the adapter's deleteShop. The adapter exists here because a delete
		// can only start from a list row.
		case 12068:
			favShopListModel.removeShop(vendorId);
			listAdapter.setShops(favShopListModel.getShops());
			updateEmptyView();
			break;
			
		case 12069:
			// selectedIds is the comma-joined string captured by deleteSelected.
			favShopListModel.removeShops(selectedIds);
			listAdapter.setShops(favShopListModel.getShops());
			updateEmptyView();
			break;
		// Other tags are ignored.
		default:
			return;
		}
	}

	@Override
	public void onHandleErrMsg(int tag, int errCode, String errString) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (tag) {
		// Only this tag switches the loading view to its error state.
		case 12066:
			loadingView.error();
			break;
		default:
			break;
		}
		// This is checked after the switch, so for this code the no-network view replaces the
		// error view.
		if (errCode == 2002) {
			showNoNetwork();
		}
		
		// The base handling runs last, after the views are updated.
		super.onHandleErrMsg(tag, errCode, errString);
	}

	private void showNoNetwork() {
		// Fragment.getResources() throws when the fragment is not attached, so errors arriving
		// after detach are skipped.
		if(this.isAdded()){
			if(loadingView != null && getResources() != null)
				loadingView.showEmptyView(R.drawable.img_nonetwork, getResources().getString(
						R.string.network_fail));
		}
	}
	private void updateEmptyView() {
		if (favShopListModel.getShops().size() == 0) {
			loadingView.showEmptyView(R.drawable.img_blank,
					StringUtil.getStringById(R.string.favorite_shop_empty_notice));
		}
	}
	
	/**
	 * Opens the shop page by vendor id, passing MyFavoriteActivity's class name.
	 */
	final void launchShopPage(int vendorId) {
		ModuleFactory.getInstance().openUrlById(context, vendorId, null, MyFavoriteActivity.class.getName());
	}

	@Override
	public void onRefresh() {
		favShopListModel.requestItems();
	}

	@Override
	public void onRequestMore() {
		favShopListModel.onStop();
	}
}
