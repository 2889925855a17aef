package com.dallarel.app.module.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dallarel.app.model.Replies;
import com.dallarel.app.bean.journeyplan.JourneyDiaryBackground;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.model.journey.JourneyDiaryModel;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.storage.DatabaseHelper;
import com.dallarel.storage.JourneyDiaryConfigUtil;
import com.dallarel.storage.JourneyDiaryOrderDbAdapter;
import com.dallarel.storage.JourneyOrderDiaryListUtil;
import com.dallarel.widget.CalendarView;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.date.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Supplier;

/** The journey diary: the user's orders and the diary's special dates come from the stub server into the local tables and onto the day pages. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDiaryTest {

	private final Replies calls = new Replies();
	private final RequestHandler handler = new RequestHandler(calls);
	private Application app;

	@Before
	public void logIn() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
	}

	static <T> T waitFor(Supplier<T> found) throws InterruptedException {
		T result = found.get();
		for (long until = System.currentTimeMillis() + 10000; (result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			result = found.get();
		}
		return result;
	}

	private void waitForCall(String call) throws InterruptedException {
		waitFor(() -> calls.contains(call));
		assertTrue(calls.toString(), calls.contains(call));
	}

	/** A day before the diary's first day offers to load the earlier orders; after the full load (24004) the day lists its order. */
	@Test
	public void earlierDayShowsItsOrderAfterTheFullLoad() throws Exception {
		Intent intent = new Intent().putExtra("date", "2025-07-12");
		JourneyDiaryMainPageActivity screen = Robolectric.buildActivity(JourneyDiaryMainPageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vpager);
		Calendar day = Calendar.getInstance();
		day.setTime(DateUtil.toDate("2025-07-12"));
		final String tag = "rootview" + DateUtil.getPosition(day);
		View page = waitFor(() -> pager.findViewWithTag(tag));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_crue_login).getVisibility());

		page.findViewById(R.id.btn_crue_login).performClick();
		ListView list = (ListView) page.findViewById(R.id.lv_journey);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, list.getVisibility());
		// the list's first row is its placeholder header
		assertEquals("三亚亚龙湾5天4晚自由行", ((JourneyDiaryOrder) list.getAdapter().getItem(1)).getProductName());
	}

	/** Where weeks start on Monday (en-GB), the calendar's week row still runs from Sunday and holds the diary's day. */
	@Test
	@Config(qualifiers = "en-rGB")
	public void calendarWeekHoldsTheDayWhereWeeksStartOnMonday() throws Exception {
		Intent intent = new Intent().putExtra("date", "2025-07-12");
		JourneyDiaryMainPageActivity screen = Robolectric.buildActivity(JourneyDiaryMainPageActivity.class, intent).setup().get();
		CalendarView.CalendarPage[] shown = new CalendarView.CalendarPage[1];
		((CalendarView) screen.findViewById(R.id.cv_calendar)).setOnPageChangeListener((view, page) -> shown[0] = page);
		// 2025-07-12 is a Saturday
		assertEquals("2025-07-06", DateUtil.format(shown[0].getStart(), DateUtil.DAY_FORMAT));
	}

	/** Orders sync into one row a day; a plan date set on the server comes back in the next incremental sync and moves the order to that day. */
	@Test
	public void planDateReachesTheLocalTableThroughTheNextSync() throws Exception {
		JourneyDiaryModel model = new JourneyDiaryModel(handler);
		JourneyDiaryOrderDbAdapter orders = new JourneyDiaryOrderDbAdapter(app);
		model.requestIncrementalOrders();
		waitForCall("data 24002");
		// 702: departs 2025-07-10 for 5 days; 701: any day of its validity 06-02..06-08
		assertEquals(1, orders.queryOrdersByDate("2025-07-14").size());
		assertEquals(0, orders.queryOrdersByDate("2025-07-15").size());
		assertEquals(701, orders.queryOrdersByDate("2025-06-04").get(0).getOrderId());

		JourneyDiaryOrder order = orders.queryOrdersByDate("2025-06-05").get(0);
		model.setPlanDate("2025-09-01", order);
		waitForCall("err 24003 1");
		model.setPlanDate("2025-06-05", order);
		waitForCall("data 24003");
		calls.clear();
		model.requestIncrementalOrders();
		waitForCall("data 24002");

		assertEquals(0, orders.queryOrdersByDate("2025-06-04").size());
		assertEquals("2025-06-05", orders.queryOrdersByDate("2025-06-05").get(0).getPlanDepartureDate());
	}

	/** The diary config brings special dates and month backgrounds; asked again with its time it brings nothing new. */
	@Test
	public void configSyncStoresSpecialDatesOnce() throws Exception {
		JourneyDiaryModel model = new JourneyDiaryModel(handler);
		model.requestDiaryConfig();
		waitForCall("data 24001");
		calls.clear();
		model.requestDiaryConfig();
		waitForCall("data 24001");

		assertEquals("[2025-10-01 国庆节]", JourneyDiaryConfigUtil.getSpecialDatesOnDate(app, "2025-10-01").toString());
		assertEquals("diary/month07.jpg", JourneyDiaryConfigUtil.getMonthBackground(app, 7).getPicUrl());
	}

	/** A background stored for a period is found for a day inside it, not only on its first and last day. */
	@Test
	public void backgroundIsFoundForADayInsideItsPeriod() {
		JourneyDiaryBackground week = new JourneyDiaryBackground();
		week.setPicUrl("diary/golden_week.jpg");
		week.setStartDate("2025-10-02");
		week.setEndDate("2025-10-07");
		JourneyDiaryConfigUtil.saveBackgrounds(app, new JourneyDiaryBackground[] {week});

		assertEquals("diary/golden_week.jpg", JourneyDiaryConfigUtil.getBackground(app, "2025-10-04").getPicUrl());
	}

	/** An order sync whose reply carries no list fails its batch, yet ends the transaction so later writes commit. */
	@Test
	public void failedOrderBatchLeavesNoTransactionOpen() {
		JourneyOrderDiaryListUtil.saveOrderDiaries(null, null);

		assertFalse(DatabaseHelper.getInstance(app).getWritableDatabase().inTransaction());
	}
}
