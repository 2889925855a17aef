/*
 * Drives WeekendActivity and WeekendSpecialTopicActivity on the stub server's data, which is
 * started before each test, and checks their list rows, header texts, filter bar and footer. The
 * list is filled asynchronously, so each test polls: it idles the main looper until the list holds
 * the expected rows. Rows are counted from the adapter with the list's header and footer views
 * taken out, so the counts match the data. A next page is asked for by selecting the list's last
 * position. The last test stops the server so that this next page fails.
 */
package com.dallarel.app.module.weekend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.module.me.MeTestServer;
import com.dallarel.app.module.weekend.view.WeekendSpecialTopicActivity;
import com.dallarel.app.troadon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.util.function.BooleanSupplier;

/** The weekend screen on a city and a weekend topic's screen, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class WeekendActivityTest {

	/**
	 * The last test stops the server, so it is started again before every test rather than once
	 * for the class.
	 */
	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls for at most 30 seconds and does not fail when time runs out, so the assertion that
		// follows reports a miss. Each pass idles the main looper to run posted callbacks, then
		// sleeps 20 ms so that background answers can arrive.
		for (long until = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Returns -1 while no adapter is set, so a wait for more than zero rows keeps polling. For
		// example, an adapter count of 8 with one header and one footer gives 6 data rows.
		return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void weekendOnACityListsItsTopicAndProductsUnderTheFilterBar() throws Exception {
		WeekendActivity weekend = Robolectric.buildActivity(WeekendActivity.class,
				new Intent().putExtra("arg_id", 3L)).setup().get();
		final ListView list = (ListView) weekend.findViewById(R.id.list_activity);
		waitUntil(() -> rows(list) > 0);

		assertEquals(6, rows(list));
		assertEquals("周末 · 杭州", ((TextView) weekend.findViewById(R.id.txt_dest)).getText().toString());
		assertEquals(View.VISIBLE, weekend.filterBar.getVisibility());
		// Adapter position getHeaderViewsCount() is the first data row, here the city's topic
		// cell, which is built fresh with a null convertView.
		View topic = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("江南水乡周末", ((TextView) topic.findViewById(R.id.titleView)).getText().toString());
		// a pv of 0 hides the followers line
		assertEquals(View.GONE, topic.findViewById(R.id.pvView).getVisibility());
	}

	@Test
	public void aTopicListsItsProducts() throws Exception {
		WeekendSpecialTopicActivity topic = Robolectric.buildActivity(WeekendSpecialTopicActivity.class,
				new Intent().putExtra("ARG_TOPIC_ID", 503L).putExtra("ARG_TOPIC_TITLE", "江南水乡周末")).setup().get();
		final ListView list = (ListView) topic.findViewById(R.id.tornerex_listview);
		waitUntil(() -> rows(list) > 0);
		assertEquals(3, rows(list));
	}

	/** 上海's list is 7 long: a filter to 门票 (2 rows) is all loaded, and back on 全部 the end of the list loads the 7th. */
	@Test
	public void aFilteredListIsAllLoadedAndTheWholeListPagesAgain() throws Exception {
		WeekendActivity weekend = Robolectric.buildActivity(WeekendActivity.class,
				new Intent().putExtra("arg_id", 2L)).setup().get();
		final ListView list = (ListView) weekend.findViewById(R.id.list_activity);
		final TextView footer = (TextView) weekend.findViewById(R.id.load_all_progress_info);
		MeTestServer.waitUntil(() -> rows(list) == 6);
		// The first screen list of the loaded weekend response is the category item that both
		// chooseCate calls are given.
		FilterBarItem kinds = weekend.dataModel.getWeekendResponse().getScreenList().get(0);
		weekend.filterBar.chooseCate("门票", kinds);
		MeTestServer.waitUntil(() -> rows(list) == 2);
		assertEquals("已加载全部", footer.getText().toString());

		weekend.filterBar.chooseCate("全部", kinds);
		MeTestServer.waitUntil(() -> rows(list) == 6);
		// Selecting the last position scrolls to the end of the list, and that asks for the next
		// page. The wait needs both the seventh row and the footer's 已加载全部, because the footer can
		// change after the row arrives.
		list.setSelection(list.getCount() - 1);
		MeTestServer.waitUntil(() -> rows(list) == 7 && footer.getText().toString().equals("已加载全部"));
		assertEquals(7, rows(list));
		assertEquals("已加载全部", footer.getText().toString());
	}

	/** Topic 504 holds 7 products: the first page shows 6, and the end of the list loads the 7th; a failed next page can be asked again. */
	@Test
	public void theEndOfATopicLoadsItsNextPage() throws Exception {
		WeekendSpecialTopicActivity topic = Robolectric.buildActivity(WeekendSpecialTopicActivity.class,
				new Intent().putExtra("ARG_TOPIC_ID", 504L).putExtra("ARG_TOPIC_TITLE", "说走就走的周末")).setup().get();
		final ListView list = (ListView) topic.findViewById(R.id.tornerex_listview);
		MeTestServer.waitUntil(() -> rows(list) == 6);
		list.setSelection(list.getCount() - 1);
		MeTestServer.waitUntil(() -> rows(list) == 7);
		assertEquals(7, rows(list));

		// a next page that fails ends the footer's loading: it offers 加载更多 again
		WeekendSpecialTopicActivity failed = Robolectric.buildActivity(WeekendSpecialTopicActivity.class,
				new Intent().putExtra("ARG_TOPIC_ID", 504L).putExtra("ARG_TOPIC_TITLE", "说走就走的周末")).setup().get();
		final ListView failedList = (ListView) failed.findViewById(R.id.tornerex_listview);
		final View loading = failed.findViewById(R.id.loading_view);
		MeTestServer.waitUntil(() -> rows(failedList) == 6);
		// The server is stopped only after the first page has shown, so only the next-page request
		// fails.
		StubServer.stop();
		failedList.setSelection(failedList.getCount() - 1);
		// The loading view shows again once the failed request ends, and the footer then reads
		// 加载更多 instead of 已加载全部.
		MeTestServer.waitUntil(() -> loading.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals("加载更多", ((TextView) failed.findViewById(R.id.load_all_progress_info)).getText().toString());
	}
}
