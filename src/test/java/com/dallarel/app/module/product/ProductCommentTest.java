package com.dallarel.app.module.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.CommentBean;
import com.dallarel.app.bean.product.ProductPic;
import com.dallarel.app.model.Replies;
import com.dallarel.app.model.account.GetUserNotificationModel;
import com.dallarel.app.model.order.GetOrderListModel;
import com.dallarel.app.model.product.GetCommentModel;
import com.dallarel.app.module.localdeal.GalleryImagesActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Writing a comment with a photo: the comment is posted, the photo uploaded to it, the product's comments list it, and its order leaves 待评价. */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentTest {

	// RequestHandler keeps its receiver weakly: the test holds it
	private final Replies replies = new Replies();

	DallarelApplication app;

	@Before
	public void setUp() throws Exception {
		StubServer.stop();
		StubServer.start();
		app = DallarelApplication.getInstance();
		AccountConfig.saveToken(app, "tk-501-demo");
	}

	String photo() throws Exception {
		File f = new File(app.getCacheDir(), "comment.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void aCommentWithAPhotoIsPostedAndListed() throws Exception {
		// user 501's order 703 (拙政园) waits for its review: the me tab counts it under 待评价
		GetUserNotificationModel counts = new GetUserNotificationModel(new RequestHandler(replies));
		counts.requestNotifications();
		replies.next();
		assertEquals(1, counts.getResponse().getToComment());
		// the draft the screen restores: text, four stars and two photos
		String photo = photo();
		app.getSharedPreferences("comment_draft703", 0).edit().putString("text", "园林很美，讲解细致，早上人少，推荐！")
				.putInt("score", 4).putString("image0", photo).putString("image1", photo).commit();
		Intent intent = new Intent(app, AddCommentActivity.class);
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ID, 2006L);
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ORDER_ID, 703L);
		AddCommentActivity activity = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
		assertEquals(2, activity.statusTexts.size());
		// no star touched yet: the score label shows a word or no coloured box
		TextView score = (TextView) activity.findViewById(R.id.tv_add_comment_score);
		score.measure(0, 0);
		assertTrue(score.length() > 0 || score.getMeasuredWidth() == 0);

		// the picture viewer's 删除 takes the second photo off
		((ViewGroup) activity.findViewById(R.id.ll_comment_pic_root)).getChildAt(1).performClick();
		Intent viewed = shadowOf(activity).getNextStartedActivity();
		GalleryImagesActivity viewer = Robolectric.buildActivity(GalleryImagesActivity.class, viewed).setup().get();
		TextView delete = (TextView) viewer.findViewById(R.id.nav_delete);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		shadowOf(activity).receiveResult(viewed, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(1, activity.statusTexts.size());

		activity.onRightButtonClicked();
		for (long until = System.currentTimeMillis() + 15000; System.currentTimeMillis() < until && !activity.isFinishing(); Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		assertTrue("the screen closes once the photo is up", activity.isFinishing());

		GetCommentModel comments = new GetCommentModel(new RequestHandler(replies), 2006);
		comments.requestItems();
		replies.next();
		CommentBean mine = comments.getItems().get(0);
		assertEquals("园林很美，讲解细致，早上人少，推荐！", mine.getContent());
		assertEquals(4f, mine.getStarRate(), 0);
		assertEquals("小林去旅行", mine.getUsername());
		assertEquals(1, mine.getPicList().length);
		assertEquals(1, comments.getResponse().getTotalCnt());
		// the list shows the photo sent, from the address that the comment gives
		ProductPic pic = mine.getPicList()[0];
		try (InputStream shown = new URL(ApiConfig.getCommentGalleryPic(pic.getPicDomain(), pic.getPicUrl())).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get(photo)), shown.readAllBytes());
		}
		// reviewed, 703 is done: gone from the 待评价 tab and its count
		GetOrderListModel toComment = new GetOrderListModel(new RequestHandler(replies));
		toComment.setOrderType(3);
		toComment.requestItems();
		replies.next();
		assertEquals(0, toComment.getItems().size());
		counts.requestNotifications();
		replies.next();
		assertEquals(0, counts.getResponse().getToComment());
	}

	/** A product's comments list shows each comment with its pictures. */
	@Test
	public void aProductsCommentsShowWithTheirPictures() throws Exception {
		Intent intent = new Intent(app, ProductDetailCommentsActivity.class).putExtra("PRODUCT_ID", 2001L);
		ProductDetailCommentsActivity activity = Robolectric.buildActivity(ProductDetailCommentsActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_detail_comments);
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until && list.getAdapter() == null; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the score, then the newest comment first: 阿美's, the older one, has two pictures
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("阿美", ((TextView) row.findViewById(R.id.comment_user)).getText().toString());
		ViewGroup pics = (ViewGroup) row.findViewById(R.id.comments_pic_layout);
		int shown = 0;
		for (int i = 0; i < pics.getChildCount(); i++) {
			shown += pics.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(2, shown);
	}
}
