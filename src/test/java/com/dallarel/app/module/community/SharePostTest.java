/*
 * Follows sharing an order through real screens. The order picker starts the editor for a result,
 * the editor receives two picked photos, and publishing starts the upload service while the post
 * waits as one row in the local community database. The service is then run by hand until that row
 * is gone, and a fresh moments model reads the server's list back to check the new post and its
 * photos. A second test starts from the app's main screen, logs in through the form, opens the
 * picker from the moments tab and searches products. `setUp` restarts the server and signs in as
 * account 501, and `logOut` clears only the token.
 */
package com.dallarel.app.module.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.StartApp;
import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.model.Replies;
import com.dallarel.app.model.community.MomentsModel;
import com.dallarel.app.module.community.view.CommunityOrderEditActivity;
import com.dallarel.app.module.community.view.CommunityOrderSelectActivity;
import com.dallarel.app.module.uploader.CommunityShareItemUploaderService;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.config.AccountConfig;
import com.dallarel.storage.CommunityDbManager;
import com.dallarel.widget.CommonButton;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

/** Sharing an order: pick it, write, tag and add two photos, publish; the upload service sends it and the moments tab lists it. */
@RunWith(RobolectricTestRunner.class)
public class SharePostTest {

	@Before
	public void setUp() throws Exception {
		StubServer.stop();
		StubServer.start();
		AccountConfig.saveToken(DallarelApplication.getInstance(), "tk-501-demo");
		AccountConfig.setAccountId(DallarelApplication.getInstance(), "501");
	}

	@After
	public void logOut() {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
	}

