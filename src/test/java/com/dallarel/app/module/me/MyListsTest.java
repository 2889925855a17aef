/*
 * Robolectric tests of the "me" lists, run against the stub server with user 503 logged in before
 * each test, some of which switch to user 501 or log 502 in by phone. Model-level tests share one
 * RequestHandler whose replies land in the replies field, one entry per answered request, so
 * await(n) counts replies accumulated over the whole test and each request awaits the next number.
 * Screen-level tests build activities and instead poll view state through waitUntil, which spins
 * the main looper. Reply entries read as "data <code>" or "err <code> <code>", which lets a test
 * assert the exact order of calls.
 */
package com.dallarel.app.module.me;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.model.Replies;
import com.dallarel.app.model.TLoginModel;
import com.dallarel.app.bean.Message;
import com.dallarel.app.bean.order.Order;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.product.Shop;
import com.dallarel.app.model.account.GetUserMessageModel;
import com.dallarel.app.model.account.ModifyUserMessageModel;
import com.dallarel.app.model.order.GetOrderListModel;
import com.dallarel.app.model.order.GetPaymentListModel;
import com.dallarel.app.model.product.FavProductModel;
import com.dallarel.app.model.product.FavShopModel;
import com.dallarel.app.model.product.GetFavProductListModel;
import com.dallarel.app.model.product.GetFavShopListModel;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.me.view.FavProductFragment;
import com.dallarel.app.module.me.view.FavShopFragment;
import com.dallarel.app.module.me.view.MyFavoriteActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.widget.CommonButton;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** The lists of user 503 (tk-503-demo) on the stub server: coupons, messages, favourites, browsed products, orders. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	/**
	 * Kept as a field for the whole test because a RequestHandler holds its receiver only weakly;
	 * a local could be collected before replies arrive.
	 */
	private final Replies replies = new Replies();
	/**
	 * Shared by every model in a test, so their replies add up in one sequence: the third request
	 * made is answered by the third entry.
	 */
	private final RequestHandler handler = new RequestHandler(replies);

	@Before
	public void logIn() throws Exception {
		// Resets the account state and saves this token, so each test starts logged in as user
		// 503.
		MeTestServer.start("tk-503-demo");
	}

	/**
	 * Waits for at least n replies in total, not n new ones. If they never come, waitUntil gives
	 * up after ten seconds without failing, and the assertion that follows reports it.
	 */
	private void await(int n) throws InterruptedException {
		waitUntil(() -> replies.size() >= n);
	}

	/**
	 * Tabs 0, 1 and 2 hold the usable, used and expired coupons; the expired tab must hold exactly
	 * one.
	 */
	@Test
	public void couponsFallIntoTheUsableUsedAndExpiredTabs() throws Exception {
		MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		// The loading view going away marks the end of the first load, so the tabs are filled
		// before they are read.
		waitUntil(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);

		assertEquals("30元出游券", screen.getCouponsByTab(0).get(0).getTitle());
		assertEquals("15元门票券", screen.getCouponsByTab(1).get(0).getTitle());
		assertEquals("5元新人券", screen.getCouponsByTab(2).get(0).getTitle());
		assertEquals(1, screen.getCouponsByTab(2).size());
	}

	/** Recreated, as when the phone is turned, the screen lists its coupons again. */
	@Test
	public void couponsAreListedAgainWhenTheScreenIsRecreated() throws Exception {
		ActivityController<MyCouponActivity> controller = Robolectric.buildActivity(MyCouponActivity.class).setup();
		waitUntil(() -> controller.get().findViewById(R.id.loadingView).getVisibility() == View.GONE);
		// recreate() returns a new activity instance, which has to load its coupons again; the
		// second wait covers that load.
		MyCouponActivity screen = controller.recreate().get();
		waitUntil(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);
		ListView usable = (ListView) screen.findViewById(R.id.frag_coupons_container).findViewById(R.id.coupon_listview);
		assertNotNull(usable.getAdapter());
	}

	/**
	 * Keeps the server's order, so the toString comparisons below check order as well as content.
	 */
	private static List<String> titles(List<Message> messages) {
		List<String> t = new ArrayList<String>();
		for (Message m : messages) {
			t.add(m.getTitle());
		}
		return t;
	}

	/** The unread page lists what the all page has not shown yet; deleted messages are gone. */
	@Test
	public void readingAllMessagesEmptiesTheUnreadPage() throws Exception {
		GetUserMessageModel unread = new GetUserMessageModel(handler);
		// This model is the unread list of the test: the reply trace below shows it answered as
		// 11020, while the other list is answered as 11010.
		unread.setPage(1);
		unread.requestItems();
		await(1);
		assertEquals("[行程提醒, 优惠券到账]", titles(unread.getItems()).toString());

		GetUserMessageModel all = new GetUserMessageModel(handler);
		all.requestItems();
		await(2);
		assertEquals("[行程提醒, 优惠券到账, 欢迎加入]", titles(all.getItems()).toString());
		// Re-requested after the full list was fetched, the unread list comes back empty, so
		// fetching the full list counted as reading the messages.
		unread.requestItems();
		await(3);
		assertEquals(0, unread.getItems().size());

		// The ids of the first and third messages (行程提醒 and 欢迎加入), joined by a comma, are deleted
		// in one call, which leaves 优惠券到账.
		new ModifyUserMessageModel(handler).modify(all.getItems().get(0).getId() + "," + all.getItems().get(2).getId());
		await(4);
		all.requestItems();
		await(5);
		assertEquals("[优惠券到账]", titles(all.getItems()).toString());
		// Traces the five requests in order: unread (11020), all (11010), unread again (11020),
		// delete (11023), all again (11010).
		assertEquals("[data 11020, data 11010, data 11020, data 11023, data 11010]", replies.toString());
	}

	private static List<Long> ids(List<Product> products) {
		List<Long> t = new ArrayList<Long>();
		for (Product p : products) {
			t.add(p.getProductId());
		}
		return t;
	}

	/** Favourite products newest first, filtered by destination; removing one and a favourite shop. */
	@Test
	public void favouritesFilterAndRemove() throws Exception {
		GetFavProductListModel favs = new GetFavProductListModel(handler);
		favs.requestItems();
		await(1);
		assertEquals("[2005, 2001]", ids(favs.getProducts()).toString());
		assertEquals("[全部, 当地玩乐, 跟团游]", favs.getCates().toString());
		// Index 1 of the destinations is chosen; calling onStart then sends a new request, which
		// is why a second reply is awaited.
		favs.setDestId(favs.getDests().get(1).getId());
		favs.onStart();
		await(2);
		assertEquals("[2005]", ids(favs.getProducts()).toString());

		// After 2005 is removed, the reload still carries the destination filter, so 2001, which
		// falls outside it, does not come back and the list is empty.
		new FavProductModel(handler).removeFavorite(2005);
		await(3);
		favs.onStart();
		await(4);
		assertEquals("[]", ids(favs.getProducts()).toString());

		GetFavShopListModel shops = new GetFavShopListModel(handler);
		shops.requestItems();
		await(5);
		List<String> names = new ArrayList<String>();
		for (Shop s : shops.getShops()) {
			names.add(s.getVendorName());
		}
		assertEquals("[京城畅游]", names.toString());
		// Removes shop 63; re-requesting the shops then returns none.
		new FavShopModel(handler).removeFavoriteShop(63);
		await(6);
		shops.requestItems();
		await(7);
		assertEquals(0, shops.getShops().size());
	}

	/** Favourite products a page at a time: the first page tells of more, the last of none. */
	@Test
	public void favouriteProductsComeAPageAtATime() throws Exception {
		// Stopping before starting gives user 501 a fresh server state for this test.
		StubServer.stop();
		MeTestServer.start("tk-501-demo");
		GetFavProductListModel favs = new GetFavProductListModel(handler);
		// With a page size of 1 the first reply holds one product and reports more; onStop sends
		// the request for the next page, whose reply adds 2004 after 2009 and reports none left.
		favs.setPageSize(1);
		favs.requestItems();
		await(1);
		assertTrue(favs.hasMore());
		favs.onStop();
		await(2);
		assertEquals("[2009, 2004]", ids(favs.getProducts()).toString());
		assertFalse(favs.hasMore());
	}

	/** 店铺 shows user 501's shops and 商品 the products; edit and delete act on the page shown. */
	@Test
	public void favouriteTabsShowTheirPagesAndDeleteThere() throws Exception {
		MeTestServer.start("tk-501-demo");
		MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		screen.findViewById(R.id.productTab).performClick();
		// The current pager item must follow the tab clicked: product fragment for 商品, shop
		// fragment for 店铺.
		assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof FavProductFragment);
		screen.findViewById(R.id.shopTab).performClick();
		Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		assertTrue(shown instanceof FavShopFragment);
		// The selected and the unselected tab are drawn in different text colours.
		assertNotEquals(((TextView) screen.findViewById(R.id.productTab)).getCurrentTextColor(), ((TextView) screen.findViewById(R.id.shopTab)).getCurrentTextColor());
		ListView shops = (ListView) shown.getView().findViewById(R.id.listView);
		waitUntil(() -> rows(shops) == 2);

		// The action button enters edit mode; clicking the first data row, the one after the
		// headers, selects that shop, and delete removes it on the server and from the list.
		screen.findViewById(R.id.actionButton).performClick();
		shops.getAdapter().getView(shops.getHeaderViewsCount(), null, shops).performClick();
		shown.getView().findViewById(R.id.deleteButton).performClick();
		waitUntil(() -> rows(shops) == 1);
		assertEquals(1, rows(shops));
	}

	/** 阿美 (502) keeps 21 shops: the page shows 20, and scrolling to its end loads the last one, once. */
	@Test
	public void scrollingToTheEndOfTheShopsLoadsTheRest() throws Exception {
		MeTestServer.start(null);
		// Logs user 502 in by phone from a logged-out state; the first reply must be the login's
		// data 10001.
		new TLoginModel(handler).loginWithPhone("13800000002", "sea2024", "86");
		assertEquals("data 10001", replies.next());
		MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		screen.findViewById(R.id.shopTab).performClick();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
		ListView shops = (ListView) page.findViewById(R.id.listView);
		waitUntil(() -> rows(shops) == 20);
		// Selecting the last row scrolls to the end of the list, which asks for the next page; the
		// 21st shop arrives and the footer shows 已加载全部.
		shops.setSelection(shops.getCount() - 1);
		TextView footer = (TextView) page.findViewById(R.id.load_all_progress_info);
		waitUntil(() -> rows(shops) == 21 && footer.getText().toString().equals("已加载全部"));
		assertEquals(21, rows(shops));
		assertEquals("已加载全部", footer.getText().toString());
	}

	/** Without network, 编辑 on the shop page and then on the product page leaves the screen up; the product page enters editing. */
	@Test
	public void editWithoutNetworkKeepsTheFavouritesUp() throws Exception {
		// With no active network info the device reads as offline; the test passes when the button
		// clicks leave the screen up and the product page ends in editing, showing 完成.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		screen.findViewById(R.id.shopTab).performClick();
		screen.findViewById(R.id.actionButton).performClick();
		screen.findViewById(R.id.productTab).performClick();
		screen.findViewById(R.id.actionButton).performClick();
		assertEquals("完成", ((CommonButton) screen.findViewById(R.id.actionButton)).getText());
	}

	/** After a rotation, 商品 then 编辑 reach the product page that the pager shows. */
	@Test
	public void afterRotationTheProductPageEntersEditing() throws Exception {
		// The activity is recreated before any tab is touched, so the clicks act on the pages
		// rebuilt after the rotation.
		MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().recreate().get();
		screen.findViewById(R.id.productTab).performClick();
		screen.findViewById(R.id.actionButton).performClick();
		assertEquals("完成", ((CommonButton) screen.findViewById(R.id.actionButton)).getText());
	}

	/**
	 * Counts data rows only; with 23 adapter items, 1 header and 2 footers it gives 20. It returns
	 * 0 while no adapter is set, so waitUntil predicates can call it before the first load.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void browsedProductsAreListedThenCleared() throws Exception {
		BrowsedProductActivity screen = Robolectric.buildActivity(BrowsedProductActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		((TRoadonNavBar) screen.findViewById(R.id.navbar)).getRightButton().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	/** A favourite with products like it (same city or type) shows 找相似, which lists those that the server finds. */
	@Test
	public void aFavouriteWithSimilarProductsOpensThem() throws Exception {
		StubServer.stop();
		MeTestServer.start("tk-501-demo");
		MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		ArrayList<View> similar = new ArrayList<View>();
		waitUntil(() -> {
			// findViewsWithText appends its matches, and passes that find none add nothing, so the
			// list ends up holding the matches of the single pass that stops the wait.
			screen.getWindow().getDecorView().findViewsWithText(similar, "找相似", View.FIND_VIEWS_WITH_TEXT);
			return !similar.isEmpty();
		});
		// 2009 (成都, 跟团游) has; 2004 (东京, 机+酒) has none
		assertEquals(1, similar.size());
		similar.get(0).performClick();
		// 找相似 starts SimilarProductActivity for the favourite it belongs to, here 2009.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(2009, next.getLongExtra("prdId", 0));

		ListView list = (ListView) Robolectric.buildActivity(SimilarProductActivity.class, next).setup().get().findViewById(R.id.listview);
		List<Product> shown = new ArrayList<Product>();
		waitUntil(() -> {
			// Cleared on each pass so that only the last pass counts; only Product items are kept,
			// because the adapter may hold other item types.
			shown.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof Product) {
					shown.add((Product) list.getAdapter().getItem(i));
				}
			}
			return !shown.isEmpty();
		});
		assertEquals("[2001, 2007, 2008]", ids(shown).toString());
	}

	/**
	 * Each entry reads as "<order id> <status name>".
	 */
	private static List<String> states(List<Order> orders) {
		List<String> t = new ArrayList<String>();
		for (Order o : orders) {
			t.add(o.getOrderId() + " " + o.getOrderStatusName());
		}
		return t;
	}

	/** The order list opens on the tab of the wanted state; the server has cancelled 705, unpaid past its day to pay, and takes no payment for it. */
	@Test
	public void ordersByStateAndOverdueOrderCancelled() throws Exception {
		OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class,
				new Intent().putExtra("orderStatus", 2)).setup().get();
		// The orderStatus of 2 selects pager item 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());

		GetOrderListModel unpaid = new GetOrderListModel(handler);
		unpaid.setOrderType(2);
		unpaid.requestItems();
		await(1);
		GetOrderListModel all = new GetOrderListModel(handler);
		all.requestItems();
		await(2);
		GetPaymentListModel pay = new GetPaymentListModel(handler);
		pay.setOrderId(705);
		pay.requestItems();
		await(3);
		assertEquals(0, unpaid.getItems().size());
		assertEquals("[705 已取消, 706 待使用, 707 待评价, 708 已完成]", states(all.getItems()).toString());
		// The third reply answers the payment-list request for 705, and the server refuses it with
		// an error instead of channels.
		assertEquals("err 20006 7002", replies.get(2));
	}

	/** User 501's unpaid order of two products (709) is cancelled from its row, and the server holds it cancelled. */
	@Test
	public void orderWithSlaveOrdersIsCancelledFromItsRow() throws Exception {
		// Restarting with 501's token switches the logged-in user to 501.
		MeTestServer.start("tk-501-demo");
		OrderListActivity screen = Robolectric.buildActivity(OrderListActivity.class,
				new Intent().putExtra("orderStatus", 2)).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.list);
		waitUntil(() -> cancelButton(list) != null);
		cancelButton(list).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cancelled order leaves this list: one row remains and no visible cancel button, so
		// the wait needs both.
		waitUntil(() -> rows(list) == 1 && cancelButton(list) == null);

		// The server's full order list is read again to confirm that 709 is now stored as
		// cancelled.
		GetOrderListModel all = new GetOrderListModel(handler);
		all.requestItems();
		await(1);
		assertTrue(states(all.getItems()).contains("709 已取消"));
	}

	/** The 取消 button shown on a row of the list, or null. */
	private static View cancelButton(ListView list) {
		// Builds a fresh view for each row, passing no view to reuse, and returns the first
		// visible cancel button; the adapter is checked on every pass because it may not be set
		// yet while waitUntil polls.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View cancel = list.getAdapter().getView(i, null, list).findViewById(R.id.order_cancel);
			if (cancel != null && cancel.getVisibility() == View.VISIBLE) {
				return cancel;
			}
		}
		return null;
	}
}
