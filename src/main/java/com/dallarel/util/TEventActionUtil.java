/*
 * Turns an event type code and a source code into the launch of one app screen through an Android
 * Intent. Callers enter through the action overloads. The nine-argument form treats a few types
 * specially when the source is a home section or home banner, then hands off to the eight-argument
 * form, which hands off to the six-argument form. That form works out whether the event came from
 * a push, switches on the type and calls one static helper per screen. Most helpers set a "from"
 * extra and task flags, and several send signed-out users to the login screen instead.
 */
package com.dallarel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DistanceUtil;
import com.dallarel.app.bean.weekend.WeekendTopic;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity;
import com.dallarel.app.module.localdeal.DestinationWhereToPlayActivity;
import com.dallarel.app.module.localdeal.SingleDestinationActivity;
import com.dallarel.app.module.localdeal.SingleSceneryActivity;
import com.dallarel.app.module.login.OperatePhoneActivity;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.module.me.EditUserInfoActivity;
import com.dallarel.app.module.me.MyCouponActivity;
import com.dallarel.app.module.me.view.MyFavoriteActivity;
import com.dallarel.app.module.me.MyMessageListActivity;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.module.product.AddCommentActivity;
import com.dallarel.app.module.product.view.ProductInModuleListActivity;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.module.weekend.WeekendActivity;
import com.dallarel.app.module.weekend.view.WeekendSpecialTopicActivity;
import com.dallarel.app.troadon.MainActivity;
import com.tornerex.lib.util.debug.Logger;

/**
 * Holds only static members and no shared state. Every launch goes straight to
 * Context.startActivity, or to startActivityForResult when the Context is an Activity.
 */
public class TEventActionUtil {
	/**
	 * When the source is a notification or splash, this type opens the hot tab like TYPE_HOT. From
	 * any other source it opens nothing.
	 */
	public static final int TYPE_NONE = 0;
	
	//底部Tab打开
	public static final int TYPE_HOT = 1;//热卖
	/**
	 * Codes 1 to 21 arrive from tabs, banners and pushes. Each is matched by one case in the
	 * six-argument action switch.
	 */
	public static final int TYPE_LOCAL_DEAL = 2;//当地游戏
	public static final int TYPE_DEST_HOW = 3;//目的地首页
	public static final int TYPE_DEST_WHERE = 4;//目的地有啥玩的
	public static final int TYPE_DEST_PRODUCT_LIST = 5;//目的地产品
	public static final int TYPE_NEARBY_PRODUCT_LIST = 6;//周边周末产品
	public static final int TYPE_PRODUCT_OUTLINE = 7;//产品简介
	public static final int TYPE_MY_COLLECTION = 8;//我的收藏列表
	public static final int TYPE_ORDER_DETAIL = 9;//订单详情
	public static final int TYPE_MY_COUPON = 10;//我的优惠券
	public static final int TYPE_WEBVIEW = 11;//打开页面
	public static final int TYPE_MY_MESSAGE = 12;//我的消息


	public static final int TYPE_COMMENT_ORDER = 13;//评论订单
	public static final int TYPE_UPDATE_PROFILE = 14;//更新个人资料
	public static final int TYPE_SEARCH_SPECIAL_PRODUCT = 15;//搜索某个tag下的产品
	public static final int TYPE_JOURNEY_PLAN = 16;//选主题
	public static final int TYPE_ORDER_ANY_TIME = 17;//随心绿
	public static final int TYPE_ORDERS_LIST = 18;//订单列表
	public static final int TYPE_JORUNEY_PLAN_DETAIL = 19;//我的旅行计划详情
	public static final int TYPE_WEEKEND_SPECIAL_PGC_PRODUCT_LIST = 20;//周末游专题产品列表
	

	
	//周末游首页
	public static final int TYPE_WEEKEND_WHERE_TO_GO = 21;
	
