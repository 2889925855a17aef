/*
 * Lists the products of a single vendor, reusing ProductListLocalFragment with a
 * VendorProductListPresenter. newInstance stores the vendor id where sibling lists store a search
 * query, and onCreate reads it back. openProduct opens the product page directly through
 * ModuleFactory, with refer data built from that id. Other overrides supply the empty-view text,
 * the default category label and a list reset that selects row 1.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.presenter.ProductListBasePresenter;
import com.dallarel.app.module.search.presenter.ProductListLocalPresenter;
import com.dallarel.app.module.search.presenter.VendorProductListPresenter;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

import java.util.List;

public class VendorProductListFragment extends ProductListLocalFragment {

	/**
	 * Stays "" when no arguments are set. If the bundle holds the key with a null value, onCreate
	 * sets it to null.
	 */
	private	String	vendorId = "";
	@Override
	protected MvpPresenter createPresenter() {
		return createVendorPresenter();
	}
	
	@Override
	protected ProductListLocalPresenter createLocalPresenter() {
		return createVendorPresenter();
	}
	
	@Override
	public VendorProductListPresenter getPresenter() {
		return getVendorPresenter();
	}
	
	public static VendorProductListFragment newInstance(String vendorId, String destIds, boolean openFilterDateDefault,
			String cateDefault, boolean showNearby, boolean showArrive,
			boolean showCategory, boolean showDate, boolean showOrder, String orderBy, SearchFromTypes type, ClickReferData referData, String extraQuery) {
		VendorProductListFragment fragment = new VendorProductListFragment();
		Bundle bundle = new Bundle();
		// The vendor id goes under the "vendorId" key, where ProductListLocalPersonListFragment
		// puts its query under "querys"; the remaining keys match that fragment.
		bundle.putString("vendorId", vendorId);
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
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void resetListPosition() {
		// Clears the list's top margin and re-lays out the header before selecting row 1 rather
		// than row 0.
		listContainerParams.topMargin	= 0;
		headerLayout.requestLayout();
		listView.setSelection(1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
        	vendorId = getArguments().getString("vendorId");
        }
	}
	
	@Override
	public String getDefaultCateName() {
		return "全部分类";
	}
	
	public String getVendorId() {
		return vendorId;
	}
	
	@Override
	public void showDefaultEmpty() {
		loadingView.showEmptyView(R.drawable.place_holder_world, "该商户当前没有可售商品");
	}
	
	@Override
	public void showProductListAndScrollToTop(List<Product> list) {
		// Only delegates. Unlike the person-list fragment, this does not force the list back to
		// row 0.
		super.showProductListAndScrollToTop(list);
	}
	
	protected VendorProductListPresenter createVendorPresenter() {
		// Always built with FROM_UNKNOWN, whatever type was passed to newInstance.
		return new VendorProductListPresenter(SearchFromTypes.FROM_UNKNOWN);
	}
	
	public VendorProductListPresenter getVendorPresenter() {
		// The cast expects the parent to have stored the presenter from one of the factory hooks
		// above.
		return (VendorProductListPresenter)this.presenter;
	}
	
	@Override
	protected void openProduct(Product prod) {
		// Every open replaces any earlier refer data with type 228, the vendor id as id1 and an
		// empty id2. The parent's openProduct is never called, so only this direct page opening
		// runs.
		clickReferData = new ClickReferData(228, vendorId, "");
		// The activity's local class name is passed along with the product id and refer data.
		ModuleFactory.getInstance().openProductPage(getActivity(), prod.getProductId(), clickReferData, getActivity().getLocalClassName());
	}
}