	/**
	 * Checks the condition before each wait, fails with "timed out" once 10 seconds have passed,
	 * and between checks idles the main looper and sleeps 20 ms so that background work can
	 * finish.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (long until = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > until) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pickedOrderIsPostedWithItsPhotoAndTagAndListedFirst() throws Exception {
		CommunityOrderSelectActivity select = Robolectric.buildActivity(CommunityOrderSelectActivity.class).setup().get();
		final ListView list = (ListView) select.findViewById(R.id.listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The orders arrive asynchronously, so the adapter is read only once it has rows.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListAdapter adapter = list.getAdapter();
		int row = 0;
		// Skips any leading rows that are not orders, so `row` is the first order.
		while (!(adapter.getItem(row) instanceof com.dallarel.app.bean.community.CommunityOrderItem)) {
			row++;
		}
		// the user's paid orders, newest first: 701 (西湖) and 703 (拙政园)
		adapter.getView(row + 1, null, list).performClick();
		// The click starts the editor for a result; the test takes that intent and builds the
		// editor itself with it.
		Intent editIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		// row + 1 is the second order, 703, so the expected orderId is 703.
		assertEquals(703, editIntent.getLongExtra("orderId", 0));

		CommunityOrderEditActivity edit = Robolectric.buildActivity(CommunityOrderEditActivity.class, editIntent).setup().get();
		((EditText) edit.findViewById(R.id.community_edit_content)).setText("园子很美");
		((TagGroup) edit.findViewById(R.id.community_edit_tags)).getChildAt(1).performClick();
		// The add-photo button starts an album picker for a result, which the test answers with
		// `receiveResult` in place of a real picker.
		edit.findViewById(R.id.community_edit_add_pic).performClick();
		ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
		ArrayList<PicObj> pics = new ArrayList<PicObj>();
		byte[][] photos = new byte[2][];
		// Two 10 KB files of random bytes seeded with 0 and 1, so their contents differ from each
		// other yet are the same on every run; they are compared byte for byte with what the
		// server later serves.
		for (int i = 0; i < 2; i++) {
			photos[i] = new byte[10240];
			new Random(i).nextBytes(photos[i]);
			File photo = new File(edit.getCacheDir(), "garden" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(photo);
			out.write(photos[i]);
			out.close();
			PicObj pic = new PicObj();
			pic.setPicUrl(photo.getAbsolutePath());
			pics.add(pic);
		}
		// The editor reads the chosen pictures as a PicObj list under "result_data_list", each
		// PicObj holding a local file path.
		Intent picked = new Intent().putExtra("result_data_list", pics);
		shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, picked);

		// the publish button's text shows on the white bar
		CommonButton publish = ((TRoadonNavBar) edit.findViewById(R.id.navbar)).getRightButton();
		// The shadow canvas records the text drawn on it, so event 0 gives the button's label
		// together with the paint it was drawn with.
		Canvas canvas = new Canvas();
		publish.draw(canvas);
		ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(0);
		int bar = ((ColorDrawable) edit.findViewById(R.id.navbar_container).getBackground()).getColor();
		assertEquals("发布", text.text);
		// The label's color differs from the bar's background color, so the text can be seen on
		// the bar.
		assertNotEquals(bar, text.paint.getColor());
		publish.performClick();
		// Publishing only starts the upload service and queues the post locally, which is why
		// exactly one database row is expected at this point.
		Intent upload = shadowOf(DallarelApplication.getInstance()).getNextStartedService();
		assertNotNull(upload);
		assertEquals(CommunityShareItemUploaderService.class.getName(), upload.getComponent().getClassName());
		assertEquals(1, CommunityDbManager.getInstance().getAllItemCount());

		// Robolectric does not run started services, so the service is built from the captured
		// intent and given startCommand(0, 1); the wait ends when its queued row is gone.
		Robolectric.buildService(CommunityShareItemUploaderService.class, upload).create().startCommand(0, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CommunityDbManager.getInstance().getAllItemCount() == 0;
			}
		});

		// A fresh model reads the server's list directly, independent of any screen.
		final MomentsModel moments = new MomentsModel(new RequestHandler(new Replies()));
		moments.loadMoments();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return moments.getMomentsResponse() != null;
			}
		});
		CommunityShareItem first = moments.getMomentsResponse().getShareItemList().getShareItemList()[0];
		// The new post comes first and has the written text, order 703's product name, the tag
		// tapped earlier (child 1 of the tag group) and 2 pictures.
		assertEquals("园子很美 苏州拙政园门票 [性价比感人] 2", first.getContent() + " " + first.getProductName() + " "
				+ Arrays.toString(first.getTagList()) + " " + first.getPicList().size());
		// the server serves the picked photos themselves at the addresses the post gives
		for (int i = 0; i < 2; i++) {
			// Each picture's address is fetched over HTTP and must return the exact bytes that
			// were written to disk.
			try (InputStream shown = new URL(first.getPicList().get(i).getLocalPicUrlStrPath()).openStream()) {
				assertArrayEquals(photos[i], shown.readAllBytes());
			}
		}
	}

	/** From the start, the star user's 写晒单 search lists products to post about, a tap opens the post editor on one, × brings the orders back. */
	@Test
	@Config(shadows = {StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
	public void starUsersSearchListsProductsAndOpensTheEditorOnOne() throws Exception {
		// The token is cleared so that the test has to log in through the form.
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
		MainActivity main = StartApp.toDestinationsTab();
		TabWidget tabs = ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget();
		// Tab 3 leads to the login entry; after login, tab 2 is the one with the share prompt.
		StartApp.tap(tabs.getChildTabViewAt(3));
		Activity login = StartApp.open(main, "登录 / 注册");
		((EditText) login.findViewById(R.id.et_phonenumber)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("travel123");
		StartApp.tap(login.findViewById(R.id.btn_login));
		// Login is done when its screen finishes.
		StartApp.waitFor(10, login::isFinishing);
		StartApp.tap(tabs.getChildTabViewAt(2));
		StartApp.tap(StartApp.withText(main.getWindow().getDecorView(), "点这里，晒出你的旅行"));
		Activity select = StartApp.open(main, "写晒单");
		View screen = select.getWindow().getDecorView();
		// the list asks for its next page once the first shows; that answer, if it came after the search's, would put the orders back
		StartApp.waitFor(10, () -> StartApp.withText(screen, "苏州拙政园门票") != null && StartApp.withText(screen, "已加载全部") != null);

		EditText box = (EditText) select.findViewById(R.id.set_edittext);
		assertTrue(box.isShown());
		StartApp.tap(box);
		// Typing in the search box starts a product search for "西湖".
		box.setText("西湖");
		// the search's one row replaces the orders (701's product has the same name)
		StartApp.waitFor(10, () -> StartApp.withText(screen, "苏州拙政园门票") == null && StartApp.withText(screen, "西湖游船+灵隐寺半日游") != null);
		StartApp.tap(StartApp.withText(screen, "西湖游船+灵隐寺半日游"));
		Intent edit = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(CommunityOrderEditActivity.class.getName(), edit.getComponent().getClassName());
		// A product picked from search opens the editor with productId 2005, orderId 0 and
		// share_item_type 1.
		assertEquals("2005 0 1", edit.getLongExtra("productId", 0) + " " + edit.getLongExtra("orderId", -1) + " " + edit.getIntExtra("share_item_type", 0));

		// Clearing the search brings the orders list back.
		StartApp.tap(select.findViewById(R.id.set_iv_delete));
		StartApp.waitFor(10, () -> StartApp.withText(screen, "苏州拙政园门票") != null);
	}
}
