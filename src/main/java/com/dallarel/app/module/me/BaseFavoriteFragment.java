/*
 * Gives a fragment that inflates a shared list layout with a loading view, and leaves model setup
 * and data requests to hooks for subclasses to override. onCreateViewDelegate inflates the layout,
 * binds the list, calls initModel, and then binds the loading view. Each onResume calls
 * requestData and then puts the loading view into its loading state. The hooks and the adapter
 * here do nothing, so a plain instance requests no data.
 */
package com.dallarel.app.module.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.model.product.FavProductModel;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;

public class BaseFavoriteFragment extends BaseFragment {

	protected LoadingView loading;
	protected TornerexDragableListView list;
	protected FavProductModel favProductModel;
	protected FavListAdapter adapter;
	protected ProgressDialog dialog;
	
	public static final int TYPE_FAV_PRODUCT = 0;
	public static final int TYPE_FAV_PGC = 1;
	
	
	/**
	 * Stub adapter that reports zero items, null items and null row views, so a list using it
	 * shows nothing unless a subclass overrides these methods.
	 */
	protected class FavListAdapter extends AdapterRefreshAndMore {

		@Override
		public View getRefreshAndMoreView(int position, View convertView,
				ViewGroup parent) {
			return null;
		}

		@Override
		protected void requestRefreshData() {
			
		}

		@Override
		protected void requestMoreData(int page) {
			
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
	}
	
	@Override
	public View onCreateViewDelegate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_list_main, container,false);
		list = (TornerexDragableListView) view.findViewById(R.id.list_main);
		// initModel runs after list is bound but before loading is, so an override may use list
		// but not loading.
		initModel();
		loading = (LoadingView) view.findViewById(R.id.loading);
		return view;
	}

	

	@Override
	public void onResume() {
		// requestData is called before the loading state is shown; onResume also needs loading,
		// which is set only once the view has been created.
		requestData();
		loading.loading();
		super.onResume();
	}

	protected void initModel(){};
	
	public void requestData(){};

	/**
	 * Returns a plain base instance whose hooks do nothing.
	 */
	public static BaseFavoriteFragment newInstance(){
		BaseFavoriteFragment fragment = new BaseFavoriteFragment();
		return fragment;
	}
	
}
