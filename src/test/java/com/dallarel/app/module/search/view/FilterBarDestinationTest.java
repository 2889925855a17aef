/*
 * Tests the destination filter in two ways. The first test builds the local filter bar holder
 * directly, gives it a small tree made by dest, and records each destination pick in picked. It
 * then checks what each column's adapter lists after taps and typed words. The second test drives
 * the app from its main activity and types pinyin into a panel's box through typed, which waits
 * for products before it types.
 */
package com.dallarel.app.module.search.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.dallarel.app.StartApp;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local list's destination filter: a city is reached through its province, and typed letters find cities by pinyin. */
@RunWith(RobolectricTestRunner.class)
public class FilterBarDestinationTest {

	/**
	 * JUnit builds a new instance for each test, so this list starts empty every time.
	 */
	final List<String> picked = new ArrayList<String>();

	static SearchFilterDestItem dest(String name, String abbr, SearchFilterDestItem... children) {
		SearchFilterDestItem d = new SearchFilterDestItem();
		d.setName(name);
		d.setSetName(name);
		d.setPinYinAbs(abbr);
		// A leaf gets a null list rather than an empty one.
		d.setList(children.length == 0 ? null : new ArrayList<SearchFilterDestItem>(Arrays.asList(children)));
		return d;
	}

	/**
	 * Row order is kept, so the string can be compared as a whole.
	 */
	static String names(BaseAdapter adapter) {
		List<String> n = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			n.add(((SearchFilterDestItem) adapter.getItem(i)).getName());
		}
		return n.toString();
	}

	/**
	 * The row is built with the list as its parent and clicked directly, so the row's own click
	 * handler runs rather than the ListView's item click.
	 */
	static void tap(BaseAdapter adapter, int row, ListView list) {
		adapter.getView(row, null, list).performClick();
	}

	@Test
	public void aCityIsChosenThroughItsProvinceAndFoundByItsPinyin() {
		PrdListLocalFbViewHolder bar = new PrdListLocalFbViewHolder(false, true, true, true, true, true);
		// Only destination picks are recorded, and the other callbacks do nothing.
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

		// Tapping the first filter tab opens the panel with the top-level destinations.
		bar.getView().findViewById(R.id.layout_filter0).performClick();
		assertEquals(View.VISIBLE, bar.panel.getVisibility());
		assertEquals("[全部, 浙江, 北京]", names(bar.destAdapter));

		// a province is no pick yet: its cities fill the next column
		tap(bar.destAdapter, 1, bar.listView);
		assertEquals("[杭州, 嘉兴]", names(bar.firstLevelAdapter));
		assertEquals("[]", picked.toString());
		// Row 1 of the city column is 嘉兴. Picking it fires the listener once and fills both levels
		// of selectedDest.
		tap(bar.firstLevelAdapter, 1, bar.firstList);
		assertEquals("[嘉兴]", picked.toString());
		assertEquals("浙江/嘉兴", bar.selectedDest.getLevel1() + "/" + bar.selectedDest.getLevel2());

		// "hz" matches the abbreviation of 杭州 only. Clearing the word restores the three top-level
		// rows.
		bar.searchEdit.setEditTextWord("hz");
		assertEquals("[杭州]", names(bar.destAdapter));
		bar.searchEdit.setEditTextWord("");
		assertEquals("[全部, 浙江, 北京]", names(bar.destAdapter));
	}

	/** From the start, a filter panel's box finds a city by its pinyin: 北京 → 出行必备 → 目的地, dongjing; home → 当地玩乐 → 目的地, hangzhou and hz. */
	@Test
	@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
	public void aPanelsBoxFindsACityByItsPinyin() throws Exception {
		StubServer.start();
		MainActivity main = StartApp.toDestinationsTab();
		assertEquals("[东京]", typed(StartApp.open(StartApp.open(main, "北京"), "出行必备"), "dongjing"));
		// Tapping tab 0 returns to the home tab before 当地玩乐 is opened.
		StartApp.tap(((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(0));
		Activity play = StartApp.open(main, "当地玩乐");
		StartApp.closeHome(main);
		assertEquals("[杭州]", typed(play, "hangzhou"));
		assertEquals("[杭州]", typed(play, "hz"));
	}

	/** Once the list has loaded, the word typed in its 目的地 panel's box (the panel opened first if shut), and the rows the panel then lists. */
	static String typed(Activity list, String word) throws Exception {
		// Typing waits until the list shows products, giving up after ten seconds.
		StartApp.waitFor(10, () -> StartApp.shownProducts(list) != null);
		// The panel is opened only when it is not already shown, so a tap never closes one that is
		// open.
		if (!list.findViewById(R.id.srh_prd_list_panel).isShown()) {
			StartApp.tap(list.findViewById(R.id.layout_filter0));
		}
		EditText box = (EditText) list.findViewById(R.id.srh_panel_searchbar).findViewById(R.id.set_edittext);
		// The box is tapped before its text is set, as a user would focus it first.
		StartApp.tap(box);
		box.setText(word);
		return names((BaseAdapter) ((ListView) list.findViewById(R.id.srh_panel_list)).getAdapter());
	}
}
