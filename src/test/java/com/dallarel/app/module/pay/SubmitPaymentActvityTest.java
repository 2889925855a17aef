package com.dallarel.app.module.pay;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.troadon.wxapi.WXPayEntryActivity;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Paying an order: the channels, prepay and deadline come from the stub server, and each payment client's stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubmitPaymentActvityTest {

	private SubmitPaymentActvity screen;
	private LinearLayout channels;

	@Before
	public void openOrder702() throws Exception {
		StubServer.start();
		// the stored global config (UnionPay's switch) is cached beside the preferences, which Robolectric clears
		SharedPreferenceUtil.clearCache();
		AccountConfig.saveToken(RuntimeEnvironment.getApplication(), "tk-501-demo");
		// a price with cents, as a web page's pay link may give it
		Intent intent = new Intent().putExtra("orderId", 702L).putExtra("price", 2699.5f);
		screen = Robolectric.buildActivity(SubmitPaymentActvity.class, intent).setup().get();
		channels = (LinearLayout) screen.findViewById(R.id.channel_container);
		waitUntil(() -> channels.getChildCount() > 0);
	}

	private TextView amount() {
		return (TextView) screen.findViewById(R.id.pay_amount_text);
	}

	/** The channels the server offers (UnionPay off without the global config), WeChat chosen first with the order's price; Alipay answers unpaid. */
	@Test
	public void alipayAnswersUnpaidAndTheFailurePageOpens() throws Exception {
		assertEquals(4, channels.getChildCount());
		assertEquals(BankNumber.WEIXIN, channels.getChildAt(0).getTag());
		assertEquals("2699.0", amount().getText().toString());

		TextView promotion = (TextView) channels.getChildAt(1).findViewById(R.id.tv_title_supplement);
		assertEquals("支付宝支付立减5元", promotion.getText().toString());
		// the promotion's text stands out from its background
		int fill = ((GradientDrawable) promotion.getBackground()).getColor().getDefaultColor();
		assertTrue(Math.abs(Color.luminance(fill) - Color.luminance(promotion.getCurrentTextColor())) > 0.5);

		channels.getChildAt(1).performClick();
		assertEquals("2694.0", amount().getText().toString());
		screen.findViewById(R.id.pay_button).performClick();

		waitUntil(() -> screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayFailureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(702L, next.getLongExtra("orderId", 0));
		assertEquals(2699.5f, next.getFloatExtra("price", 0), 0);
		assertEquals("支付宝支付不可用，订单未支付", ShadowToast.getTextOfLatestToast());
	}

	/** WeChat Pay: prepay, then the client's answer reaches WXPayEntryActivity as denied, which opens the failure page. */
	@Test
	public void weChatPayAnswersDenied() throws Exception {
		screen.findViewById(R.id.pay_button).performClick();
		Intent answer = null;
		for (long until = System.currentTimeMillis() + 10000; answer == null && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			answer = shadowOf(screen).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());

		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		Intent failure = shadowOf(entry).getNextStartedActivity();
		assertEquals(PayFailureActivity.class.getName(), failure.getComponent().getClassName());
		assertEquals(702L, failure.getLongExtra("orderId", 0));
		assertEquals(2699.5f, failure.getFloatExtra("price", 0), 0);
		assertTrue(entry.isFinishing());

		// the failure page's retry pays the order's price again
		PayFailureActivity failed = Robolectric.buildActivity(PayFailureActivity.class, failure).setup().get();
		failed.findViewById(R.id.retry_button).performClick();
		screen = Robolectric.buildActivity(SubmitPaymentActvity.class, shadowOf(failed).getNextStartedActivity()).setup().get();
		channels = (LinearLayout) screen.findViewById(R.id.channel_container);
		waitUntil(() -> channels.getChildCount() > 0);
		assertEquals("2699.0", amount().getText().toString());
	}

	/** Paying 702 from the unpaid orders: the server placed it as it started, so the day to pay it is nearly whole. */
	@Test
	public void deadlineCountsFromTheOrdersTime() throws Exception {
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("orderStatus", 2)).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.order_status_tv).performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(702L, pay.getLongExtra("orderId", 0));
		screen = Robolectric.buildActivity(SubmitPaymentActvity.class, pay).setup().get();
		assertEquals("请在24小时内完成支付，逾期订单将自动取消", ((TextView) screen.findViewById(R.id.remain_text)).getText().toString());
	}

	/** A channel's page (CCB) opens without prepay; an order the server will not take shows its error. */
	@Test
	public void bankPageOpensDirectlyAndServerRefusalsShow() throws Exception {
		channels.getChildAt(3).performClick();
		screen.findViewById(R.id.pay_button).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertTrue(page.getStringExtra("url").endsWith("/payment/ccbAppPay?orderId=702"));

		Intent paid = new Intent().putExtra("orderId", 701L).putExtra("price", 256f);
		SubmitPaymentActvity other = Robolectric.buildActivity(SubmitPaymentActvity.class, paid).setup().get();
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该订单无需支付"));
		assertEquals(0, ((LinearLayout) other.findViewById(R.id.channel_container)).getChildCount());
	}
}
