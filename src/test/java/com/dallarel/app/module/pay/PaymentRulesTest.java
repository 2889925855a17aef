package com.dallarel.app.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallarel.app.model.Replies;
import com.dallarel.app.bean.order.PaymentMethod;
import com.dallarel.app.model.GetGlobalConfigModel;
import com.dallarel.app.model.order.GetPaymentListModel;
import com.dallarel.app.module.pay.ali.Result;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** The rules the payment screen rests on: which channels it shows and how it reads Alipay's answer. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	private final Replies calls = new Replies();
	private final RequestHandler handler = new RequestHandler(calls);

	@Before
	public void logIn() throws Exception {
		StubServer.start();
		// the stored global config (UnionPay's switch) is cached beside the preferences, which Robolectric clears
		SharedPreferenceUtil.clearCache();
		AccountConfig.saveToken(RuntimeEnvironment.getApplication(), "tk-501-demo");
	}

	private List<String> shownChannels(long orderId) throws InterruptedException {
		calls.clear();
		GetPaymentListModel model = new GetPaymentListModel(handler);
		model.setOrderId(orderId);
		model.requestItems();
		calls.next();
		List<String> shown = new ArrayList<String>();
		for (PaymentMethod m : model.getItemsCopy()) {
			shown.add(m.getBankNo() + " " + m.getFinalAmount());
		}
		return shown;
	}

	/** UnionPay shows only when the global config turns it on; WeChat shows while its client is installed. */
	@Test
	public void unionPayFollowsTheGlobalConfig() throws Exception {
		assertEquals("[WXAppTornerex 2699.0, AliPayLego 2694.0, 99bill 2699.0, CCB 2689.0]", shownChannels(702).toString());

		Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceUtil.putString(app, GetGlobalConfigModel.GLOBAL_CONFIG_OFFLINE_KEY, "{\"upmpEnable\":1}");
		assertEquals("[WXAppTornerex 2699.0, AliPayLego 2694.0, Union 2699.0, 99bill 2699.0, CCB 2689.0]", shownChannels(702).toString());

		// an order that is paid already has no channels: the error reaches the screen
		assertEquals("[]", shownChannels(701).toString());
		assertEquals("[err 20006 7002]", calls.toString());
	}

	/** Alipay's answer string: only 9000 is paid; a memo may hold ; and braces. */
	@Test
	public void alipayResultParses() {
		Result paid = new Result("resultStatus={9000};memo={};result={out_trade_no=\"702-1\"}");
		paid.parse();
		assertTrue(paid.isSuccess());

		Result cancelled = new Result("resultStatus={6001};memo={取消;{稍后}再付};result={}");
		cancelled.parse();
		assertFalse(cancelled.isSuccess());
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("取消;{稍后}再付", cancelled.getMessage());
	}
}
