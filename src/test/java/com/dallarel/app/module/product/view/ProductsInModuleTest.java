/*
 * Opens the module list for module 1 with a placeholder title and waits up to ten seconds, idling
 * the main looper, until the adapter has rows. It then checks the title the activity now holds and
 * the product title of every row, in order.
 */
package com.dallarel.app.module.product.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** A home module's "more" page: every product of the module, under the module's name from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductsInModuleTest {

	@Test
	public void theModulesProductsAreListedUnderItsName() throws Exception {
		StubServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInModuleListActivity.class);
		// The placeholder differs from the expected name, so the title check passes only if the
		// activity replaced it with the server's name.
		intent.putExtra("title", "加载中");
		intent.putExtra("moduleID", 1L);
		ProductInModuleListActivity activity = Robolectric.buildActivity(ProductInModuleListActivity.class, intent).setup().get();
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && activity.adapter.getCount() == 0; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("当季热卖", activity.title);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			// A null convert view makes the adapter build a fresh row for each position, and the
			// product_title text is read from that row.
			names.add(((TextView) activity.adapter.getView(i, null, null).findViewById(R.id.product_title)).getText().toString());
		}
		assertEquals("[故宫+八达岭长城一日游, 上海迪士尼乐园门票, 三亚亚龙湾5天4晚自由行, 东京5日自由行（含往返机票）]", names.toString());
	}
}
