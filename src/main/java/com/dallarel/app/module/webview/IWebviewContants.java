/*
 * Holds shared string constants: prefixes for the app's custom URL scheme, key names for bridge
 * messages, and action names. Classes that implement the interface, such as TaoV22Hanlder, can use
 * them without qualification. The SCHEME_OPEN_* values are built by appending a path to SCHEME, so
 * changing SCHEME changes every one of them. The constants with a trailing "?" expect a query
 * string to be appended directly after them.
 */
package com.dallarel.app.module.webview;

public interface IWebviewContants {
    
    /**
     * Root prefix for the custom scheme; the open/ and call/ constants below all begin with it.
     */
    String SCHEME                           = "tzlsinapp://";
    /**
     * Common prefix of every call/ constant, so one startsWith check on it matches all of them.
     */
    String JS_CALL_PRE                      = "tzlsinapp://call/";
    String JS_CALL_PAYMENT                  = "tzlsinapp://call/pay?";
    String JS_CALL_OPEN                     = "tzlsinapp://open/";
    
    String JS_CALL_COMMENT_ORDER            = "tzlsinapp://call/orderComment?";

    String SCHEME_OPEN_WEBVIEW              = SCHEME + "open/webview";

    String SCHEME_OPEN_PRD_DETAIL           = SCHEME + "open/prdDetail";
    
    String SCHEME_OPEN_MY_FAV               = SCHEME + "open/myFav";

    String SCHEME_OPEN_MY_COUPON             = SCHEME + "open/myCoupon";

    String SCHEME_OPEN_MY_ORDER             = SCHEME + "open/myOrder";

    String SCHEME_OPEN_DEST_PRDS            = SCHEME + "open/destPrds";

    String SCHEME_OPEN_NEARBY_PRDS          = SCHEME + "open/nearbyPrds";

    String SCHEME_OPEN_DEST_CAT             = SCHEME + "open/destCat";

    String SCHEME_OPEN_DEST_PLACE           = SCHEME + "open/destPlace";
    
    String SCHEME_OPEN_SNAPSHOT             = SCHEME + "open/prdSnapshot";
    
    String SCHEME_OPEN_UPDATEPROFILE        = SCHEME + "open/updateProfile";

    String SCHEME_OPEN_LOCALDEAL            = SCHEME + "open/localdeal";

    String SCHEME_OPEN_INDEX                = SCHEME + "open/index";
    
    String SCHEME_OPEN_PRODUCT_LIST         = SCHEME + "open/searchProducts";

    /**
     * Key names for bridge message fields; RESPONSE_ID and RESPONSE_DATA describe a reply, and
     * HANDLER_NAME and CALLBACK_ID describe a request.
     */
    String HANDLER_NAME                     = "handlerName";

    String CALLBACK_ID                      = "callbackId";

    String RESPONSE_DATA                    = "responseData";

    String RESPONSE_ID                      = "responseId";

    /**
     * Action name strings; each value, not the constant name, is the exact text matched, so the
     * spelling and case must stay as they are.
     */
    String ACTION_OPEN_WEBVIEW              = "openWebview";

    String ACTION_FAV                       = "favorite";

    String ACTION_FORWARD_WEBVIEW           = "forwardWebview";

    String ACTION_GO_BACK                   = "goback";

    String ACTION_SET_TITLE                 = "setTitle";

    String ACTION_PULL_REFRESH              = "pullRefresh";

    String ACTION_REFRESHED_COMPLETED       = "refreshCompleted";

    String ACTION_ENABLE_PULL_REFRESH       = "enablePullRefresh";

    String ACTION_CLOSE_WEBVIEW             = "closeWebview";

    String ACTION_HANDLE_GO_BACK            = "handleGoBack";

    String ACTION_SHARE                     = "share";

    String ACTION_SET_SHARE_PARAM           = "setShareParam";

    String ACTION_INIT_PAGE                 = "initPage";

    String ACTION_PAGE_DATA                 = "pageData";

    String ACTION_LOGIN                     = "loginNow";

    String ACTION_VIEW_SHOW                 = "viewShow";

    String ACTION_VIEW_HIDE                 = "viewHide";

    String ACTION_GET_MAP_DETAIL            = "getOrderDetailData";

    String ACTION_ADD_TRAVEL_PRODUCT        = "addTravelPrd";

    String ACTION_FAVORITE_PRODUCT          = "favoriteProduct";

    String ACTION_ORDER_COMMENT             = "orderComment";
    
    String ACTION_SEND_SHARE_ORDER          = "sendShareOrder";
    
    String ACTION_EDIT_SHARE_ORDER          = "editShareOrder";
    
    String ACTION_DELETE_SHARE_ORDER        = "deleteShareOrder";//删除 分享版订单
    
    String ACTION_GET_SHARE_ORDER           = "getShareOrder";

    /**
     * The value keeps the spelling "Dicussion" and must match it exactly, as must
     * ACTION_ON_DISCUSSION_ADDED below.
     */
    String ACTION_ADD_TOPIC_DISCUSSION      = "addTopicDicussion";

    String ACTION_ENABLE_JSBRIDGE           = "enableJsBridge";

    String ACTION_UPDATE_PROFILE             = "updateProfile";
    
    String ACTION_ON_SHARE_ORDER_STATUS_CHANGED    =  "onShareOrderStatusChanged";
    
    String ACTION_NOTIFY_SHARE_ITEM_DELETED = "notifyShareItemDeleted";
    
    String ACTION_ON_COMMIT_REPLY            = "commitReply";
    String ACTION_REPLY                      = "replyTo";
    String ACTION_ON_DISCUSSION_ADDED        = "onDicussionAdded";
    
    /**
     * Same value as JS_DATA ("data"), so both name the same key.
     */
    String PARAM_REPLY_RESPONSE = "data";
    String ACTION_REGISTER_EVENT             = "registerEvent";
    String ACTION_UNREGISTER_EVENT           = "unregisterEvent";
    
    /**
     * Unlike JS_CALL_PAYMENT, this has no trailing "?", so any query must be appended together
     * with its own separator.
     */
    String JS_CALL_SHARE                     = "tzlsinapp://call/share";
    String ACTION_OPEN_SLIDE                 = "openSlide";
    String ACTION_ALERT                      = "alert";
    String ACTION_OPEN_MAP                   = "openMap";
    String ACTION_GET_SHARE_STATUS           = "shareStatus";
    String ACTION_GET_NETWORK_TYPE           = "networkType";
    String ACTION_IS_APP_INSTALLED           = "isAppInstalled";
    String JS_CALL_TITLE                     = "tzlsinapp://call/setTitle"; //设置顶部标题

    String JS_CALL_LOGIN                     = "tzlsinapp://call/login";
    String JS_CALL_REGISTER                  = "tzlsinapp://call/register?";
    String JS_CALL_CLOSE                     = "tzlsinapp://call/closeWebview";
    /**
     * JS_OK and JS_DATA are plain values, not scheme prefixes.
     */
    String JS_OK                             = "ok";
    String JS_DATA                           = "data";


}
