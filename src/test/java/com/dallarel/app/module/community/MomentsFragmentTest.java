package com.dallarel.app.module.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.module.community.view.MomentsFragment;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The moments tab's first screen: the stub server's topics and posts on the list. */
@RunWith(RobolectricTestRunner.class)
public class MomentsFragmentTest {

	public static class Host extends AndroidDallarelActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			root.setId(android.R.id.content + 1);
			setContentView(root);
		}

		@Override
		protected int getRootIdForClean() {
			return 0;
		}
	}

	@Test
	public void firstScreenShowsTheServersTopicsAndPosts() throws Exception {
		StubServer.stop();
		StubServer.start();
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, new MomentsFragment()).commitNow();
		ListView list = (ListView) host.findViewById(R.id.listview);
		for (long until = System.currentTimeMillis() + 10000; list.getAdapter().getCount() <= list.getHeaderViewsCount() + 1
				&& System.currentTimeMillis() < until; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		int first = list.getHeaderViewsCount();
		TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_name);
		assertEquals("小林去旅行", name.getText().toString());
		LinearLayout topics = (LinearLayout) host.findViewById(R.id.hscParent);
		// two topics and the "all topics" tile
		assertEquals(3, topics.getChildCount());
	}
}
