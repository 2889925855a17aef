package com.dallarel.app.module.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.proxy.TornerexProxy;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UpdateApp;
import com.dallarel.widget.ShareView;
import com.google.gson.JsonObject;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.device.DeviceConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the app's web pages. It loads the page through the app's client, so that a URL action of
 * the page opens its native screen (TaoV23Handler, TUrlActionHandler) and an offline package
 * answers where one is stored (InterceptWebviewClient), and it joins the page's script to the
 * screen: the script calls the screen's public (data, callbackId) methods named in getWhiteList
 * through TaoExposedApi, and the screen answers and sends its events with callJs.
 */
public abstract class CommonWebViewActivity extends AndroidDallarelActivity implements IWebviewContants {

	/** The name under which page script reaches TaoExposedApi. */
	public static final String JS_INTERFACE_NAME = "taoExposedApi";
	/** The page-script function that takes each message of the screen. */
	private static final String JS_RECEIVER = "window.taoJsBridge && taoJsBridge.handleMessageFromNative";

	/** The page's settings, from its initPage call; null until then. */
	protected WebviewConfig webviewConfig;
	protected ShareView shareView;
	/** Data handed from the screen that opened this page, given to the page on its pageData call. */
	protected String webviewData;
	/** The callback of the page's latest call. */
	private String callbackId;
	private String loginCallbackId;
	private final Set<String> jsEvents = new HashSet<String>();

	/** Sets the content view and reads the page's address. */
	protected abstract void initContentView();

	protected abstract WebView getWebView();

	protected abstract void loadUrl();

	protected abstract void handleTitleReceived(String title);

