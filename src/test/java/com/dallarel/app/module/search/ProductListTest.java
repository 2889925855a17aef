/*
 * Opens the two product list screens against the stub server and checks the ids they show. Each
 * test reaches its list through a ListSource and calls await. await idles the main looper every 20
 * ms, for up to ten seconds, until the ids read as the expected string, and then asserts it. setUp
 * stops and restarts the server before every test. hotWords and answer read the server's JSON
 * directly, from the base address in the troadon.api.base system property. This lets a test check
 * that only a real search moves a word up the hot words.
 */
package com.dallarel.app.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.search.view.ProductBaseListFragment;
import com.dallarel.app.module.search.view.ProductListCommonFragment;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.troadon.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Product lists against the stub server: the search result list with its categories and orders, and the keyword list's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	/**
	 * This runs before every test, so each test works against a server started just for it.
	 */
	@Before
	public void setUp() throws Exception {
		StubServer.stop();
		StubServer.start();
	}

	/**
	 * The ids keep the list's order. Their toString form, such as "[2005, 2007]", is the form that
	 * await compares.
	 */
	static List<Long> ids(List<Product> products) {
		List<Long> ids = new ArrayList<Long>();
		for (Product p : products) {
			ids.add(p.getProductId());
		}
		return ids;
	}

	/** Idles the main looper until the list shows the expected ids. */
	public static void await(String expected, ListSource list) throws InterruptedException {
		// The source is read again on every pass, so a new answer that replaces the list is seen.
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && !expected.equals(ids(list.get()).toString()); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After a timeout this assertion fails and reports the ids that were actually shown.
		assertEquals(expected, ids(list.get()).toString());
	}

	/**
	 * get is called on each polling pass, so it must return what the screen holds now, not a saved
	 * copy.
	 */
	public interface ListSource {
		List<Product> get();
	}

	@Test
	public void searchResultsFollowTheChosenOrderAndCategory() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
		intent.putExtra("searchKeyWords", "浙江");
		intent.putExtra("is_show_search_bar", true);
		final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		ListSource items = new ListSource() {
			public List<Product> get() {
				return activity.getModel().getItemsCopy();
			}
		};
		await("[2005, 2007, 2008]", items);

		// Order type 2 keeps the ids as loaded, and type 3 reverses them. The category then drops
		// 2005.
		activity.onOrderTypeSelected(2);
		await("[2005, 2007, 2008]", items);
		activity.onOrderTypeSelected(3);
		await("[2008, 2007, 2005]", items);
		activity.onCategorySelected("跟团游");
		await("[2008, 2007]", items);
	}

	/** A chosen date keeps the products on sale that day: 乌镇 (2007) sold until 2025-06-30. */
	@Test
	public void theDateFilterKeepsWhatSellsThatDay() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
		intent.putExtra("searchKeyWords", "浙江");
		final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		ListSource items = new ListSource() {
			public List<Product> get() {
				return activity.getModel().getItemsCopy();
			}
		};
		await("[2005, 2007, 2008]", items);
		// The day is passed as text, in the same form a date row's click would deliver.
		activity.onItemClicked("2025-07-01");
		await("[2005, 2008]", items);
	}

	/** The list a search of the word opens, as the search page starts it, once it shows the ids. */
	static ProductListActivity search(String word, String ids) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
		intent.putExtra("searchKeyWords", word);
		intent.putExtra("is_show_search_bar", true);
		// FROM_GLOBAL marks the list as opened by a search, which onlyASearchCountsForTheHotWords
		// depends on.
		intent.putExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
		final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		await(ids, () -> activity.getModel().getItemsCopy());
		return activity;
	}

	/** The search page's hot words, then the home's default word, as the server answers them. */
	static String hotWords() throws IOException {
		// The two server values are joined with a space, so indexOf can find a word in either
		// part.
		return answer("/data/productApi/getHotQueries").get("list") + " " + answer("/data/SearchApi/defaultSearchRecord").get("word");
	}

	static JsonObject answer(String path) throws IOException {
		// readAllBytes loads the whole body, and the result is the "obj" member of the response.
		String text = new String(new URL(System.getProperty("troadon.api.base") + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
		return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("obj");
	}

	/** A word searched (again too) moves up the hot words; a re-sort or category of its list is no search. */
	@Test
	public void onlyASearchCountsForTheHotWords() throws Exception {
		String before = hotWords();
		search("苏州", "[2006]");
		search("苏州", "[2006]");
		String after = hotWords();
		// The check passes if 苏州 is present now, and either was absent before or has moved to a
		// smaller index. For example, index 40 before and 12 after passes, but 12 before and 12
		// after fails.
		assertTrue(after, after.indexOf("苏州") >= 0 && (before.indexOf("苏州") < 0 || after.indexOf("苏州") < before.indexOf("苏州")));

		final ProductListActivity list = search("杭州", "[2005, 2008]");
		ListSource items = () -> list.getModel().getItemsCopy();
		// The snapshot is taken after the 杭州 search has itself been counted, so any change
		// afterwards could only come from the re-sorts or the category.
		String shown = hotWords();
		list.onOrderTypeSelected(3);
		await("[2008, 2005]", items);
		list.onOrderTypeSelected(4);
		await("[2005, 2008]", items);
		list.onCategorySelected("跟团游");
		await("[2008]", items);
		assertEquals(shown, hotWords());
	}

	/** 附近 located at Tokyo lists only what lies within its 300 km. */
	@Test
	public void nearbyKeepsWithinItsRadius() throws Exception {
		TornerexLocation tokyo = new TornerexLocation();
		tokyo.setLat(35.6895);
		tokyo.setLng(139.6917);
		// The location manager is a single shared instance, so the finally block clears the
		// location even when await fails.
		TornerexLocationManager.INSTANCE.setCurrentLocation(tokyo);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
			intent.putExtra("searchFrom", SearchFromTypes.FROM_NEARBY.getValue());
			final ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
			await("[2004]", () -> activity.getModel().getItemsCopy());
		} finally {
			TornerexLocationManager.INSTANCE.setCurrentLocation(null);
		}
	}

	@Test
	public void keywordListSortsByPriceBothWaysFromItsTab() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchListActivity.class);
		intent.putExtra("types", 0);
		intent.putExtra("keywords", "门票");
		intent.putExtra("showsearchbar", true);
		ProductSearchListActivity activity = Robolectric.buildActivity(ProductSearchListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is looked up only after one idle, because the activity adds it under the
		// tag "COMMON".
		final ProductListCommonFragment list = (ProductListCommonFragment) activity.getSupportFragmentManager().findFragmentByTag("COMMON");
		ListSource items = new ListSource() {
			public List<Product> get() {
				ListAdapter adapter = ((ListView) list.getView().findViewById(R.id.listView)).getAdapter();
				List<Product> shown = new ArrayList<Product>();
				// A missing adapter yields an empty list, and rows that are not Products are
				// skipped, so only products are compared.
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					if (adapter.getItem(i) instanceof Product) {
						shown.add((Product) adapter.getItem(i));
					}
				}
				return shown;
			}
		};
		await("[2002, 2006]", items);

		// the price tab: lowest first, then highest first on a second tap
		View price = list.getView().findViewById(R.id.second_tab);
		// Each tap on the price tab flips the direction, so two taps bring the first order back.
		price.performClick();
		await("[2006, 2002]", items);
		price.performClick();
		await("[2002, 2006]", items);
	}

	/** Recreated (turned), the keyword list page keeps one list. */
	@Test
	public void keywordListStaysOneListWhenRecreated() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchListActivity.class);
		intent.putExtra("types", 0);
		intent.putExtra("keywords", "门票");
		// recreate() rebuilds the activity as on rotation. Each ProductBaseListFragment that
		// survives the rebuild is counted, and there must be exactly one.
		ProductSearchListActivity activity = Robolectric.buildActivity(ProductSearchListActivity.class, intent).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		int lists = 0;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			lists += f instanceof ProductBaseListFragment ? 1 : 0;
		}
		assertEquals(1, lists);
	}

	/** The box beside the keyword opens the categories: 机酒套餐 shows there as 机酒 and brings its list. */
	@Test
	public void keywordListsCategoryBoxSwitchesTheList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchListActivity.class);
		intent.putExtra("types", 0);
		intent.putExtra("keywords", "门票");
		intent.putExtra("showsearchbar", true);
		ProductSearchListActivity activity = Robolectric.buildActivity(ProductSearchListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.search_box_ly).performClick();
		// The popup is the latest one the application shows, which is the category list the box
		// opened.
		PopupWindow cates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) cates.getContentView().findViewById(R.id.cate_list)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("机酒", ((TextView) activity.findViewById(R.id.search_box_tv)).getText().toString());
		// The box shows the short label, and the HOTEL_FLIGHT fragment must be the visible one.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HOTEL_FLIGHT").isVisible());
	}
}
