/*
 * Shows a local product list driven by a ProductListLocalPersonListPresenter, built on
 * ProductListLocalFragment. newInstance packs the search options and optional click-refer data
 * into the argument bundle. onCreate lets the parent run first and then rebuilds clickReferData
 * from that bundle. The other overrides log an analytics event when a product is opened, set a
 * custom empty view and jump to the first row after a list is shown.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.presenter.ProductListBasePresenter;
import com.dallarel.app.module.search.presenter.ProductListLocalPersonListPresenter;
import com.dallarel.app.module.search.presenter.ProductListLocalPresenter;
import com.dallarel.app.widget.TornerexDragableListView.DragableListViewCallBack;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

import java.util.List;

public class ProductListLocalPersonListFragment extends ProductListLocalFragment {

	
	@Override
	protected MvpPresenter createPresenter() {
		// Both factory hooks build a new instance on every call, so calling both gives two
		// separate presenters. getPresenter only ever returns the one the parent stored in
		// presenter.
		return createPersonListPresenter();
	}
	
	@Override
	protected ProductListLocalPresenter createLocalPresenter() {
		return createPersonListPresenter();
	}
	
	@Override
	public ProductListLocalPersonListPresenter getPresenter() {
		return getPersonListPresenter();
	}
	
	/**
	 * Booleans go into the bundle as 1 or 0. type must not be null, since getValue is called on it
	 * unconditionally.
	 */
	public static ProductListLocalPersonListFragment newInstance(
			String query, String destIds, boolean openFilterDateDefault,
			String cateDefault, boolean showNearby, boolean showArrive,
			boolean showCategory, boolean showDate, boolean showOrder, String orderBy, SearchFromTypes type, ClickReferData referData, String extraQuery) {
		ProductListLocalPersonListFragment fragment = new ProductListLocalPersonListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("querys", query);
		bundle.putString("destids", destIds);
		bundle.putInt("open_filter_date_default", openFilterDateDefault ? 1 : 0);
		bundle.putString("cate_name", cateDefault);
		bundle.putInt("isnearby", showNearby ? 1 : 0);
		bundle.putInt("isshowarrival", showArrive ? 1 : 0);
		bundle.putInt("isshowcate", showCategory ? 1 : 0);
		bundle.putInt("is_show_date", showDate ? 1 : 0);
		bundle.putInt("is_show_order", showOrder ? 1 : 0);
		bundle.putInt("from_type", type.getValue());
		bundle.putString("extra_query", extraQuery);
		bundle.putString("order_by", orderBy);
		// The refer shares one key in two forms. A type other than -1 is stored as an int, while a
		// type of -1 stores the refer string instead, so -1 can never travel as an int type.
		if(referData != null) {
			if(referData.getType() != -1)
				bundle.putInt(ClickReferData.REFER_CONSTANT, referData.getType());
			else
				bundle.putString(ClickReferData.REFER_CONSTANT, referData.getRefer());
			bundle.putString(ClickReferData.ID1_CONSTANT, referData.getId1());
			bundle.putString(ClickReferData.ID2_CONSTANT, referData.getId2());
		}
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does. A refer stored as a string reads back
        // here as the default -1, because Bundle.getInt returns the default when the key is
        // missing or holds another type; that is what sends string refers into the else branch.
        int referType = getArguments().getInt(ClickReferData.REFER_CONSTANT,-1);
        String referId1 = getArguments().getString(ClickReferData.ID1_CONSTANT);
        String referId2 = getArguments().getString(ClickReferData.ID2_CONSTANT);
        if(referType != -1) {
        	clickReferData = new ClickReferData(referType, referId1, referId2);
        } else {
        	//refer given as a string
        	if(!TextUtils.isEmpty(getArguments().getString(ClickReferData.REFER_CONSTANT))) {
        		clickReferData = new ClickReferData();
        		clickReferData.setType(-1);
        		clickReferData.setRefer(getArguments().getString(ClickReferData.REFER_CONSTANT));
        		clickReferData.setId1(referId1);
        		clickReferData.setId2(referId2);
        	} else {
        		// Even with no refer at all, clickReferData is created with type -1, so the field
        		// is non-null after onCreate in every branch.
        		clickReferData = new ClickReferData();
        		clickReferData.setType(-1);
        	}
        }
	}
	
	
	protected ProductListLocalPersonListPresenter createPersonListPresenter() {
		return new ProductListLocalPersonListPresenter(SearchFromTypes.FROM_UNKNOWN);
	}
	
	
	public ProductListLocalPersonListPresenter getPersonListPresenter() {
		return (ProductListLocalPersonListPresenter)this.presenter;
	}
	
	
	@Override
	protected void openProduct(Product prod) {
		super.openProduct(prod);
		// The click is logged after the parent's handling, under an event name specific to this
		// list.
		UmengUtil.trackEvent(getActivity(), "ProductListClickOneFromSearch_lp");
	}
	
	@Override
	public void showDefaultEmpty() {
		loadingView.showEmptyView(R.drawable.place_holder_world, "暂无当地人");
	}
	
	@Override
	public void showProductListAndScrollToTop(List<Product> list) {
		super.showProductListAndScrollToTop(list);
		// Forces the list back to row 0 once the parent has shown the new items.
		listView.setSelection(0);
	}
	
	@Override
	public void setListCallBack(DragableListViewCallBack callBack) {
		super.setListCallBack(callBack);
	}
	
}
