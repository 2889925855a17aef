/*
 * Robolectric tests drive the screen that adds products to one day of a journey, against the stub
 * server, as account 501. Each test finds list rows by their title text, clicks or taps their add
 * buttons and a package row, then checks the request ids that replied, the toasts, the journey
 * details and the result intent. Polling goes through JourneyDiaryTest.waitFor, which idles the
 * main looper until its supplier gives a non-null, non-false value or ten seconds pass, and then
 * returns that last value even if it is still null.
 */
package com.dallarel.app.module.journey;

import static com.dallarel.app.StartApp.tap;
import static com.dallarel.app.StartApp.visibleTexts;
import static com.dallarel.app.module.journey.JourneyDiaryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.Replies;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.widget.CommonButton;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** Adding products to a journey day: the destination's products come from the stub server, and what is added goes back to the journey. */
@RunWith(RobolectricTestRunner.class)
public class AddProductForJourneyTest {

	/**
	 * Runs before every test, so each one starts the stub server and stores the same account id
	 * and token.
	 */
	@Before
	public void logIn() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
	}

	/**
	 * Looks only at the list's current child views, not its adapter, so a row not yet laid out or
	 * scrolled away gives null; waitFor keeps polling on that null.
	 */
	private static View row(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title_text);
			if (title != null && name.equals(title.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** On the map of Beijing's products, a card's 加入行程 asks for one of 故宫's packages (12039), over the map, and adds it to day 1 of the Beijing journey (23008), which then holds it; adding it again is refused by the server, whose word shows, and the list stays. */
	@Test
	public void mapCardAddsTheProductOnce() throws Exception {
		Intent intent = new Intent().putExtra("JOURNEY_PLAN_ID", 3102L).putExtra("JOURNEY_PLAN_DESTID", 1L)
				.putExtra("JOURNEY_PLAN_DATE_NUM", 1).putExtra("JOURNEY_REMAIN_PRODUCT_COUNT", 10);
		AddProductForJourneyActivity screen = Robolectric.buildActivity(AddProductForJourneyActivity.class, intent).setup().get();
		// The overrides let super record each reply, so replies.next() can check them in order,
		// and then pass it on so the screen still reacts.
		Replies replies = new Replies() {
			public void onHandleData(AbstractProxyId pid) {
				super.onHandleData(pid);
				screen.onHandleData(pid);
			}

			public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
				super.onHandleErr(pid, code, errMsg);
				screen.onHandleErr(pid, code, errMsg);
			}
		};
		// Only requests sent after this assignment are recorded, so the first reply checked is the
		// package request that the card's button sends.
		screen.reqHandler = new RequestHandler(replies);
		waitFor(() -> row((ListView) screen.findViewById(R.id.list), "故宫+八达岭长城一日游"));
		screen.findViewById(R.id.map).performClick();
		// The pager exists only once the map has opened, so the null check keeps the cast from
		// failing while waitFor polls.
		View card = waitFor(() -> screen.findViewById(R.id.horizontal_vp) == null ? null : row((ViewGroup) screen.findViewById(R.id.horizontal_vp), "故宫+八达岭长城一日游"));
		assertTrue(card.findViewById(R.id.addto_tv).isShown());
		// the map lies below the search bar, which keeps its words, 返回 and 地图 uncovered
		View bar = screen.findViewById(R.id.ll_search_bar);
		// Without getBottom() > 0 an unlaid bar with bottom 0 would pass, since any top is at
		// least 0.
		assertTrue(bar.getBottom() > 0 && screen.findViewById(R.id.map_container).getTop() >= bar.getBottom());
		card.findViewById(R.id.addto_tv).performClick();
		assertEquals("data 12039", replies.next());
		ViewGroup top = (ViewGroup) screen.findViewById(R.id.map_container).getParent();
		// The last child of a ViewGroup is drawn last, so this checks that the package panel lies
		// over the map.
		assertEquals(screen.findViewById(R.id.add_panel), top.getChildAt(top.getChildCount() - 1));
		ListView packages = (ListView) screen.findViewById(R.id.product_list);
		waitFor(() -> packages.getChildCount() > 0);
		packages.getChildAt(0).performClick();
		assertEquals("data 23008", replies.next());
		assertEquals("添加商品成功", ShadowToast.getTextOfLatestToast());

		// A fresh details screen reloads plan 3102 from the server, which shows that the add
		// reached it and not only the toast.
		JourneyPlanDetailActivity details = Robolectric.buildActivity(JourneyPlanDetailActivity.class,
				JourneyPlanDetailActivity.createIntent(3102)).setup().get();
		waitFor(() -> details.getResponse() != null);
		assertEquals(2001, details.getResponse().journeyPlanDetailsDay[0].journeyPlanDetails[0].productId);

		// The same package on the same day again: the server replies with error code 1, its
		// message becomes the toast, and the loading view must be hidden again.
		card.findViewById(R.id.addto_tv).performClick();
		assertEquals("data 12039", replies.next());
		waitFor(() -> packages.getChildCount() > 0);
		packages.getChildAt(0).performClick();
		assertEquals("err 23008 1", replies.next());
		assertEquals("这一天已有这个商品", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.loading_root).getVisibility());

		// 返回 closes the map and keeps the list
		screen.findViewById(R.id.back_barbutton).performClick();
		// Waiting for the pager to leave, then checking that the activity is not finishing, shows
		// that 返回 closes only the map.
		waitFor(() -> screen.findViewById(R.id.horizontal_vp) == null);
		assertEquals(null, screen.findViewById(R.id.horizontal_vp));
		assertFalse(screen.isFinishing());
	}

	/** The details' day whose ordinal reads 第n天, once the list shows it. */
	private static View day(ListView list, int n) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView ordinal = (TextView) list.getChildAt(i).findViewById(R.id.ordinal);
			if (ordinal != null && ("第" + n + "天").equals(ordinal.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The search that the day's 添加 opens (23005 with the day's date). */
	private static AddProductForJourneyActivity addTo(JourneyPlanDetailActivity details, int n) throws Exception {
		// Robolectric does not launch started activities, so the intent the 添加 tap started is
		// taken and built by hand; getNextStartedActivity consumes it, so each call gets the
		// newest start.
		tap(waitFor(() -> day((ListView) details.findViewById(R.id.journey_plan_detail_list), n)).findViewById(R.id.btn_add));
		return Robolectric.buildActivity(AddProductForJourneyActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
	}

	/** 北京's 2001 sells until 2030-12-31: a new journey's day then offers it, and its 加入行程 adds it to that day (23008); the next day does not offer it. */
	@Test
	public void dayOffersTheProductsOnSaleThatDay() throws Exception {
		// The new journey starts on 2030-12-31 and lasts 2 days, so day 1 is the last day product
		// 2001 is sold and day 2 is 2031-01-01, past its sale.
		DestBean dest = new DestBean();
		dest.setId(1);
		dest.setName("北京");
		JourneySettingActivity setting = Robolectric.buildActivity(JourneySettingActivity.class,
				new Intent().putExtra("dest", dest)).setup().get();
		((EditText) setting.findViewById(R.id.journey_setting_start)).setText("2030-12-31");
		((EditText) setting.findViewById(R.id.journey_setting_days)).setText("2");
		((EditText) setting.findViewById(R.id.journey_setting_adult)).setText("1");
		View save = setting.findViewById(R.id.journey_setting_save);
		// Scrolls the save button into view before tapping it.
		save.requestRectangleOnScreen(new Rect(0, 0, save.getWidth(), save.getHeight()), true);
		tap(save);
		// Saving finishes the settings screen, and its result intent opens the new journey's
		// details.
		waitFor(setting::isFinishing);
		JourneyPlanDetailActivity details = Robolectric.buildActivity(JourneyPlanDetailActivity.class,
				shadowOf(setting).getResultIntent()).setup().get();

		// the first visit's guide to 添加 lies over the screen until tapped away
		View guide = details.findViewById(R.id.journey_plan_detail_guide_add);
		// The guide shows after a delay and covers the screen, so it is tapped away before the
		// day's 添加 is tapped.
		tap(waitFor(() -> guide.getVisibility() == View.VISIBLE ? guide : null));
		waitFor(() -> guide.getVisibility() == View.GONE);
		AddProductForJourneyActivity screen = addTo(details, 1);
		tap(waitFor(() -> row((ListView) screen.findViewById(R.id.list), "故宫+八达岭长城一日游")).findViewById(R.id.btn_add));
		ListView packages = (ListView) screen.findViewById(R.id.product_list);
		// Waits for both packages to be listed and takes the first one.
		View lunch = waitFor(() -> packages.getChildCount() == 2 ? packages.getChildAt(0) : null);
		assertEquals("加入行程", ((TextView) lunch.findViewById(R.id.tv_buy)).getText().toString());
		tap(lunch);
		waitFor(() -> "添加商品成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen keeps the added details as a JSON array, read here without finishing it.
		JourneyPlanDetails[] added = GsonUtil.fromJson(screen.getAddedJourneyJson(), JourneyPlanDetails[].class);
		assertEquals(2001, added[0].productId);
		assertEquals(1, added[0].dateNum);

		ListView next = (ListView) addTo(details, 2).findViewById(R.id.list);
		// Waiting for either the empty text or the row keeps the absence check below from passing
		// before the list has loaded.
		waitFor(() -> visibleTexts(next.getRootView()).contains("暂无商品") || row(next, "故宫+八达岭长城一日游") != null);
		assertEquals(null, row(next, "故宫+八达岭长城一日游"));
		assertTrue(visibleTexts(next.getRootView()).contains("暂无商品"));
	}

	/** Day 3 of the Hangzhou journey lists Hangzhou's products (23005); a package product adds the chosen package (12039, 23008), which the journey gets back. */
	@Test
	public void chosenPackageIsAddedToTheDay() throws Exception {
		// Day 3 of plan 3101, with its departure date, leaves up to 8 more products to add.
		Intent intent = new Intent().putExtra("JOURNEY_PLAN_ID", 3101L).putExtra("JOURNEY_PLAN_DESTID", 3L)
				.putExtra("JOURNEY_PLAN_DATE_NUM", 3).putExtra("JOURNEY_PLAN_DEPARTURE_DATE", "2025-08-03")
				.putExtra("JOURNEY_REMAIN_PRODUCT_COUNT", 8);
		AddProductForJourneyActivity screen = Robolectric.buildActivity(AddProductForJourneyActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		View boat = waitFor(() -> row(list, "西湖游船+灵隐寺半日游"));
		List<String> names = new ArrayList<String>();
		for (Product p : screen.getProductsModel().getItems()) {
			names.add(p.getProductName());
		}
		// Checks the model's order, not only the rows on screen.
		assertEquals("[西湖游船+灵隐寺半日游, 千岛湖两日游]", names.toString());
		assertEquals("返回", ((CommonButton) screen.findViewById(R.id.back_barbutton)).getText());
		assertEquals("地图", ((CommonButton) screen.findViewById(R.id.map)).getText());
		// an unchosen category tab reads on the dark bar, in another colour than the chosen one
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabBar)).getChildAt(0);
		int unchosen = ((TextView) tabs.getChildAt(1)).getCurrentTextColor();
		// Luminance runs from 0 to 1, so a gap over 0.4 means the unchosen text stays readable on
		// the dark bar.
		assertTrue(Color.luminance(unchosen) - Color.luminance(screen.getResources().getColor(R.color.bg_transp_tohei_mid)) > 0.4f);
		assertNotEquals(((TextView) tabs.getChildAt(0)).getCurrentTextColor(), unchosen);

		boat.findViewById(R.id.btn_add).performClick();
		ListView packages = (ListView) screen.findViewById(R.id.product_list);
		waitFor(() -> packages.getChildCount() == 2);
		// 下午场's 暂无库存, disabled, is drawn grey, and 上午场's 加入行程 otherwise
		TextView add = (TextView) packages.getChildAt(0).findViewById(R.id.tv_buy), soldOut = (TextView) packages.getChildAt(1).findViewById(R.id.tv_buy);
		assertEquals("暂无库存", soldOut.getText().toString());
		// getCurrent() gives the drawable for the button's present state, so this checks the
		// disabled look and not the background's default.
		assertEquals(screen.getResources().getColor(R.color.gray), ((ColorDrawable) soldOut.getBackground().getCurrent()).getColor());
		assertEquals(screen.getResources().getColor(R.color.green_common), ((ColorDrawable) add.getBackground().getCurrent()).getColor());
		packages.getChildAt(0).performClick();
		waitFor(() -> "添加商品成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("添加商品成功", ShadowToast.getTextOfLatestToast());

		// Finishing sends the result back to the details screen: one added detail for product 2005
		// on day 3, its package name, and the day number passed back.
		screen.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		JourneyPlanDetails[] added = GsonUtil.fromJson(result.getStringExtra("NEW_ADDED_JOURNEY_DETAILS_LIST_JSON"), JourneyPlanDetails[].class);
		assertEquals(1, added.length);
		assertEquals(2005, added[0].productId);
		assertEquals(3, added[0].dateNum);
		assertEquals("上午场", added[0].productItemName);
		assertEquals(3, result.getIntExtra("JOURNEY_PLAN_DATE_NUM", 0));
	}
}
