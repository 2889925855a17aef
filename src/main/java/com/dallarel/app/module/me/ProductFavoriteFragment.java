/*
 * Lists the user's favorited products in a paged, pull-to-refresh list driven by
 * GetFavProductListModel, whose results come back through reqHandler to onHandleData and
 * onHandleErrMsg. Refresh results (11002, 11003) and load-more results (11004) both push the
 * model's UI data into one adapter, set whether more pages may follow, then end the matching list
 * gesture. Tapping a row opens the product outline page. Long-pressing confirms removal, sends the
 * delete through a separate favorite model and stores the id in deletedProductId, so that on
 * success (12011) the item is dropped locally without a refetch.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.FavProductModel;
import com.dallarel.app.model.product.GetFavProductListModel;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.troadon.R;
import com.dallarel.util.StringUtil;
import com.dallarel.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductFavoriteFragment extends BaseFavoriteFragment {
	
	protected GetFavProductListModel model;
	
	/**
	 * Holds only the most recent unfavorited id; each delete overwrites it, and the 12011 handler
	 * removes whatever id is stored at that moment.
	 */
	private long deletedProductId;
	
	FavProductListAdapter adapter;
	
	
	public static ProductFavoriteFragment newInstance(){
		ProductFavoriteFragment fragment = new ProductFavoriteFragment();
		
		return fragment;
	}
	
	@Override
	public void onHandleData(int cmd) {
		// Dismisses the progress dialog shown during a delete on every data callback.
		if(dialog != null){
			dialog.dismiss();
		}
		
		switch(cmd){
		case 11002:
		case 11003:
			loading.ok();
			// The adapter is created on the first result and reused afterward, so the list keeps
			// one adapter whose contents are replaced.
			if(adapter == null){
				adapter = new FavProductListAdapter(model.getUIData());
				list.setAdapter(adapter);
			}else{
				adapter.setData(model.getUIData());
			}
			
			if(model.hasMoreData()){
				adapter.notifyMayHaveMoreData();
			}else{
				adapter.notifyNoMoreData();
			}
			
			// The empty view is checked after refresh and after delete, so removing the last
			// favorite also shows it.
			validateEmptyView();
			
			list.refreshFinished();
			
			break;
			
		case 11004:
			if(adapter == null){
				adapter = new FavProductListAdapter(model.getUIData());
				list.setAdapter(adapter);
			}else{
				adapter.setData(model.getUIData());
			}
			
			if(model.hasMoreData()){
				adapter.notifyMayHaveMoreData();
			}else{
				adapter.notifyNoMoreData();
			}
			
			list.loadMoreFinished();
			
			break;
		case 12011:
			// Removes the item from the model's data instead of reloading, then pushes the
			// shortened list to the adapter.
			model.removeFavProductById(deletedProductId);
			adapter.setData(model.getUIData());
			
			validateEmptyView();
			
			break;		
		}
	}
	
	@Override
	public void requestData() {
		model.refresh();
	}

	@Override
	protected void initModel() {
		model = new GetFavProductListModel(reqHandler);
		// Each page requests 20 items.
		model.setPageSize(20);
		list.initListView(model);
	}
	
	private void validateEmptyView() {
		if(model.getUIData().size() == 0){
			loading.showEmptyView(R.drawable.bg_nolike_blank, StringUtil.getStringRes(R.string.empty_fav_product));
		}
	}

	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		if(dialog != null){
			dialog.dismiss();
		}
		
		switch(cmd){
		case 11002:
			loading.error();
			break;
		}
		
		// 2002: network unreachable
		if(errCode == 2002){
			showNetWorkErr();
		}
		
		super.onHandleErrMsg(cmd, errCode, errorMsg);
	}

	private void showNetWorkErr() {
		if(loading != null){
			loading.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
		}
	}
	
	private void invokeProductOutline(long productId){
		// Records an analytics event before opening the product outline page with referrer code
		// 206 and the favorites activity's class name as the source.
		UmengUtil.stat(getActivity(), "FavouriteProductClicked");
		
		ClickReferData refer = new ClickReferData(206, "", "");
		ModuleFactory.getInstance().startProductOutlinePage(getActivity(), productId, refer, MyFavoriteListActivity.class.getName());
	}
	
	private class FavProductListAdapter extends FavListAdapter{
		/**
		 * The adapter owns this list; setData copies into it rather than keeping the caller's
		 * list.
		 */
		private List<Product> data = new ArrayList<Product>();
		
		public FavProductListAdapter(List<Product> data){
			setData(data);
		}
		

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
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
		public View getRefreshAndMoreView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			
			ProductSmallItemViewHolder holder;
			
			if(view == null){
				holder = new ProductSmallItemViewHolder(getActivity());
				view = holder.getView();
			}else{
				holder = (ProductSmallItemViewHolder)view.getTag();
			}
			
			final Product product = data.get(position);
			holder.setData(product);
			holder.view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(product);
					return true;
				}
			});
			
			holder.view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					invokeProductOutline(product.getProductId());
				}
			});;
			
			return view;
		}
		
		protected void showDeleteDialog(final Product product){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.cancel_fav);
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unfavProduct(product);
				}
			});
			builder.setNegativeButton("否", null);
			builder.create().show();
		}
		
		
		protected void unfavProduct(Product product){
			// The favorite model is created on first use and reused for later deletes; its results
			// also arrive through reqHandler.
			if(favProductModel == null){
				favProductModel = new FavProductModel(reqHandler);
			}
			
			favProductModel.deleteFavProduct(product.getProductId());
			deletedProductId = product.getProductId();
			dialog = ProgressDialog.show(getActivity(), StringUtil.getStringRes(R.string.cancaling_fav), "", true, false);
		}


		public List<Product> getData() {
			return data;
		}


		public void setData(List<Product> data) {
			// A null argument just empties the list; in both cases the list view is told to
			// redraw.
			if(data == null){
				this.data.clear();
			}else{
				this.data.clear();
				this.data.addAll(data);
			}
			
			notifyDataSetChanged();
		}


		@Override
		protected void requestRefreshData() {
			model.refresh();
		}

		@Override
		protected void requestMoreData(int pageNum) {
			model.getMore();
		}
		
	}
}
