/*
 * Shows a searchable list of countries and lets the user pick one. On create it asks
 * GetCountryCodeModel for the items and shows the loading view. When the response with key 15007
 * arrives, it adds a SelectCountryFragment built from those items to the list container. Each text
 * change in the search box goes to a CountryFilter that is created on first use. The filter
 * reports back through onFilterFinished, which either replaces the fragment's list or shows its
 * empty view.
 */
package com.dallarel.app.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.model.GetCountryCodeModel;
import com.dallarel.app.module.localdeal.AbstractFilter;
import com.dallarel.app.module.localdeal.AbstractFilter.FilterFinishedListener;
import com.dallarel.app.widget.NavbarClickAdapter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;

/**
 * 国家数据页面
 *
 */
public class SelectCountryCodeActivity extends AndroidDallarelActivity
implements FilterFinishedListener<CountryBean>, SearchEditText.SearchEditTextListener {
	private SearchEditText searchEditText;
	private SelectCountryFragment countryFragment;

	private TRoadonNavBar navBar;
	private GetCountryCodeModel countryCodeModel;
	private CountryFilter countryFilter;

	/**
	 * Falls back to the built-in search hint in onCreate; an empty or missing "edittext_hint"
	 * extra leaves that default in place.
	 */
	private String searchHint = "";
	private LoadingView loadingView;

	@Override
	protected int getRootIdForClean() {
		return R.id.view_root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_select_country_code_activity);

		searchHint = StringUtil.getStringById(R.string.header_input_search);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("edittext_hint"))) {
			searchHint = getIntent().getStringExtra("edittext_hint");
		}
		navBar = (TRoadonNavBar) findViewById(R.id.v_nav);
		navBar.setTitle(StringUtil.getStringById(R.string.select_country));
		navBar.setNavBarClickListener(new NavbarClickAdapter() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});

		searchEditText = (SearchEditText) findViewById(R.id.edt_search);

		loadingView = (LoadingView) findViewById(R.id.loading_view);
		// The request is sent before the search box is wired up, and the loading view stays up
		// until onHandleData or onHandleErrMsg calls ok().
		countryCodeModel = new GetCountryCodeModel(reqHandler);
		countryCodeModel.requestItems();
		loadingView.loading();

		searchEditText.setEditTextSizeDp(14);
		searchEditText.setEditTextHint(searchHint);
		searchEditText.setSearchEditTextListener(this);
	}

	@Override
	public void onHandleData(int protocalKey) {
		switch (protocalKey) {
		// Only key 15007 is handled here; the fragment is created only at this point, so any
		// filter results that arrive earlier are dropped in onFilterFinished.
		case 15007:
			if (loadingView != null) {
				loadingView.ok();
			}
			// The cast is needed because newInstance stores the list with putParcelableArrayList,
			// which takes an ArrayList.
			countryFragment = SelectCountryFragment.newInstance((ArrayList<CountryBean>) countryCodeModel.getItemsCopy());
			// The filter exists at this point only if the user typed before the data arrived; its
			// items are then refreshed with the loaded list.
			if (countryFilter != null) {
				countryFilter.setItems(countryCodeModel.getItemsCopy());
			}
			// commitAllowingStateLoss lets the fragment be added even if the response arrives
			// after the activity's state was saved.
			getSupportFragmentManager().beginTransaction().add(R.id.country_list_container, countryFragment).commitAllowingStateLoss();
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int protocalKey, int errorCode, String errorMsg) {
		// The loading view is cleared before the base class shows the error.
		if (loadingView != null) {
			loadingView.ok();
		}
		super.onHandleErrMsg(protocalKey, errorCode, errorMsg);
	}

	@Override
	public void onFilterFinished(ArrayList<CountryBean> resultsList) {
		if (countryFragment != null) {
			// An empty result shows the fragment's empty view; a non-empty one first calls
			// updateIndexFromTouch, which clears a previous empty view, and then swaps in the
			// filtered list.
			if (resultsList == null || resultsList.size() == 0) {
				countryFragment.showEmpty();
			} else {
				countryFragment.updateIndexFromTouch();
				countryFragment.setDests(resultsList);
			}
		}
	}

	@Override
	public void search(String keyword) {
	}
	
	@Override
	public void onTextChanged(String text) {
		// Only null is ignored; an empty string is still passed on to the filter.
		if (text == null) return;
		getFilter().filter(text);
	}
	
	@Override
	public void onEditTextFocus(boolean isFocused) {

	}
	
	@Override
	public void resetSearchResult() {

	}
	
	protected AbstractFilter<CountryBean> getFilter() {
		ensureFilter();
		return countryFilter;
	}
	
	private void ensureFilter() {
		// Created once, on the first text change, with the items the model holds at that moment;
		// later responses refresh its items.
		if (countryFilter == null) {
			countryFilter = new CountryFilter();
			countryFilter.setItems(countryCodeModel.getItemsCopy());
			countryFilter.setFinishedListener(this);
		}
	}
}
