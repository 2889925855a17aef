/*
 * Shows an H5 page in a pull-to-refresh WebView under either a normal nav bar or a floating bar
 * that starts transparent and turns white once the page scrolls past imgHeight. readParameters
 * fills the intent and URL settings, initView builds both bars, and loadUrl adds parameters,
 * cookies and extra headers only when the URL's host matches a configured base host. Handlers
 * taking (data, jscallback) parse JSON with GsonUtil and answer through callJs, many only while
 * the WebView's current URL passes isTrustedHost. favoriteProductObj is shared by the favorite
 * handler, the fav button, onScroll and the network result callbacks. Full-screen web video goes
 * through MyWebChromeClient into customViewContainer, which the back key and onStop dismiss.
 */
package com.dallarel.app.module.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.model.journey.AddProductForJourneyModel;
import com.dallarel.app.model.order.SubmitPayModel;
import com.dallarel.app.model.product.FavProductModel;
import com.dallarel.app.module.community.view.CommunityOrderEditActivity;
import com.dallarel.app.module.uploader.CommunityShareItemUploaderService;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dallarel.storage.CommunityDbManager;
import com.dallarel.storage.JourneyOrderDiaryListUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.RefreshWebView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.resource.ColorUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaoWebViewActivity extends CommonWebViewActivity implements
		View.OnClickListener, ObservableWebView.OnScrollChangedCallback,
		RefreshWebView.OnWebViewRefreshListener {

	/**
	 * Intent extra keys; the first three are read in readParameters.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_ORDER_ID = "orderId";
	public static final String KEY_IS_OFFLINE = "isOffline";
	public static final String PRODUCT_ID = "PRODUCT_ID";

	protected long orderId;
	protected String txtTitle;
	protected String name;
	/**
	 * Starts from the "hide_navbar" extra; a "_hideNavBar" URL parameter overrides it. True
	 * selects the floating bar, the scroll callback and the white-icon styling.
	 */
	protected boolean isHideNavbar;
	protected View navBar;
	protected View navBarFloat;
	protected TextView tvTitleFloat;
	protected CommonButton btnBack;
	protected CommonButton btnBackFloat;
	private FavProductModel mFavProductModel;
	protected CommonButton btnFav;
	protected CommonButton btnFavFloat;
	protected CommonButton btnShare;
	protected CommonButton btnShareFloat;
	protected FrameLayout customViewContainer;

	/**
	 * Stays null until the page calls favoriteProduct; doFav shows a toast instead of calling the
	 * model while it is null.
	 */
	private FavoriteProductObj favoriteProductObj = null;
	protected LoadingView loading;
	protected RefreshWebView refreshableWebView;
	protected ObservableWebView webView;
	private MyWebChromeClient mWebChromeClient;
	protected AddProductForJourneyModel addProductForJourneyModel;
	protected SubmitPayModel submitPayModel;

	@Override
	protected int getRootIdForClean() {
		return R.id.root;
	}
	
	/**
	 * readParameters must run before initView, because initView reads isHideNavbar and srcUrl
	 * comes from readParameters. On the pay page a missing or non-numeric orderId query value
	 * becomes 0 through getLongValue before submitPay is called.
	 */
	@Override
    protected void initContentView() {
        setContentView(R.layout.activity_h5);

        readParameters();
        initView();
        
        if(this.srcUrl.contains(ApiConfig.H5_PAY_PAGE)) { //只有在H5支付页需要如此处理
        	submitPayModel = new SubmitPayModel(reqHandler);
        	
        	String strOrderId = Uri.parse(this.srcUrl).getQueryParameter("orderId");
        	long orderId = getLongValue(strOrderId);
        	submitPayModel.submitPay(orderId);
        	
        }
        
        EventBus.getDefault().register(this);
	}
    
    @Override
    protected WebView getWebView() {
        return this.webView;
    }
    
    /**
     * Only URLs that pass isTrustedHost get the extra parameters, cookies and headers; any other
     * URL loads as given. srcUrl is overwritten here, so later reads see the rewritten URL.
     */
    @Override
    protected void loadUrl() {
        if(isTrustedHost(this.srcUrl)) {
            this.srcUrl = addParaForUrl(this.srcUrl);
            setCookies(this);
            this.webView.loadUrl(this.srcUrl, buildExtraHeaders());
        } else {
            this.webView.loadUrl(this.srcUrl);
        }
    }

    /**
     * With offline content showing, the error view is not placed over it.
     */
    @Override
    protected void handleWebViewClientError() {
        super.handleWebViewClientError();

        if(this.loading != null && !isShowOfflineContent) {
            this.loading.showEmptyView(R.drawable.ic_no_network, this.getResources().getString(R.string.loading_error));
        }
    }

	/**
	 * Kept in a field so hideCustomView can call onHideCustomView on this same client.
	 */
	@Override
    protected void initChromeClient() {
        this.mWebChromeClient = new MyWebChromeClient(this);
        this.getWebView().setWebChromeClient(this.mWebChromeClient);
    }
    
    /**
     * Left empty; page titles are applied by MyWebChromeClient.onReceivedTitle instead.
     */
    @Override
    protected void handleTitleReceived(String title) { }
	
	/**
	 * Matches when either base host text appears anywhere in the URL, path and query included,
	 * while isTrustedHost compares only the parsed host.
	 */
	@Override
	protected boolean is117GoUrl() {
		return srcUrl.contains(ApiConfig.baseHost117Go) || srcUrl.contains(ApiConfig.baseHost117LeGo);
	}

	/**
	 * The "url" extra must be present, since srcUrl.replace is called on it. A non-blank title
	 * extra sets isTitleSet, which stops page titles from replacing it.
	 */
	protected void readParameters() {
		Intent i = getIntent();
		orderId = i.getLongExtra(KEY_ORDER_ID, 0);
		txtTitle = i.getStringExtra(KEY_TITLE);
		name = i.getStringExtra("name");
		isShowOfflineContent = i.getBooleanExtra(KEY_IS_OFFLINE, false);
		webviewData = i.getStringExtra("webview_data");
		isHideNavbar = i.getBooleanExtra("hide_navbar", false);
		if (!(txtTitle == null || txtTitle.trim().length() <= 0)) {
			isTitleSet = true;
		}
		this.srcUrl = this.getIntent().getStringExtra("url");
		
		Uri uri = Uri.parse(srcUrl.replace("#","?")); //把#换成？，以便解析出#后面的query参数
		String tmp = uri.getQueryParameter("_hideNavBar");
		// Value 1 hides the bar and any other integer shows it; a non-integer value makes
		// Integer.parseInt throw.
		if(!TextUtils.isEmpty(tmp)) { //1 为 hide
			isHideNavbar = Integer.parseInt(tmp) == 1 ? true : false;
		}
		
	}
	
	/**
	 * Both bars are inflated with the same child ids, so the single onClick serves buttons on
	 * either bar. The floating bar starts transparent with white icons and no divider, matching
	 * the unscrolled state in onScroll.
	 */
	protected void initView() {
		navBar = findViewById(R.id.nav_bar);
		navBarFloat = findViewById(R.id.nav_bar_float);
		navBarFloat.setBackgroundColor(ColorUtil.getColor2(R.color.transparent));
		navBarFloat.findViewById(R.id.nav_line_float).setVisibility(View.GONE);
		loading = (LoadingView) findViewById(R.id.loaing_container);
		btnBack = (CommonButton) navBar.findViewById(R.id.nav_left);
		btnFav = (CommonButton) navBar.findViewById(R.id.nav_fav);
		btnShare = (CommonButton) navBar.findViewById(R.id.nav_right);
		btnBack.setOnClickListener(this);
		btnFav.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		
		btnBackFloat = (CommonButton) navBarFloat.findViewById(R.id.nav_left);
		btnFavFloat = (CommonButton) navBarFloat.findViewById(R.id.nav_fav);
		btnShareFloat = (CommonButton) navBarFloat.findViewById(R.id.nav_right);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
		
		btnBackFloat.setOnClickListener(this);
		btnFavFloat.setOnClickListener(this);
		btnShareFloat.setOnClickListener(this);
		
		if(isHideNavbar) {	//显示浮动bar
			navBar.setVisibility(View.GONE);
			navBarFloat.setVisibility(View.VISIBLE);
			btnShareFloat.setIconId(R.drawable.ic_expand_white, R.drawable.ic_expand_white);
			btnBackFloat.setIconId(R.drawable.ic_back_white, R.drawable.ic_back_white);
			((TextView)navBarFloat.findViewById(R.id.nav_title)).setTextColor(ColorUtil.getColor2(R.color.white));
		}

		refreshableWebView = (RefreshWebView) findViewById(R.id.webview);
		webView = this.refreshableWebView.getWebView();
		
		// Hardware acceleration is turned off only on the one device model DeviceConfig checks
		// for.
		if(DeviceConfig.isSamsungN9006()) {
		    this.refreshableWebView.disableHardWareAcc(true);
		} else {
		    this.refreshableWebView.disableHardWareAcc(false);
		}
		
		// onScroll restyles only the floating bar, so the callback is attached only when that bar
		// is in use.
		if(isHideNavbar) {
			webView.setOnScrollChangedCallback(this);
		}
		
		// Pull-to-refresh stays off until the page turns it on through handlePullRefresh.
		refreshableWebView.setHeader(false);
		refreshableWebView.setOnWebViewRefreshListener(this);
		tvTitle = (TextView) navBar.findViewById(R.id.nav_title);
		tvTitleFloat = (TextView) navBarFloat.findViewById(R.id.nav_title);
		// Only warns; loading still goes ahead without a network.
		if (!NetUtil.isNetworkAvailable(this)) {
			showCommonToast(R.string.alert_msg_network_connect_error);
		}
		initNavBar();
	}

	/**
	 * Extends the parent's list with the handler names this class adds.
	 */
	@Override
	protected List<String> getWhiteList() {
		List<String> whiteList = super.getWhiteList();
		whiteList.add("addTravelPrd");
		whiteList.add("favoriteProduct");
		whiteList.add("refreshCompleted");
		whiteList.add("pullRefresh");
		whiteList.add("enablePullRefresh");
		whiteList.add("updateProfile");
		whiteList.add("orderComment");
		whiteList.add("getOrderDetailData");
		whiteList.add("getShareOrder");
		whiteList.add("sendShareOrder");
		whiteList.add("editShareOrder");
		whiteList.add("deleteShareOrder");
		return whiteList;
	}

	private void enableRefresh(boolean enable) {
		if(enable) {
			refreshableWebView.setHeader(true);
		}
		else{
			refreshableWebView.setHeader(false);
		}
	}
	
	/**
	 * A null title is shown as an empty string on both bars.
	 */
	protected void initNavBar() {
		tvTitle.setText(txtTitle==null?"":txtTitle);
		tvTitleFloat.setText(txtTitle==null?"":txtTitle);
	}
	
	static final class OrderData {
		public String orderId;
	}
	
	/**
	 * Replies {"responseId": jscallback, "responseData": {"ok": "1", "data": {"orderDetail":
	 * {...}}}} using the locally stored detail for data's orderId. Nothing is sent when jscallback
	 * is null or the current URL's host is not trusted.
	 */
	public void getOrderDetailData(String data, String jscallback) {
		if(null == jscallback) {
			return;
		}
		
		if(isTrustedHost(this.webView.getUrl())) {
			OrderData order = GsonUtil.fromJson(data, OrderData.class);
			
			JsonObject result = new JsonObject();
			result.addProperty("responseId", jscallback);
			JsonObject respData = new JsonObject();
			respData.addProperty("ok", "1");
			
			JsonObject body = new JsonObject();
			String orderdetail = JourneyOrderDiaryListUtil.queryOrderDetail(order.orderId);
			
			// Doubles every backslash, then turns each backslash-plus-quote back into its original
			// form. So a stored \" stays \", while \n becomes \\n, before the text is parsed as a
			// JSON object.
			orderdetail = orderdetail.replace("\\", "\\\\").replaceAll("\\\\\"", "\\\"");
			body.add("orderDetail", GsonUtil.fromJson(orderdetail, JsonObject.class));
			
			respData.add("data", body);
			result.add("responseData", respData);
			callJs(result.toString());
		}
	}
	
	/**
	 * isExceedHeight makes the restyle happen once per crossing, not on every scroll event. Past
	 * imgHeight the bar goes white with a divider and the plain dark icons; back above it, it
	 * returns to transparent with the _white and 2-suffixed icons. The fav icon changes only when
	 * favoriteProductObj has arrived.
	 */
	@Override
	public void onScroll(int l, int top) {
		if(top >= imgHeight) {
			if(!isExceedHeight) {
				isExceedHeight = true;
				navBarFloat.setBackgroundColor(ColorUtil.getColor2(R.color.white));
				View v = navBarFloat.findViewById(R.id.nav_line_float);
				v.setVisibility(View.VISIBLE);
				btnShareFloat.setIconId(R.drawable.ic_expand, R.drawable.ic_expand);
				btnBackFloat.setIconId(R.drawable.ic_back, R.drawable.ic_back);
				((TextView)navBarFloat.findViewById(R.id.nav_title)).setTextColor(ColorUtil.getColor2(R.color.common_text_color_3));
				if(favoriteProductObj != null) {
					if(favoriteProductObj.isFavorite) {
						btnFavFloat.setIconId(R.drawable.ic_favotited, R.drawable.ic_favotited);
					} else {
						btnFavFloat.setIconId(R.drawable.ic_favorite, R.drawable.ic_favorite);
					}
				}
				onScrollOffImage(l, top);
			} 
		} else {
			if(isExceedHeight) {
				isExceedHeight = false;
				navBarFloat.setBackgroundColor(ColorUtil.getColor2(R.color.transparent));
				View v = navBarFloat.findViewById(R.id.nav_line_float);
				v.setVisibility(View.GONE);
				btnShareFloat.setIconId(R.drawable.ic_expand_white, R.drawable.ic_expand_white);
				btnBackFloat.setIconId(R.drawable.ic_back_white, R.drawable.ic_back_white);
				((TextView)navBarFloat.findViewById(R.id.nav_title)).setTextColor(ColorUtil.getColor2(R.color.white));
				if(favoriteProductObj != null) {
					if(favoriteProductObj.isFavorite) {
						btnFavFloat.setIconId(R.drawable.ic_favorited2, R.drawable.ic_favorited2);
					} else {
						btnFavFloat.setIconId(R.drawable.ic_favorite2, R.drawable.ic_favorite2);
					}
				}
				onScrollToImage(l, top);
			}
		}
	}
	
	/**
	 * Empty here; onScroll calls it once each time the offset falls back below imgHeight.
	 */
	protected void onScrollToImage(int l, int top) {
		
	}
	
	/**
	 * Empty here; onScroll calls it once each time the offset reaches imgHeight.
	 */
	protected void onScrollOffImage(int l, int top) {
		
	}
	
	/**
	 * Screen width times 42/75, minus 56dp. For a 1080px-wide screen at density 3:
	 * (int)(1080*42/75) = 604, minus 168 gives 436, so the bar turns white once top is 436 or
	 * more.
	 */
	protected int imgHeight = (int)(DeviceConfig.getScreenWidth()*42f/75) - DeviceConfig.dpToPx(56);
	protected boolean isExceedHeight = false;

	/**
	 * Set from the KEY_IS_OFFLINE extra; while true, handleWebViewClientError skips the error
	 * view.
	 */
	protected boolean isShowOfflineContent = false;
	
	/**
	 * When the page has registered "goback", the press is handed to the page as a handler message
	 * and the activity stays open. If building or sending that message throws, it logs and falls
	 * back to the normal back behaviour.
	 */
	@Override
	public void onBackPressed () {
		 if(containsJsEvent("goback")) {
            JsonObject callBack = new JsonObject();
            try {
                callBack.addProperty("handlerName", "goback");
                callBack.addProperty("callbackId", "handleGoBack");
                callJs(callBack.toString());
            } catch (Exception e) {
                Logger.log(this.getClass().getSimpleName(), "h5 failed to handle onBackPressed()");
                super.onBackPressed();
            }
        } else {
			super.onBackPressed();
		}
	}
	
	class TravelProduct {
		public long tripId;
		public long productId;
		public long itemId;
		public int dateNum;
	}
	
	/**
	 * A new model is built for each call, and the field is reassigned before the request, because
	 * onHandleData reads this field's raw response when the add succeeds.
	 */
	public void addTravelPrd (String data, String jscallback) {
		TravelProduct travelPrd = GsonUtil.fromJson(data, TravelProduct.class);
		addProductForJourneyModel = new AddProductForJourneyModel(reqHandler);
		addProductForJourneyModel.requestAddProduct(travelPrd.tripId, travelPrd.productId, travelPrd.itemId, travelPrd.dateNum);
	}
	
	public static class EnablePullRefreshData {
		public boolean enable;
	}
	
	/**
	 * False when data does not parse to an object.
	 */
	private boolean isRefreshEnable;
	@Override
	public void handlePullRefresh(String data, String jscallback) {
		EnablePullRefreshData enablePullRefreshData = GsonUtil.fromJson(data, EnablePullRefreshData.class);
		isRefreshEnable = enablePullRefreshData == null ? false : enablePullRefreshData.enable;
		enableRefresh(isRefreshEnable);
	}
	
	/**
	 * Ends the pull-to-refresh animation once the page reports that its refresh has finished.
	 */
	@Override
	public void handlerefreshCompleted(String data, String jscallback) {
		if(refreshableWebView != null) {
			refreshableWebView.resetUi();
		}
	}
	
	/**
	 * Answers with the same responseId/responseData envelope as getOrderDetailData, where
	 * data.shareOrder is the array built by getLocalShareOrder.
	 */
	public void getShareOrder(String data, String jscallback) {
		if(null == jscallback) {
			return;
		}
		
		if(isTrustedHost(this.webView.getUrl())) {
			JsonObject result = new JsonObject();
			result.addProperty("responseId", jscallback);
			JsonObject respData = new JsonObject();
			respData.addProperty("ok", "1");
			
			JsonObject body = new JsonObject();
			JsonArray shareOrderArray = GsonUtil.fromJson(getLocalShareOrder(), JsonArray.class);
			
			body.add("shareOrder", shareOrderArray);
			
			respData.add("data", body);
			result.add("responseData", respData);
			callJs(result.toString());
		}
	}
	
	/**
	 * orderId carries the local share item id as text; sendShareOrder, deleteShareOrder and
	 * editShareOrder parse it with Long.parseLong, which throws on non-numeric text.
	 */
	class ShareOrder {
		public String orderId;
		public String time;
	}
	
	/**
	 * Starts the uploader service for one stored share item, passing its id as upload_db_id and 0
	 * as upload_type.
	 */
	public void sendShareOrder(String data, String jscallback) {
		if(null == jscallback) {
			return ;
		}
		
		if(isTrustedHost(this.webView.getUrl())) {
			ShareOrder shareOrder = GsonUtil.fromJson(data, ShareOrder.class);
			
			Intent intent = new Intent(this, CommunityShareItemUploaderService.class);
			intent.putExtra("upload_db_id", Long.parseLong(shareOrder.orderId));
			intent.putExtra("upload_type", 0);
			startService(intent);
		}
	} 
		
	/**
	 * Removes the stored share item whose id arrives as orderId.
	 */
	public void deleteShareOrder(String data, String jscallback) {
		if(null == jscallback) {
			return ;
		}
		
		if(isTrustedHost(this.webView.getUrl())) {
			ShareOrder shareOrder = GsonUtil.fromJson(data, ShareOrder.class);
			CommunityDbManager.getInstance().deleteCommunityShareItem(Long.parseLong(shareOrder.orderId));
		}
	}
	
	private void onShareOrderStatusChanged() {
		JsonObject jo = new JsonObject();
		jo.addProperty("handlerName", "onShareOrderStatusChanged");
		callJs(jo.toString());
	}
	
	/**
	 * Opens the edit screen for the stored share item whose id arrives as orderId.
	 */
	public void editShareOrder(String data, String jscallback) {
		if(null == jscallback) {
			return ;
		}
		
		if(isTrustedHost(this.webView.getUrl())) {
			ShareOrder shareOrder = GsonUtil.fromJson(data, ShareOrder.class);
			startActivity(CommunityOrderEditActivity.createIntent(this, Long.parseLong(shareOrder.orderId)));
		}
	}
	
	/**
	 * Lists the items from getFailedItems as {orderId, time} pairs, with orderId taken from each
	 * item's getId(); a null result is treated as an empty list.
	 */
	public String getLocalShareOrder(){		
		List<CommunityShareBaseItem> shareData = CommunityDbManager.getInstance().getFailedItems();
		if(null == shareData)
			shareData = new ArrayList<>(); 
		
		List<ShareOrder> orderList = new ArrayList<>();
		for(int i = 0; i < shareData.size(); ++i) {
			ShareOrder o = new ShareOrder();
			o.orderId = String.valueOf(shareData.get(i).getId());
			o.time = shareData.get(i).getTime();
			orderList.add(o);
		}
		
		return GsonUtil.toJson(orderList);
	}
	
	public static class FavoriteProductObj {
		public boolean isFavorite;
		public long productId;
		public boolean isOnline;
	}
	
	/**
	 * Replaces the whole object, so productId and isOnline for doFav come from the most recent
	 * call.
	 */
	public void favoriteProduct(String data, String jscallback) {
	    favoriteProductObj = GsonUtil.fromJson(data, FavoriteProductObj.class);
	    updateFavIcon(favoriteProductObj.isFavorite);
	}
	
	/**
	 * Precondition: favoriteProductObj is non-null, since isFavorite is written first. The normal
	 * bar always uses the plain icons; the floating bar picks plain or 2-suffixed icons by
	 * isExceedHeight, matching what onScroll shows on that side of imgHeight.
	 */
	protected void updateFavIcon(boolean isFav) {
		favoriteProductObj.isFavorite = isFav;
		
		if(!isHideNavbar) {
			btnFav.setVisibility(View.VISIBLE);
			if (isFav) {
		        btnFav.setIconId(R.drawable.ic_favotited, R.drawable.ic_favotited);
		    } else {
		        btnFav.setIconId(R.drawable.ic_favorite, R.drawable.ic_favorite);
		    }
		} else {
			btnFavFloat.setVisibility(View.VISIBLE);
			if(isExceedHeight) {
				if(isFav) {
					btnFavFloat.setIconId(R.drawable.ic_favotited, R.drawable.ic_favotited);
				} else {
					btnFavFloat.setIconId(R.drawable.ic_favorite, R.drawable.ic_favorite);
				}
			} else {
				if(isFav) {
					btnFavFloat.setIconId(R.drawable.ic_favorited2, R.drawable.ic_favorited2);
				} else {
					btnFavFloat.setIconId(R.drawable.ic_favorite2, R.drawable.ic_favorite2);
				}
			}
		}
	}
	
	public static class TitleObj {
		public String title;
	}

	/**
	 * On the floating bar the title is always cleared, whatever the page sends. The callback is
	 * answered right after the views update.
	 */
	public void setTitle(String data, String jscallback) {
		TitleObj titleObj = GsonUtil.fromJson(data, TitleObj.class);
		this.txtTitle = titleObj.title;
		if(isHideNavbar) {
			txtTitle = null;
		}
		tvTitle.setText(txtTitle == null ? "" : txtTitle);
		tvTitleFloat.setText(txtTitle == null ? "" : txtTitle);
		handleJsCallback(jscallback);
	}

	/**
	 * The callback is answered right away, before the profile or login screen returns any result.
	 */
	public void updateProfile(String data, String jscallback) {
		if(AccountConfig.isLoggedIn()) {
			TUrlActionHandler.invokeEditUserInfo(this, false, null);
		} else {
			invokeLoginActivity(null);
		}
		handleJsCallback(jscallback);
	}
	
	public static class CommentData {
		public long orderId;
		public long productId;
		public int edit;
	}
	
	/**
	 * Passes the parsed ids and edit flag on, together with an empty string, false, and this
	 * activity's from value.
	 */
	public void orderComment(String orderStr, String jscallback) {
		CommentData data = GsonUtil.fromJson(orderStr, CommentData.class);
		TUrlActionHandler.actionOrderComment(this, data.orderId, "", false,
						data.edit, data.productId, this.from);
	}

	/**
	 * The ids are shared by both bars, so each case covers both the normal and floating buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			onBackPressed();
			break;
		case R.id.nav_right:
			onShareClick();
			break;
		case R.id.nav_fav:
			doFav();
			break;
		default:
			break;
		}
	}

    /**
     * Logged-out users are sent to login first. With favorite data present, a favorited product is
     * removed and an unfavorited one is added only if isOnline; otherwise a toast shows. The model
     * is created once and reused, and its result comes back through onHandleData(int).
     */
    protected void doFav() {
		if(!AccountConfig.isLoggedIn()) {
			navigateToLogin();
			return;
		}
		
		UmengUtil.trackEvent(TaoWebViewActivity.this, "ProductFavoriteClicked");
		
		if(favoriteProductObj == null) {
			ToastUtil.showAppToastRes(R.string.no_online_product);
		} else {
		    if(mFavProductModel == null) {
		        mFavProductModel = new FavProductModel(reqHandler);
		    }
		    
		    if(favoriteProductObj.isFavorite) {
                mFavProductModel.removeFavorite(favoriteProductObj.productId);
		    } else {
		        if(favoriteProductObj.isOnline) {
		            mFavProductModel.addFavorite(favoriteProductObj.productId);
		        } else {
                    ToastUtil.showAppToastRes(R.string.no_online_product);
		        }
            }
		}
	}
	
	/**
	 * Shows or hides the share button on both bars together, then re-applies the fav icon if
	 * favorite data arrived before this was called.
	 */
	@Override
    protected void initShareItemOptions() {
        if(webviewConfig.sns.shouldShowShareOption()) {
            showShare = true;
        } else {       
            showShare = false;
        }
        
        if(showShare) {
            btnShare.setVisibility(View.VISIBLE);
            btnShareFloat.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
            btnShareFloat.setVisibility(View.GONE);
        }
        
        if(favoriteProductObj != null) {
            updateFavIcon(favoriteProductObj.isFavorite);
        }
    }

	/**
	 * Share data is set only when webviewConfig and its sns are present; a productId above 0 also
	 * logs a tracking event, and enableMore must equal 1 to enable "more". buildShareView runs in
	 * every case, using whatever data the share view already holds.
	 */
	protected void onShareClick() {
		if(this.webviewConfig != null && this.webviewConfig.sns != null) {
			if(this.webviewConfig.sns.productId > 0) {
				UmengUtil.trackEvent(this, "ProductShare");
			}
		
			this.shareView.setShareData(
					this.webviewConfig.sns.sharePic, 
					this.webviewConfig.sns.shareUrl, 
					this.webviewConfig.sns.shareTxt, 
					this.webviewConfig.sns.shareTitle,
					this.webviewConfig.sns.tag,
					webviewConfig.sns.getShareFilter(),
					this.webviewConfig.sns.zlsShareTxt,
					this.webviewConfig.sns.productId);
			this.shareView.setEnableMore(this.webviewConfig.sns.enableMore == 1);
		}
		this.shareView.buildShareView();
	}
	
	public static class ShareParam {
		public String sharePic;
		public String shareUrl;
		public String shareTxt;
		public String shareTitle;
	}
	
	/**
	 * Holds the activity and writes its mCustomView and customViewCallback, so the activity can
	 * check and end full-screen mode.
	 */
	static class MyWebChromeClient extends WebChromeClient {
	    final TaoWebViewActivity activity;
	    
	    MyWebChromeClient(TaoWebViewActivity activity) {
	        this.activity = activity;       
	    }
	    
		private View mVideoProgressView;

		/**
		 * The requested orientation is ignored; handling is the same as the two-argument form.
		 */
		@Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

		/**
		 * Hides the WebView and shows the given view in customViewContainer. The callback is
		 * stored so onHideCustomView can report the view closed.
		 */
		@Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            
			// if a view already exists then immediately terminate the new one
			if (activity.mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			activity.mCustomView = view;
			activity.webView.setVisibility(View.GONE);
			activity.customViewContainer.setVisibility(View.VISIBLE);
			activity.customViewContainer.addView(view);
			activity.customViewCallback = callback;
		}
		
		/**
		 * Inflated on first request and then reused.
		 */
		@Override
		public View getVideoLoadingProgressView() {
			if(this.mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				this.mVideoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return this.mVideoProgressView;
		} 

		/**
		 * Returns at the null check when nothing is shown, so a second call does nothing.
		 * mCustomView is cleared last, so inCustomView stays true until the view is removed and
		 * the callback has run.
		 */
		@Override
		public void onHideCustomView() {
		    
			super.onHideCustomView();
			if (activity.mCustomView == null) {
				return;
			}
			
			activity.webView.setVisibility(View.VISIBLE);
			
			activity.customViewContainer.setVisibility(View.GONE);

			// Hide the custom view.
			activity.mCustomView.setVisibility(View.GONE);
	
			// Remove the custom view from its container.
			activity.customViewContainer.removeView(activity.mCustomView);
			
			// Call the custom view callback.
			activity.customViewCallback.onCustomViewHidden();
			
			activity.mCustomView = null;
		}

		/**
		 * Applies only the first title, and only when no title came with the intent; isTitleSet is
		 * set at once, so later titles are ignored. The posted runnable reads view.getTitle() when
		 * it runs rather than the title argument.
		 */
		@Override
		public void onReceivedTitle(WebView view, final String title) {
			super.onReceivedTitle(view, title);
			if(!activity.isTitleSet) {
				view.post(new Runnable(){
					public void run() {
						activity.txtTitle = view.getTitle();
						activity.tvTitle.setText(activity.txtTitle == null ? "" :  activity.txtTitle);
						activity.tvTitleFloat.setText(activity.txtTitle == null ? "" :  activity.txtTitle);
					}
					
				});
				
				activity.isTitleSet = true;
			}
		}
	}
	
	/**
	 * Non-null exactly while a full-screen web view is shown.
	 */
	View mCustomView;
	WebChromeClient.CustomViewCallback customViewCallback;
	
	public boolean inCustomView() {
		return (mCustomView != null);
	}
	
	public void hideCustomView() {
		this.mWebChromeClient.onHideCustomView();
	}
	
	/**
	 * Leaves full-screen video when the activity stops, then sends "viewHide" if the page
	 * registered that event.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(inCustomView()) {
			hideCustomView();
		}
		if(containsJsEvent("viewHide")) {
			JsonObject jo = new JsonObject();
			jo.addProperty("handlerName", "viewHide");
			callJs(jo.toString());	
		}
		
	}
	
	/**
	 * Back first closes full-screen video, then steps back in the WebView history, and only then
	 * uses the default handling. The nav bar back button calls onBackPressed directly and skips
	 * the history step.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// if a custom view is shown, hide it first
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			// if a web view can go back navigate back otherwise close the view
			else if ((mCustomView == null) && this.webView.canGoBack()) {
				this.webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Set from the "url" extra; loadUrl may rewrite it with added parameters.
	 */
	protected String srcUrl;

	/**
	 * Tells the page a pull-to-refresh began; the callbackId names refreshCompleted, the
	 * whitelisted name handled by handlerefreshCompleted.
	 */
	public void onRefreshStarted() {
		JsonObject jsonObj = new JsonObject();
		jsonObj.addProperty("handlerName", "pullRefresh");
		jsonObj.addProperty("callbackId", "refreshCompleted");
		this.callJs(jsonObj.toString());
	}
	
	protected boolean showShare;
	protected TextView tvTitle;
	
	/**
	 * Reports the new state to the page as the "favorite" handler with isFavorite "1" or "0". If
	 * sending throws, it logs and takes the parent's back behaviour.
	 */
	public void favCallback(boolean isFavorite) { // 收藏结果回调
		JsonObject callBack = new JsonObject();
        JsonObject data = new JsonObject();
        
        try {
            data.addProperty("isFavorite", isFavorite? "1" : "0");
            data.addProperty("ok", "1");
            
            callBack.add("data", data);
            callBack.addProperty("handlerName", "favorite");
            callJs(callBack.toString());
        } catch (Exception e) {
            Logger.log(this.getClass().getSimpleName(), "h5 failed to handle favorite");
            super.onBackPressed();
        }
        
	}

	/**
	 * 12011 and 12010 are the add and remove results from FavProductModel. Each sets the flag,
	 * updates the icon, shows a toast and notifies the page; other codes are ignored.
	 */
	@Override
	public void onHandleData(int msgType) {
		switch(msgType) {
			case 12011: //收藏产品
				this.favoriteProductObj.isFavorite = true;
				this.updateFavIcon(true);
				ToastUtil.showAppToast("已收藏");
				this.favCallback(true);
				break;
			case 12010: //取消收藏
				this.favoriteProductObj.isFavorite = false;
				this.updateFavIcon(false);
				ToastUtil.showAppToast("已取消");
				this.favCallback(false);
				break;
							
		}
	}
	
	/**
	 * On 23008 it returns addProductForJourneyModel's raw response under ADD_FROM_DETAIL with
	 * RESULT_OK and finishes. Every id, 23008 included, then reaches the parent handler.
	 */
	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		switch(proxyId.getValue()) {
			case 23008:
				Intent intent = new Intent();
				intent.putExtra("ADD_FROM_DETAIL", this.addProductForJourneyModel.getRawResponse());
				ToastUtil.showToast(this, "添加商品成功");
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
		
		super.onHandleData(proxyId);
	}
	
	/**
	 * Both the 1132/-9999 and 1134/-9998 pairs refresh cookies, only when srcUrl contains a base
	 * host, and then reload. For 1300, a returned name equal to this page's name takes the new
	 * webview_data. Any other name passes the result on and finishes, so a chain of pages closes
	 * until the named one is reached.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1132 && resultCode == -9999) {
			if(this.srcUrl.contains(ApiConfig.baseHost117Go) || this.srcUrl.contains(ApiConfig.baseHost117LeGo)) {
				setCookies(this);
			}
			this.webView.reload();
		}
		if(requestCode == 1134 && resultCode == -9998) {
			if(this.srcUrl.contains(ApiConfig.baseHost117Go) || this.srcUrl.contains(ApiConfig.baseHost117LeGo)) {
				setCookies(this);
			}
			this.webView.reload();
		}
		if(requestCode == 1300 && data != null) {
			String sourcename = data.getStringExtra("name");
			if(sourcename != null) {
				if(sourcename.equals(name)) {
					webviewData = data.getStringExtra("webview_data");
				}
				else {
					setResult(requestCode, data);
					finish();
				}
			}
		}
	}
	
	/**
	 * A null URL or one with no host is not trusted.
	 */
	private static boolean isTrustedHost(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && (matchesHost(host, ApiConfig.baseHost117Go) || matchesHost(host, ApiConfig.baseHost117LeGo));
	}

	/**
	 * With base "host.com": "host.com" and "m.host.com" match, but "myhost.com" does not, because
	 * the suffix must start with a dot. A base starting with "." is used as the suffix as is, so
	 * with ".host.com" the bare "host.com" does not match.
	 */
	private static boolean matchesHost(String host, String base) {
		return host.equals(base) || host.endsWith(base.startsWith(".") ? base : "." + base);
	}

	/**
	 * "12" gives 12; null, empty or non-numeric text gives 0.
	 */
	protected long getLongValue(String strValue) {
        try {
            return Long.valueOf(strValue);
        } catch (Exception e) {
            return 0;
        }
    }
	
	/**
	 * A page opened from "push" uses the parent's back handling; otherwise it returns result code
	 * 0 with the starting intent and finishes.
	 */
	@Override
	protected void cancel() {
		if("push".equals(from)) {
			super.onBackPressed();
		}
		else{
			setResult(0, getIntent());
			finish();
		}
	}
	
	@Override
	public void onWebViewRefreshStart() {
		this.onRefreshStarted();
	}
	
	/**
	 * True once a title came with the intent or the first page title was applied.
	 */
	boolean isTitleSet = false;
}
