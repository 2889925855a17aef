package com.dallarel.app.module.search;

import static com.dallarel.app.StartApp.awaitProducts;
import static com.dallarel.app.StartApp.open;
import static com.dallarel.app.StartApp.tap;
import static com.dallarel.app.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.StartApp;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.tornerex.androidloclib.TornerexLocationManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.StubServer;

/** The 机酒套餐 list (12054) as a user located in 上海 opens it from the start: destinations tab → 北京 → 机酒套餐. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class HotelFlightListTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The located position is JVM-wide: later tests start without one. */
	@After
	public void forgetPosition() {
		System.clearProperty("troadon.location.lat");
		System.clearProperty("troadon.location.lng");
		TornerexLocationManager.INSTANCE.setCurrentLocation(null);
	}

	/** The start marks the user's city under 出发地 and lists the packages from it; a 价格 range and another departure city filter the list, 全部出发地 none. */
	@Test
	public void rangesAndDepartureCitiesFilterThePackages() throws Exception {
		Activity list = packagesOfBeijing("31.2304", "121.4737"); // 上海
		awaitProducts(list, "[2001]"); // 2001 (¥298) departs from 上海 and 杭州
		assertEquals("上海", tabText(list, R.id.search_filter_tab1));

		pick(list, R.id.search_filter_tab2, "500-2000元");
		awaitProducts(list, "[]");
		pick(list, R.id.search_filter_tab2, "500元以下");
		awaitProducts(list, "[2001]");

		pick(list, R.id.search_filter_tab1, "北京", "北京"); // no package to 北京 departs from 北京
		awaitProducts(list, "[]");
		assertEquals("北京", tabText(list, R.id.search_filter_tab1));
		pick(list, R.id.search_filter_tab1); // opened again, it marks the pick
		List<String> marked = StartApp.visibleTexts(list.getWindow().getDecorView());
		assertTrue(marked.toString(), marked.contains("· 北京") && !marked.contains("· 上海"));
		tap(withText(list.findViewById(R.id.filter_panel), "全部出发地"));
		awaitProducts(list, "[2001]");
		assertEquals("出发地", tabText(list, R.id.search_filter_tab1));
	}

	/** Located where no package departs from (成都), the start filters nothing by 出发地 and the tab reads 出发地. */
	@Test
	public void aCityNoPackageDepartsFromFiltersNothing() throws Exception {
		Activity list = packagesOfBeijing("30.5728", "104.0668");
		awaitProducts(list, "[2001]");
		assertEquals("出发地", tabText(list, R.id.search_filter_tab1));
	}

	/** 日本's 机酒套餐, from the start (destinations tab → 全部目的地 → 境外 → R → 日本): 出发地 and 目的地 tabs; 目的地 keeps a city's packages, 全部 both. */
	@Test
	public void aCountrysDestinationTabPicksItsCities() throws Exception {
		Activity list = open(StartApp.toJapan(), "机酒套餐");
		awaitProducts(list, "[2004, 2010]");
		assertTrue(list.findViewById(R.id.search_filter_tab1).isShown() && list.findViewById(R.id.search_filter_tab3).isShown());

		pick(list, R.id.search_filter_tab3, "日本", "东京");
		awaitProducts(list, "[2004]");
		pick(list, R.id.search_filter_tab3, "日本", "大阪");
		awaitProducts(list, "[2010]");
		pick(list, R.id.search_filter_tab3, "全部"); // before any 出发地 pick
		awaitProducts(list, "[2004, 2010]");
		assertEquals("目的地", tabText(list, R.id.search_filter_tab3));
	}

	/** Located there, from the start: destinations tab → 北京 → 机酒套餐. */
	private static Activity packagesOfBeijing(String lat, String lng) throws Exception {
		System.setProperty("troadon.location.lat", lat);
		System.setProperty("troadon.location.lng", lng);
		MainActivity main = StartApp.toDestinationsTab();
		return open(open(main, "北京"), "机酒套餐");
	}

	/** 北京's 机酒套餐 list, as its city page opens it: a 出发时间 period keeps what is on sale in it (2001 from 2025-07-01), 全部 all. */
	@Test
	public void aDeparturePeriodKeepsWhatIsOnSaleInIt() throws Exception {
		Intent intent = ProductSearchListActivity.createHotelFlightIntent(RuntimeEnvironment.getApplication(), "", false, false, true, true, true, 1L, null);
		Activity list = Robolectric.buildActivity(ProductSearchListActivity.class, intent).setup().get();
		awaitProducts(list, "[2001]");
		pick(list, R.id.search_filter_tab4, "2025上半年");
		awaitProducts(list, "[]");
		pick(list, R.id.search_filter_tab4, "全部");
		awaitProducts(list, "[2001]");
	}

	/** Once the filter panel has closed, opens the tab's panel and taps the rows, column by column. */
	private static void pick(Activity list, int tab, String... rows) throws Exception {
		View panel = list.findViewById(R.id.filter_panel);
		StartApp.waitFor(5, () -> panel.getVisibility() != View.VISIBLE);
		tap(list.findViewById(tab));
		for (String row : rows) {
			tap(withText(panel, row));
		}
	}

	private static String tabText(Activity list, int tab) {
		return ((TextView) list.findViewById(tab).findViewById(R.id.search_filter_title)).getText().toString();
	}

	/** From the start, once 出发地 北京 has emptied the list: 杭 in 出发地's box, then its ×, brings the columns back: 浙江 shows 杭州, and picking it lists what departs from 杭州. */
	@Test
	public void clearingTheDepartureBoxBringsItsColumnsBack() throws Exception {
		Activity list = packagesOfBeijing("31.2304", "121.4737"); // 上海
		awaitProducts(list, "[2001]");
		pick(list, R.id.search_filter_tab1, "北京", "北京");
		awaitProducts(list, "[]");
		pick(list, R.id.search_filter_tab1);
		View panel = list.findViewById(R.id.filter_panel);
		TextView box = (TextView) panel.findViewById(R.id.set_edittext);
		tap(box);
		box.setText("杭");
		StartApp.visibleTexts(panel.getRootView()); // lays out the × that the word shows
		tap(panel.findViewById(R.id.set_iv_delete));
		StartApp.dragUp(panel.findViewById(R.id.list), 150); // up to 浙江
		tap(withText(panel, "浙江"));
		tap(withText(panel, "杭州"));
		awaitProducts(list, "[2001]");
		assertEquals("杭州", tabText(list, R.id.search_filter_tab1));
	}
}