	//从web页面过来的事件
	public static final int TYPE_SNAP_SHOT = 999;
	/**
	 * Codes from 1000 upward are the web-page event types. Each has its own case in the switch,
	 * and TYPE_SNAP_SHOT is matched there as a no-op.
	 */
	public static final int TYPE_SCENERY = 1000;
	public static final int TYPE_PROFILE = 1001;
	public static final int TYPE_LOGIN = 1002;
	public static final int TYPE_REGISTER = 1003;
	public static final int TYPE_MODULE = 1004;
	public static final int TYPE_ORDER_LIST = 1005;
	public static final int TYPE_WEEKEND = 1006;
	
	/**
	 * The six-argument switch has no case for this code, so it falls to the default branch and
	 * opens the hot tab.
	 */
	public static final int TYPE_SEARCH_PRODUCT = 998;

	/**
	 * Source codes. NOTIFICATION and SPLASH make fromPush true. HOME_SECTION_VIEW and HOME_BANNER
	 * enable the refer-aware branch of the nine-argument action. HOME_BANNER and DEST_BANNER also
	 * select a click-refer code in actionProduct.
	 */
	public static final int FROM_NOTIFICATION = 0; 
	public static final int FROM_HOME_BANNER = 1;
	public static final int FROM_DEST_BANNER = 2;
	public static final int FROM_MESSAGE = 3;
	public static final int FROM_WEBVIEW = 4;
	public static final int FROM_SPLASH = 5;
	public static final int FROM_HOME_MODULE = 6;
	public static final int FROM_HOME_SECTION_VIEW = 7;
	public static final int FROM_SURROUNDING_BANNER_VIEW = 8; 
	
	/**
	 * This is the widest entry point. Only here can a ClickReferData reach the destination screen
	 * as extras, and only for the home section and home banner sources.
	 */
	public static void action(Context context, int type, long targetId, String targetUrl, String targetQuery, String targetTag,String targetTitle,int from, ClickReferData refer) {
		// For any other source the refer object is not used. The call goes straight down the
		// overload chain.
		if (from == FROM_HOME_SECTION_VIEW || from == FROM_HOME_BANNER) {
			// The refer is encoded into the product outline URL itself rather than added as
			// extras. No flags are set on this launch.
			if (type == TYPE_PRODUCT_OUTLINE) {
				Intent intent = new Intent(context, TaoWebViewActivity.class);
				intent.putExtra("url", ApiConfig.getProductOutLineUrl(targetId, refer));
				context.startActivity(intent);
			} else if (type == TYPE_DEST_HOW) {
				Intent intent = new Intent(context, SingleDestinationActivity.class);
				intent.putExtra("destId", targetId);
				intent.putExtra("destName", targetTitle);
				// CLEAR_TOP with SINGLE_TOP reuses an existing destination screen on the back
				// stack instead of stacking a second copy. EXCLUDE_FROM_RECENTS keeps the task out
				// of the recents list.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// A null refer simply means no refer extras. The destination screen still opens
				// with only its id and name.
				if (refer != null) {
					intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
					intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
					intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
				}
				context.startActivity(intent);
			} else if (type == TYPE_WEBVIEW) {
				// fromPush is hard-coded to false. Home sources always produce a "from" value of
				// "event" with no NEW_TASK flag.
				actionWebView(context, targetId, targetUrl, false, targetTitle, refer);
			} else if (type == TYPE_SEARCH_SPECIAL_PRODUCT) {
				invokeProductList(context, targetQuery, targetTag,refer);
			} else if (type == TYPE_WEEKEND_WHERE_TO_GO) {
				
				invokeWeekendActivity(context, targetId, refer, false);
			} else{
				// Types without a refer-aware branch fall through to the same path as non-home
				// sources. The refer passed in is not forwarded from here.
				action(context, type, targetId, targetUrl, targetQuery, targetTag, targetTitle, from);
			}
		} else {
			action(context, type, targetId, targetUrl, targetQuery, targetTag, targetTitle, from);
		}
	}

	/**
	 * Passes on only the id, url, source and title. targetQuery and targetTag are read only by the
	 * TYPE_SEARCH_SPECIAL_PRODUCT branch above.
	 */
	public static void action(Context context, int type, long targetId, String targetUrl, String targetQuery, String targetTag,String targetTitle,int from) {
		action(context, type, targetId, targetUrl, from, targetTitle);
	}
	
