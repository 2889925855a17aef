package com.dallarel.app.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dallarel.app.StartApp;
import com.dallarel.app.bean.im.display.ConsultBean;
import com.dallarel.app.module.im.adapter.CommonDisplayAdapter;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** My consults: the user's chats from the server, the latest first, and one deleted there. */
@RunWith(RobolectricTestRunner.class)
public class ConsultActivityTest {

	@Test
	public void consultsAreListedAndOneIsDeleted() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
		final ActivityController<ConsultActivity> consults = Robolectric.buildActivity(ConsultActivity.class).setup();
		final RecyclerView list = (RecyclerView) consults.get().findViewById(R.id.recyclerView);
		ChatActivityTest.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && related(list).contains("701");
			}
		});
		List<String> before = related(list);
		// the chat with the latest message first: the product chat was answered after the order chat
		assertEquals(before.indexOf("2003") + 1, before.indexOf("701"));

		consults.get().deleteConsult(before.indexOf("701"));
		ChatActivityTest.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !related(list).contains("701");
			}
		});
		// listed again from the server, the chat stays deleted
		consults.pause().resume();
		ChatActivityTest.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !((SwipeRefreshLayout) consults.get().findViewById(R.id.refreshLayout)).isRefreshing();
			}
		});
		before.remove("701");
		assertEquals(before, related(list));
	}

	/** A chat answered in the afternoon shows the hour it was answered at, not twelve hours earlier. */
	@Test
	public void anAfternoonAnswerShowsItsHour() throws Exception {
		// a fresh start reloads the server's data, so what other tests sent in the chat is gone
		StubServer.stop();
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
		final RecyclerView list = (RecyclerView) Robolectric.buildActivity(ConsultActivity.class).setup().get().findViewById(R.id.recyclerView);
		ChatActivityTest.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return related(list).contains("2003");
			}
		});
		assertTrue(StartApp.visibleTexts(list).toString(), StartApp.visibleTexts(list).contains("25-06-05  15:02:00"));
	}

	private static List<String> related(RecyclerView list) {
		CommonDisplayAdapter adapter = (CommonDisplayAdapter) list.getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			ids.add(((ConsultBean) adapter.getItem(i)).getConsultData().getRelatedId());
		}
		return ids;
	}
}
