/*
 * Runs the keyword product list against the stub server and checks its map. Each test starts the
 * stub server and opens the list for 浙江. It then idles the main looper every 20 ms, for up to ten
 * seconds, until the model holds products, and only then taps the right button. The first test
 * hands the map's listener a bounding box directly and polls the map's related products until they
 * read 2005 and 2007. The second taps the button twice and expects the fragment container to be
 * empty.
 */
package com.dallarel.app.module.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.search.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** The product list's map: moving it asks the server for the listed products inside the shown area. */
@RunWith(RobolectricTestRunner.class)
public class ProductMapTest {

	@Test
	public void theMapShowsTheProductsOfTheListInsideItsArea() throws Exception {
		StubServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
		intent.putExtra("searchKeyWords", "浙江");
		intent.putExtra("is_show_search_bar", true);
		ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		// The sleep sits in the loop's update clause, so the looper is idled before each check.
		// The loop ends as soon as items arrive or ten seconds pass, and never fails on its own.
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && activity.getModel().getItemsCopy().isEmpty(); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first tap on the right button puts the map fragment into the container. The second
		// test shows that a further tap takes it out again.
		activity.onRightButtonClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is only found after the looper has idled, because the transaction the tap
		// starts has not yet run until then.
		ProductMapFragment map = (ProductMapFragment) activity.getSupportFragmentManager().findFragmentById(com.dallarel.app.troadon.R.id.productTripFragmentContainer);

		// the area around Hangzhou and Jiaxing; Qiandao Lake lies south of it (the map's own first move is past: no wait for it)
		map.lastMoveTime = -1L;
		// The four bounds go straight to the listener rather than coming from a real map gesture.
		map.itemChangedListener.onBoundsChanged(30.0, 121.0, 31.0, 120.0);
		List<Long> ids = new ArrayList<Long>();
		// The ids are rebuilt from scratch after each idle, so the check always sees the latest
		// answer and never a mix of several. The loop stops at exactly "[2005, 2007]", so order
		// matters as well as content.
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && !ids.toString().equals("[2005, 2007]"); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			ids.clear();
			for (Product p : map.productsModel.getRelatedProducts()) {
				ids.add(p.getProductId());
			}
		}
		// A timeout leaves the last ids seen in the list, so this assertion shows what the map
		// actually held.
		assertEquals("[2005, 2007]", ids.toString());
		assertEquals(View.VISIBLE, map.listWidget.getVisibility());
	}

	/** The map button, tapped again, takes the map off the list. */
	@Test
	public void theMapButtonAgainClosesTheMap() throws Exception {
		StubServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
		intent.putExtra("searchKeyWords", "浙江");
		ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && activity.getModel().getItemsCopy().isEmpty(); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		activity.onRightButtonClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		activity.onRightButtonClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		// A null here means the second tap removed the map fragment rather than only hiding it.
		assertEquals(null, activity.getSupportFragmentManager().findFragmentById(com.dallarel.app.troadon.R.id.productTripFragmentContainer));
	}
}
