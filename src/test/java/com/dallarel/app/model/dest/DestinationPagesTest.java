/*
 * Drives the destination-side models against the stub server and checks what each one parses from
 * its reply. Each test builds a model on the shared handler, sets its parameters and calls
 * requestItems. It then reads calls.next(), which waits for the receiver's next entry, so every
 * request must produce exactly one reply before the following assertion. The server is started
 * before each test. The failed-country test stops it to force a network error.
 */
package com.dallarel.app.model.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.dallarel.app.model.Replies;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.dest.ProductCategory;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.Product;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** The rules of the destination, country and scenery pages' replies, through their models and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DestinationPagesTest {

	private final Replies calls = new Replies();
	private final RequestHandler handler = new RequestHandler(calls);

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}


	/**
	 * Joins names in list order, e.g. [东京, 大阪], so one comparison checks both the content and the
	 * order.
	 */
	private static String names(List<DestBean> dests) {
		List<String> names = new ArrayList<String>();
		for (DestBean d : dests) {
			names.add(d.getName());
		}
		return names.toString();
	}

	@Test
	public void destinationPageShowsItsGuideCategoriesAndProducts() throws Exception {
		GetCatUnderDestModel model = new GetCatUnderDestModel(handler, null);
		// Destination 3 answers with 杭州; later in this test the same model is reused with 999 to
		// get an error.
		model.setSearchParams(3, -1000, -1000, "720");
		model.requestItems();
		assertEquals("data 13005", calls.next());

		assertEquals("杭州", model.getCatResponse().getCurDest().getName());
		List<String> kinds = new ArrayList<String>();
		for (ProductCategory c : model.getCatResponse().getLocalCategoryList()) {
			kinds.add(c.getName());
		}
		// Categories come back in the server's order, with 全部 last.
		assertEquals("[当地玩乐, 跟团游, 全部]", kinds.toString());
		List<Long> ids = new ArrayList<Long>();
		for (Product p : model.getCatResponse().getPrdList()) {
			ids.add(p.getProductId());
		}
		assertEquals("[2005, 2008]", ids.toString());
		DestCategory where = model.getCatResponse().getNewsList()[0];
		assertEquals("http://tao.travelapp.example/dest/3/sceneries", where.getTargetH5Url());

		// The same model, given an id the server does not know, gets err with code 1002 instead of
		// data.
		model.setSearchParams(999, -1000, -1000, "720");
		model.requestItems();
		assertEquals("err 13005 1002", calls.next());
	}

	@Test
	public void countryPageListsItsCitiesByProducts() throws Exception {
		DestinationCountryModel model = new DestinationCountryModel(handler, 1001);
		model.requestItems();
		assertEquals("data 13034", calls.next());

		assertEquals("日本", model.getCurDest().getName());
		assertEquals("[东京, 大阪]", names(model.getTravelCities()));
		assertEquals(2004, model.getFlightHotelProducts().get(0).getProductId());
		assertFalse(model.hasMoreFlightHotelProduct());
	}

	/** A country whose request fails is not answered with the stored copy of the country loaded before it. */
	@Test
	public void aFailedCountryDoesNotShowTheLastLoadedOne() throws Exception {
		DestinationCountryModel japan = new DestinationCountryModel(handler, 1001);
		japan.requestItems();
		assertEquals("data 13034", calls.next());

		// With the server down, the second country's request fails at the network. The expected
		// 2002 error, rather than data, shows that the stored copy for 1001 is not served for
		// 1002.
		StubServer.stop();
		DestinationCountryModel thailand = new DestinationCountryModel(handler, 1002);
		thailand.requestItems();
		assertEquals("err 13034 2002", calls.next());
	}

	@Test
	public void sceneriesOfADestinationAndTheProductsNearOne() throws Exception {
		GetSceneriesUnderDestModel list = new GetSceneriesUnderDestModel(handler, 1);
		list.requestItems();
		assertEquals("data 13011", calls.next());
		List<String> names = new ArrayList<String>();
		for (Scenery s : list.getResponse().getList()) {
			names.add(s.getName() + ":" + s.getPrdCnt());
		}
		// Each name is paired with its product count; 八达岭长城:1 is the scenery that id 302 then
		// loads.
		assertEquals("[故宫:0, 八达岭长城:1, 颐和园:0]", names.toString());

		GetSceneryModel scenery = new GetSceneryModel(handler, "302");
		scenery.requestItems();
		assertEquals("data 13012", calls.next());
		assertEquals("八达岭长城", scenery.getSceneryResponse().getName());
		assertEquals(1, scenery.getSceneryResponse().getBannerList().length);
		assertEquals(2001, scenery.getSceneryResponse().getDatas().get(0).getProductId());
	}
}
