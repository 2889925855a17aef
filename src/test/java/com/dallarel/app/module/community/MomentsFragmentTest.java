/*
 * Places MomentsFragment in a minimal host activity and lets it load from a freshly restarted stub
 * server. It then checks the list, the banner link and the comments page that a post opens.
 * openMoments is the shared entry: it restarts the server, adds the fragment to the host's
 * container and idles the main looper until the list fills. Each click is followed by reading the
 * next started intent and building that activity by hand, since Robolectric records the intent but
 * does not launch it. After each test the saved token is cleared, so a login set by one test does
 * not reach the next.
 */
package com.dallarel.app.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.module.community.view.MomentsFragment;
import com.dallarel.app.module.tzone.view.SharedOrderDetailWebViewActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.RefreshWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The moments tab: the stub server's topics and posts on the list; its banner and a post's comments open their pages. */
@RunWith(RobolectricTestRunner.class)
public class MomentsFragmentTest {

	/**
	 * Minimal host: its content view is an empty LinearLayout that will hold the fragment.
	 */
	public static class Host extends AndroidDallarelActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			// The container gets an id of its own, distinct from android.R.id.content; the
			// transaction in openMoments adds the fragment under this same id.
			root.setId(android.R.id.content + 1);
			setContentView(root);
		}

		@Override
		protected int getRootIdForClean() {
			return 0;
		}
	}

	/** The moments tab in its host, once the server's posts are on its list. */
	static ListView openMoments() throws Exception {
		// Stopping first means start always begins from a fresh server, whether or not an earlier
		// test left one running.
		StubServer.stop();
		StubServer.start();
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views can be found right after
		// this line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, new MomentsFragment()).commitNow();
		ListView list = (ListView) host.findViewById(R.id.listview);
		// The loop ends once the row count exceeds the headers plus one, so at least two rows past
		// the headers, or after 10 s.
		for (long until = System.currentTimeMillis() + 10000; list.getAdapter().getCount() <= list.getHeaderViewsCount() + 1
				&& System.currentTimeMillis() < until; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	@After
	public void logOut() {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
	}

	@Test
	public void firstScreenShowsTheServersTopicsAndPosts() throws Exception {
		ListView list = openMoments();
		// The first post sits right after the header views.
		int first = list.getHeaderViewsCount();
		TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_name);
		assertEquals("小林去旅行", name.getText().toString());
		// The topics strip is not one of the list's rows, so it is looked up from the root view.
		LinearLayout topics = (LinearLayout) list.getRootView().findViewById(R.id.hscParent);
		// two topics and the "all topics" tile
		assertEquals(3, topics.getChildCount());
	}

	@Test
	public void bannerOpensItsPageOnTheServer() throws Exception {
		ListView list = openMoments();
		((ViewGroup) list.getRootView().findViewById(R.id.homepage)).getChildAt(0).performClick();
		// The click only records an intent; the page is then built from that intent to inspect
		// what it loads.
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		TaoWebViewActivity page = Robolectric.buildActivity(TaoWebViewActivity.class, intent).setup().get();
		WebView web = ((RefreshWebView) page.findViewById(R.id.webview)).getWebView();
		// the server's own page, loaded with the app's parameters
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the prefix is checked: the v= value comes from the app and is not fixed by the
		// test.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + StubServer.port() + "/community/summer?switchPage=-1&v="));
	}

	@Test
	public void postsCommentsPageShowsNavBarAndPageWithTheCommentBarAtTheBottom() throws Exception {
		ListView list = openMoments();
		// The token is saved after the list has loaded, just before the comment click, and logOut
		// clears it again.
		AccountConfig.saveToken(DallarelApplication.getInstance(), "tk-501-demo");
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_comment).performClick();
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		SharedOrderDetailWebViewActivity page = Robolectric.buildActivity(SharedOrderDetailWebViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View navBar = page.findViewById(R.id.nav_bar);
		View bar = ((ViewGroup) page.findViewById(R.id.customViewContainer)).getChildAt(0);
		WebView web = ((RefreshWebView) page.findViewById(R.id.webview)).getWebView();
		assertTrue(navBar.isShown() && web.isShown());
		// The comment bar's bottom equals the root's height, and its top lies below the nav bar's
		// bottom, so the bar sits at the foot of the page.
		assertEquals(page.findViewById(R.id.root).getHeight(), bar.getBottom());
		assertTrue(bar.getTop() + " above " + navBar.getBottom(), bar.getTop() > navBar.getBottom());

		View send = page.findViewById(R.id.btn_send_count);
		// The send button's current background color while the field is empty, kept for comparison
		// after typing.
		int empty = ((ColorDrawable) send.getBackground().getCurrent()).getColor();
		((EditText) page.findViewById(R.id.comment__et)).setText("看着就想去");
		// 发送, disabled while the field is empty, is drawn otherwise once it holds a comment
		assertNotEquals(empty, ((ColorDrawable) send.getBackground().getCurrent()).getColor());
		send.performClick();
		// Sending is observed through the web view. The loop waits up to 10 s for a loaded URL
		// containing commitReply, and String.valueOf turns a null URL into text so the check still
		// runs.
		for (long until = System.currentTimeMillis() + 10000; !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("commitReply")
				&& System.currentTimeMillis() < until; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loaded URL carries the typed comment as JSON content.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"content\":\"看着就想去\""));
	}
}
