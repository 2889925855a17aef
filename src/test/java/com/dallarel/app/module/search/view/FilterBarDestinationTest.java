package com.dallarel.app.module.search.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.troadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local list's destination filter: a city is reached through its province, and typed letters find cities by pinyin. */
@RunWith(RobolectricTestRunner.class)
public class FilterBarDestinationTest {

	final List<String> picked = new ArrayList<String>();

	static SearchFilterDestItem dest(String name, String abbr, SearchFilterDestItem... children) {
		SearchFilterDestItem d = new SearchFilterDestItem();
		d.setName(name);
		d.setSetName(name);
		d.setPinYinAbs(abbr);
		d.setList(children.length == 0 ? null : new ArrayList<SearchFilterDestItem>(Arrays.asList(children)));
		return d;
	}

	static String names(BaseAdapter adapter) {
		List<String> n = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			n.add(((SearchFilterDestItem) adapter.getItem(i)).getName());
		}
		return n.toString();
	}

	static void tap(BaseAdapter adapter, int row, ListView list) {
		adapter.getView(row, null, list).performClick();
	}

	@Test
	public void aCityIsChosenThroughItsProvinceAndFoundByItsPinyin() {
		PrdListLocalFbViewHolder bar = new PrdListLocalFbViewHolder(false, true, true, true, true, true);
		bar.setOnLocalFilterClickedListener(new PrdListLocalFbViewHolder.OnLocalFilterClickedListener() {
			public void onDestSelected(SearchFilterDestItem item) {
				picked.add(item.getName());
			}

			public void onCitySelected(FilterBarItemBean item) {
			}

			public void onOrderToggled(boolean isOpen) {
			}

			public void onAnimationStart() {
			}

			public void onDistanceSelected(FilterBarItemBean item) {
			}

			public void onFilterTapped() {
			}
		});
		bar.setFilterData(new ArrayList<SearchFilterDestItem>(Arrays.asList(dest("全部", "qb"),
				dest("浙江", "zj", dest("杭州", "hz"), dest("嘉兴", "jx")), dest("北京", "bj", dest("北京", "bj")))), null);

		bar.getView().findViewById(R.id.layout_filter0).performClick();
		assertEquals(View.VISIBLE, bar.panel.getVisibility());
		assertEquals("[全部, 浙江, 北京]", names(bar.destAdapter));

		// a province is no pick yet: its cities fill the next column
		tap(bar.destAdapter, 1, bar.listView);
		assertEquals("[杭州, 嘉兴]", names(bar.firstLevelAdapter));
		assertEquals("[]", picked.toString());
		tap(bar.firstLevelAdapter, 1, bar.firstList);
		assertEquals("[嘉兴]", picked.toString());
		assertEquals("浙江/嘉兴", bar.selectedDest.getLevel1() + "/" + bar.selectedDest.getLevel2());

		bar.searchEdit.setEditTextWord("hz");
		assertEquals("[杭州]", names(bar.destAdapter));
		bar.searchEdit.setEditTextWord("");
		assertEquals("[全部, 浙江, 北京]", names(bar.destAdapter));
	}
}
