/*
 * Routes a URL string to an in-app screen, or else to a web view Activity. Its path is matched
 * against a fixed list of regular expressions, and the first match starts the matching Activity.
 * handleUrl is the entry point: it parses the URL, tries the app routes when the host is the app's
 * own, applies the switchPage rules, and finally opens a fallback web view unless the caller is
 * itself a web view. Most routes pass their Intent through shared helpers that set launch flags, a
 * "from" extra ("push" or "event") and the click-refer extras before startActivity. Several routes
 * check AccountConfig.isLoggedIn() and show the login screen instead. The parsers at the end turn
 * query values and path groups into numbers, using 0 or -1 when the input cannot be parsed.
 */
package com.dallarel.app.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.weekend.WeekendTopic;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.community.PostActivity;
import com.dallarel.app.module.destTravel.DestinationCountryActivity;
import com.dallarel.app.module.im.ChatActivity;
import com.dallarel.app.module.im.ConsultActivity;
import com.dallarel.app.module.journey.JourneyDiaryMainPageActivity;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity;
import com.dallarel.app.module.journey.view.JourneyManageActivity;
import com.dallarel.app.module.localdeal.DestinationWhereToPlayActivity;
import com.dallarel.app.module.localdeal.SingleDestinationActivity;
import com.dallarel.app.module.localdeal.SingleDestinationProductActivity;
import com.dallarel.app.module.localdeal.SingleSceneryActivity;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.login.view.V3RegisterActivity;
import com.dallarel.app.module.me.BrowsedProductActivity;
import com.dallarel.app.module.me.EditUserInfoActivity;
import com.dallarel.app.module.me.MeContactListActivity;
import com.dallarel.app.module.me.MeManageAddressListActivity;
import com.dallarel.app.module.me.MyCouponActivity;
import com.dallarel.app.module.me.MyMessageListActivity;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.me.ContactUsActivity;
import com.dallarel.app.module.me.view.MyFavoriteActivity;
import com.dallarel.app.module.pay.SubmitPaymentActvity;
import com.dallarel.app.module.product.AddCommentActivity;
import com.dallarel.app.module.product.view.ProductInModuleListActivity;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.setting.SettingMainActivity;
import com.dallarel.app.module.tzone.view.SharedOrderDetailWebViewActivity;
import com.dallarel.app.module.tzone.view.TopicDetailWebViewActivity;
import com.dallarel.app.module.weekend.WeekendActivity;
import com.dallarel.app.module.weekend.view.WeekendSpecialTopicActivity;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TUrlActionHandler {
	/**
	 * Extra key for the caller's source string in the second actionOrderComment; the other helpers
	 * write the same "from" key as a literal.
	 */
	private static final String INTENT_PARAMETER = "from";
	/**
	 * Values for handleUrl's from argument: only FROM_NOTIFICATION and FROM_SPLASH make
	 * fromNotification true, and only FROM_WEBVIEW suppresses the final fallback web view.
	 */
	public static final int FROM_NOT_NOTIFICATION_SPLASH = -1;
	public static final int FROM_NOTIFICATION = 0;
	public static final int FROM_SPLASH = 1;
	public static final int FROM_WEBVIEW = 999;
	/**
	 * Query keys read from /payment/pay URLs; their values are copied into the INTENT_PAY_*
	 * extras, the amount under "price".
	 */
	private static final String QUERY_PAY_ORDER_ID = "orderId";
	private static final String QUERY_PAY_AMOUNT = "amount";
	private static final String QUERY_PAY_REMAIN = "remain";
	private static final String QUERY_PAY_TIPS = "tips";
	
	/**
	 * Query keys for the coupon, order list and message list routes; a missing or non-numeric
	 * value becomes 0.
	 */
	private static final String QUERY_STATUS = "status";
	private static final String QUERY_MESSAGE_IS_READ = "isRead";
	
	/**
	 * Extra keys read by SubmitPaymentActvity: price is a float, order id and remain are longs,
	 * and tips is a string that may be null.
	 */
	private static final String INTENT_PAY_PRICE = "price";
	private static final String INTENT_PAY_ORDER_ID = "orderId";
	private static final String INTENT_PAY_REMAIN = "remain";
	private static final String INTENT_PAY_TIPS = "tips";
	
	/**
	 * Query keys for the vendor, country, journey detail and weekend topic routes.
	 */
	private static final String QUERY_VENDOR_NAME = "vendorName"; 
	private static final String QUERY_COUNTRY_ID = "countryId";
	private static final String QUERY_JOURNEY_TRAVEL_ID = "travelId";
	private static final String QUERY_WEEKEND_TOPIC_ID = "topicId"; 
	
	/**
	 * Returns true once it has started an Activity for event. It returns false when event is
	 * empty, when the caller is FROM_WEBVIEW and no route or switchPage rule applied, or when any
	 * step throws. onEventAction serves as the page title or destination name for routes that take
	 * one, and referData may be null.
	 */
	public static boolean  handleUrl(Context context, String event, String onEventAction, ClickReferData referData, int from) {
		boolean fromNotification = false;
		try {
			// Push and splash launches share the notification handling: the helpers then add
			// FLAG_ACTIVITY_NEW_TASK and tag the Intent with from=push.
			if (from == FROM_NOTIFICATION || from == FROM_SPLASH) 
				fromNotification = true;
			if (!TextUtils.isEmpty(event)) {
				Uri uri = Uri.parse(event);
				// App routes are tried only when the host equals ApiConfig.baseHost or
				// ApiConfig.isAppUrl accepts the whole string; any other URL goes straight to the
				// switchPage and fallback rules below.
				if (ApiConfig.baseHost.equals(uri.getHost()) || ApiConfig.isAppUrl(event)) {
					// Routes are tested in order and the first match wins. Most patterns are
					// anchored at both ends and allow one optional trailing slash, so
					// "/localdeal/" matches but "/localdeal/x" does not.
					String path = uri.getPath();

					// 首页
					if (Pattern.compile("^/?$").matcher(path).find()) {
						// Only an empty path or "/" reaches the first tab.
						actionFirstTab(context, fromNotification);
						return true;
					} 

					// 第二个tab
					if (Pattern.compile("^/localdeal(/?)$").matcher(path).find()) {
						actionSecondTab(context, fromNotification);
						return true;
					} 

					// 目的地主页
					if (Pattern.compile("^/dest/(\\d+)(/?)$").matcher(path).find()) {
						// The numeric path segment becomes the destination id, e.g. "/dest/42/"
						// yields 42, and onEventAction is used as its name.
						actionDestCityPage(context, getPatternResult("^/dest/(\\d+)(/?)$", path), onEventAction, fromNotification, referData); 
						return true;
					} 

					// "/dest/city/N" opens the same city page as "/dest/N".
					if (Pattern.compile("^/dest/city/(\\d+)(/?)$").matcher(path).find()) {
						actionDestCityPage(context, getPatternResult("^/dest/city/(\\d+)(/?)$", path), onEventAction, fromNotification, referData); 
						return true;
					} 

					// 找地点 跳转到：目的地景点列表页
					if (Pattern.compile("^/dest/(\\d+)/sceneries(/?)").matcher(path).find()) {
						// This pattern has no end anchor, so anything after "/sceneries" is
						// accepted. It is not shadowed by the "/dest/N" route above, because that
						// pattern requires the path to end after the id.
						actionDestWhere(context, getPatternResult("^/dest/(\\d+)/sceneries(/?)", path), onEventAction, fromNotification, referData);	
						return true;
					} 

					// 产品列表页 交由下方的webview逻辑处理
					if (Pattern.compile("^/dest/productList(/?)$").matcher(path).find()) {

					} else if (Pattern.compile("^/nearby(/?)$").matcher(path).find()) {
						// 找周边
						actionNearByProducts(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/product/favoritePrd(/?)$").matcher(path).find()) {
						// 我的收藏
						actionMyCollection(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/user/promotion(/?)$").matcher(path).find()) {
						// A missing or non-numeric status parses as 0 and is passed to the coupon
						// screen as its tab type.
						int status = (int) getLongValue(uri.getQueryParameter(QUERY_STATUS));
						// 我的优惠券
						actionMyCoupon(context, status, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/user/userMsgs(/?)$").matcher(path).find()) {
						// A missing isRead also parses as 0, which actionMyMessage treats as
						// unread-only.
						int isRead = (int) getLongValue(uri.getQueryParameter(QUERY_MESSAGE_IS_READ));
						// 我的消息列表
						actionMyMessage(context, isRead, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/channel/(\\d+)(/?)$").matcher(path).find()) {
						// 单一产品模块
						invokeProductListByModuleId(context, getPatternResult("^/channel/(\\d+)(/?)$", path), onEventAction, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/product/search(/?)$").matcher(path).find()) {
						// createIntentFromUrl builds the search screen from the full URL. When it
						// returns null, this branch does not return and the URL falls through to
						// the switchPage and web view rules.
						Intent intent = ProductSearchListActivity.createIntentFromUrl(context, event);
						if (null != intent){
							// Starting an Activity from a Context that is not an Activity, such as
							// a service or the application, requires FLAG_ACTIVITY_NEW_TASK.
							if (!(context instanceof Activity)){
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							// The search route writes the from extra itself instead of using
							// handleIntentFlagAndRefer, so NEW_TASK is the only launch flag it can
							// get.
							if (fromNotification) {
								intent.putExtra("from", "push");
							} else {
								intent.putExtra("from", "event");
							}
							setReferToIntent(intent, referData);
							context.startActivity(intent);
							return true;
						}
					} else if (Pattern.compile("^/travel/list(/?)$").matcher(path).find()) {
						// The journey list sends signed-out users to the login screen.
						invokeMyJourney(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/product/buyAnyTime(/?)$").matcher(path).find()) {
						invokeOrderAnyTime(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/order/orderList(/?)$").matcher(path).find()) {
						// Status defaults to 0 when missing; invokeOrderList narrows it to int.
						long status = getLongValue(uri.getQueryParameter(QUERY_STATUS));
						invokeOrderList(context, status, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/travel/detail(/?)$").matcher(path).find()) {
						long travelId = getLongValue(uri.getQueryParameter(QUERY_JOURNEY_TRAVEL_ID));
						invokeJourneyPlanDetail(context, travelId, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/weekplay/topic(/?)$").matcher(path).find()) {
						long topicId = getLongValue(uri.getQueryParameter(QUERY_WEEKEND_TOPIC_ID));
						// onEventAction becomes the topic title; the topic id comes from the
						// topicId query parameter and is 0 when absent.
						invokeWeekendSpecialTopicProductList(context, topicId, onEventAction, referData, fromNotification);
						return true;
					}  else if (Pattern.compile("^/weekplay(/?)$").matcher(path).find()){
						// City id 0 is passed as the weekend page's arg_id.
						invokeWeekendActivity(context, 0, referData, fromNotification);
						return true;
					}  else if (Pattern.compile("^/user/info(/?)$").matcher(path).find()){
						// The user info, passenger and address routes all require login through
						// invokeSimpleClass.
						invokeEditUserInfo(context, fromNotification, referData);
						return true;
					}  else if (Pattern.compile("^/user/passenger(/?)$").matcher(path).find()){
						invokeContactList(context, fromNotification, referData);
						return true;
					}  else if (Pattern.compile("^/user/address(/?)$").matcher(path).find()){
						invokeAddressList(context, fromNotification, referData);
						return true;
					}  else if (Pattern.compile("^/contact-us(/?)$").matcher(path).find()){
						invokeContactUs(context, fromNotification, referData);
						return true;
					}  else if (Pattern.compile("^/user/setting(/?)$").matcher(path).find()){
						invokeSetting(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/dest/country/(\\d+)(/?)").matcher(path).find()) {
						// 国家目的地页
						invokeSingleCountryDestination(context, getPatternResult("^/dest/country/(\\d+)(/?)", path), onEventAction, fromNotification, referData);		
						return true;
					} else if (Pattern.compile("^/travel/diary(/?)$").matcher(path).find()) {
						// 我-旅行日记
						invokeJourneyManage(context, fromNotification, referData);		
						return true;
					} else if (Pattern.compile("^/browse(/?)$").matcher(path).find()) {
						// 我-浏览历史
						invokeRecentHistory(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/scenery/(\\d+)(/?)$").matcher(path).find()) {
						// 景点页面
						invokeSceneryPage(context, getPatternResult("^/scenery/(\\d+)(/?)$", path), onEventAction, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/user/login(/?)$").matcher(path).find()) {
						// Login and register are started without referData.
						invokeLogin(context, fromNotification);
						return true;
					} else if (Pattern.compile("^/user/me(/?)$").matcher(path).find()) {
						// 第四个tab
						actionForthTab(context, fromNotification);
						return true;
					} else if (Pattern.compile("^/im/chat$").matcher(path).find()) {
						// The chat screen receives the full original URL, so its query parameters
						// reach ChatActivity.newIntent.
						invokeChat(context, fromNotification, referData, event);
						return true;
					} else if (Pattern.compile("^/user/myQuestion(/?)$").matcher(path).find()) {
						invokeConsult(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/share/mainPage(/?)$").matcher(path).find()) {
						invokeThirdTab(context, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/user/register(/?)$").matcher(path).find()) {
						invokeRegister(context, fromNotification);
						return true;
					} else if  (Pattern.compile("^/payment/pay(/?)$").matcher(path).find()) {
						// The amount is parsed as a float and the ids as longs, each 0 when
						// missing or malformed; "?orderId=7&amount=12.5" gives orderId 7, price
						// 12.5, remain 0 and tips null.
						float price = getFloatValue(uri.getQueryParameter(QUERY_PAY_AMOUNT));
						long orderId = getLongValue(uri.getQueryParameter(QUERY_PAY_ORDER_ID));
						long remain = getLongValue(uri.getQueryParameter(QUERY_PAY_REMAIN));
						String tips = uri.getQueryParameter(QUERY_PAY_TIPS);
						
						Intent payIntent = new Intent(context, SubmitPaymentActvity.class);
						payIntent.putExtra(INTENT_PAY_PRICE, price);
						payIntent.putExtra(INTENT_PAY_ORDER_ID, orderId);
						payIntent.putExtra(INTENT_PAY_REMAIN, remain);
						payIntent.putExtra(INTENT_PAY_TIPS, tips);
						if (!(context instanceof Activity)){
							payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(payIntent);
						
						// A pay link opened inside a TaoWebViewActivity finishes that page after
						// the payment screen has been started.
						if (context instanceof TaoWebViewActivity) {
							((TaoWebViewActivity)context).finish();
						}
						
						return true;					
					} else if (Pattern.compile("^/country(/?)$").matcher(path).find()) {
						// "/country" takes its id from the countryId query parameter instead of
						// the path, and passes an empty name.
						invokeSingleCountryDestination(context, getLongValue(uri.getQueryParameter(QUERY_COUNTRY_ID)), "", fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/vendor/(\\d+)(/?)$").matcher(path).find()) {
						// The vendor id is read from the path and passed as a decimal string;
						// vendorName comes from the query and may be null.
						long vendorId = getPatternResult("^/vendor/(\\d+)(/?)$", path);
						String vendorName = uri.getQueryParameter(QUERY_VENDOR_NAME);
						
						invokeVendorProductList(context, String.valueOf(vendorId), vendorName, fromNotification, referData);
						return true;
					} else if (Pattern.compile("^/product/(\\d+)(/?)$").matcher(path).find()) {
						// Product pages do not return here. The URL gets _hideNavBar=1 appended
						// unless it already has that parameter, then continues to the switchPage
						// and web view rules: "/product/5" becomes "/product/5?_hideNavBar=1", and
						// "/product/5?a=1" becomes "/product/5?a=1&_hideNavBar=1".
						if (TextUtils.isEmpty(uri.getQueryParameter("_hideNavBar"))) {
							// A parameter that is present but empty, such as "_hideNavBar=", is
							// reported as empty by getQueryParameter; this check then leaves the
							// URL unchanged.
							if (!event.contains("_hideNavBar=")) {
								event = event + (event.contains("?") ? "&" : "?") + "_hideNavBar=1";
							}
							// uri is parsed again so that the switchPage lookup below reads the
							// updated event.
							uri = Uri.parse(event);
						}
					} else if (Pattern.compile("^/sns/event/cmtDetail(/?)$").matcher(path).find()) {
						// A missing or malformed cmtId becomes post id 0; PostActivity also
						// receives the full URL.
						int cmtId = (int) getLongValue(uri.getQueryParameter("cmtId"));
						Intent intent = new Intent(context, PostActivity.class) ;
						intent.putExtra("url", event) ;
						intent.putExtra("post_id", cmtId) ;
						if (!(context instanceof Activity)){
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
						return true;
					}
				}
				// switchPage=1 asks for a fresh web view, and the value is rewritten to -1 before
				// opening it, so "...?switchPage=1" opens "...?switchPage=-1". A non-numeric value
				// throws in parseInt and is caught below, so handleUrl returns false; any other
				// number falls through to the final rule.
				String switchPage = uri.getQueryParameter("switchPage");
				if (!TextUtils.isEmpty(switchPage)){
					if (Integer.parseInt(switchPage) == 1) {
						startNewWebView(context, event.replace("switchPage=1", "switchPage=-1"), fromNotification, referData);
						return true;
					}
				} else{
					// 添加 switchPage = -1 新开webview
					if (uri.getHost().endsWith(ApiConfig.baseHost117Go) || uri.getHost().endsWith(ApiConfig.baseHost117LeGo)){
						// For a host ending in ApiConfig.baseHost117Go or
						// ApiConfig.baseHost117LeGo with no switchPage, switchPage=-1 is appended
						// with the right separator and a new web view opens, even when the caller
						// is FROM_WEBVIEW. A URL without a host makes getHost() return null, and
						// the exception is caught below.
						if (event.contains("?")){
							event = event + "&switchPage=-1";
						} else{
							event = event + "?switchPage=-1";
						}
						startNewWebView(context, event, fromNotification, referData);
						return true;
					}
				}
				// 页面上没有为各功能页面配置处理方法，使用新的webview打开url
				if(from != FROM_WEBVIEW){
					// Any URL not handled above opens in a new web view; a FROM_WEBVIEW caller
					// instead gets false.
					startNewWebView(context, event, fromNotification, referData);
					return true;
				}
			}
		} catch (Exception e) {
			// Parse failures and null hosts end here, so handleUrl reports false instead of
			// throwing.
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Opens without a login check, unlike the "/travel/list" journey route.
	 */
	private static void invokeJourneyManage(Context context, boolean fromNotification, ClickReferData referData) {
		Intent intent = new Intent(context, JourneyDiaryMainPageActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}

	private static void invokeVendorProductList(Context context, String vendorId, String vendorName, boolean fromNotification, ClickReferData referData) {
		// The vendor list gets only the from extra and no shared launch flags; referData is passed
		// into createVendorIntent instead.
		Intent intent = ProductSearchListActivity.createVendorIntent(context, vendorName, vendorId, "", "", referData); 
		handleIntentFrom(intent, fromNotification);
		context.startActivity(intent);
	}

	private static void invokeRegister(Context context, boolean fromNotification) {
		Intent intent = new Intent(context, V3RegisterActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		context.startActivity(intent);		
	} 
	
	/**
	 * 启动新的webview
	 * @param context
	 * @param addr
	 * @param fromNotification
	 */
	private static void startNewWebView(Context context, String addr, boolean fromNotification, ClickReferData referData){
		// The Activity class depends on the URL path, and the URL travels as the "url" extra.
		// Unlike handleIntentFlagAndRefer, this sets no clear-top or single-top flags.
		Class claz = getWebViewActivity(addr);
		Intent intent = new Intent(context, claz);
		intent.putExtra("url", addr);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		setReferToIntent(intent, referData);
		handleIntentFrom(intent, fromNotification);
		context.startActivity(intent);
	}
	
	/**
	 * 
	 * @param url
	 * @return 根据路径返回webview类
	 */
	private static Class getWebViewActivity(String url){
		// The two show paths map to SharedOrderDetailWebViewActivity and the event detail path
		// maps to TopicDetailWebViewActivity; any other URL, and an empty one, uses
		// TaoWebViewActivity.
		Class claz = TaoWebViewActivity.class;// 默认为taowebview
		if(TextUtils.isEmpty(url)){
			return claz;
		}
		
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		if(Pattern.compile("^/sns/show/detail(/?)$").matcher(path).find() 
				|| Pattern.compile("^/sns/show/cmtList(/?)$").matcher(path).find()){// 晒单详情 或则 晒单评论列表
			return SharedOrderDetailWebViewActivity.class;
		} 
		
		else if(Pattern.compile("^/sns/event/detail(/?)$").matcher(path).find()){
			return TopicDetailWebViewActivity.class;
		}
		
		return claz;
	}
	
	public static void invokeRecentHistory(Context context, boolean fromNotification, ClickReferData referData) {
		// Goes to the login screen when signed out, through invokeSimpleClass.
		invokeSimpleClass(context, BrowsedProductActivity.class, fromNotification, referData);
	}
	
	private static void invokeChat(Context context, boolean fromNotification, ClickReferData referData, String url) {
		// NEW_TASK and CLEAR_TOP are added whatever the Context. fromNotification is handed to
		// newIntent instead of being written as the from extra.
		Intent intent = ChatActivity.newIntent(context, url, fromNotification);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setReferToIntent(intent, referData);
		context.startActivity(intent);
	}
	
	private static void invokeConsult(Context context, boolean fromNotification, ClickReferData referData) {
		Intent intent = ConsultActivity.createIntent(context);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}
	
	public static void invokeOrderAnyTime(Context context, boolean fromNotification, ClickReferData referData) {
		// Opens the search list with a fixed title and referral extras. The referral type 213 and
		// the id1 written here are replaced by referData's values when referData is not null,
		// because handleIntentFlagAndRefer later writes the same keys.
		Intent intent = ProductSearchListActivity.createLocalIntentFromHome(context, "", false, "0", true);
        intent.putExtra("title", "\u8fb9\u8d70\u8fb9\u8ba2");
        intent.putExtra("is_show_dest", false);
        intent.putExtra(ClickReferData.REFER_CONSTANT, 213);
        intent.putExtra(ClickReferData.ID1_CONSTANT, "\u8fb9\u8d70\u8fb9\u8ba2");
        handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}
	
	private static void invokeSceneryPage(Context context, long id, String name, boolean fromNotification, ClickReferData referData) {
		Intent intent = new Intent(context, SingleSceneryActivity.class);
		// Scenery id from the path, with onEventAction as its name.
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}
	
	private static void invokeSetting(Context context, boolean fromNotificaton, ClickReferData referData) {
		// Settings and contact-us open without a login check, while the contact and address lists
		// below require login.
		Intent intent = new Intent(context, SettingMainActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotificaton, referData) ;
		context.startActivity(intent);		
	}
	
	private static void invokeContactUs(Context context, boolean fromNotificaton, ClickReferData referData) {
		Intent intent = new Intent(context, ContactUsActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotificaton, referData) ;
        context.startActivity(intent);
	}
	
	private static void invokeContactList(Context context, boolean fromNotificaton, ClickReferData referData) {
		invokeSimpleClass(context, MeContactListActivity.class, fromNotificaton, referData) ;
	}
	
	private static void invokeAddressList(Context context, boolean fromNotificaton, ClickReferData referData) {
		invokeSimpleClass(context, MeManageAddressListActivity.class, fromNotificaton, referData) ;
	}
	
	public static void invokeEditUserInfo(Context context, boolean fromNotificaton, ClickReferData referData) {
		invokeSimpleClass(context, EditUserInfoActivity.class, fromNotificaton, referData) ;
	}
	
	public static void invokeWeekendActivity(Context context, long cityId, ClickReferData referData, boolean fromNotification) {
		// The flags set below are set again by handleIntentFlagAndRefer, which calls setFlags with
		// the same set.
		Intent intent = new Intent(context, WeekendActivity.class);
		intent.putExtra("arg_id", cityId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}

	/**
	 * 周末专题
	 * @param context
	 * @param topic
	 * @param referData
	 */
	public static void invokeWeekendSpecialTopicProductList(Context context, WeekendTopic topic, ClickReferData referData) {
		// Always passes fromNotification false; a null topic throws NullPointerException.
		invokeWeekendSpecialTopicProductList(context, topic.getId(), topic.getTitle(), referData, false);
	}

	/**
	 * 周末专题
	 * @param context
	 * @param id
	 * @param title
	 * @param referData
	 * @param fromNotificatin
	 */
	public static void invokeWeekendSpecialTopicProductList(Context context, long id, String title, ClickReferData referData, boolean fromNotificatin) {
		Intent intent = new Intent(context, WeekendSpecialTopicActivity.class);
		intent.putExtra("ARG_TOPIC_TITLE", title);
		intent.putExtra("ARG_TOPIC_ID", id);
		handleIntentFlagAndRefer(context, intent, fromNotificatin, referData);
		context.startActivity(intent);
	}

	/**
	 * 旅行日记详情页
	 * @param context
	 * @param travelId
	 * @param fromNotification
	 * @param referData
	 */
	public static void invokeJourneyPlanDetail(Context context, long travelId, boolean fromNotification, ClickReferData referData) {
		// JourneyPlanDetailActivity.createIntent takes no Context; the launch flags and from extra
		// are added here.
		Intent intent = JourneyPlanDetailActivity.createIntent(travelId);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}

	/**
	 * 订单列表
	 * @param context
	 * @param status
	 * @param fromNotificaatoin
	 * @param referData
	 */
	public static void invokeOrderList(Context context, long status, boolean fromNotificaatoin, ClickReferData referData) {
		Intent intent = new Intent(context, OrderListActivity.class);
		// Signed-out users get the login screen instead, which still receives the orderStatus
		// extra narrowed to int.
		if (!AccountConfig.isLoggedIn()) {
			intent = new Intent(context, TLoginActivity.class);
		}
		handleIntentFlagAndRefer(context, intent, fromNotificaatoin, referData);
		intent.putExtra("orderStatus", (int) status);
		context.startActivity(intent);
	}
	
	/**
	 * 订单评论
	 * @param context
	 * @param productOrderId productOrderId
	 * @param fromNotification
	 */
	public static void actionOrderComment(Context context, long productOrderId, String tag, boolean fromNotification, int commentType, long productId) {
		// Comment screen launches never carry referral data. From an Activity the screen is
		// started for a result with request code 1132, so the result returns to that Activity;
		// other Contexts start it without a result.
		Intent intent = new Intent(context, AddCommentActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ORDER_ID, productOrderId) ;
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ID, productId);
		intent.putExtra(AddCommentActivity.EXTRA_COMMENT_TYPE, commentType);
		
		if (context instanceof Activity){
			((Activity)context).startActivityForResult(intent, 1132);
		} else{
			context.startActivity(intent);
		}
	}
	
	/**
	 * 订单评论
	 * @param context
	 * @param productOrderId productOrderId
	 * @param from 上一页面来源
	 * @param fromNotification
	 */
	public static void actionOrderComment(Context context, long productOrderId, String tag, boolean fromNotification, int commentType, long productId, String from) {
		// Same as the overload above, plus the caller's source string under the from key, which
		// replaces the "push" or "event" value written by handleIntentFlagAndRefer.
		Intent intent = new Intent(context, AddCommentActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ORDER_ID, productOrderId) ;
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ID, productId);
		intent.putExtra(AddCommentActivity.EXTRA_COMMENT_TYPE, commentType);
		intent.putExtra(INTENT_PARAMETER, from);
		if (context instanceof Activity){
			((Activity)context).startActivityForResult(intent, 1132);
		} else{
			context.startActivity(intent);
		}
	}
	
	/**
	 * 第三个tab
	 * @param context
	 * @param fromNotification
	 */
	public static void invokeThirdTab(Context context, boolean fromNotification, ClickReferData referData) {
		// Signed-out users get the bare login screen with no from or referral extras.
		if (AccountConfig.isLoggedIn()) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("tab", 2);
			handleIntentFlagAndRefer(context, intent, fromNotification, referData);
			context.startActivity(intent);
		} else {
			invokeLogin(context);
		}
	}
	
	/**
	 * 直接调用我的行程列表界面--计划列表
	 * @param context
	 * @param fromNotification
	 * @param referData
	 */
	public static void invokeMyJourney(Context context, boolean fromNotification, ClickReferData referData) {
		if (AccountConfig.isLoggedIn()) {
			Intent intent = new Intent(context, JourneyManageActivity.class);
			handleIntentFlagAndRefer(context, intent, fromNotification, referData);
			context.startActivity(intent);
		} else {
			invokeLogin(context);
		}
	}
	
	/**
	 * 启动单一产品模块
	 * @param context
	 * @param moduleId 模块id
	 * @param title 模块名称
	 * @param fromNotification
	 * @param referData
	 */
	public static void invokeProductListByModuleId(Context context, long moduleId, String title, boolean fromNotification, ClickReferData referData) {
		// moduleId comes from the /channel path and title from onEventAction.
		Intent intent = new Intent(context, ProductInModuleListActivity.class);
		intent.putExtra("moduleID", moduleId) ;
		intent.putExtra("title", title) ;
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}
	
	/**
	 * 我的消息 默认显示未读消息
	 * @param context
	 * @param isRead 0:未读消息, 1:全部消息
	 * @param fromNotification
	 * @param referData
	 */
	public static void actionMyMessage(Context context, long isRead, boolean fromNotification, ClickReferData referData) {
		// isRead == 0 becomes the boolean SHOW_UNREAD_MESSAGE_EXTRA, so 0 shows unread messages
		// only and 1 or any other value shows all.
		if (!AccountConfig.isLoggedIn()) {
			invokeLogin(context);
		} else {
			Intent intent = new Intent(context, MyMessageListActivity.class);
			handleIntentFlagAndRefer(context, intent, fromNotification, referData);
			intent.putExtra(MyMessageListActivity.SHOW_UNREAD_MESSAGE_EXTRA, isRead == 0);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Login with the shared flags and from extra; the one-argument overload below adds only
	 * NEW_TASK when it is needed and sets no from extra.
	 */
	public static void invokeLogin(Context context, boolean fromNotification) {
		Intent intent = new Intent(context, TLoginActivity.class);
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		context.startActivity(intent);
	}
	
	public static void invokeLogin(Context context) {
		Intent intent = new Intent(context, TLoginActivity.class);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * 我的优惠券
	 * @param context
	 * @param status 我的优惠券列表，显示tab切换的类型
	 * @param fromNotification
	 * @param referData
	 */
	public static void actionMyCoupon(Context context, long status, boolean fromNotification, ClickReferData referData) {
		// Status is narrowed to int as the coupon tab type.
		if (!AccountConfig.isLoggedIn()) {
			invokeLogin(context);
		} else {
			Intent intent = new Intent(context, MyCouponActivity.class);
			handleIntentFlagAndRefer(context, intent, fromNotification, referData);
			intent.putExtra("status", (int)status);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * 我的收藏
	 * @param context
	 * @param fromNotification
	 * @param referData
	 */
	public static void actionMyCollection(Context context, boolean fromNotification, ClickReferData referData) {
		invokeSimpleClass(context, MyFavoriteActivity.class, fromNotification, referData);
	}
	
	/**
	 * Chooses the target class, or TLoginActivity when signed out. Both get the same flags, from
	 * extra and referral extras, and the original target is not passed to the login screen.
	 */
	private static void invokeSimpleClass(Context context, Class claz, boolean fromNotificaitn, ClickReferData referData){
		Intent intent;
		if (AccountConfig.isLoggedIn()) {
			intent = new Intent(context, claz);
		} else{
			intent = new Intent(context, TLoginActivity.class);
		}
		
		handleIntentFlagAndRefer(context, intent, fromNotificaitn, referData);
		context.startActivity(intent);
	}
	
	/**
	 * 找周边
	 * @param context
	 * @param fromNotification
	 * @param referData
	 */
	public static void actionNearByProducts(Context context, boolean fromNotification, ClickReferData referData) {
		// createNearbyIntent builds the nearby list with referData. Only NEW_TASK is added here,
		// and no from extra is set.
		Intent intent = ProductSearchListActivity.createNearbyIntent(context, "", true, "0", "", true, referData);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * 找地点
	 * @param context
	 * @param destId
	 * @param destName
	 * @param fromNotification
	 * @param referData
	 */
    public static void actionDestWhere(Context context, long destId, String destName, boolean fromNotification, ClickReferData referData) {
    	// destName is the onEventAction text from the sceneries route.
    	Intent intent = new Intent(context, DestinationWhereToPlayActivity.class);
    	intent.putExtra("destId", destId);
    	intent.putExtra("destName", destName);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
        context.startActivity(intent);
    }
    
    /**
     * 目的地城市页
     * @param destId
     */
    private static void actionDestCityPage(Context context, long destId, String destName, boolean fromNotification, ClickReferData referData) {
    	// The city page writes its own referral type, 112 for push launches and 101 otherwise.
    	// setReferToIntent below replaces it with referData's type whenever referData is not null.
    	Intent intent = new Intent(context, SingleDestinationActivity.class);
    	intent.putExtra("destId", destId) ;
    	intent.putExtra("destName", destName) ;
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (fromNotification) {
			intent.putExtra("from", "push");
			intent.putExtra(ClickReferData.REFER_CONSTANT, 112);
			// Push launches get NEW_TASK here even from an Activity Context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}else{
    	intent.putExtra(ClickReferData.REFER_CONSTANT, 101);
    		intent.putExtra("from", "event");
    	}
		setReferToIntent(intent, referData);		
    	context.startActivity(intent);	
    }
    
    
    /**
     * 国家目的地页
     * @param context
     * @param cityId
     * @param onEventAction
     * @param fromNotification
     */
    private static void invokeSingleCountryDestination(Context context, long cityId,String onEventAction, boolean fromNotification, ClickReferData referData) {
    	// cityId carries the country id and onEventAction its display name.
    	Intent intent = new Intent(context,DestinationCountryActivity.class);
    	intent.putExtra("destId", cityId);
    	intent.putExtra("destName", onEventAction);
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}
    
    public static void actionForthTab(Context context, boolean fromNotification){
    	// MainActivity receives type and tab extras: type 0 with no tab for the first tab, 1 with
    	// tab 1 for the second, 2 with tab 2 for the third, and 3 with tab 1 for the fourth.
    	Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("tab", 1);
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		context.startActivity(intent);
    }
    
    public static void actionSecondTab(Context context, boolean fromNotification){
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("tab", 1);		
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		context.startActivity(intent);
    }
	
	private static void actionFirstTab(Context context, boolean fromNotification){
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 0);
		handleIntentFlagAndRefer(context, intent, fromNotification, null);
		context.startActivity(intent);
	}

	public static void invokeSingleDestination(Context context, DestBean bean, boolean isNearbyDest, ClickReferData referData, boolean fromNotification) {
		// isShowDestCategory picks the category destination page, which also gets the nearby and
		// foreign flags; otherwise the destination product list opens with only id and name.
		if (bean.isShowDestCategory()) {
			Intent intent = new Intent(context,SingleDestinationActivity.class);
			intent.putExtra("destName", bean.getName()) ;
			intent.putExtra("destId", bean.getId()) ;
			intent.putExtra("destIsNearby", isNearbyDest) ;
			intent.putExtra("isForeign", bean.getIsForeign());
			handleIntentFlagAndRefer(context, intent, fromNotification, referData);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SingleDestinationProductActivity.class);
			intent.putExtra("destId", bean.getId());
			intent.putExtra("destName", bean.getName()) ;
			handleIntentFlagAndRefer(context, intent, fromNotification, referData);
			context.startActivity(intent);
		}
	}

	public static void invokeSingleDestinationForCountry(Context context, DestBean bean, ClickReferData referData, boolean fromNotification) {
		Intent intent = new Intent(context,DestinationCountryActivity.class);
		intent.putExtra("destId", bean.getId()) ;
		intent.putExtra("destName", bean.getName()) ;
		handleIntentFlagAndRefer(context, intent, fromNotification, referData);
		context.startActivity(intent);
	}
    
    /**
     * 设置点击路径用
     * @param intent
     * @param referData
     * @return
     */
    public static Intent setReferToIntent(Intent intent, ClickReferData referData) {
    	// Returns intent unchanged when either argument is null. Otherwise it writes type, id1 and
    	// id2, overwriting any referral values already on the Intent, and returns the same Intent.
    	if (intent == null || referData == null) return intent;
    	
		intent.putExtra(ClickReferData.REFER_CONSTANT, referData.getType());
		intent.putExtra(ClickReferData.ID1_CONSTANT, referData.getId1());
		intent.putExtra(ClickReferData.ID2_CONSTANT, referData.getId2());
		return intent;
	}
    
    private static void handleIntentFlagAndRefer(Context context, Intent intent, boolean fromNotification, ClickReferData referData) {
    	// setFlags replaces any flags set earlier, so extra flags must be added after this call.
    	// NEW_TASK is then added for a Context that is not an Activity and for push launches.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	if (!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (fromNotification) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", "event");
		}
		setReferToIntent(intent, referData);		
    }
    
    /**
     * Writes only the from extra, with no launch flags or referral data.
     */
    private static void handleIntentFrom(Intent intent, boolean fromNotification) {
		if (fromNotification) {
			intent.putExtra("from", "push");
		} else {
			intent.putExtra("from", "event");
		}
    }
	
	/**
	 * Returns group 1 of the first match as a long, or 0 when nothing matches:
	 * "^/vendor/(\\d+)(/?)$" on "/vendor/88/" gives 88. Digits too large for a long throw
	 * NumberFormatException, which handleUrl catches.
	 */
	protected static long getPatternResult(String patternStr, String targetStr) {
		long id = 0;
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(targetStr);
        if(matcher.find()){
            id = Long.parseLong(matcher.group(1));
        }
        return id;
	}
	
	/**
	 * Null, empty, non-numeric or out-of-range text all yield 0, so "15" gives 15 and "1.5" gives
	 * 0; a missing id cannot be told apart from id 0.
	 */
	protected static long getLongValue(String target) {
		long r = 0;
		try{
			 r = Long.valueOf(target);
		}catch(Exception e){
			
		}
		return r;
	}
	
	protected int getIntValue(String target) {
		int r = 0;
		try{
			 r = Integer.valueOf(target);
		}catch(Exception e){
			
		}
		return r;
	}
	
	/**
	 * 是否是要特定页面中的某个模块，由pattern确定
	 * @param url
	 * @return 
	 */
	public static boolean isUrlPatternFind(String url, String pattern){
		// True only for a non-empty URL that ApiConfig.isAppUrl accepts and whose path contains a
		// match; because find is used, an unanchored pattern such as "detail" matches
		// "/sns/event/detail".
		boolean r = false;
		if(!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url)){
			Uri uri = Uri.parse(url);
			if(uri != null && ApiConfig.isAppUrl(url)){
				String path = uri.getPath();
				if(path != null){
					return Pattern.compile(pattern).matcher(path).find();
				}
			}
		}
		return r;
	}
	
	/**
	 * 从url中读取listType，无法解析时返回-1
	 * @param url
	 * @return
	 */
	public static int getSearchTypefromUrl(String url){
		int r = -1;
		if(TextUtils.isEmpty(url)){
			return r;
		}
		
		// Each "#" is turned into query text so that a listType after it is found:
		// "a/b#listType=2" becomes "a/b?listType=2", giving 2, and "a/b?x=1#listType=3" becomes
		// "a/b?x=1&listType=3", giving 3. A missing or non-numeric value gives -1.
		if(url.indexOf("?") >= 0){
			url = url.replace("#", "&");
		}else{
			url = url.replace("#", "?");
		}
		Uri uri = Uri.parse(url);
		String type = uri.getQueryParameter("listType");
		try {
			if(!TextUtils.isEmpty(type)){
				return Integer.valueOf(type);
			}
		} catch (Exception e) {
		}
		return r;
	}
	
	/**
	 * Missing or malformed amounts yield 0: "12.5" gives 12.5 and "abc" gives 0.
	 */
	protected static float getFloatValue(String target) {
		float r = 0;
		try{
			 r = Float.valueOf(target);
		}catch(Exception e){
			
		}
		return r;
	}
}
