package com.dallarel.app.module.search.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TmpLocalSmokeTest {
	@Test
	public void smoke() throws Exception {
		StubServer.start();
		for (int type : new int[] {3, 2, 1, 4, 5}) {
			Intent i = type == 3 ? ProductSearchListActivity.createLocalIntent(RuntimeEnvironment.getApplication(), "", true, true, true, true, true, false, "3", "", null)
					: new Intent(RuntimeEnvironment.getApplication(), ProductSearchListActivity.class);
			i.putExtra("types", type);
			i.putExtra("keywords", "杭州");
			i.putExtra("arg_vendorid", "61");
			ProductSearchListActivity a = Robolectric.buildActivity(ProductSearchListActivity.class, i).setup().get();
			for (long until = System.currentTimeMillis() + 4000; System.currentTimeMillis() < until; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			ProductBaseListFragment f = (ProductBaseListFragment) a.getSupportFragmentManager().getFragments().get(0);
			System.err.println("SMOKE type " + type + " " + f.getClass().getSimpleName() + " rows=" + f.listAdapter.getCount() + " loading=" + f.loadingView.getVisibility());
		}
	}
}
