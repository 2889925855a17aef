/*
 * Drives the add-discussion presenter directly with a proxy view and waits for the first result
 * call from it. The presenter uploads the given photos and then posts the discussion; on success
 * the view receives the posted JSON, and on failure it receives a message. One test checks the
 * fields and picture addresses of a successful post; the other runs without a token, so every
 * upload is refused and an error is reported.
 */
package com.dallarel.app.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.tzone.presenter.AddDiscussionPresenter;
import com.dallarel.app.module.tzone.view.AddDiscussionView;
import com.dallarel.config.AccountConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Joining a topic: the photos go up one by one (retried when they fail), then the discussion is posted with their addresses. */
@RunWith(RobolectricTestRunner.class)
public class TopicDiscussionTest {

	/**
	 * Names of view calls other than showProgress; `await` stops at the first one, so a test sees
	 * a single success or a single error.
	 */
	final List<String> calls = new ArrayList<String>();
	/**
	 * First argument of the last recorded call: the posted discussion as JSON after showSuccess,
	 * or the message after showError.
	 */
	String result;
	AddDiscussionPresenter presenter;
	// the presenter holds its view weakly
	AddDiscussionView view;

	@Before
	public void setUp() throws Exception {
		StubServer.stop();
		StubServer.start();
		presenter = new AddDiscussionPresenter();
		view = (AddDiscussionView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AddDiscussionView.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method m, Object[] args) {
				// Progress updates are left out so that they neither end the wait nor overwrite
				// `result`.
				if (!m.getName().equals("showProgress")) {
					calls.add(m.getName());
					// Every recorded method is cast as if its first argument were a String.
					result = (String) args[0];
				}
				return null;
			}
		});
		presenter.attachView(view);
	}

	@After
	public void logOut() {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
	}

	/**
	 * Writes 1500 zero bytes per name into the cache directory and returns PicObjs that point at
	 * those local paths, in the order given.
	 */
	ArrayList<PicObj> photos(String... names) throws Exception {
		ArrayList<PicObj> pics = new ArrayList<PicObj>();
		for (String name : names) {
			File f = new File(DallarelApplication.getInstance().getCacheDir(), name);
			FileOutputStream out = new FileOutputStream(f);
			out.write(new byte[1500]);
			out.close();
			PicObj p = new PicObj();
			p.setPicUrl(f.getAbsolutePath());
			pics.add(p);
		}
		return pics;
	}

	/**
	 * Waits up to 15 seconds and never fails by itself; when no call arrives, the assertions that
	 * follow report it.
	 */
	void await() throws InterruptedException {
		for (long until = System.currentTimeMillis() + 15000; calls.isEmpty() && System.currentTimeMillis() < until; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void photosAreUploadedThenTheDiscussionIsPostedToTheTopic() throws Exception {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "tk-501-demo");
		presenter.startUpload(photos("sea.jpg", "sand.jpg"), "海岛真美", 911, 2003);
		await();

		assertEquals("[showSuccess]", calls.toString());
		JsonObject posted = JsonParser.parseString(result).getAsJsonObject();
		assertEquals("#我的海岛时光 三亚亚龙湾5天4晚自由行 海岛真美", posted.get("title").getAsString() + " "
				+ posted.get("productName").getAsString() + " " + posted.get("content").getAsString());
		// The server stores each upload under /img/upload/ with a number in front of the file
		// name; \Q...\E quotes the host so its dots match literally, and the pattern also checks
		// the order, sea first and then sand.
		String host = "http://127.0.0.1:" + StubServer.port() + "/img/upload/";
		assertTrue(picUrls(posted).toString(), picUrls(posted).toString().matches("\\[\\Q" + host + "\\E\\d+_sea.jpg, \\Q" + host + "\\E\\d+_sand.jpg]"));
	}

	@Test
	public void uploadThatKeepsFailingIsReportedAfterItsRetries() throws Exception {
		// not logged in: every upload is refused
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
		presenter.startUpload(photos("sea.jpg"), "海岛真美", 911, 0);
		await();

		assertEquals("[showError]", calls.toString());
		// The server's refusal message reaches the view unchanged.
		assertEquals("请先登录", result);
	}

	/**
	 * Collects the picUrl of each picList entry in the order they were posted.
	 */
	static List<String> picUrls(JsonObject share) {
		List<String> urls = new ArrayList<String>();
		for (com.google.gson.JsonElement e : share.getAsJsonArray("picList")) {
			urls.add(e.getAsJsonObject().get("picUrl").getAsString());
		}
		return urls;
	}
}