	/** Whether the page is on one of the app's own domains, which get its cookies. */
	protected abstract boolean is117GoUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareView = new ShareView(this);
		initContentView();
		initWebView();
		initChromeClient();
		loadUrl();
	}

	protected void initWebView() {
		WebView webView = getWebView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		InterceptWebviewClient client = new InterceptWebviewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				handleWebViewClientError();
			}
		};
		client.setUrlhanlder(new TaoV23Handler(this));
		webView.setWebViewClient(client);
		webView.addJavascriptInterface(new TaoExposedApi(this), JS_INTERFACE_NAME);
	}

	protected void initChromeClient() {
		getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				handleTitleReceived(title);
			}
		});
	}

	/** The page could not be loaded. */
	protected void handleWebViewClientError() {
		Logger.log(getClass().getSimpleName(), "failed to load the page");
	}

	/** The page has given its share settings: shows or hides the share option. */
	protected void initShareItemOptions() {
	}

	/** The methods that page script may call. */
	protected List<String> getWhiteList() {
		List<String> whiteList = new ArrayList<String>();
		whiteList.add(ACTION_SET_TITLE);
		whiteList.add(ACTION_INIT_PAGE);
		whiteList.add(ACTION_SET_SHARE_PARAM);
		whiteList.add(ACTION_PAGE_DATA);
		whiteList.add(ACTION_REGISTER_EVENT);
		whiteList.add(ACTION_UNREGISTER_EVENT);
		whiteList.add(ACTION_HANDLE_GO_BACK);
		whiteList.add(ACTION_CLOSE_WEBVIEW);
		whiteList.add(ACTION_LOGIN);
		return whiteList;
	}

	void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	/** Sends a message (a JSON object) to the page's script. */
	public void callJs(String json) {
		WebView webView = getWebView();
		if (webView != null) {
			webView.loadUrl("javascript:" + JS_RECEIVER + "(" + json + ")");
		}
	}

	/** Answers the page's call: {"responseId": callbackId, "responseData": {"ok": "1"}}. */
	protected void handleJsCallback(String jscallback) {
		answerJs(jscallback, "1", null);
	}

	private void answerJs(String jscallback, String ok, JsonObject data) {
		if (TextUtils.isEmpty(jscallback)) {
			return;
		}
		JsonObject result = new JsonObject();
		result.addProperty(RESPONSE_ID, jscallback);
		JsonObject respData = new JsonObject();
		respData.addProperty(JS_OK, ok);
		if (data != null) {
			respData.add(JS_DATA, data);
		}
		result.add(RESPONSE_DATA, respData);
		callJs(result.toString());
	}

	/** The page called a method that is not on the white list: it is answered with ok 0. */
	public void handleJsCallbackNotRegistered(String data, String jscallback) {
		answerJs(jscallback, "0", null);
	}

	protected boolean containsJsEvent(String event) {
		return jsEvents.contains(event);
	}

	static class EventData {
		public String event;
	}

	public void registerEvent(String data, String jscallback) {
		EventData eventData = GsonUtil.fromJson(data, EventData.class);
		if (eventData != null && eventData.event != null) {
			jsEvents.add(eventData.event);
		}
		handleJsCallback(jscallback);
	}

	public void unregisterEvent(String data, String jscallback) {
		EventData eventData = GsonUtil.fromJson(data, EventData.class);
		if (eventData != null) {
			jsEvents.remove(eventData.event);
		}
		handleJsCallback(jscallback);
	}

	static class TitleData {
		public String title;
	}

	public void setTitle(String data, String jscallback) {
		TitleData titleData = GsonUtil.fromJson(data, TitleData.class);
		if (titleData != null) {
			handleTitleReceived(titleData.title);
		}
		handleJsCallback(jscallback);
	}

	public void initPage(String data, String jscallback) {
		WebviewConfig config = GsonUtil.fromJson(data, WebviewConfig.class);
		if (config != null) {
			webviewConfig = config;
			if (config.sns != null) {
				initShareItemOptions();
			}
		}
		handleJsCallback(jscallback);
	}

	public void setShareParam(String data, String jscallback) {
		WebviewConfig.Sns sns = GsonUtil.fromJson(data, WebviewConfig.Sns.class);
		if (sns != null) {
			if (webviewConfig == null) {
				webviewConfig = new WebviewConfig();
			}
			webviewConfig.sns = sns;
			initShareItemOptions();
		}
		handleJsCallback(jscallback);
	}

	public void pageData(String data, String jscallback) {
		answerJs(jscallback, "1", webviewData == null ? null : GsonUtil.fromJson(webviewData, JsonObject.class));
	}

	static class GoBackData {
		public boolean handled;
	}

	/** The page's answer to the back key (see TaoWebViewActivity.onBackPressed): leaves unless the page took it. */
	public void handleGoBack(String data, String jscallback) {
		GoBackData goBack = GsonUtil.fromJson(data, GoBackData.class);
		if (goBack == null || !goBack.handled) {
			cancel();
		}
	}

	public void closeWebview(String data, String jscallback) {
		cancel();
	}

	public void loginNow(String data, String jscallback) {
		invokeLoginActivity(jscallback);
	}

	/** Leaves the page. */
	protected void cancel() {
		finish();
	}

	/** The pull-to-refresh switch of the page: {"enable": true|false}. */
	public void enablePullRefresh(String data, String jscallback) {
		handlePullRefresh(data, jscallback);
	}

	/** The page has finished the refresh that pullRefresh asked for. */
	public void refreshCompleted(String data, String jscallback) {
		handlerefreshCompleted(data, jscallback);
	}

	public void handlePullRefresh(String data, String jscallback) {
	}

	public void handlerefreshCompleted(String data, String jscallback) {
	}

	protected void navigateToLogin() {
		TUrlActionHandler.invokeLogin(this);
	}

	/** Opens the log-in screen; the page's callback is answered once the user is back logged in. */
	protected void invokeLoginActivity(String jscallback) {
		loginCallbackId = jscallback;
		navigateToLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (loginCallbackId != null && AccountConfig.isLoggedIn()) {
			String jscallback = loginCallbackId;
			loginCallbackId = null;
			if (is117GoUrl()) {
				setCookies(this);
			}
			handleJsCallback(jscallback);
		}
	}

	/** A share that the page started has ended: tells the page its result. */
	public void onEventMainThread(ShareEvent event) {
		JsonObject data = new JsonObject();
		data.addProperty("result", event.getShareResult());
		data.addProperty("type", event.getShareType());
		JsonObject message = new JsonObject();
		message.addProperty(HANDLER_NAME, ACTION_GET_SHARE_STATUS);
		if (callbackId != null) {
			message.addProperty(RESPONSE_ID, callbackId);
		}
		message.add(JS_DATA, data);
		callJs(message.toString());
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/** Adds the app's version, channel and device to the address, before any fragment. */
	protected String addParaForUrl(String url) {
		String fragment = "";
		int hash = url.indexOf('#');
		if (hash >= 0) {
			fragment = url.substring(hash);
			url = url.substring(0, hash);
		}
		return url + (url.contains("?") ? "&" : "?") + "v=" + UpdateApp.getAPIVersionName(DallarelApplication.getInstance())
				+ "&vc=" + UpdateApp.getChannelName() + "&vd=" + DeviceConfig.getDeviceUniqueId() + fragment;
	}

	/** Gives the app's domains the user's token as a cookie. */
	protected void setCookies(Context context) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String token = AccountConfig.isLoggedIn() ? AccountConfig.getToken() : "";
		List<String> domains = new ArrayList<String>(ApiConfig.whiteAddresses);
		domains.add(ApiConfig.baseHost);
		for (String domain : domains) {
			cookieManager.setCookie(domain, "token=" + token + "; domain=" + domain + "; path=/");
		}
		cookieManager.flush();
	}

	/** The headers with which the app's own pages are requested: the same as its API requests. */
	protected Map<String, String> buildExtraHeaders() {
		return TornerexProxy.buildAuthHeaders();
	}

	/** The page's settings from its initPage call. */
	public static class WebviewConfig {
		public Sns sns;

		/** How the page is shared. */
		public static class Sns {
			public String sharePic;
			public String shareUrl;
			public String shareTxt;
			public String shareTitle;
			public String tag;
			public String zlsShareTxt;
			public long productId;
			public int enableMore;
			/** ShareView's channel bits; 0 for all. */
			public int shareFilter;

			public boolean shouldShowShareOption() {
				return !TextUtils.isEmpty(shareUrl);
			}

			public int getShareFilter() {
				return shareFilter > 0 ? shareFilter : ShareView.DEFAULT_FILTER;
			}
		}
	}
}
