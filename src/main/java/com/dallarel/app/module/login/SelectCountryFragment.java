/*
 * Country list fragment built on DestListBaseFragment. newInstance stores the countries under
 * "ALLDESTS", and initData creates the adapter only once. buildIndexEntries turns the current
 * dests into first-letter index entries. Picking an item returns it to SelectCountryCodeActivity,
 * which calls showEmpty and updateIndexFromTouch after each filter run.
 */
package com.dallarel.app.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallarel.app.R;
import com.dallarel.app.bean.CountryBean;
import com.dallarel.app.module.localdeal.DestListBaseFragment;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectCountryFragment extends DestListBaseFragment<CountryBean>{
	
	public SelectCountryFragment() {
		super();
	}
	
    
	@Override
	public void initData() {
		if (adapter == null) {
			adapter = new SelectCountryAdapter(getActivity());
		}
	}
	
    /**
     * 获得CountryBean list中的首字母索引及其序号（每个索引只出现一次）
     * */
	@Override
	public List<Object[]> buildIndexEntries() {

		List<Object[]> indexEntries = null;
		// With no dests it returns null, not an empty list.
		if (dests == null) {
			return indexEntries;
		}
		indexEntries = new ArrayList<Object[]>();

		String lastIndex = null;
		int pos = 0;

		for (CountryBean bean : dests) {
			String searchCode = bean.getSearchCode();

			// A bean with a null or blank search code gets no entry and leaves lastIndex
			// unchanged, so the letters around it still merge.
			if (searchCode == null || searchCode.trim().length() == 0) {
				continue;
			}

			// Locale.UK keeps the upper-casing of the first letter the same whatever the device
			// locale is.
			String index = searchCode.substring(0, 1).toUpperCase(Locale.UK);

			// Only neighbouring repeats are merged, so there is one entry per letter only when
			// dests are grouped by first letter. pos counts entries, not list rows: "Albania",
			// "Algeria", "Belgium" give ["A",0] and ["B",1].
			if (!index.equals(lastIndex)) {
				Object[] itemResults = { index, pos++ };
				indexEntries.add(itemResults);
			}
			lastIndex = index;
		}
		return indexEntries;
	}
	
	@Override
	public void onItemSelected(CountryBean dest, int pos) {
		// The country goes back under the "country" extra with RESULT_OK; the caller reads it from
		// onActivityResult.
		if (getActivity() instanceof SelectCountryCodeActivity) {
			SelectCountryCodeActivity activity = (SelectCountryCodeActivity)getActivity();
			Intent intent = new Intent();
			intent.putExtra("country", dest);
			activity.setResult(Activity.RESULT_OK, intent);
			
			activity.finish();
		}
	}
	
	/**
	 * @param dests
	 *            用于初始化fragment中显示的国家数据
	 * @return 带参数的fragment实例
	 * */
	public static SelectCountryFragment newInstance(ArrayList<CountryBean> dests) {
		SelectCountryFragment fragment = new SelectCountryFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("ALLDESTS", dests);
		fragment.setArguments(args);
		return fragment;
	}
	
	public void showEmpty() {
		loadingView.showEmptyView(R.drawable.error_no_city, StringUtil.getStringById(R.string.search_empty));
	}
	
	public void updateIndexFromTouch() {
		loadingView.ok();
	}

}
