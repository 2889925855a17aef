/*
 * Lists travel-essential products, with an optional destination filter and category filter shown
 * in a header bar. newInstance writes the query, filter flags, ids and refer data into the
 * arguments, and onCreate copies them into fields. refreshLayout later mounts the filter bar view
 * and pushes the keyword, destination, category and extra query into the presenter. getViewHolder
 * creates the filter bar holder lazily, using the flags and UI callback current at that moment,
 * and all label and selection methods act on that single holder. Selecting a destination resets
 * both labels and asks the presenter to reapply its filters.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.presenter.ProductListBasePresenter;
import com.dallarel.app.module.search.presenter.ProductListTravelEssPresenter;
import com.dallarel.app.module.search.presenter.ProductListTravelEssPresenter.MyUiCallBack;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

import java.util.List;

public class ProductListTravelEssentionalFragment extends ProductBaseListFragment<ProductListTravelEssPresenter> {

	private String query;
	private boolean showDestFilter = true;
	private boolean showCateFilter = true;
	private String destIds;
	private String extraQuery;
	/**
	 * Default category label. onCreate replaces it only with a non-empty argument, so it is never
	 * empty afterwards.
	 */
	private String cateName	= "全部";
	/**
	 * Read only when the filter holder is first built, so setUiCallBack must come before the first
	 * getViewHolder call to reach the holder.
	 */
	private MyUiCallBack uiCallBack;
	/**
	 * Declared as the base holder type, but getViewHolder always fills it with a
	 * PrdListTravelEssFbViewHolder, which is why every read casts it back.
	 */
	private PrdListBaseFbViewHolder viewHolder;
	
	
	@Override
	protected MvpPresenter createPresenter() {
		return createTravelEssPresenter();
	}
	
	public static ProductListTravelEssentionalFragment newInstance(String query,
			boolean destFilter, boolean cateFilter, String destIds,
			String cateName, ClickReferData referData, String extraQuery) {
		ProductListTravelEssentionalFragment fragment = new ProductListTravelEssentionalFragment();
		Bundle bundle = new Bundle();
		bundle.putString("querys", query);
		bundle.putString("destids", destIds);
		bundle.putInt("show_dest_filter", destFilter ? 1 : 0);
		bundle.putInt("show_cate_filter", cateFilter ? 1 : 0);
		bundle.putString("extra_query", extraQuery);
		bundle.putString("catename", cateName);
		// Refer data is stored as in ProductListLocalPersonListFragment: an int type, or the refer
		// string when the type is -1.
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
		// With no arguments, the fields keep their defaults (both filters on, category "全部") and
		// clickReferData is not assigned here.
		if(getArguments() != null) {
			query = getArguments().getString("querys");
			destIds = getArguments().getString("destids");
			// getInt yields 0 for a missing key, so an absent flag means that filter is hidden.
			showDestFilter	= getArguments().getInt("show_dest_filter") == 1;
			showCateFilter	= getArguments().getInt("show_cate_filter") == 1;
			extraQuery = getArguments().getString("extra_query");
			if (!TextUtils.isEmpty(getArguments().getString("catename"))) {
				cateName = getArguments().getString("catename");
			}
			// A refer stored as a string reads back as the default -1, which sends it to the
			// string branch below.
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
	        		clickReferData = new ClickReferData();
	        		clickReferData.setType(-1);
	        	}
	        }
		}
	}
	
	public String getSelectedDest() {
	    // Casts the field directly instead of going through getViewHolder, so the holder must
	    // already exist, for example after refreshLayout.
	    return ((PrdListTravelEssFbViewHolder) viewHolder).getDestText();
	}
	
	public String getSelectedCategory() {
	    return ((PrdListTravelEssFbViewHolder) viewHolder).getCityText();
	}
	
	@Override
	protected void openProduct(Product prod) {
		super.openProduct(prod);
		UmengUtil.trackEvent(getActivity(), "ProductListClickOneFromSearch_lm");
    }
	
	protected ProductListBasePresenter createTravelEssPresenter() {
		return new ProductListTravelEssPresenter();
	}
	
	public void setUiCallBack(MyUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}
	
	public void refreshLayout() {
		// Clearing the container first keeps repeated refreshes from stacking a second filter bar.
		if (filterContainer != null && filterContainer.getChildCount() > 0) filterContainer.removeAllViews();
		if(loadingView != null) loadingView.loading();
		getViewHolder();
		filterContainer.addView(getViewHolder().getView(), childLayoutParams);
		if(!TextUtils.isEmpty(query)) {
			getPresenter().setKeyword(query);
		}
		// Only the case with both filters off hides the header here. With just one filter on, the
		// header is left as it is.
		if (!showCateFilter && !showDestFilter) {
			headerLayout.setVisibility(View.GONE);
			setTopMargin(0);
		}
		if(!TextUtils.isEmpty(destIds)) getPresenter().setDestId(destIds);
		if (!TextUtils.isEmpty(cateName)) {
			// The label and the presenter get different values for the default: cateName "全部"
			// shows "全部分类" in the bar but is passed unchanged to setCategory.
			getViewHolder().setCityText("全部".equals(cateName) ? "全部分类"	: cateName);
			getPresenter().setCategory(cateName);
		}
		if (!TextUtils.isEmpty(extraQuery)) {
			// extraQuery reaches the presenter as the destination name, not as part of the
			// keyword.
			getPresenter().setDestName(extraQuery);
		}
	}
	
	public void setViewMode(int viewMode) {
		getViewHolder().setDisplayMode(viewMode);
	}
	
	public void updateDestFilterVisibility() {
		// This check is stricter than the one in refreshLayout. The header stays visible only when
		// both filters are enabled, so a single enabled filter hides it here and zeroes the top
		// margin.
		if (showCateFilter && showDestFilter) {
			headerLayout.setVisibility(View.VISIBLE);
		} else {
			headerLayout.setVisibility(View.GONE);
			setTopMargin(0);
		}
	}
	
	/**
	 * Does nothing until a presenter exists. clickReferData must be non-null here, which onCreate
	 * ensures only when arguments were set. Labels are reset to "all" before the new filter is
	 * applied.
	 */
	public void selectDest(String destId) {
		if (presenter != null) {
			// The chosen destination becomes id2 of the refer data before the presenter reapplies
			// filters with the current flags.
			clickReferData.setId2(destId);
			needReload  = true; 
			setDestLabel(getString(R.string.all_dest));
			setCateLabel(getString(R.string.all_product));
			getViewHolder().initSelectedDest();
			getPresenter().applyFilters(destId, showDestFilter, showCateFilter);
		}
	}
	
	public void bindFilterData(List<SearchFilterDestItem> sourceList, List<FilterBarItemBean> cateList) {
		SearchFilterDestItem selected = null;
		// The first item whose isContainsDeartCity(destIds) returns non-null wins. The returned
		// object, which may differ from item, is the one marked selected.
		for (SearchFilterDestItem item : sourceList) {
			selected = item.isContainsDeartCity(destIds);
			if (selected != null) {
				selected.setSelected(true);
				break;
			}
		}
		// With no match, for example an empty list, the destination label and list selection stay
		// unchanged and only setFilterData runs. sourceList must not be null.
		if (selected != null) {
			setDestLabel(selected.getName());
			getViewHolder().setDestList(sourceList, selected);
		}
		getViewHolder().setFilterData(sourceList, cateList);
	}
	
	public void setDestIds(String destIds) {
		this.destIds = destIds;
	}
	
	public void setCateLabel(String cateName) {
		// Empty names are ignored, so the previous label stays in place.
		if (!TextUtils.isEmpty(cateName)) getViewHolder().setCityText(cateName);
	}

	public void onDestItemSelected(SearchFilterDestItem selectedItem) {
		setDestLabel(selectedItem.getName());
		getViewHolder().selectDest(selectedItem);
	}
	
	public void setDestLabel(String destName) {
		if (!TextUtils.isEmpty(destName)) getViewHolder().setDestText(destName);
	}
	
	public void resetFilter() {
		getViewHolder().animateExpand();
	}
	
	@Override
	public void toggleViewType() {
		super.toggleViewType();
		// Uses getView, so this must run while the fragment's view exists.
		UmengUtil.trackEvent(getView().getContext(), "ProductListPicButtonClicked_lm");
	}
	
	private PrdListTravelEssFbViewHolder getViewHolder() {
		// The holder is built once, with the filter flags and uiCallBack as they are at this
		// moment. Later changes to those fields do not rebuild it.
		if (viewHolder == null) {
			viewHolder	= new PrdListTravelEssFbViewHolder(showDestFilter, showCateFilter);
			((PrdListTravelEssFbViewHolder) viewHolder).setOnEssentionalFilterClickedListener(uiCallBack);
		}
		return ((PrdListTravelEssFbViewHolder) viewHolder);
	}
}
