package com.dallarel.app.module.localdeal;

import static com.dallarel.app.StartApp.tap;
import static com.dallarel.app.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.android.airmapview.AirMapView;
import com.dallarel.app.StartApp;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.destTravel.DestinationCountryActivity;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.surrounding.view.WeekendToGoDestActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.storage.DestinationDBAdapter;
import com.dallarel.widget.CommonButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The destination, country, scenery and where-to-play pages, the map, the destination list and the surroundings, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class DestinationScreensTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (long until = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list's own rows, without its header and footer views; -1 before it has an adapter. */
	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void whereToPlayListsTheSceneriesAndTheMapShowsThem() throws Exception {
		DestinationWhereToPlayActivity where = open(DestinationWhereToPlayActivity.class,
				new Intent().putExtra("destId", 1L).putExtra("destName", "北京"));
		final ListView list = (ListView) where.findViewById(R.id.where_to_play_list);
		waitUntil(() -> rows(list) > 0);
		assertEquals(3, rows(list));

		where.findViewById(R.id.button_right).performClick();
		Intent toMap = shadowOf(where).getNextStartedActivity();
		ArrayList<Scenery> sceneries = toMap.getParcelableArrayListExtra("scenery");
		assertEquals(3, sceneries.size());

		final MapWhereToPlay map = open(MapWhereToPlay.class, toMap);
		final AirMapView mapView = (AirMapView) map.mapWidget.findViewById(R.id.map_view);
		waitUntil(() -> mapView.getMarkers().size() == 3);
		assertEquals(3, mapView.getMarkers().size());
		map.mapWidget.onMapMarkerClick(1);
		assertEquals("八达岭长城", map.nameView.getText().toString());
		assertEquals("1 商品", map.countView.getText().toString());
		map.infoView.performClick();
		assertEquals(302L, shadowOf(map).getNextStartedActivity().getLongExtra("id", 0));
	}

	@Test
	public void destinationPagesShowCategoriesAndProducts() throws Exception {
		final SingleDestinationActivity page = open(SingleDestinationActivity.class,
				new Intent().putExtra("destId", 3L).putExtra("destName", "杭州"));
		waitUntil(() -> page.adapter != null);
		// the search row, the local categories, then the two products
		assertEquals(4, page.adapter.getCount());
		assertEquals("杭州", ((TextView) page.findViewById(R.id.single_destination_title_text)).getText().toString());

		final SingleDestinationProductActivity all = open(SingleDestinationProductActivity.class,
				new Intent().putExtra("destId", 3L).putExtra("destName", "杭州"));
		waitUntil(() -> all.productAdapter.getCount() > 0);
		assertEquals(4, all.productAdapter.getCount());
		assertEquals("当地玩乐", all.headerText.getText().toString());
		assertEquals("跟团游", all.productAdapter.getSectionTitle(3));

		DestinationCountryActivity country = open(DestinationCountryActivity.class,
				new Intent().putExtra("destId", 1001L).putExtra("destName", "日本"));
		final ListView countryList = (ListView) country.findViewById(R.id.country_list);
		waitUntil(() -> rows(countryList) > 0);
		// its guide row, its cities' pager, the products' title and its two flight-hotel products (东京's, 大阪's)
		assertEquals(5, rows(countryList));
	}

	/** The list's first row copies the page header clear, so the header's picture, names and entries show through it. */
	@Test
	public void cityAndCountryPagesShowTheirHeader() throws Exception {
		SingleDestinationActivity city = open(SingleDestinationActivity.class, new Intent().putExtra("destId", 1L));
		waitUntil(() -> city.adapter != null);
		assertHeaderShows(city, R.id.single_dest_header_container, R.id.single_destination_list, "北京", "Beijing", "玩乐地点");

		DestinationCountryActivity country = open(DestinationCountryActivity.class, new Intent().putExtra("destId", 1001L));
		final ListView countryList = (ListView) country.findViewById(R.id.country_list);
		waitUntil(() -> rows(countryList) > 0);
		assertHeaderShows(country, R.id.header_container, R.id.country_list, "日本", "Japan", "签证");
	}

	private static void assertHeaderShows(Activity page, int headerId, int listId, String name, String englishName, String entry) {
		shadowOf(Looper.getMainLooper()).idle();
		View copy = page.findViewById(listId), header = page.findViewById(headerId);
		assertNull(copy.findViewById(R.id.cell_single_dest_top_img_iv).getBackground());
		assertNull(((ImageView) copy.findViewById(R.id.cell_single_dest_top_img_iv)).getDrawable());
		assertNull(copy.findViewById(R.id.cell_single_dest_category_container).getBackground());
		assertNotNull(((ImageView) header.findViewById(R.id.cell_single_dest_top_img_iv)).getDrawable());
		assertEquals(name, ((TextView) header.findViewById(R.id.cell_single_dest_top_titletext)).getText().toString());
		assertEquals(englishName, ((TextView) header.findViewById(R.id.cell_single_dest_top_subtitletext)).getText().toString());
		assertEquals(entry, ((TextView) header.findViewById(R.id.category_title)).getText().toString());
		assertTrue(StartApp.visibleTexts(page.getWindow().getDecorView()).containsAll(Arrays.asList("返回", "关闭")));
	}

	/** The country page's 机酒套餐 entry opens the flight-hotel list of the country's cities. */
	@Test
	public void countryFlightHotelEntryOpensItsList() throws Exception {
		DestinationCountryActivity country = open(DestinationCountryActivity.class, new Intent().putExtra("destId", 1001L));
		final ListView list = (ListView) country.findViewById(R.id.country_list);
		waitUntil(() -> rows(list) > 0);
		ViewGroup entries = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ddtc_ll_container);
		View entry = ((ViewGroup) entries.getChildAt(0)).getChildAt(0);
		assertEquals("机酒套餐", ((TextView) entry.findViewById(R.id.viweu_tv_title)).getText().toString());
		entry.performClick();

		ProductSearchListActivity flightHotel = open(ProductSearchListActivity.class, shadowOf(country).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StartApp.visibleTexts(flightHotel.getWindow().getDecorView()).contains("机酒套餐"));
		final ListView products = (ListView) flightHotel.getSupportFragmentManager().findFragmentByTag("HOTEL_FLIGHT").getView().findViewById(R.id.listView);
		waitUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > products.getHeaderViewsCount() + products.getFooterViewsCount());
		// 东京's one product
		assertEquals(2004L, ((Product) products.getItemAtPosition(products.getHeaderViewsCount())).getProductId());
	}

	/** 日本's 出行必备 entry, from the start (目的地 → 全部目的地 → 境外 → R → 日本), opens the essentials list of 日本's products; a category pick filters it. */
	@Test
	@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
	public void countryEssentialsEntryOpensItsListFromTheStart() throws Exception {
		Activity essentials = StartApp.open(StartApp.toJapan(), "出行必备");
		StartApp.awaitProducts(essentials, "[2004, 2010]");

		tap(essentials.findViewById(R.id.layout_filter1)); // 全部分类
		tap(withText(essentials.getWindow().getDecorView(), "自由行"));
		StartApp.awaitProducts(essentials, "[2010]");
		assertEquals("自由行", ((TextView) essentials.findViewById(R.id.layout_filter1).findViewById(R.id.tv_title)).getText().toString());
	}

	/** The country page's 签证 entry opens the visa page on the server's own host. */
	@Test
	public void countryVisaEntryOpensTheVisaPage() throws Exception {
		DestinationCountryActivity country = open(DestinationCountryActivity.class, new Intent().putExtra("destId", 1001L));
		final ListView list = (ListView) country.findViewById(R.id.country_list);
		waitUntil(() -> rows(list) > 0);
		shadowOf(Looper.getMainLooper()).idle();
		country.findViewById(R.id.header_container).findViewById(R.id.single_dest_first_category_layout).performClick();
		Intent page = shadowOf(country).getNextStartedActivity();
		assertEquals(TaoWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(System.getProperty("troadon.api.base") + "/visa?switchPage=-1", page.getStringExtra("url"));
	}

	@Test
	public void sceneryPageListsTheProductsNearIt() throws Exception {
		SingleSceneryActivity scenery = open(SingleSceneryActivity.class,
				new Intent().putExtra("id", 302L).putExtra("name", "八达岭长城"));
		final ListView list = (ListView) scenery.findViewById(R.id.ptr_listview);
		waitUntil(() -> rows(list) > 0);
		assertEquals(1, rows(list));
	}

	/** 全部目的地 lists each city once, with nothing over the list: a tap on a row opens that city. */
	@Test
	public void allDestinationsListEachCityOnceAndATapOpensIt() throws Exception {
		final DestinationAllActivity all = open(DestinationAllActivity.class, new Intent());
		waitUntil(() -> all.domesticFragment != null && all.domesticFragment.listView.getChildCount() > 1);
		// the hot cities, then the side's other cities: six, none twice
		Set<Long> ids = new HashSet<Long>();
		all.domesticDests.forEach(d -> ids.add(d.getId()));
		assertEquals(6, all.domesticDests.size());
		assertEquals(6, ids.size());

		ListView list = all.domesticFragment.listView;
		DestBean first = (DestBean) list.getItemAtPosition(1);
		tap(list.getChildAt(1));
		assertEquals(first.getId(), shadowOf(all).getNextStartedActivity().getLongExtra("destId", 0));
	}

	/** A destination list whose view is gone, as a pager's page that leaves, no longer handles the screen's touches. */
	@Test
	public void aDestinationListWithoutItsViewLetsGoOfTheTouches() throws Exception {
		final DestinationAllActivity all = open(DestinationAllActivity.class, new Intent());
		waitUntil(() -> all.domesticFragment != null && all.domesticFragment.listView.getChildCount() > 1);
		DestListAllFragment page = all.domesticFragment;
		View hint = page.indexHintView;
		all.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
		hint.setVisibility(View.VISIBLE);
		all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	/** A search shows its results on white rows, under a blank header, with no "nothing found" note, and a new search its own pinned title. */
	@Test
	public void aDestinationSearchShowsItsResults() throws Exception {
		final DestinationAllActivity all = open(DestinationAllActivity.class, new Intent());
		waitUntil(() -> filter(all) != null);
		all.onEditTextFocus(true);
		all.onTextChanged("hz");
		waitUntil(() -> filter(all).adapter.getCount() > 0);
		// the 城市 title and the row of its one city
		assertEquals(2, filter(all).adapter.getCount());
		ViewGroup header = (ViewGroup) filter(all).getView().findViewById(R.id.main_container);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(0, header.getChildCount());
		ListView list = (ListView) filter(all).getView().findViewById(R.id.listview);
		assertEquals(Color.WHITE, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());

		// the next search's first group is a country: the pinned title follows it
		waitUntil(() -> "城市".equals(filter(all).headerTitle.getText().toString()));
		all.onTextChanged("日");
		waitUntil(() -> "国家/目的地".equals(filter(all).headerTitle.getText().toString()));
		assertEquals("国家/目的地", filter(all).headerTitle.getText().toString());
	}

	/** From the start, a word typed on 全部目的地 shows what it finds; 取消, as back, takes that away: the hint is back, 境外 opens its list and a new word searches again. */
	@Test
	@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
	public void cancelTakesTheDestinationSearchAway() throws Exception {
		MainActivity main = StartApp.toDestinationsTab();
		StartApp.waitFor(10, () -> main.findViewById(R.id.allDestLayout).isShown());
		tap(main.findViewById(R.id.allDestLayout));
		final DestinationAllActivity all = open(DestinationAllActivity.class, shadowOf(main).getNextStartedActivity());
		final View screen = all.getWindow().getDecorView();
		EditText field = (EditText) screen.findViewById(R.id.set_edittext);
		CommonButton button = (CommonButton) screen.findViewById(R.id.nav_bar_btn_right);
		StartApp.waitFor(10, () -> filter(all) != null);
		tap(field);
		field.setText("daban");
		StartApp.waitFor(10, () -> StartApp.visibleTexts(screen).containsAll(Arrays.asList("城市", "大阪")));
		assertEquals("取消", button.getText());

		tap(button);
		assertFalse(StartApp.visibleTexts(screen).contains("大阪"));
		assertEquals("关闭", button.getText());
		assertEquals("输入名称或者首字母进行查询", field.getHint().toString());
		tap(((ViewGroup) ((ViewGroup) all.findViewById(R.id.tab_strip_af_destinfo_all)).getChildAt(0)).getChildAt(1));
		assertEquals(1, ((ViewPager) all.findViewById(R.id.vp_destinfo_all)).getCurrentItem());

		tap(field);
		field.setText("hz");
		StartApp.waitFor(10, () -> filter(all).isVisible() && StartApp.visibleTexts(filter(all).getView()).contains("杭州"));
		all.onBackPressed(); // the phone's back
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(filter(all).isVisible());
		assertEquals("关闭", button.getText());
	}

	/** From the start, home → 当地玩乐: 杭 in 目的地's box, then the delete key, brings the columns back: 浙江 shows 杭州, and picking it lists 杭州's products. */
	@Test
	@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
	public void clearingTheDestinationBoxBringsItsColumnsBack() throws Exception {
		MainActivity main = StartApp.toHome();
		Activity play = StartApp.open(main, "当地玩乐");
		StartApp.closeHome(main);
		StartApp.waitFor(10, () -> StartApp.shownProducts(play) != null && !StartApp.shownProducts(play).isEmpty());
		tap(play.findViewById(R.id.layout_filter0));
		View panel = play.findViewById(R.id.srh_prd_list_panel);
		EditText box = (EditText) panel.findViewById(R.id.set_edittext);
		tap(box);
		box.onCreateInputConnection(new EditorInfo()).commitText("杭", 1);
		box.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		StartApp.dragUp(panel.findViewById(R.id.srh_panel_list), 150); // up to 浙江
		tap(withText(panel, "浙江"));
		tap(withText(panel, "杭州"));
		StartApp.awaitProducts(play, "[2005, 2008]");
	}

	/** MainActivity hands the loaded list to the service, which stores its cities, hot cities and countries for the offline search. */
	@Test
	public void storedDestinationListIsSearchedOffline() throws Exception {
		StoreDestListIntentService service = Robolectric.buildService(StoreDestListIntentService.class).create().get();
		service.onHandleIntent(new Intent().putExtra("dest_list_str",
				"{\"destList\":[{\"id\":3,\"name\":\"杭州\",\"abbrPinyin\":\"hz\",\"pinyin\":\"hangzhou\"}],"
						+ "\"hotDestList\":[{\"id\":2,\"name\":\"上海\",\"abbrPinyin\":\"sh\",\"pinyin\":\"shanghai\"}],"
						+ "\"countryList\":[{\"id\":1001,\"name\":\"日本\",\"abbrPinyin\":\"rb\",\"pinyin\":\"riben\",\"isCountryLevel\":true}]}"));

		DestinationDBAdapter stored = new DestinationDBAdapter(service);
		assertEquals("杭州", stored.searchDestinations("hz").get(0).getName());
		assertEquals("上海", stored.searchDestinations("sh").get(0).getName());
		assertTrue(stored.searchDestinations("rb").get(0).isCountryLevel());
	}

	private static FilterDestFragment filter(DestinationAllActivity all) {
		for (Fragment f : all.getSupportFragmentManager().getFragments()) {
			if (f instanceof FilterDestFragment) {
				return (FilterDestFragment) f;
			}
		}
		return null;
	}

	/** 周边 lists the cities around, nearest first; a request that fails says so. */
	@Test
	public void surroundingsListTheCitiesAround() throws Exception {
		WeekendToGoDestActivity around = open(WeekendToGoDestActivity.class,
				new Intent().putExtra("lat", 31.2304).putExtra("lng", 121.4737));
		final ListView list = (ListView) around.findViewById(R.id.pullListView);
		waitUntil(() -> rows(list) > 0);
		// one row of two cells, nearest first
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("苏州", ((TextView) row.findViewById(R.id.dest_left).findViewById(R.id.dest_name)).getText().toString());
		assertEquals("杭州", ((TextView) row.findViewById(R.id.dest_right).findViewById(R.id.dest_name)).getText().toString());

		// a request that fails is told in place of the spinner
		StubServer.stop();
		WeekendToGoDestActivity failed = open(WeekendToGoDestActivity.class,
				new Intent().putExtra("lat", 31.2304).putExtra("lng", 121.4737));
		final View screen = failed.getWindow().getDecorView();
		waitUntil(() -> StartApp.visibleTexts(screen).contains("加载失败"));
		assertTrue(StartApp.visibleTexts(screen).contains("加载失败"));
	}
}
