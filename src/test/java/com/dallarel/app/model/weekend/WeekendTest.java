/*
 * Walks the weekend flow against the stub server. WeekendParameterModel resolves a position to a
 * destination id, and WeekendDataModel fetches that destination's list. CommonFilterBar turns the
 * chosen filter entries into the keyword that reloadWithFilter sends. Every request is followed by
 * calls.next(), which waits for and returns the receiver's newest entry. The before-step starts
 * the server and builds the Hangzhou position the models share, and listFor bundles a list model's
 * setup with its first request.
 */
package com.dallarel.app.model.weekend;

import static org.junit.Assert.assertEquals;


import com.dallarel.app.model.Replies;
import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.response.WeekendDataResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.weekendbar.CommonFilterBar;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.RequestHandler;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** Weekend: the city found for the position, its list, the filter bar's criteria and search, through the models and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WeekendTest {

	private final Replies calls = new Replies();
	private final RequestHandler handler = new RequestHandler(calls);
	/**
	 * Set in startServer before every test; null until then.
	 */
	private TornerexLocation hangzhou;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		hangzhou = new TornerexLocation();
		hangzhou.setLat(30.2741);
		hangzhou.setLng(120.1551);
		hangzhou.setCity("杭州市");
	}


	/** "t503" for a topic, the product id for a product. */
	private static String items(WeekendData[] list) {
		List<String> items = new ArrayList<String>();
		for (WeekendData d : list) {
			items.add(d.getType() == 2 ? "t" + d.getTopic().getId() : String.valueOf(d.getProduct().getProductId()));
		}
		return items.toString();
	}

	private WeekendDataModel listFor(long destId) throws Exception {
		WeekendDataModel model = new WeekendDataModel(handler);
		model.setLocation(hangzhou);
		model.setDestId(destId);
		// An empty keyword sends the first request with no filter, which gives the full list that
		// the filter tests narrow down.
		model.setKeyword("");
		model.requestItems();
		// The first load answers on id 12045; reloads with a filter answer on 12047.
		assertEquals("data 12045", calls.next());
		return model;
	}

	@Test
	public void theCityOfThePositionListsItsTopicThenItsProductsNearestFirst() throws Exception {
		WeekendParameterModel parameters = new WeekendParameterModel(handler);
		parameters.requestParameters(hangzhou);
		assertEquals("data 12044", calls.next());
		// The position at 30.2741, 120.1551 named 杭州市 resolves to destination 3.
		assertEquals(3, parameters.getParameters().getWeekendDestId());

		WeekendDataResponse list = listFor(parameters.getParameters().getWeekendDestId()).getWeekendResponse();
		assertEquals("杭州", list.getDest().getName());
		// Topic t503 leads, followed by the five products in the order the server returns them.
		assertEquals("[t503, 2005, 2007, 2006, 2008, 2002]", items(list.getList()));
		// Index 2 is product 2007, the third entry of the list above.
		WeekendData product = list.getList()[2];
		assertEquals("61.2km", product.getProduct().getDistance());
		assertEquals("跟团游 周末特价 ", product.getProduct().getTagString());
	}

	@Test
	public void theFilterBarNarrowsTheListAndAnEmptyResultFallsBackToTheDefaults() throws Exception {
		WeekendDataModel model = listFor(3);
		CommonFilterBar bar = new CommonFilterBar(RuntimeEnvironment.getApplication());
		List<FilterBarItem> screen = model.getWeekendResponse().getScreenList();
		bar.setItemsData(screen);
		FilterBarItem kinds = screen.get(0), discount = screen.get(1);
		assertEquals("[全部, 当地玩乐, 跟团游, 门票]", names(kinds));

		// chooseItem(2) picks 跟团游 from [全部, 当地玩乐, 跟团游, 门票]. The bar's query string becomes the
		// keyword, and the reload answers [2007, 2008].
		kinds.chooseItem(2);
		model.setKeyword(bar.getQueryString());
		model.reloadWithFilter();
		assertEquals("data 12047", calls.next());
		assertEquals("[2007, 2008]", items(model.getWeekendResponse().getList()));

		// Checking the first discount entry narrows the same kind further, leaving only 2007.
		discount.getNameList().get(0).setChecked(true);
		model.setKeyword(bar.getQueryString());
		model.reloadWithFilter();
		assertEquals("data 12047", calls.next());
		assertEquals("[2007]", items(model.getWeekendResponse().getList()));

		// Choosing index 3, 门票, with the discount still checked matches nothing. The list is
		// empty, and getDefaultList carries the five products of the first load without its topic.
		kinds.chooseItem(3);
		model.setKeyword(bar.getQueryString());
		model.reloadWithFilter();
		assertEquals("data 12047", calls.next());
		assertEquals(0, model.getWeekendResponse().getList().length);
		assertEquals("[2005, 2007, 2006, 2008, 2002]", ids(model.getWeekendResponse().getDefaultList()));

		// A keyword that is a fragment of JSON makes the server answer with error 1001 instead of
		// data.
		model.setKeyword("{\"list\": [");
		model.reloadWithFilter();
		assertEquals("err 12047 1001", calls.next());
	}

	/** An item without a title has no tab: choosing a kind retitles the kinds' own tab. */
	@Test
	public void choosingAKindRetitlesItsOwnTabPastAnUntitledItem() throws Exception {
		// Copied, so inserting the untitled item changes only the bar's input and leaves the
		// response's own list as it was.
		List<FilterBarItem> screen = new ArrayList<FilterBarItem>(listFor(3).getWeekendResponse().getScreenList());
		FilterBarItem untitled = new FilterBarItem();
		untitled.setSearchTabName("untitled");
		untitled.setNameList(new ArrayList<FilterBarItem.WeekendBarSubItem>());
		screen.add(0, untitled);
		CommonFilterBar bar = new CommonFilterBar(RuntimeEnvironment.getApplication());
		bar.setItemsData(screen);

		// The untitled item at index 0 shifts the kinds item to index 1; afterwards the kinds tab
		// reads 跟团游.
		bar.chooseCate("跟团游", screen.get(1));
		assertEquals("跟团游", ((TextView) bar.findViewById(R.id.filter_item_title)).getText().toString());
	}

	@Test
	public void searchFindsTheItemsThatHoldTheKeyword() throws Exception {
		WeekendDataSearchModel search = new WeekendDataSearchModel(handler);
		search.setLocation(hangzhou);
		search.setDestId(3);
		// Searching 乌镇 under destination 3 answers on id 12048 with only product 2007.
		search.setSearchKeyword("乌镇");
		search.requestItems();
		assertEquals("data 12048", calls.next());
		assertEquals("[2007]", items(search.getWeekendResponse().getList()));
	}

	private static String names(FilterBarItem item) {
		List<String> names = new ArrayList<String>();
		for (FilterBarItem.WeekendBarSubItem s : item.getNameList()) {
			names.add(s.getName());
		}
		return names.toString();
	}

	/**
	 * Converts the list to an array so the default list is formatted the same way as items.
	 */
	private static String ids(List<WeekendData> list) {
		return items(list.toArray(new WeekendData[list.size()]));
	}
}
