package com.dallarel.app.module.webview;

import static com.dallarel.app.module.me.MeTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.Replies;
import com.dallarel.app.model.product.GetFavProductListModel;
import com.dallarel.app.module.me.MeTestServer;
import com.dallarel.app.module.pay.PayFailureActivity;
import com.dallarel.app.module.pay.SubmitPaymentActvity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.ApiConfig;
import com.dallarel.widget.RefreshWebView;
import com.tornerex.lib.service.network.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The in-app web page: a URL action of the page opens its native screen; the page's script calls the screen. */
@RunWith(RobolectricTestRunner.class)
public class TaoWebViewActivityTest {

	private TaoWebViewActivity screen;
	private WebView webView;

	@Before
	public void openPage() {
		Intent intent = new Intent().putExtra("url", ApiConfig.baseAddr + "/order/detail?orderId=702");
		screen = Robolectric.buildActivity(TaoWebViewActivity.class, intent).setup().get();
		webView = ((RefreshWebView) screen.findViewById(R.id.webview)).getWebView();
	}

	/** /payment/pay on the app's own host opens the native payment screen with the order's figures and closes the page. */
	@Test
	public void payActionOpensThePaymentScreen() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(webView, ApiConfig.baseAddr + "/payment/pay?orderId=702&amount=2699.5&remain=7200000"));

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SubmitPaymentActvity.class.getName(), next.getComponent().getClassName());
		assertEquals(702L, next.getLongExtra("orderId", 0));
		assertEquals(2699.5f, next.getFloatExtra("price", 0), 0);
		assertEquals(7200000L, next.getLongExtra("remain", 0));
		assertTrue(screen.isFinishing());
	}

	/** A bank page's callback: N opens the failure page for the order in REMARK2, E just closes the page. */
	@Test
	public void bankCallbackOpensTheResultPage() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(webView, ApiConfig.ADDRESS_CCB_CALLBACK + "?SUCCESS=N&REMARK2=702"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayFailureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(702L, next.getLongExtra("orderId", 0));

		openPage();
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ApiConfig.ADDRESS_CCB_CALLBACK + "?SUCCESS=E&REMARK2=702"));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	/** 99bill's callback: its success code 10 opens the success page for the order in ext1. */
	@Test
	public void quickPayCallbackOpensTheResultPage() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(webView, ApiConfig.ADDRESS_99Bill_CALLBACK + "?payResult=10&ext1=702"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ApiConfig.ADDRESS_PAY_RESULT + 702, next.getStringExtra("url"));
	}

	/** 收藏 on a product page that the page's script has named adds it to the user's favourites; a second tap removes it. */
	@Test
	public void favouriteTapsAddAndRemoveTheProduct() throws Exception {
		MeTestServer.start("tk-501-demo");
		new TaoExposedApi(screen).callHandler("[{\"handlerName\":\"favoriteProduct\",\"data\":{\"isFavorite\":false,\"productId\":2001,\"isOnline\":true},\"callbackId\":\"cb1\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.nav_fav).performClick();
		waitUntil(() -> ShadowToast.showedToast("已收藏"));
		assertTrue(favourites().contains(2001L));

		screen.findViewById(R.id.nav_fav).performClick();
		waitUntil(() -> ShadowToast.showedToast("已取消"));
		assertFalse(favourites().contains(2001L));
	}

	private static List<Long> favourites() throws Exception {
		Replies replies = new Replies();
		GetFavProductListModel model = new GetFavProductListModel(new RequestHandler(replies));
		model.requestItems();
		replies.next();
		List<Long> ids = new ArrayList<Long>();
		for (Product p : model.getProducts()) {
			ids.add(p.getProductId());
		}
		return ids;
	}

	/** Links the app has no screen for stay in this page; another site's link with switchPage=1 opens a new page. */
	@Test
	public void otherLinksStayOrOpenANewPage() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/page"));
		assertFalse(ApiConfig.isAppUrl("http://elsewhere.example/page"));
		assertFalse(ApiConfig.isAppUrl("http://nottravelapp.example/page"));
		assertTrue(ApiConfig.isAppUrl("http://m.travelapp.example/page"));

		assertTrue(client.shouldOverrideUrlLoading(webView, "http://elsewhere.example/page?switchPage=1"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(TaoWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://elsewhere.example/page?switchPage=-1", next.getStringExtra("url"));
	}

	/** The page's script calls white-listed methods (setTitle) and is answered; other names get ok 0. */
	@Test
	public void pageScriptCallsTheScreen() {
		TaoExposedApi api = new TaoExposedApi(screen);
		api.callHandler("[{\"handlerName\":\"setTitle\",\"data\":{\"title\":\"订单详情\"},\"callbackId\":\"cb1\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订单详情", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("{\"responseId\":\"cb1\",\"responseData\":{\"ok\":\"1\"}}"));

		api.callHandler("[{\"handlerName\":\"finish\",\"data\":{},\"callbackId\":\"cb2\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("{\"responseId\":\"cb2\",\"responseData\":{\"ok\":\"0\"}}"));
	}
}