	/**
	 * This is the central dispatcher. Exactly one helper is picked by type, and the location
	 * service is then started for push-origin events.
	 */
	public static void action(Context context, int type, long targetId, String targetUrl,int from, String targetTitle) {
		// fromPush controls the "from" extra ("push" or "event") and whether NEW_TASK is added.
		// Android needs NEW_TASK when an activity is started from a Context that is not an
		// Activity.
		boolean fromPush = (from == FROM_NOTIFICATION
				|| from == FROM_SPLASH);

		Logger.log(TEventActionUtil.class.getSimpleName(), "type:" + type
				+ " targetId:" + targetId + " targetUrl:" + targetUrl);
		// For example, type 6 from FROM_WEBVIEW gives fromPush false. It reaches
		// actionNearByProducts with fromWebOrNotification true.
		switch (type) {
		case TYPE_LOCAL_DEAL: {
			actionLocalDeal(context, targetId, targetUrl, fromPush, targetTitle);
			break;
		}
		case TYPE_DEST_HOW: {
			actionDestHow(context, targetId, targetUrl, fromPush, targetTitle);
			break;
		}
		case TYPE_PROFILE:
		{
			invokeProfile(context, targetId, targetUrl, fromPush);
			break;
		}
		case TYPE_SCENERY:
		{
			invokeScenery(context, targetId);
			break;
		}
		case TYPE_LOGIN:
		{
			invokeLogin(context);
			break;
		}
		case TYPE_REGISTER:
		{
			invokeRegister(context);
			break;
		}
		case TYPE_MODULE:
		{
			invokeModule(context, targetId);

			break;
		}
		case TYPE_ORDER_ANY_TIME:
		{
			invokeOrderAnyTime(context);

			break;
		}
		case TYPE_JORUNEY_PLAN_DETAIL:
		{
			
			// The push path has no click-refer data, so null is passed and no refer extras are
			// set.
			invokeJourneyPlanDetail(context, targetId, fromPush, null);

			break;
		}
		case TYPE_JOURNEY_PLAN:
		{
			invokeJourneyPlan(context);
			break;
		}
		
		case TYPE_ORDER_DETAIL:
		{
			actionOrderDetail(context, targetId, targetUrl, fromPush, targetTitle);
			break;
		}
		
		case TYPE_ORDERS_LIST:
		{
			// targetId is passed on as the order status, not as an order id.
			invokeOrderList(context, targetId, fromPush, null);
			break;
		}
		
		case TYPE_WEBVIEW:
		{
			actionWebView(context, targetId, targetUrl, fromPush, targetTitle);
			break;
		}
		case TYPE_WEEKEND:
		{
			invokeWeekend(context);
			break;
		}
		
		case TYPE_MY_COLLECTION:
		{
			actionMyCollection(context, targetId, targetUrl, fromPush);
			break;
		}
		
		case TYPE_MY_COUPON:
		{
			
			actionMyCoupon(context, targetId, targetUrl, fromPush);
			break;
		}
		
		case TYPE_MY_MESSAGE: 
		{
			actionMyMessage(context, targetId, targetUrl, fromPush);
			break;
		}
		
		case TYPE_COMMENT_ORDER:
		{
			actionOrderComment(context, targetId, targetUrl, fromPush);
			break;
		}
		
		case TYPE_UPDATE_PROFILE:
		{
			invokeEditUserInfo(context, fromPush);
			break;
		}
		case TYPE_DEST_WHERE:
		{
			actionDestWhere(context, targetId, targetUrl, fromPush, targetTitle);
			break;
		}
		case TYPE_DEST_PRODUCT_LIST: {
			actionDestProductList(context, type, targetId, targetUrl, fromPush, targetTitle);
			break;
		}
		case TYPE_NEARBY_PRODUCT_LIST: {
			// This is the only case that reads the source beyond fromPush. It is true for webview
			// and notification sources.
			actionNearByProducts(context, targetId, targetUrl, fromPush, targetTitle, from == FROM_WEBVIEW || from == FROM_NOTIFICATION);
			break;
		}
		
		case TYPE_WEEKEND_SPECIAL_PGC_PRODUCT_LIST:
		{
			invokeWeekendSpecialTopicProductList(context, targetId, targetTitle, null ,fromPush);
			break;
		}
		
		case TYPE_WEEKEND_WHERE_TO_GO:
		{
			invokeWeekendActivity(context, targetId, null, fromPush);
			break;
		}
		
		case TYPE_PRODUCT_OUTLINE: {
			// The raw source code is passed, because actionProduct picks a different refer code
			// per source, not just push or non-push.
			actionProduct(context, targetId, targetUrl, from);
			break;
		}
		// A snapshot event deliberately opens nothing. The location-service step below still runs
		// if the source was a push.
		case TYPE_SNAP_SHOT:
			break;
		case TYPE_NONE:
			// Without this guard, a non-push event with no type would jump the user to the hot
			// tab.
			if (fromPush)
				actionHot(context, targetId, targetUrl, fromPush);
			break;
		case TYPE_HOT:
		// Any code without its own case, including TYPE_SEARCH_PRODUCT and TYPE_HOT, lands on the
		// hot tab of MainActivity.
		default:
			actionHot(context, targetId, targetUrl, fromPush);
			break;
		}
		// This runs after the screen launch for notification and splash sources only, whatever the
		// type was.
		if (fromPush)
			DallarelApplication.getInstance().startMyLocationService();
	}
	/** 弹出周末游不带筛选 */
	public static void invokeWeekendActivity(Context context, long id,ClickReferData refer , boolean fromPush){
		
		// The weekend screen reads its id from "arg_id". The id is 0 or whatever value the caller
		// supplied.
		Intent intent = new Intent(context, WeekendActivity.class);
		intent.putExtra("arg_id", id);

		if(refer != null){
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		// Push launches add NEW_TASK so they can start from a non-Activity Context. Otherwise
		// "from" is marked "event".
		if(fromPush){
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		}else{
			intent.putExtra("from", "event");
		}
		
		context.startActivity(intent);
	}
	
	public static void invokeWeekend(Context context) {
		// Reaches the weekend screen through actionSurrounding with no id and fromPush false, so
		// "from" is always "event".
		actionSurrounding(context, 0, "", false, "");
	}
	
	public static void invokeOrderList(Context context, long targetId, boolean fromPush, ClickReferData refer) {
		
		// The OrderListActivity intent is replaced before any extras are added. The login screen
		// therefore receives the same flags, "from" and "orderStatus" extras.
		Intent intent = new Intent(context, OrderListActivity.class);
		if (!AccountConfig.isLoggedIn()) {
			intent = new Intent(context, TLoginActivity.class);		
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		if(fromPush){
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{
			// The non-push marker here is "web", not the "event" used by most other helpers.
			intent.putExtra("from", "web");
		}
		// Narrowed to int. For example, 3 stays 3, while a long above Integer.MAX_VALUE wraps to a
		// different int.
		intent.putExtra("orderStatus", (int)targetId);
		context.startActivity(intent);
	}
	private static void invokeModule(Context context, long id) {
		

			// No flags and no "from" extra are set. The module list opens on top of the current
			// stack.
			Intent intent = new Intent(context, ProductInModuleListActivity.class);
			intent.putExtra("moduleID", id);
			context.startActivity(intent);
  
			
		
	}

	public static void invokeRegister(Context context) {

		
		// Registration goes through the phone screen. It is told it is in register mode through
		// the "from" extra.
		Intent intent = new Intent(context, OperatePhoneActivity.class);
		intent.putExtra("from", "register");
		context.startActivity(intent);
	
	}

	public static void invokeLogin(Context context) {
		// Plain launch with no flags, so from a non-Activity Context it lacks NEW_TASK.
		Intent intent = new Intent(context, TLoginActivity.class);		
		context.startActivity(intent);
	}

	private static void invokeProfile(Context context, long targetId, String targetUrl,
			boolean fromPush) {
		// Opens MainActivity with "type" 3. targetId and targetUrl are not read.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 3);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", "event");
		}
		context.startActivity(intent);
	}
	
	private static void invokeScenery(Context context, long id) {
		// Plain launch keyed only by the scenery id, with no flags or "from" marker.
		Intent intent = new Intent(context, SingleSceneryActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	
	}
	
	private static void invokeProductList(Context context,String query,String tag, ClickReferData refer) {
		   
		
		// query and tag go in as given. Null values become null extras.
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("searchKeyWords", query);
		intent.putExtra("searchTag", tag);
		
		if (refer != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		
		context.startActivity(intent);
	}
	
	private static void actionDestProductList(Context context, int type,
			long targetId, String targetUrl, boolean fromPush, String destName) {
		// Carries the destination id and name, with no search keyword.
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("destId", targetId);
		intent.putExtra("destName", destName);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (fromPush) {
			intent.putExtra("from", "push");
			// EXCLUDE_FROM_RECENTS is already set above. On this path the added flag that matters
			// is NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		} else {
			intent.putExtra("from", "event");
		}

		context.startActivity(intent);
	}
	
	private static void actionMyMessage(Context context, long targetId, String targetUrl, boolean fromPush) {
		// Signed-out users are sent to login; push events add FLAG_ACTIVITY_NEW_TASK on that path.
		if (!AccountConfig.isLoggedIn()) {
			Intent loginIntent = new Intent(context, TLoginActivity.class);
			if (fromPush)
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(loginIntent);
		} else {
			Intent intent = new Intent(context, MyMessageListActivity.class);
			if (fromPush) {
				intent.putExtra("from", "push");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// A targetId of 0 asks the list to show unread messages. Any other id, for example 42,
			// gives false.
			intent.putExtra(MyMessageListActivity.SHOW_UNREAD_MESSAGE_EXTRA, targetId == 0 ? true : false);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Reached only from the TYPE_COMMENT_ORDER case. The order id is read from targetId.
	 */
	private static void actionOrderComment(Context context, long targetId, String targetUrl, boolean fromPush) {
		Intent intent = new Intent(context, AddCommentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		if(fromPush){
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{
			intent.putExtra("from", "event");
		}
		
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ORDER_ID, targetId);
		// Request code 1132 is shared with the public overload below. The calling Activity must
		// match it in onActivityResult, and a non-Activity Context gets no result.
		if (context instanceof Activity)
			((Activity) context).startActivityForResult(intent, 1132);
		else
			context.startActivity(intent);
	}
	
	/**
	 * Public variant that also passes a product id and a comment type taken from edit. The
	 * non-push "from" here is "web".
	 */
	public static void actionOrderComment(Context context, long targetId, String targetUrl, boolean fromPush, int edit,long productId) {
		Intent intent = new Intent(context, AddCommentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		if(fromPush){
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{
			intent.putExtra("from", "web");
		}
		
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ORDER_ID, targetId);
		intent.putExtra(AddCommentActivity.EXTRA_PRODUCT_ID, productId);
		intent.putExtra(AddCommentActivity.EXTRA_COMMENT_TYPE, edit);
		if (context instanceof Activity)
			((Activity) context).startActivityForResult(intent, 1132);
		else
			context.startActivity(intent);
		
	}
	
	/**
	 * 
	 * @param fromWebOrNotification - true:从web或通知栏过来
	 */
	private static void actionNearByProducts(Context context, long targetId,
			String targetUrl, boolean fromPush, String destName, boolean fromWebOrNotification) {
		// An empty keyword together with the nearby flag makes this a nearby listing rather than a
		// text search.
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("searchKeyWords", "");
		intent.putExtra("isNearBy", true);
		intent.putExtra("searchFrom", SearchFromTypes.FROM_NEARBY.getValue());

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		} else {
			intent.putExtra("from", "event");
		}

		context.startActivity(intent);
		
	}

	private static void actionMyCollection(Context context, long targetId,
			String targetUrl, boolean fromPush) {
		
		// Login gating and flags are handled by invokeSettingClass. targetId and targetUrl are not
		// used.
		invokeSettingClass(context, MyFavoriteActivity.class, fromPush);
	}

	private static void actionOrderDetail(Context context, long targetId,
			String targetUrl, boolean fromPush, String title) {
		Intent intent ;
		// Signed-out users get the login screen. That intent still carries the order URL extra
		// built below.
		if (AccountConfig.isLoggedIn()) {
			intent = new Intent(context, TaoWebViewActivity.class);
		} else {
			intent = new Intent(context, TLoginActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// An explicit URL is used only when no id is given. For example, id 0 with url "x" passes
		// "x", while id 7 ignores the url and asks ApiConfig for the URL of order 7.
		if (targetId == 0 && targetUrl != null && targetUrl.length() > 0)
			intent.putExtra("url", targetUrl);
		else
			intent.putExtra("url", ApiConfig.getOrderDetailUrl(targetId, null));

		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", "event");
		}
		context.startActivity(intent);
		
	}

	private static void actionMyCoupon(Context context, long targetId,
			String targetUrl, boolean fromPush) {
		// Signed-out users go through invokeLogin, which adds no flags, even on push.
		if (!AccountConfig.isLoggedIn()) {
			invokeLogin(context);
		} else {
			Intent intent = new Intent(context, MyCouponActivity.class);
			if (fromPush) {
				intent.putExtra("from", "push");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Narrowed to int like the order status, so ids outside int range wrap.
			intent.putExtra("status", (int)targetId);
			context.startActivity(intent);
		}
	}


	public static void actionDestWhere(Context context, long targetId,
			String targetUrl, boolean fromPush, String destName) {
		Intent intent = new Intent(context, DestinationWhereToPlayActivity.class);
		intent.putExtra("destId", targetId);
		intent.putExtra("destName", destName);
		

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// Non-push launches carry a fixed refer code of 101. Push launches carry none.
			intent.putExtra(ClickReferData.REFER_CONSTANT, 101);
			intent.putExtra("from", "event");
		}

		context.startActivity(intent);
		
	}

	private static void actionDestHow(Context context, long targetId,
			String targetUrl, boolean fromPush,String destName) {
		Intent intent = new Intent(context, SingleDestinationActivity.class);
		intent.putExtra("destId", targetId);
		intent.putExtra("destName", destName);
		
		

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (fromPush) {
			intent.putExtra("from", "push");
			// Push launches here carry refer code 112, and other launches carry 101. The code
			// depends only on fromPush.
			intent.putExtra(ClickReferData.REFER_CONSTANT, 112);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		} else {
			intent.putExtra(ClickReferData.REFER_CONSTANT, 101);
			intent.putExtra("from", "event");
		}

		context.startActivity(intent);
	}

	public static void actionLocalDeal(Context context, long targetId,
			String targetUrl, boolean fromPush, String destName) {
		// Opens MainActivity with "type" 1 and "tab" 1. The id, URL and name are ignored.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		intent.putExtra("tab", 1);
		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", "event");
		}

		context.startActivity(intent);
	}

	public static void actionSurrounding(Context context, long targetId,
			String targetUrl, boolean fromPush, String destName) {
		Intent intent = new Intent(context, WeekendActivity.class);
		// Tags the weekend screen with the nearby search source. Unlike invokeWeekendActivity, no
		// "arg_id" is set.
		intent.putExtra("searchFrom",SearchFromTypes.FROM_NEARBY.getValue());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		} else {
			intent.putExtra("from", "event");
		}

		context.startActivity(intent);
	}

	
	private static void actionHot(Context context, long targetId,
			String targetUrl, boolean fromPush) {
		// Opens MainActivity with "type" 0. This is the fallback for unknown and default types.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", "event");
		}
		context.startActivity(intent);
	}

	public static void actionWebView(Context context, long targetId,
			String targetUrl, boolean fromPush, String destName, ClickReferData refer) {
		// No task flags are set unless fromPush is true, so a repeat call stacks another web view.
		Intent intent = new Intent(context, TaoWebViewActivity.class);
		intent.putExtra("url", targetUrl);

		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		} else {
			intent.putExtra("from", "event");
		}
		
		if (refer != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		context.startActivity(intent);
	}
	
	private static void actionWebView(Context context, long targetId,
			String targetUrl, boolean fromPush, String destName){
		// Convenience form for callers without click-refer data.
		actionWebView(context, targetId, targetUrl, fromPush, destName, null);
	}

	public static void addPara(Intent intent, long id)
	{
	}

	private static void actionProduct(Context context, long targetId,
			String targetUrl, int from) {
		// Picks a click-refer code from the source. The same code goes into an extra and into the
		// outline URL through ApiConfig.
		Intent intent = new Intent(context, TaoWebViewActivity.class);
		ClickReferData refer = null;
		if (from == FROM_NOTIFICATION) {
			intent.putExtra("from", "push");
			intent.putExtra(ClickReferData.REFER_CONSTANT, 224);
			// Notification-origin opens use refer code 224 and start in a new task kept out of
			// recents.
			refer = new ClickReferData(224, "", "");

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		} else if (from == FROM_SPLASH) {
			intent.putExtra("from", "push");
			intent.putExtra(ClickReferData.REFER_CONSTANT, 210);
			refer = new ClickReferData(210, "", "");
			// Splash-origin opens use refer code 210. They combine NEW_TASK with CLEAR_TOP instead
			// of EXCLUDE_FROM_RECENTS.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.putExtra("from", "event");
			// -1 marks "no code for this source". Example: FROM_HOME_BANNER gives 201,
			// FROM_DEST_BANNER gives 205, and FROM_WEBVIEW keeps -1.
			int clickRefer = -1;
			switch (from) {
			case FROM_HOME_BANNER:
				clickRefer = 201;
				break;
			case FROM_DEST_BANNER:
				clickRefer = 205;
				break;
			case FROM_SPLASH:
				clickRefer = 210;
				break;
			default:
				break;
			}
			
			// Without a code, no refer extra is set and refer stays null for the URL builder.
			if (clickRefer != -1){
				intent.putExtra(ClickReferData.REFER_CONSTANT, clickRefer);
				refer = new ClickReferData(clickRefer, "", "");
			}
		}
		intent.putExtra("url", ApiConfig.getProductOutLineUrl(targetId, refer));
		context.startActivity(intent);
	}

	/**
	 * Shared login gate for account screens. When signed out, the login screen opens with the same
	 * flags and "from" extra that clazz would have had.
	 */
	private static void invokeSettingClass(Context context, Class clazz, boolean fromPush) {
		Intent intent ;
		if (AccountConfig.isLoggedIn()) {
			intent = new Intent(context, clazz);
		} else {
			intent = new Intent(context, TLoginActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", "event");
		}
		context.startActivity(intent);
	}
	
	private static long getIdByString(String idString, long defValue) {
		long targetId = defValue;

		if (idString != null && !idString.trim().equals("")) {
			try {
				targetId = Long.valueOf(idString).longValue();
			} catch (Exception ex) {

			}
		}
		return targetId;
	}
	
	/**
	 * Results arrive with request code 1134 only when cxt is an Activity. Otherwise the screen
	 * opens with a plain startActivity and no result is delivered.
	 */
	private static void invokeEditUserInfo(Context cxt, boolean fromPush) {
		// Push launches mark "from" as "push" and add NEW_TASK.
		Intent intent = new Intent(cxt, EditUserInfoActivity.class);

		if (fromPush) {
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.putExtra("from", 4);
		}
		if (cxt instanceof Activity)
			((Activity) cxt).startActivityForResult(intent,
					1134);
		else
			cxt.startActivity(intent);
	}
	
	
	public static void invokeOrderAnyTime(Context context) {
		// Opens the product list in the any-time ordering mode, chosen only by its search source
		// value.
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("searchFrom", SearchFromTypes.FROM_HOME_ORDER_ANY_TIME.getValue());
		context.startActivity(intent);
	}
	public static void invokeJourneyPlan(Context context) {
		// Assumes a non-push, refer-free call.
		invokeJourneyPlan(context, null, false);
	}
	public static void invokeJourneyPlan(Context context,ClickReferData refer,boolean fromPush) {
		// Signed-out users go to login, and the refer and fromPush arguments are not used on that
		// path.
		if (AccountConfig.isLoggedIn()) {
			//弹出我的行程计划
			Intent intent = new Intent(context, MainActivity.class);
			// Opens MainActivity with "type" 2 and "tab" 2.
			intent.putExtra("type", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("tab", 2);
			if (fromPush) {
				intent.putExtra("from", "push");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.putExtra("from", "event");
			}
			context.startActivity(intent);
		} else {
			invokeLogin(context);
		}	
	}
	
	private static Intent addReferDataToIntent(Intent intent, ClickReferData refer){
		if (refer != null && intent != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		return intent;
	}
	
	public static void invokeDest(Context context, long destId, String destName, ClickReferData refer) {
		// Plain launch with no flags. The refer's second id is stored as a String extra here.
		Intent intent = new Intent(context, SingleDestinationActivity.class);
		intent.putExtra("destId", destId);
		intent.putExtra("destName", destName);
		if (refer != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, "" + refer.getId2());
		}
		context.startActivity(intent);
		
	}
	
	public static void invokeSingleDestination(Context context, DestBean b, boolean isCurDest, ClickReferData refer){
		// The destination's own flag decides whether it gets its category screen or goes straight
		// to its product list.
		if(b.isShowDestCategory()){
			Intent intent = new Intent(context, SingleDestinationActivity.class);
			intent.putExtra("destName", b.getName());
			intent.putExtra("destId", b.getId());
			intent.putExtra("destIsNearby", isCurDest);
			intent.putExtra("isForeign", b.getIsForeign());
			if (refer != null) {
				intent.putExtra(ClickReferData.REFER_CONSTANT, refer.type);
				intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
				intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
			}
			context.startActivity(intent);
		}else{
			// The fallback passes no refer, so no click-refer data reaches the product list.
			invokeDestForProductList(context, b, null);
		}
	}
	
	public static void invokeDestForProductList(Context context, DestBean dest, ClickReferData refer){
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("destId", dest.getId());
		intent.putExtra("destName", dest.getName());
		// True only when this destination's id equals the stored current destination id.
		intent.putExtra("isCurrentDest", dest.getId()==AppConfig.getCurrentDestId());
		// Computed from the destination's latitude and longitude through DistanceUtil.
		intent.putExtra("isDestIn100KM", DistanceUtil.isDestIn300Km(dest.getLat(), dest.getLng()));
		
		intent.putExtra("searchFrom", SearchFromTypes.FROM_DEST_SEARCH.getValue());
		context.startActivity(intent);
	}
	
	
	public static void invokeWeekendSpecialTopicProductList(Context context, WeekendTopic topic, ClickReferData refer) {
		// Unpacks the topic's id and title and treats the launch as non-push.
		invokeWeekendSpecialTopicProductList(context, topic.getId(), topic.getTitle(), refer, false);
	}
	public static void invokeWeekendSpecialTopicProductList(Context context, long topicId, String topicTitle,  ClickReferData refer, boolean fromPush) {
		Intent intent = new Intent(context, WeekendSpecialTopicActivity.class);
		
		intent.putExtra("ARG_TOPIC_TITLE", topicTitle);
		// The topic screen reads its id and title from these two keys.
		intent.putExtra("ARG_TOPIC_ID", topicId);
		
		if(refer != null){
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if(fromPush){
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{
			intent.putExtra("from", "event");
		}
		context.startActivity(intent);
	}
	
	/**
	 * Click-refer and "from" extras are added on top of the intent built by
	 * JourneyPlanDetailActivity.createIntent.
	 */
	public static void invokeJourneyPlanDetail(Context context, long planId, boolean fromPush, ClickReferData refer) {
		
		Intent intent = JourneyPlanDetailActivity.createIntent(planId);
		if (refer != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.getType());
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		// setFlags replaces any flags already on the factory intent. Then NEW_TASK is added for
		// push launches.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if(fromPush){
			intent.putExtra("from", "push");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{
			intent.putExtra("from", "event");
		}
		context.startActivity(intent);
	}

}
