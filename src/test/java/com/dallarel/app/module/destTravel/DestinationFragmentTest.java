/*
 * Puts the destinations fragment in a bare host activity and waits for its first server response,
 * then checks what its model holds. Tests inspect the model's block list through `blocks` and its
 * extra cities through `getMoreDestList`, call `onRequestMore` for the next page, click a category
 * row to switch category, and stop the server to make a next page fail.
 */
package com.dallarel.app.module.destTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.response.DestinationResponse.DestBlock;
import com.dallarel.app.troadon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The destinations tab: the server's categories and cities, a category switch, and the next page of cities. */
@RunWith(RobolectricTestRunner.class)
public class DestinationFragmentTest {

	private DestinationFragment tab;

	@Before
	public void openTab() throws Exception {
		// The server is started but not restarted here, so it keeps whatever state earlier tests
		// left.
		StubServer.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		tab = new DestinationFragment();
		// commitNow attaches the fragment synchronously, so its views exist before the first wait.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		waitUntil(() -> tab.destModel.getDestResponse() != null);
	}

	/**
	 * Idles the main looper every 20 ms for up to 30 seconds; it never fails itself, and the
	 * callers' assertions catch a timeout.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (long until = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Summarizes each block as "name:city count", for example "热门目的地:6" for the first page.
	 */
	private List<String> blocks() {
		List<String> names = new ArrayList<String>();
		for (DestBlock b : tab.destModel.getBlockList()) {
			names.add(b.name + ":" + b.destList.length);
		}
		return names;
	}

	@Test
	public void showsTheCategoriesAndPagesThroughTheCities() throws Exception {
		ListView categories = (ListView) tab.getView().findViewById(R.id.categoryListView);
		assertEquals(5, categories.getAdapter().getCount());
		assertEquals("去哪儿玩", ((TextView) tab.getView().findViewById(R.id.titleText)).getText().toString());
		assertEquals("[热门目的地:6]", blocks().toString());

		// The next page arrives in the model's extra cities list, not in the blocks; 6 cities are
		// expected.
		tab.onRequestMore();
		waitUntil(() -> tab.destModel.getMoreDestList().size() > 0);
		assertEquals(6, tab.destModel.getMoreDestList().size());
	}

	/** The often-visited row is one row of cells; the server sends as many as it holds, so the last is whole. */
	@Test
	public void theOftenVisitedRowShowsWholeCells() throws Exception {
		// Pending main-looper work runs first so that the row has its cells and is laid out before
		// the cells are measured.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout often = (LinearLayout) tab.getView().findViewById(R.id.dragableListView).findViewById(R.id.firstRow);
		assertEquals(3, often.getChildCount());
		// The third cell's right edge lies inside the row, so it is shown whole.
		assertTrue(often.getChildAt(2).getRight() <= often.getWidth());
	}

	/** A next page that fails is told as an error, not answered with the cached first page. */
	@Test
	public void aFailedNextPageAddsNoCities() throws Exception {
		// With the server stopped, the next-page request fails; a toast is expected and no cities
		// may be added.
		StubServer.stop();
		ShadowToast.reset();
		tab.onRequestMore();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getLatestToast() != null);
		assertEquals(0, tab.destModel.getMoreDestList().size());
	}

	@Test
	public void aCategoryListsItsRegionByCountry() throws Exception {
		ListView categories = (ListView) tab.getView().findViewById(R.id.categoryListView);
		// Builds category row 3 and clicks its background cell, which the fragment treats as
		// choosing that category.
		categories.getAdapter().getView(3, null, categories).findViewById(R.id.cellBgLayout).performClick();
		// The blocks change from the default page once the category's data has arrived.
		waitUntil(() -> !blocks().toString().equals("[热门目的地:6]"));

		assertEquals("[法国:1, 意大利:1]", blocks().toString());
		assertEquals(3, tab.categoryAdapter.selectedIndex);
		// This category has no further page.
		assertFalse(tab.destModel.hasMore());
	}
}
