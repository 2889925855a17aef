/*
 * Feeds pushed message bodies to UmengPushIntentService and reads the notifications that
 * Robolectric's notification manager records. It then replays a notification's tap intent through
 * NotificationClickReceiver to check which screen starts. Each push nests the title, text and
 * action URL as a JSON string under custom, inside the intent's body extra. Chat URLs share one
 * notification per relatedId, keyed by that id's hashCode. Its number counts the messages until a
 * notification.delete broadcast for the URL starts the count again.
 */
package com.dallarel.app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dallarel.app.module.pay.SubmitPaymentActvity;
import com.dallarel.app.module.webview.TaoWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A pushed message becomes a notification; tapping it opens the page its action URL names. Chat messages count per conversation. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * The one test application, whose notification manager and started activities the tests read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A null actionUrl is still passed to put.
	 */
	private void push(String title, String text, String actionUrl) throws Exception {
		JSONObject custom = new JSONObject().put("title", title).put("text", text).put("actionUrl", actionUrl);
		// custom goes in as a string, not an object, so the body extra carries JSON inside JSON.
		Intent intent = new Intent().putExtra("body", new JSONObject().put("custom", custom.toString()).toString());
		// handleIntent runs the service's work on the test thread, so the notification exists when
		// push returns.
		Robolectric.buildIntentService(UmengPushIntentService.class, intent).create().handleIntent();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
	}

	@Test
	public void pushedMessageIsShownAndTappingItOpensItsPage() throws Exception {
		push("限时特价", "巴黎三日游", "http://travelapp.example/product/12");

		assertEquals(1, notifications().size());
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals("限时特价", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("巴黎三日游", n.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntent gives the intent wrapped in the PendingIntent, so the tap can be replayed
		// without the system.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("notification.click", tap.getAction());
		assertEquals("http://travelapp.example/product/12", tap.getStringExtra("actionUrl"));

		new NotificationClickReceiver().onReceive(app, tap);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TaoWebViewActivity.class.getName(), opened.getComponent().getClassName());
		// The web page gets the action URL with _hideNavBar=1 and switchPage=-1 appended.
		assertEquals("http://travelapp.example/product/12?_hideNavBar=1&switchPage=-1", opened.getStringExtra("url"));
	}

	@Test
	public void aMessageWithoutAnActionUrlIsStillShown() throws Exception {
		push("系统消息", "欢迎回来", null);

		assertEquals(1, notifications().size());
		assertEquals("欢迎回来", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void tappingAPaymentReminderOpensThePaymentScreen() throws Exception {
		push("待支付", "三亚亚龙湾5天4晚自由行", "http://travelapp.example/payment/pay?orderId=702&amount=2699");

		// The payment URL opens the native payment screen, with orderId 702 read from the query,
		// instead of a web page.
		new NotificationClickReceiver().onReceive(app, shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SubmitPaymentActvity.class.getName(), opened.getComponent().getClassName());
		assertEquals(702L, opened.getLongExtra("orderId", 0));
	}

	@Test
	public void chatMessagesCountPerConversationUntilDismissed() throws Exception {
		String chatA = "http://travelapp.example/im/chat?relatedId=a7";
		push("", "你好", chatA);
		push("", "在吗", chatA);
		push("", "订单问题", "http://travelapp.example/im/chat?relatedId=b7");
		assertEquals(2, notifications().size());
		// Both a7 messages share the notification whose id is "a7".hashCode(), with number 2, and
		// b7 gets its own, which makes two in all.
		assertEquals(2, notifications().getNotification("a7".hashCode()).number);

		// dismissing the conversation's notification starts its count again
		app.sendBroadcast(new Intent("notification.delete").putExtra("actionUrl", chatA));
		// The broadcast is delivered on the main looper, so the looper is idled before the next
		// push for the count to have been reset.
		shadowOf(Looper.getMainLooper()).idle();
		push("", "还在", chatA);
		assertEquals(1, notifications().getNotification("a7".hashCode()).number);
	}
}
