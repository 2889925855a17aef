/*
 * Shows keyword search results with the common filter bar. newInstance stores the keywords in the
 * arguments, onCreate reads them back, and createPresenter builds the presenter through the
 * overridable newPresenter. showFilterView lazily builds the filter holder and places it into
 * filterContainer. setFilterCallBack has to come before the holder is first built, because
 * ensureFilterView passes the callback on only at creation.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;

import com.dallarel.app.module.search.presenter.ProductListCommonPresenter;
import com.dallarel.app.module.search.presenter.ProductListCommonPresenter.MyCommonFilterCallBack;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

public class ProductListCommonFragment extends ProductBaseListFragment<ProductListCommonPresenter> {

	private MyCommonFilterCallBack filterCallBack;
	private PrdListBaseFbViewHolder filterView;
	private String keywords;
	public static ProductListCommonFragment newInstance(String keywords) {
		
		ProductListCommonFragment fragment = new ProductListCommonFragment();
		Bundle bundle = new Bundle();
		bundle.putString("KEYWORDS", keywords);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			keywords =  getArguments().getString("KEYWORDS");
		}
	}
	
	public String getKeywords() {
		return this.keywords;
	}

	
	@Override
	protected MvpPresenter createPresenter() {
		return newPresenter();
	}

	protected ProductListCommonPresenter newPresenter() {
		return new ProductListCommonPresenter();
	} 	

	public void showFilterView() {
		// Clears any earlier content first, so repeated calls leave a single filter view in the
		// container.
		if (filterContainer != null && filterContainer.getChildCount() > 0) {
			filterContainer.removeAllViews();
		}
		
		ensureFilterView();
		filterContainer.addView(filterView.getView(), childLayoutParams);
	
	}
	
	public void setFilterCallBack(MyCommonFilterCallBack callBack){
		filterCallBack = callBack;
	}

	private PrdListCommonFbViewHolder ensureFilterView() {
		// Built once; a callback set after this point doesn't reach the holder.
		if (filterView == null) {
			filterView = new PrdListCommonFbViewHolder();
			((PrdListCommonFbViewHolder) filterView)
			.setOnCommonFilterClickedListener(filterCallBack); 
		}
		return (PrdListCommonFbViewHolder) filterView;
	}
}
