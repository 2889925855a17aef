/*
 * Each test builds a fresh list inside a started Activity and counts its callbacks in a shared
 * two-slot array. showItems swaps in an adapter and runs the main looper, so layout and any
 * load-more request it sets off have happened before an assertion reads the counts.
 */
package com.dallarel.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.dallarel.widget.Listener.EndlessScrollListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list screens' paging: pull-to-refresh and load-more callbacks of the dragable list, and the
 * endless scroll rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TornerexDragableListViewTest {
    private Activity activity;
    private TornerexDragableListView listView;
    /**
     * Slot 0 counts onRefresh and slot 1 counts onRequestMore; JUnit makes a new test instance per
     * test, so both start at zero each time.
     */
    private final int[] calls = new int[2];

    private final TornerexDragableListView.DragableListViewCallBack callBack = new TornerexDragableListView.DragableListViewCallBack() {
        @Override
        public void onRefresh() {
            calls[0]++;
        }

        @Override
        public void onRequestMore() {
            calls[1]++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new TornerexDragableListView(activity);
        activity.setContentView(listView);
    }

    private void showItems(String... items) {
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        listView.requestLayout();
        // idle() runs what is queued on the main looper, including the layout just requested, so
        // the counts are settled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshAsksOnceUntilFinished() {
        listView.initListView(callBack);
        listView.startRefresh();
        // A second start while the first is unfinished is ignored, so the count stays at 1 until
        // refreshFinished.
        listView.startRefresh();
        assertEquals(1, calls[0]);
        listView.refreshFinished(true);
        listView.startRefresh();
        assertEquals(2, calls[0]);
    }

    @Test
    public void shownFooterAsksForMoreWhileMoreRemain() {
        listView.initListView(callBack);
        showItems();
        assertEquals("no items: nothing to follow", 0, calls[1]);
        showItems("a", "b");
        assertEquals(1, calls[1]);
        listView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a request is running", 1, calls[1]);
        // Finishing with true reopens paging, so the next layout with three items asks again and
        // brings the count to 2.
        listView.loadMoreFinished(true);
        showItems("a", "b", "c");
        assertEquals(2, calls[1]);
        // Finishing with false ends paging, so the count stays at 2 however many items are shown
        // afterwards.
        listView.loadMoreFinished(false);
        showItems("a", "b", "c", "d");
        assertEquals("nothing more remains", 2, calls[1]);
    }

    @Test
    public void hiddenFooterAsksForNothing() {
        listView.initListViewWithMore(callBack);
        // With the footer hidden, even an explicit loadMoreStart sends no request; showing the
        // footer lets the same call through.
        listView.hideMoreView();
        showItems("a", "b");
        listView.loadMoreStart();
        assertEquals(0, calls[1]);
        listView.showMoreView();
        listView.loadMoreStart();
        assertEquals(1, calls[1]);
    }

    @Test
    public void endlessScrollAsksOncePerPageNearTheEnd() {
        final int[] pages = new int[1];
        EndlessScrollListener listener = new EndlessScrollListener(2) {
            @Override
            protected void loadMoreData(int page) {
                pages[0] = page;
            }

            @Override
            protected boolean hasMoreDataToLoad() {
                return true;
            }
        };
        // In the calls expected to load, first visible plus visible count leaves two items below
        // the view (13+5=18 of 20, 33+5=38 of 40). At 0+5 of 20, fifteen remain and nothing loads.
        listener.onScroll(listView, 0, 5, 20);
        assertEquals("far from the end", 0, pages[0]);
        listener.onScroll(listView, 13, 5, 20);
        assertEquals(1, pages[0]);
        listener.onScroll(listView, 14, 5, 20);
        assertEquals("same page still loading", 1, pages[0]);
        // The total has grown to 40, so the earlier page counts as loaded and the next request is
        // page 2.
        listener.onScroll(listView, 33, 5, 40);
        assertEquals(2, pages[0]);
        listener.resetState();
        // After resetState the page counter starts over: 8+5 reaches past a total of 10 and the
        // request is page 1 again.
        listener.onScroll(listView, 8, 5, 10);
        assertEquals("paging starts again after a reset", 1, pages[0]);
    }
}
