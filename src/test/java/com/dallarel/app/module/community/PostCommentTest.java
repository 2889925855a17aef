package com.dallarel.app.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AccountConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** A post's page: the page asks to reply to a comment, the user writes it, and the posted comment goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

	@After
	public void logOut() {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "");
	}

	@Test
	public void replyIsPostedAndHandedToThePage() throws Exception {
		PostActivity post = replyToAmei();
		EditText input = (EditText) post.findViewById(R.id.edittext_comment);
		assertEquals("回复阿美：", input.getText().toString());
		input.append("是海边那家");

		String js = send(post);
		assertTrue(js, js.contains("\"content\":\"是海边那家\"") && js.contains("\"replyId\":4") && js.contains("\"replyUserName\":\"阿美\""));
		assertEquals("", input.getText().toString());
	}

	/** A backspace at the end of the reply prefix drops the reply: what is left goes out as a plain comment. */
	@Test
	public void brokenReplyPrefixPostsAPlainComment() throws Exception {
		PostActivity post = replyToAmei();
		EditText input = (EditText) post.findViewById(R.id.edittext_comment);
		input.getText().delete(4, 5);
		input.append("是海边那家");

		String js = send(post);
		assertTrue(js, js.contains("\"content\":\"回复阿美是海边那家\"") && !js.contains("replyUserName"));
	}

	/** Signed in on fresh server data, post 1103's page asks to reply to 阿美's comment. */
	private static PostActivity replyToAmei() throws Exception {
		StubServer.stop();
		StubServer.start();
		AccountConfig.saveToken(DallarelApplication.getInstance(), "tk-501-demo");
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:" + StubServer.port() + "/sns/event/cmtDetail?cmtId=1103")
				.putExtra("post_id", 1103);
		PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
		post.replyTo("{\"id\":1103,\"replyId\":4,\"userName\":\"阿美\"}", "cb1");
		return post;
	}

	/** Taps 发送 and waits for the script that hands the posted comment to the page. */
	private static String send(PostActivity post) throws Exception {
		WebView page = (WebView) post.findViewById(R.id.web_view);
		post.findViewById(R.id.btn_send).performClick();
		for (long until = System.currentTimeMillis() + 10000; !String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("commitReply")
				&& System.currentTimeMillis() < until; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(page).getLastLoadedUrl();
	}

	/**
	 * With the comment field focused, a 101st char shows the overflow, its number in orange, and disables 发送, drawn grey, which one deleted
	 * char enables again, drawn otherwise; a first back closes the input and keeps the page; a second leaves it.
	 */
	@Test
	public void overflowIsShownThenBackClosesTheInputThenLeaves() throws Exception {
		AccountConfig.saveToken(DallarelApplication.getInstance(), "tk-501-demo");
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:" + StubServer.port() + "/sns/event/cmtDetail?cmtId=1103")
				.putExtra("post_id", 1103);
		PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
		EditText input = (EditText) post.findViewById(R.id.edittext_comment);
		assertTrue(input.requestFocus());
		TextView hint = (TextView) post.findViewById(R.id.overflow_hint);
		View send = post.findViewById(R.id.btn_send);
		input.append(new String(new char[101]).replace('\0', '好'));
		Spanned shown = (Spanned) hint.getText();
		assertEquals("已超出1字", shown.toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		String orange = "";
		for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
			if (span.getForegroundColor() == post.getResources().getColor(R.color.light_orange)) {
				orange += shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span));
			}
		}
		assertEquals("1", orange);
		assertFalse(send.isEnabled());
		int grey = ((ColorDrawable) send.getBackground().getCurrent()).getColor();
		input.getText().delete(100, 101);
		assertEquals(View.GONE, hint.getVisibility());
		assertTrue(send.isEnabled());
		assertNotEquals(grey, ((ColorDrawable) send.getBackground().getCurrent()).getColor());

		post.onBackPressed();
		assertFalse(input.isFocused());
		assertEquals(View.GONE, post.findViewById(R.id.btn_send).getVisibility());
		assertFalse(post.isFinishing());
		post.onBackPressed();
		assertTrue(post.isFinishing());
	}
}
