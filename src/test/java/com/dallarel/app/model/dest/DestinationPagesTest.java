package com.dallarel.app.model.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.dest.ProductCategory;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.product.SingleDestAllProductItemBean;
import com.dallarel.app.model.surrounding.WeekendModel;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** The destinations tab, destination, country and scenery pages and the surroundings, each through its model and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DestinationPagesTest {

	private final List<String> calls = new ArrayList<String>();
	/** Held here: the handler holds its receiver only weakly. */
	private final IDataReceiver receiver = new IDataReceiver() {
		public void onHandleData(AbstractProxyId pid) {
			calls.add("data " + pid.getValue());
		}

		public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
			calls.add("err " + pid.getValue() + " " + code);
		}

		public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
			calls.add("pre " + pid.getValue() + " " + code);
		}
	};
	private final RequestHandler handler = new RequestHandler(receiver);

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** Waits for the next reply and returns what the receiver got. */
	private String await() throws InterruptedException {
		int seen = calls.size();
		for (long until = System.currentTimeMillis() + 30000; calls.size() == seen && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return calls.get(calls.size() - 1);
	}

	private static String names(List<DestBean> dests) {
		List<String> names = new ArrayList<String>();
		for (DestBean d : dests) {
			names.add(d.getName());
		}
		return names.toString();
	}

	@Test
	public void tabPagesThroughTheCitiesUntilNoTokenIsLeft() throws Exception {
		DestinationModel model = new DestinationModel(handler);
		model.requestItems();
		assertEquals("data 13032", await());
		assertEquals(6, model.getBlockList().get(0).destList.length);
		assertTrue(model.hasMore());

		model.onStop();
		assertEquals("data 13033", await());
		assertEquals(6, model.getMoreDestList().size());
		assertTrue(model.hasMore());
		model.onStop();
		assertEquals("data 13033", await());
		assertEquals(1, model.getMoreDestList().size());
		assertFalse(model.hasMore());
	}

	@Test
	public void destinationPageShowsItsGuideCategoriesAndProducts() throws Exception {
		GetCatUnderDestModel model = new GetCatUnderDestModel(handler, null);
		model.setSearchParams(3, -1000, -1000, "720");
		model.requestItems();
		assertEquals("data 13005", await());

		assertEquals("杭州", model.getCatResponse().getCurDest().getName());
		List<String> kinds = new ArrayList<String>();
		for (ProductCategory c : model.getCatResponse().getLocalCategoryList()) {
			kinds.add(c.getName());
		}
		assertEquals("[当地玩乐, 跟团游, 全部]", kinds.toString());
		List<Long> ids = new ArrayList<Long>();
		for (Product p : model.getCatResponse().getPrdList()) {
			ids.add(p.getProductId());
		}
		assertEquals("[2005, 2008]", ids.toString());
		DestCategory where = model.getCatResponse().getNewsList()[0];
		assertEquals("http://tao.travelapp.example/dest/3/sceneries", where.getTargetH5Url());

		model.setSearchParams(999, -1000, -1000, "720");
		model.requestItems();
		assertEquals("err 13005 1002", await());
	}

	@Test
	public void allProductsOfADestinationComeGroupedByKind() throws Exception {
		SingleDestinationAllProductModel model = new SingleDestinationAllProductModel(handler);
		model.setDestId(3);
		model.requestItems();
		assertEquals("data 12052", await());
		List<String> groups = new ArrayList<String>();
		for (SingleDestAllProductItemBean g : model.getItemsCopy()) {
			groups.add(g.getTitle() + ":" + g.getProductList()[0].getProductId());
		}
		assertEquals("[当地玩乐:2005, 跟团游:2008]", groups.toString());
	}

	@Test
	public void countryPageListsItsCitiesByProducts() throws Exception {
		DestinationCountryModel model = new DestinationCountryModel(handler, 1001);
		model.requestItems();
		assertEquals("data 13034", await());

		assertEquals("日本", model.getCurDest().getName());
		assertEquals("[东京, 大阪]", names(model.getTravelCities()));
		assertEquals(2004, model.getFlightHotelProducts().get(0).getProductId());
		assertFalse(model.hasMoreFlightHotelProduct());
	}

	@Test
	public void sceneriesOfADestinationAndTheProductsNearOne() throws Exception {
		GetSceneriesUnderDestModel list = new GetSceneriesUnderDestModel(handler, 1);
		list.requestItems();
		assertEquals("data 13011", await());
		List<String> names = new ArrayList<String>();
		for (Scenery s : list.getResponse().getList()) {
			names.add(s.getName() + ":" + s.getPrdCnt());
		}
		assertEquals("[故宫:0, 八达岭长城:1, 颐和园:0]", names.toString());

		GetSceneryModel scenery = new GetSceneryModel(handler, "302");
		scenery.requestItems();
		assertEquals("data 13012", await());
		assertEquals("八达岭长城", scenery.getSceneryResponse().getName());
		assertEquals(1, scenery.getSceneryResponse().getBannerList().length);
		assertEquals(2001, scenery.getSceneryResponse().getDatas().get(0).getProductId());
	}

	@Test
	public void surroundingsListTheCitiesAroundNearestFirst() throws Exception {
		WeekendModel model = new WeekendModel(handler);
		model.setLocation(31.2304, 121.4737);
		model.requestItems();
		assertEquals("data 13030", await());

		assertEquals("上海", model.getToGoData().getCurrentDest().getName());
		List<DestBean> around = new ArrayList<DestBean>();
		for (DestBean d : model.getToGoData().getDestList()) {
			around.add(d);
		}
		assertEquals("[苏州, 杭州]", names(around));
	}
}
