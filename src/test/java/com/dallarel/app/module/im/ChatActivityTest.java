/*
 * Opens the chat screen through a deep link for a product id and checks it against the server
 * while signed in as account 501. Waits go through `waitUntil`, which advances the main looper
 * clock in 50 ms steps, and `texts` and `find` walk only the visible view tree. Tests send text
 * and a picture, resend a failed message, check a new chat's suggested questions and its FAQ link,
 * the no-answer hint, and the failure without an account. Every screen opened is paused, stopped
 * and destroyed, so a reopened chat has to reload its history from the server.
 */
package com.dallarel.app.module.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.module.product.ViewImageActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The chat screen against the stub server: its messages, a message and a picture sent, a resend, the questions of a new chat, no answer, no account. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() throws Exception {
		StubServer.start();
		AccountConfig.setAccountId(app, "501");
		AccountConfig.saveToken(app, "tk-501-demo");
	}

	@Test
	public void messageSentIsListedWhenTheChatOpensNext() throws Exception {
		// Product 2003's chat already has messages, so the wait for a known one means the history
		// has loaded.
		final ActivityController<ChatActivity> chat = open("2003");
		waitFor(chat.get(), "酒店可免费升级海景房，需要为您备注吗？");

		((EditText) chat.get().findViewById(R.id.input_edit)).setText("几点集合？");
		chat.get().findViewById(R.id.chat_send).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the server gave the message its id
				List<IMData> sent = chat.get().chatFragment.presenter.getMessages();
				return sent.size() == 1 && sent.get(0).getMessageId() > 0;
			}
		});
		// The first screen is destroyed so that the second one loads the sent message from the
		// server.
		chat.pause().stop().destroy();

		ActivityController<ChatActivity> again = open("2003");
		waitFor(again.get(), "几点集合？");
		assertTrue(texts(again.get()).contains("您好，含一次三亚凤凰机场接机。"));
		again.pause().stop().destroy();
	}

	/** A picture chosen in chat reaches the server, shows when the chat opens next, and a tap on it opens it. */
	@Test
	public void pictureSentShowsInTheChatAndATapOpensIt() throws Exception {
		final ActivityController<ChatActivity> chat = open("2003");
		waitFor(chat.get(), "酒店可免费升级海景房，需要为您备注吗？");
		chat.get().findViewById(R.id.pic_btn).performClick();
		// The picture button starts a gallery for a result, which the test answers by hand.
		Intent pick = shadowOf(chat.get()).getNextStartedActivityForResult().intent;
		// the gallery: it lists the picture chosen, a file on the phone, under its column DATA
		byte[] picture = read("http://127.0.0.1:" + StubServer.port() + "/img/shot.png");
		File file = new File(app.getCacheDir(), "shot.png");
		Files.write(file.toPath(), picture);
		Uri chosen = Uri.parse("content://com.example.gallery/images/1");
		// A cursor with a single DATA row holding the file path is registered for the chosen
		// content URI, so querying that URI leads to the file on disk.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] {{file.getPath()}});
		shadowOf(chat.get().getContentResolver()).setCursor(chosen, row);
		shadowOf(chat.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<IMData> sent = chat.get().chatFragment.presenter.getMessages();
				return sent.size() == 1 && sent.get(0).getMessageId() > 0;
			}
		});
		// A picture message's text is an address that serves the same bytes that were chosen.
		assertArrayEquals(picture, read(chat.get().chatFragment.presenter.getMessages().get(0).getMessage()));
		chat.pause().stop().destroy();

		final ActivityController<ChatActivity> again = open("2003");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// `find` returns null until the photo view is shown; a BitmapDrawable means the
				// image has loaded.
				View shown = find(again.get().getWindow().getDecorView(), R.id.chat_photo_iv);
				return shown != null && ((ImageView) shown).getDrawable() instanceof BitmapDrawable;
			}
		});
		find(again.get().getWindow().getDecorView(), R.id.chat_photo_iv).performClick();
		Intent opened = shadowOf(again.get()).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), opened.getComponent().getClassName());
		// The viewer's domain and path extras, joined by `ApiConfig.getPicUrl`, must serve the
		// original bytes.
		assertArrayEquals(picture, read(ApiConfig.getPicUrl(opened.getStringExtra(ViewImageActivity.PIC_DOMAIN_EXTRA),
				opened.getStringExtra(ViewImageActivity.PIC_URL_EXTRA))));
		final ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, opened).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) viewer.findViewById(R.id.all_photo_image)).getDrawable() instanceof BitmapDrawable;
			}
		});
		again.pause().stop().destroy();
	}

	/** A message that could not be sent (the server down) is sent again from the dialog that a tap on it opens. */
	@Test
	public void failedMessageIsResentFromTheDialog() throws Exception {
		final ActivityController<ChatActivity> chat = open("2003");
		waitFor(chat.get(), "酒店可免费升级海景房，需要为您备注吗？");
		// With the server down, the send fails; `finally` restarts the server even if the wait
		// times out, so the resend and later tests have a server.
		StubServer.stop();
		try {
			((EditText) chat.get().findViewById(R.id.input_edit)).setText("还有海景房吗？");
			chat.get().findViewById(R.id.chat_send).performClick();
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.showedToast("消息发送失败");
				}
			});
		} finally {
			StubServer.start();
		}
		// Tapping the failed message opens a dialog whose positive button resends it.
		find(chat.get().getWindow().getDecorView(), R.id.right_chat_tv).performClick();
		Button resend = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, resend.getVisibility());
		resend.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				IMData sent = chat.get().chatFragment.presenter.getMessages().get(0);
				return sent.isSendSuccess() && sent.getMessageId() > 0;
			}
		});
		chat.pause().stop().destroy();
	}

	@Test
	public void newChatShowsTheChosenQuestionsAndMoreOpensTheFaqPage() throws Exception {
		// Product 2001 starts a new chat with its chosen questions; one question that was not
		// chosen must not appear.
		ActivityController<ChatActivity> chat = open("2001");
		waitFor(chat.get(), "产品价格包含哪些费用？");
		List<String> shown = texts(chat.get());
		assertTrue(shown.contains("可以修改出行日期吗？"));
		assertFalse(shown.contains("儿童如何购票？"));

		chat.get().findViewById(R.id.more).performClick();
		Intent faq = shadowOf(chat.get()).getNextStartedActivity();
		assertEquals(TaoWebViewActivity.class.getName(), faq.getComponent().getClassName());
		assertEquals("http://m.travelapp.example/help/faq?source=1", faq.getStringExtra("url"));
		chat.pause().stop().destroy();
	}

	/** After the screen is made again (the phone turned), its FAQ button still opens the chat's FAQ page. */
	@Test
	public void faqOpensAfterTheScreenIsRecreated() throws Exception {
		ActivityController<ChatActivity> chat = open("2001");
		waitFor(chat.get(), "产品价格包含哪些费用？");
		// `recreate` rebuilds the activity as a configuration change would, and the history has to
		// show again before the FAQ button is tapped.
		chat.recreate();
		waitFor(chat.get(), "产品价格包含哪些费用？");
		((TRoadonNavBar) chat.get().findViewById(R.id.navbar)).getRightButton().performClick();
		Intent faq = shadowOf(chat.get()).getNextStartedActivity();
		// When no activity was started, the latest toast is compared instead, so a failure shows
		// what was displayed.
		assertEquals("http://m.travelapp.example/help/faq?source=1", faq == null ? ShadowToast.getTextOfLatestToast() : faq.getStringExtra("url"));
		chat.pause().stop().destroy();
	}

	@Test
	public void questionLeftUnansweredShowsTheNoAnswerHint() throws Exception {
		ActivityController<ChatActivity> chat = open("2002");
		waitFor(chat.get(), "迪士尼门票可以改日期吗？");
		// Product 2002's question has no answer, so the no-answer hint appears after it.
		waitFor(chat.get(), app.getString(R.string.chat_no_answer));
		chat.pause().stop().destroy();
	}

	@Test
	public void withoutAnAccountTheChatCannotConnect() throws Exception {
		// An empty account id makes the connection fail with a toast, and the chat's history is
		// not shown.
		AccountConfig.setAccountId(app, "");
		ActivityController<ChatActivity> chat = open("2003");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "连接服务器失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(texts(chat.get()).contains("请问三亚自由行含接机吗？"));
		chat.pause().stop().destroy();
	}

	@Test
	public void badSourceInTheLinkLeavesBothExtrasOut() {
		Intent intent = new Intent();
		// A source that is not accepted, here "x", makes the parser set neither extra, even though
		// relatedId is well formed.
		ChatActivity.parseParams(intent, "troadon://app/im/chat?source=x&relatedId=2003");
		assertFalse(intent.hasExtra("arg_source"));
		assertFalse(intent.hasExtra("arg_relatedId"));
	}

	private ActivityController<ChatActivity> open(String productId) {
		return Robolectric.buildActivity(ChatActivity.class,
				ChatActivity.newIntent(app, "troadon://app/im/chat?source=1&relatedId=" + productId, false)).setup();
	}

	private static void waitFor(final Activity activity, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(activity).contains(text);
			}
		});
	}

	/**
	 * Fails after 15 seconds; each round first advances the main looper clock by 50 ms so that
	 * delayed posts run, then sleeps 20 ms for network threads.
	 */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (long until = System.currentTimeMillis() + 15000; !condition.call(); ) {
			if (System.currentTimeMillis() > until) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The first shown view with this id. */
	private static View find(View v, int id) {
		// Views that are not VISIBLE are skipped along with their children; the search is depth
		// first and returns the first match.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts that the screen shows. */
	static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	/**
	 * Uses the same visibility rule as `find`; buttons and edit fields are TextViews too, so their
	 * non-empty texts are collected as well.
	 */
	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
