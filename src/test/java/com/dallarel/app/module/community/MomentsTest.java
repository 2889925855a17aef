/*
 * Drives the moments presenter against the running server through a proxy view that turns each
 * call it receives into a string in `calls`, and turns the shares it is given into ids in `shown`
 * and objects in `items`. Each test starts a presenter action, then calls `await` until a call
 * with the expected prefix appears, idling the main looper so queued responses reach the view.
 * `setUp` restarts the server and signs in before the presenter is attached, and `logOut` clears
 * the token afterwards.
 */
package com.dallarel.app.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.module.community.presenter.MomentsFragmentPresenter;
import com.dallarel.app.module.community.view.IMomentsView;
import com.dallarel.app.response.MomentsResponse.ShareItemList;
import com.dallarel.config.AccountConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The moments tab's presenter against the stub server: first page, paging, and likes and follows landing on the right rows. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

	/**
	 * Entries look like "page [categories] topics N" or "setHasMore [true]"; tests clear the list
	 * between steps so that `await` and the assertions only see calls made after that point.
	 */
	final List<String> calls = new ArrayList<String>();
	/**
	 * Share ids in display order: `showMomentsPage` empties this list and `items` before adding,
	 * while `showShares` appends, so a load-more extends the first page.
	 */
	final List<Long> shown = new ArrayList<Long>();
	final List<CommunityShareItem> items = new ArrayList<CommunityShareItem>();
	IMomentsView view;
	MomentsFragmentPresenter presenter;

	@Before
	public void setUp() throws Exception {
		// a fresh start reloads the server's data, so what other tests posted or liked is gone
		StubServer.stop();
		StubServer.start();
		AccountConfig.saveToken(DallarelApplication.getInstance(), "tk-501-demo");
		// The proxy plays the fragment and returns null from every method; only the methods named
		// below leave a trace.
		view = (IMomentsView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IMomentsView.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("showMomentsPage")) {
					shown.clear();
					items.clear();
					// For a page, args[1] is the topics array, whose length is recorded, and
					// args[2] holds the shares and the category names.
					ShareItemList list = (ShareItemList) args[2];
					add(list.getShareItemList());
					calls.add("page " + Arrays.toString(list.getShareCategoryList()) + " topics " + ((Object[]) args[1]).length);
				} else if (m.getName().equals("showShares")) {
					add((CommunityShareItem[]) args[0]);
				} else if (args != null && m.getName().matches("setShareLiked|setFollowState|setHasMore|showResult")) {
					calls.add(m.getName() + " " + Arrays.toString(args));
				}
				return null;
			}
		});
		presenter = new MomentsFragmentPresenter();
		// The view is attached before any presenter call so that every response has a view to
		// reach.
		presenter.attachView(view);
	}

	@After
	public void logOut() {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
	}

	void add(CommunityShareItem[] added) {
		for (CommunityShareItem s : added) {
			shown.add(s.getShareId());
			items.add(s);
		}
	}

	/**
	 * Polls for up to 10 seconds, idling the main looper each round so posted callbacks run, and
	 * matches by prefix; an entry left from an earlier step matches at once, which is why callers
	 * clear `calls` first.
	 */
	void await(String call) throws InterruptedException {
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String c : calls) {
				if (c.startsWith(call)) {
					return;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + call + " in " + calls);
	}

	@Test
	public void firstPageThenTheNextPageUntilNoneRemain() throws Exception {
		presenter.onViewReady();
		await("page");
		assertEquals("[1103, 1102, 1101, 1104]", shown.toString());
		assertTrue(calls.toString(), calls.contains("page [全部, 门票, 跟团游, 自由行] topics 2"));

		calls.clear();
		presenter.onLoadMoreRequested();
		await("setHasMore");
		// the last post comes, and the page after it is empty: no more to load
		assertEquals("[1103, 1102, 1101, 1104, 1105]", shown.toString());
		assertEquals("[setHasMore [true]]", calls.toString());
		calls.clear();
		presenter.onLoadMoreRequested();
		await("setHasMore");
		assertEquals("[setHasMore [false]]", calls.toString());

		// A category switch loads a new first page, and `showMomentsPage` empties `shown`, so only
		// that category's shares remain.
		presenter.onCategorySelected("跟团游");
		await("page");
		assertEquals("[1102, 1105]", shown.toString());
	}

	@Test
	public void likeMarksTheShareAndFollowTheAuthor() throws Exception {
		// The second argument is the state before the tap: liked false becomes setShareLiked
		// [1102, true], and followed true becomes setFollowState [502, false].
		presenter.onThumbUpToggled(1102, false);
		await("setShareLiked");
		presenter.onFollowToggled(502, true);
		await("setFollowState");
		assertEquals("[setShareLiked [1102, true], setFollowState [502, false]]", calls.toString());

		// the server keeps both: the next first page shows them
		presenter.onViewReady();
		await("page");
		assertEquals("[1103, 1102, 1101, 1104]", shown.toString());
		// Row 1 is share 1102, now liked with a count of 9; row 2 is share 1101, whose isFollowed
		// reads false after the unfollow.
		assertEquals("1102 true 9, 1101 false", items.get(1).getShareId() + " " + items.get(1).isFav() + " " + items.get(1).getFavCount()
				+ ", " + items.get(2).getShareId() + " " + items.get(2).isFollowed());
	}
}
