/*
 * Shows the user's favorited PGC items in a refreshable list backed by PGCHandleModel, whose
 * results come back through reqHandler to the onHandle callbacks. initModel creates the model and
 * binds it to the list, and requestData asks it to refresh. The adapter is rebuilt from the
 * model's response array when the callback for command 12037 arrives in onHandleErrMsg. A long
 * press on a row opens a confirm dialog whose yes button asks the model to delete that item by
 * URL, while a blocking progress dialog is kept in the shared dialog field.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.pgc.Pgc;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.pgc.PGCHandleModel;
import com.dallarel.app.troadon.R;
import com.dallarel.util.StringUtil;
import com.dallarel.util.UmengUtil;

import java.util.Arrays;
import java.util.List;

public class PgcFavoriteFragment extends BaseFavoriteFragment {

	private PGCHandleModel model;
	
	private PgcAdapter adapter;
	
	
	public static PgcFavoriteFragment newInstance(){
		PgcFavoriteFragment fragment = new PgcFavoriteFragment();
		
		return fragment;
	}
	
	@Override
	public void requestData() {
		model.refresh();
	}

	@Override
	protected void initModel() {
		model = new PGCHandleModel(reqHandler);
		list.initListView(model);
	}

	@Override
	public void onHandleData(int cmd) {
		// No command is handled here; the PGC list result is processed in onHandleErrMsg.
		switch(cmd){
		
		}
	}
	
	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		// Closes the progress dialog opened by unfavPgc, whatever command this callback is for.
		if(dialog != null){
			dialog.dismiss();
		}
		
		switch(cmd){
		case 12037:
			loading.ok();
			// With no response or no list the adapter is left as it was, and validateEmptyView is
			// skipped because it reads the list length without null checks.
			if(model.getResponse() == null || model.getResponse().getList() == null){
				break;
			}
			// Arrays.asList wraps the response array in a fixed-size list, and each result
			// replaces the adapter with a new one.
			adapter = new PgcAdapter(Arrays.asList(model.getResponse().getList()));
			list.setAdapter(adapter);
			
			validateEmptyView();
			
			break;
			
		}
		
		// 2002: network unreachable
		if(errCode == 2002){
			showNetWorkErr();
		}else{
			super.onHandleErrMsg(cmd, errCode, errorMsg);
		}
		
	}
	
	private void validateEmptyView() {
		if(model.getResponse().getList().length == 0){
			loading.showEmptyView(R.drawable.v21_icon_error_nothing2, StringUtil.getStringRes(R.string.empty_fav_product));
		}
	}

	private void showNetWorkErr() {
		if(loading != null){
			loading.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
		}
	}
	
	private void invokeProductOutline(long productId){
		UmengUtil.stat(getActivity(), "FavouriteProductClicked");
		
		ClickReferData refer = new ClickReferData(206, "", "");
		ModuleFactory.getInstance().startProductOutlinePage(getActivity(), productId, refer, MyFavoriteListActivity.class.getName());
	}
	
	private class PgcAdapter extends FavListAdapter{
		private List<Pgc> data;
		
		public PgcAdapter(List<Pgc> data){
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
			
			PgcViewHolder holder;
			
			if(view == null){
				holder = new PgcViewHolder(getActivity());
				view = holder.getView();
			}else{
				// Reuses the holder kept as the recycled row's tag; the listeners below are set
				// again so they act on this position's item.
				holder = (PgcViewHolder)view.getTag();
			}
			
			final Pgc pgc = data.get(position);
			holder.setData(pgc);
			holder.view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					showDeleteDialog(pgc);
					return true;
				}
			});
			
			holder.view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
				}
			});;
			
			return view;
		}
		
		protected void showDeleteDialog(final Pgc pgc){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.cancel_fav);
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unfavPgc(pgc.getUrl());
				}
			});
			builder.setNegativeButton("否", null);
			builder.create().show();
		}
		
		
		protected void unfavPgc(String url){
			// The progress dialog is stored in the shared field so onHandleErrMsg can dismiss it
			// when the delete result comes back.
			model.deletePgcFav(url);
			dialog = ProgressDialog.show(getActivity(), StringUtil.getStringRes(R.string.cancaling_fav), "", true, false);
		}


		public List<Pgc> getData() {
			return data;
		}


		public void setData(List<Pgc> data) {
			this.data = data;
		}


		@Override
		protected void requestRefreshData() {
			model.refresh();
		}

		@Override
		protected void requestMoreData(int pageNum) {
			// The page number is not passed on; the model tracks its own paging.
			model.getMore();
		}
		
	}
}
