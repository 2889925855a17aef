/*
 * Drives SearchRecommandActivity against StubServer. Words set in its search box fill the list
 * with the server's suggestions and product rows. The keyboard's search action records the word in
 * HotQueryManager's recent queries and starts ProductListActivity. The history title row's action
 * clears that history. setUp restarts the server, empties the history and builds a fresh activity.
 * rows() and collect() flatten the list's adapter into the visible texts the assertions look for.
 */
package com.dallarel.app.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.StartApp;
import com.dallarel.app.model.GetHotQueryModel;
import com.dallarel.app.model.Replies;
import com.dallarel.app.module.search.HotQueryManager;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.ProductListTest;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The search page: typed words bring the server's suggestions and products; a search is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

	SearchRecommandActivity activity;

	@Before
	public void setUp() throws Exception {
		// Stopping before starting gives each test a newly started server, even when an earlier
		// test left one running.
		StubServer.stop();
		StubServer.start();
		// Queries kept by earlier tests would otherwise appear in the list and in the history
		// assertions.
		HotQueryManager.getInstance().clearRecentQueries(0);
		activity = Robolectric.buildActivity(SearchRecommandActivity.class).setup().get();
	}

	/** The texts of every row the list's adapter gives. */
	List<String> rows() {
		List<String> texts = new ArrayList<String>();
		// Each row is built anew through getView with no recycled view. The texts therefore follow
		// the adapter's current data, not what happens to be drawn.
		for (int i = 0; i < activity.listView.getAdapter().getCount(); i++) {
			collect(activity.listView.getAdapter().getView(i, null, activity.listView), texts);
		}
		return texts;
	}

	static void collect(View v, List<String> texts) {
		// Only visible, non-empty TextViews are collected, and they are not descended into. Every
		// other ViewGroup is walked depth-first, so the texts come out in layout order.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	void search(String word) {
		// setEditTextWord only fills the box. The editor action with IME_ACTION_SEARCH is what
		// submits the word, as the keyboard's search key does.
		activity.searchEditText.setEditTextWord(word);
		((EditText) activity.searchEditText.findViewById(R.id.set_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void typedWordsBringSuggestionsAndProducts() throws Exception {
		activity.searchEditText.setEditTextWord("长城");
		List<String> rows = rows();
		// The suggestions come back later, so the loop idles the main looper and rebuilds the rows
		// every 20 ms until the price row appears or 10 seconds pass. On timeout, the assertion
		// below fails and prints the rows it saw.
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && !rows.contains("￥298起"); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			rows = rows();
		}
		assertTrue(activity.listView.getAdapter() instanceof RecommandListAdapter);
		// the server's word, then the product with its price
		int word = rows.indexOf("故宫+八达岭长城一日游");
		// The product name must appear twice, first as the server's word and later as the product
		// row, and the price must be present. For example, rows [故宫+八达岭长城一日游, 故宫+八达岭长城一日游, ￥298起]
		// give word 0 and lastIndexOf 1.
		assertTrue(rows.toString(), word >= 0 && rows.lastIndexOf("故宫+八达岭长城一日游") > word && rows.contains("￥298起"));
	}

	/** The word shows in the box as it is typed; the server's as-you-type answers count as no search. */
	@Test
	public void aTypedWordShowsAndMakesNoHotQuery() throws Exception {
		EditText box = (EditText) activity.searchEditText.findViewById(R.id.set_edittext);
		activity.searchEditText.setEditTextWord("乌镇");
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && !rows().contains("￥199起"); Thread.sleep(20)) {
			// idleFor also moves the looper's clock ahead by 20 ms, so tasks posted with a delay
			// get run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(rows().contains("￥199起"));
		// The box's width must exceed its left padding, including any drawable; otherwise there is
		// no room left to show the typed word.
		assertTrue("the field's width: " + box.getWidth(), box.getWidth() > box.getTotalPaddingLeft());

		Replies replies = new Replies();
		// A separate model asks the server for its hot queries, and its reply is recorded in
		// Replies.
		GetHotQueryModel hot = new GetHotQueryModel(new RequestHandler(replies));
		hot.requestItems();
		assertEquals("data 12023", replies.next());
		// Typing alone submitted no search, so the typed word must not be among the hot queries.
		assertFalse(hot.getItems().toString(), hot.getItems().contains("乌镇"));
	}

	/** The history's title row has a button that says it clears the history, and does. */
	@Test
	public void theHistoryIsClearedByItsClearButton() {
		HotQueryManager.getInstance().addRecentQuery("三亚", 0);
		// The history entry is added before the activity is built, so the list shows the history
		// section from the start.
		activity = Robolectric.buildActivity(SearchRecommandActivity.class).setup().get();
		for (int i = 0; i < activity.listView.getAdapter().getCount(); i++) {
			TextView action = (TextView) activity.listView.getAdapter().getView(i, null, activity.listView).findViewById(R.id.txt_moresection_action);
			// Only a visible action is clicked, and it must read 清除.
			if (action != null && action.getVisibility() == View.VISIBLE) {
				assertEquals("清除", action.getText().toString());
				action.performClick();
			}
		}
		assertEquals("[]", HotQueryManager.getInstance().getRecentQueries(0).toString());
	}

	@Test
	public void aSearchOpensTheListAndIsKeptFirstInTheHistory() {
		search("三亚");
		search("北京");
		search("三亚");

		// getNextStartedActivity hands back the oldest intent not yet taken, which is the one from
		// the first search.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("三亚", next.getStringExtra("searchKeyWords"));
		// Searching a word again moves it to the front without duplicating it: [三亚], then [北京,
		// 三亚], then [三亚, 北京].
		assertEquals("[三亚, 北京]", HotQueryManager.getInstance().getRecentQueries(0).toString());

		// An empty word leaves the history as it was.
		search("");
		assertEquals("[三亚, 北京]", HotQueryManager.getInstance().getRecentQueries(0).toString());
	}

	/** From the start: a country's name, searched with the keyboard's search key, lists the products of its cities; a place's name still lists its own. */
	@Test
	@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
	public void aCountrysNameFindsTheProductsOfItsCities() throws Exception {
		MainActivity main = StartApp.toHome();
		StartApp.tap(main.findViewById(R.id.index_searchbar));
		// The search page is built from the intent that MainActivity started when its search bar
		// was tapped.
		SearchRecommandActivity page = Robolectric.buildActivity(SearchRecommandActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		StartApp.closeHome(main);
		EditText box = (EditText) page.findViewById(R.id.set_edittext);
		// Each pair holds the word to search and the printed item list that the resulting product
		// list's model must reach.
		for (String[] asked : new String[][] {{"日本", "[2004, 2010]"}, {"西湖", "[2005]"}}) {
			box.setText(asked[0]);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
			ProductListTest.await(asked[1], () -> list.getModel().getItemsCopy());
		}
	}
}
