/*
 * Translates an integer command ID into the API address string that a request for that command is
 * sent to. The single static method switches over the ID. Each branch copies one ApiConfig
 * constant into a local and breaks, so the result is exactly that constant's value. Labels are
 * mostly grouped by their leading digits (10xxx, 11xxx and on up to 26xxx), and many IDs share one
 * address. Any ID that matches no label takes the default branch and gets ApiConfig.DEFAULT_URL.
 * The method keeps no state, so calls need no particular order.
 */
package com.dallarel.app.command;

import com.dallarel.config.ApiConfig;

/**
 * Has no fields. Callers use the static method directly, without creating an instance.
 */
public class CommandUtil {

	/**
	 * Does a single lookup, and the one matching label decides the result. For example,
	 * getApiUrl(20002) falls into the 20001 to 20003 group and returns
	 * ApiConfig.ADDRESS_GET_ORDER_LIST, while getApiUrl(99999) matches nothing and returns
	 * ApiConfig.DEFAULT_URL.
	 */
	public static String getApiUrl(int commandID)
	{
		// The variable is left unassigned here. Java's definite-assignment rule accepts the final
		// return only because every case group and the default assign it, so a new branch must
		// also set it before its break.
		String apiUrl;
		// Case labels must be distinct compile-time constants, so a new case must not repeat a
		// label elsewhere in this switch.
		switch (commandID) {
		// 10001 yields DEFAULT_URL, the same string the default branch gives. For this ID and the
		// other DEFAULT_URL cases, the explicit label and the fallback return the same result.
		case 10001:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 10002:
			apiUrl = ApiConfig.ADDRESS_REGISTER;
			break;
		case 10003:
			apiUrl = ApiConfig.ADDRESS_GET_MOBILE_CODE;
			break;
		case 10004:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 10005:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 10006:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 10008:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		// 10009, 10010 and 10020 each map to their own login constant, and 10014 to another. Any
		// one of them can be pointed elsewhere without touching the rest.
		case 10009:
			apiUrl = ApiConfig.ADDRESS_SINA_LOGIN;
			break;
		case 10010:
			apiUrl = ApiConfig.ADDRESS_QQ_LOGIN;
			break;
		case 10011:
			apiUrl = ApiConfig.ADDRESS_BIND_PHONE;
			break;
		case 10014:
			apiUrl = ApiConfig.ADDRESS_LOGIN;
			break;
		// Four IDs share ADDRESS_BIND_MOBILE_AND_LOGIN. Changing that constant moves all of them.
		case 10017:
		case 10018:
		case 10019:
		case 10021:
			apiUrl = ApiConfig.ADDRESS_BIND_MOBILE_AND_LOGIN;
			break;
		case 10020:
			apiUrl = ApiConfig.ADDRESS_WX_LOGIN;
			break;
		// 10501 and 10502 open a 105xx block and 10600 a 106xx one. A switch on an int matches by
		// value, so IDs in the numeric gaps just fall to default.
		case 10501:
			apiUrl = ApiConfig.ADDRESS_GET_SERVER_TIME;
			break;
		case 10502:
			apiUrl = ApiConfig.ADDRESS_GET_GLOBLA_CONFIG;
			break;
		case 10600:
			apiUrl = ApiConfig.ADDRESS_GET_SPLASH_BANNER;
			break;
		case 11001:
			apiUrl = ApiConfig.ADDRESS_GET_USER_INFO;
			break;
		// 11002 through 11004 all go to ADDRESS_GET_FAV_PRODUCTS.
		case 11002:
		case 11003:
		case 11004:
			apiUrl = ApiConfig.ADDRESS_GET_FAV_PRODUCTS;
			break;
		// 11005 and 11006 return DEFAULT_URL, which is the same as what an ID with no label gets.
		case 11005:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 11006:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 11007:
			apiUrl = ApiConfig.ADDRESS_UPDATE_PROFILE;
			break;
		case 11008:
			apiUrl = ApiConfig.ADDRESS_RESET_PASSWORD;
			break;
		case 11009:
			apiUrl = ApiConfig.ADDRESS_RESET_FORGET_PASSWORD;
			break;
		// Six IDs, including the non-adjacent 11018 to 11021, share ADDRESS_GET_USER_MESSAGE.
		case 11010:
		case 11011:
		case 11018:
		case 11019:
		case 11020:
		case 11021:
			apiUrl = ApiConfig.ADDRESS_GET_USER_MESSAGE;
			break;
		case 11012:
			apiUrl = ApiConfig.ADDRESS_GET_PROMOTION_LIST;
			break;
		case 11013:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 11014:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 11015:
			apiUrl = ApiConfig.ADDRESS_GET_HOME_CITY_LIST;
			break;
		case 11016:
			apiUrl = ApiConfig.ADDRESS_CHANGE_MOBILE;
			break;
		case 11017:
			apiUrl = ApiConfig.ADDRESS_GET_USER_NOTIFICATION;
			break;
		case 11022:
			apiUrl = ApiConfig.ADDRESS_CHECK_MOBILE_EXISTS;
			break;
		case 11023:
			apiUrl = ApiConfig.ADDRESS_DELETE_BATCH_MESSAGE;
			break;
		case 11024:
			apiUrl = ApiConfig.ADDRESS_GET_PROVINCE_CITY_DISTINCT_LIST;
			break;
		case 11025:
			apiUrl = ApiConfig.ADDRESS_UPLOAD_AVATAR;
			break;
		case 11026:
			apiUrl = ApiConfig.ADDRESS_GET_SNS_LIST;
			break;
		// 11027 to 11029 bind and 11030 to 11032 unbind, each through its own constant. The bind
		// and unbind addresses for one account type can therefore differ.
		case 11027:
			apiUrl = ApiConfig.ADDRESS_BIND_QQ;
			break;
		case 11028:
			apiUrl = ApiConfig.ADDRESS_BIND_SINA;
			break;
		case 11029:
			apiUrl = ApiConfig.ADDRESS_BIND_WX;
			break;
		case 11030:
			apiUrl = ApiConfig.ADDRESS_UNBIND_QQ;
			break;
		case 11031:
			apiUrl = ApiConfig.ADDRESS_UNBIND_SINA;
			break;
		case 11032:
			apiUrl = ApiConfig.ADDRESS_UNBIND_WX;
			break;
		// 12001 has its own branch while 12002 and 12003 share one, but all three return
		// DEFAULT_URL.
		case 12001:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 12002:
		case 12003:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		// ADDRESS_GET_PRODUCTS_LIST is also returned for 12018, 12052, 13018 and 13022. That makes
		// seven IDs spread over four separate branches, and changing the constant moves them all.
		case 12005:
		case 12006:
		case 12007:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCTS_LIST;
			break;
		// FavProductModel: 12011 adds a favourite, 12010 removes one and 12065 removes several
		// (the favourites list's only use of it)
		case 12010:
			apiUrl = ApiConfig.ADDRESS_UNFAV_PRODUCT;
			break;
		case 12011:
			apiUrl = ApiConfig.ADDRESS_FAV_PRODUCT;
			break;
		case 12012:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 12013:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 12014:
			apiUrl = ApiConfig.ADDRESS_GET_COMMENT_MAIN;
			break;
		// Two IDs load more comments, while 12014 just above uses the separate main comment
		// address.
		case 12015:
		case 12016:
			apiUrl = ApiConfig.ADDRESS_GET_MORE_COMMENT;
			break;
		case 12017:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_BY_ID;
			break;
		// 13022 shares 12018's ADDRESS_GET_PRODUCTS_LIST even though it sits in the 13xxx range.
		case 12018:
		case 13022:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCTS_LIST;
			break;
		case 12019:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_DETAIL;
			break;
		case 12020:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_WAY;
			break;
		case 12022:
			apiUrl = ApiConfig.ADDRESS_GET_PRD_ITEM;
			break;
		case 12023:
			apiUrl = ApiConfig.ADDRESS_GET_HOT_QUERY;
			break;
		case 12024:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_HOTEL;
			break;
		case 12025:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_FLIGHT;
			break;
		case 12026:
			apiUrl = ApiConfig.ADDRESS_GET_SELECTED_PRODUCTS;
			break;
		case 12027:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_OF_MODULE;
			break;
		case 12028:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_SNAPSHOT_BY_ORDER_ID;
			break;
		// 12031 has no label between these, so it takes the default branch and returns
		// DEFAULT_URL.
		case 12029:
		case 12030:
		case 12032:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCT_LIST_WITH_CONDITION;
			break;
		// ADDRESS_GET_MAP_PRODUCT_LIST is returned here, for 12040 below and for 12061 in a branch
		// placed near the end of the switch.
		case 12033:
			apiUrl = ApiConfig.ADDRESS_GET_MAP_PRODUCT_LIST;
			break;
		case 12034:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 12035:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 12036:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 12037:
		case 12038:
			apiUrl = ApiConfig.ADDRESS_PGC_FAV_LIST;
			break;
		case 12039:
			apiUrl = ApiConfig.ADDRESS_GET_TAO_CAN_FOR_PRODUCT;
			break;
		case 12040:
			apiUrl = ApiConfig.ADDRESS_GET_MAP_PRODUCT_LIST;
			break;
		case 12041:
			apiUrl = ApiConfig.ADDRESS_SHARE_TO_ROAD_ON;
			break;
		case 12042:
			apiUrl = ApiConfig.ADDRESS_DEFAULT_SEARCH_RECORD;
			break;
		case 12043:
			apiUrl = ApiConfig.ADDRESS_SEARCH_AUTO_COMPLETE_WORDS;
			break;
		// 12044 to 12051 form the weekend block. It runs: status for one ID, main for three,
		// search for two, and the special topic list for two.
		case 12044:
			apiUrl = ApiConfig.ADDRESS_GET_WEEKEND_STATUS;
			break;
		case 12045:
		case 12046:
		case 12047:
			apiUrl = ApiConfig.ADDRESS_GET_WEEKEND_MAIN;
			break;
		case 12048:
		case 12049:
			apiUrl = ApiConfig.ADDRESS_GET_WEEKEND_SEARCH;
			break;
		case 12050:
		case 12051:
			apiUrl = ApiConfig.ADDRESS_GET_WEEKEND_SPECIAL_TOPIC_LIST;
			break;
		case 12052:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCTS_LIST;
			break;
		// Each ID from 12057 to 12060 uses the URL of the ID four below it. For example, 12059
		// minus 4 is 12055, which gives 12055's URL.
		case 12053:
		case 12057:
			apiUrl = ApiConfig.ADDRESS_INDEX_GET_SEARCH_RECOMMAND;
			break;
		case 12054:
		case 12058:
			apiUrl = ApiConfig.ADDRESS_INDEX_GET_SEARCH_RECOMMAND;
			break;
		case 12055:
		case 12059:
			apiUrl = ApiConfig.ADDRESS_INDEX_GET_SEARCH_RECOMMAND;
			break;
		case 12056:
		case 12060:
			apiUrl = ApiConfig.ADDRESS_GET_NEARBY_PRODUCTS;
			break;
		// Returns the same selected-products address as 12026, through a separate branch.
		case 12062:
			apiUrl = ApiConfig.ADDRESS_GET_SELECTED_PRODUCTS;
			break;
		case 12063:
			apiUrl = ApiConfig.ADDRESS_GET_BROWSED_PRODUCTS;
			break;
		case 12064:
			apiUrl = ApiConfig.ADDRESS_CLEAR_BROWSED_PRODUCTS;
			break;
		// Shares ADDRESS_UNFAV_PRODUCT with 12010, whose branch is far above. Editing only one of
		// the two branches would make them differ.
		case 12065:
			apiUrl = ApiConfig.ADDRESS_UNFAV_PRODUCT;
			break;
		case 12066:
		case 12067:
			apiUrl = ApiConfig.ADDRESS_GET_FAV_SHOPS;
			break;
		case 12068:
		case 12069:
			apiUrl = ApiConfig.ADDRESS_UNFAV_SHOP;
			break;
		case 12070:
		case 12071:
			apiUrl = ApiConfig.ADDRESS_GET_NEARBY_PRODUCTS;
			break;
		// 12072 alone returns PLAZA_URL. It splits 12070 to 12071 from 12073 to 12074, and both of
		// those pairs share ADDRESS_GET_NEARBY_PRODUCTS with 12056 and 12060.
		case 12072:
			apiUrl = ApiConfig.PLAZA_URL;
			break;
		case 12073:
		case 12074:
			apiUrl = ApiConfig.ADDRESS_GET_NEARBY_PRODUCTS;
			break;
		case 13001:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		// ADDRESS_GET_DEST_LIST is reached from these three IDs and again from 13019 in its own
		// branch.
		case 13002:
		case 13003:
		case 13004:
			apiUrl = ApiConfig.ADDRESS_GET_DEST_LIST;
			break;
		case 13005:
			apiUrl = ApiConfig.ADDRESS_GET_CATS_UNDER_DEST;
			break;
		case 13006:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 13007:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 13008:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 13009:
			apiUrl = ApiConfig.ADDRESS_GET_DEST_INDEX;
			break;
		case 13010:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 13011:
			apiUrl = ApiConfig.ADDRESS_GET_SCENERIES_UNDER_DEST;
			break;
		case 13012:
			apiUrl = ApiConfig.ADDRESS_GET_SCENERY_BY_ID;
			break;
		// 13013 uses a weekend-specific product list constant, not the ADDRESS_GET_PRODUCTS_LIST
		// that 13018 returns.
		case 13013:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCTS_LIST_WEEKEND;
			break;
		case 13014:
		case 13015:
			apiUrl = ApiConfig.ADDRESS_NEARBY_SCENERY;
			break;
		case 13016:
			apiUrl = ApiConfig.ADDRESS_WEEKEND_CURRENT_DEST;
			break;
		case 13018:
			apiUrl = ApiConfig.ADDRESS_GET_PRODUCTS_LIST;
			break;
		case 13019:
			apiUrl = ApiConfig.ADDRESS_GET_DEST_LIST;
			break;
		case 13020:
		case 13021:
			apiUrl = ApiConfig.ADDRESS_GET_MORE_DEST_INDEX;
			break;
		// 13023 to 13029 each have their own constant, with load-more variants given separate IDs
		// next to their first-page IDs.
		case 13023:
			apiUrl = ApiConfig.ADDRESS_DEST_TRAVEL;
			break;
		case 13024:
			apiUrl = ApiConfig.ADDRESS_DEST_TRAVEL_LOADMORE;
			break;
		case 13025:
			apiUrl = ApiConfig.ADDRESS_SURROUNDING_DEST;
			break;
		case 13026:
			apiUrl = ApiConfig.ADDRESS_SURROUNDING_DEST_MORE;
			break;
		case 13027:
			apiUrl = ApiConfig.ADDRESS_SURROUNDING_PARAMETER;
			break;
		case 13028:
			apiUrl = ApiConfig.ADDRESS_SURROUNDING_TAB_SURROUNDING;
			break;
		case 13029:
			apiUrl = ApiConfig.ADDRESS_SURROUNDING_TAB_SURROUNDING_MORE;
			break;
		case 13030:
			apiUrl = ApiConfig.ADDRESS_WEEKEND_DATA;
			break;
		case 13031:
			apiUrl = ApiConfig.ADDRESS_GET_WEEKEND_DEST_LIST;
			break;
		// 13032 and 13033 are separate branches returning the same ADDRESS_GET_DEST_CATEGORIES.
		// Both must be edited to keep them equal.
		case 13032:
			apiUrl = ApiConfig.ADDRESS_GET_DEST_CATEGORIES;
			break;
		case 13033:
			apiUrl = ApiConfig.ADDRESS_GET_DEST_CATEGORIES;
			break;
		case 13034:
			apiUrl = ApiConfig.ADDRESS_GET_SINGLE_DEST;
			break;
		// 13035 to 13038 return DEFAULT_URL, as do 15001 and 15002 below.
		case 13035:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 13036:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 13037:
		case 13038:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 15001:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 15002:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		// 15003's URL also serves 20013, 20014, 20019 and 20020. Search the whole switch before
		// changing what 15003 points to.
		case 15003:
		case 20013:
		case 20014:
		case 20019:
		case 20020:
			apiUrl = ApiConfig.ADDRESS_INDEX_GET_SEARCH_RECOMMAND;
			break;
		case 15004:
			apiUrl = ApiConfig.ADDRESS_INDEX_GET_INDEX_RECOMMEND;
			break;
		case 15005:
			apiUrl = ApiConfig.ADDRESS_GET_NATIVE_H5_CONFIG;
			break;
		case 15006:
			apiUrl = ApiConfig.ADDRESS_INDEX_GET_INDEX_MORE_PRODUCT;
			break;
		case 15007:
			apiUrl = ApiConfig.ADDRESS_GET_COUNTRY_CODE;
			break;
		case 16001:
			apiUrl = ApiConfig.ADDRESS_STATISTIC;
			break;
		case 17001:
			apiUrl = ApiConfig.ADDRESS_BIND_USER_NAME;
			break;
		case 17002:
			apiUrl = ApiConfig.ADDRESS_CREATE_USER_NAME;
			break;
		case 17003:
			apiUrl = ApiConfig.ADDRESS_SHARE_CALLBACK;
			break;
		// 18002 and 18003 are separate branches with the same upload address. 18001, which adds a
		// comment, is handled near the end of the switch.
		case 18002:
			apiUrl = ApiConfig.ADDRESS_UPLOAD_COMMENT_PIC;
			break;
		case 18003:
			apiUrl = ApiConfig.ADDRESS_UPLOAD_COMMENT_PIC;
			break;
		case 18004:
			apiUrl = ApiConfig.ADDRESS_UPDATE_COMMENT;
			break;
		case 18005:
			apiUrl = ApiConfig.ADDRESS_GET_COMMENT_BY_ORDER_ID;
			break;
		// 19002 returns DEFAULT_URL, and 19003 has no label, so it reaches the same string through
		// default.
		case 19001:
			apiUrl = ApiConfig.ADDRESS_GET_CONTACT_LIST;
			break;
		case 19002:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 19004:
			apiUrl = ApiConfig.ADDRESS_EDIT_USER_CONTACT;
			break;
		case 19005:
			apiUrl = ApiConfig.ADDRESS_CREATE_USER_CONTACT;
			break;
		case 19006:
			apiUrl = ApiConfig.ADDRESS_DELETE_USER_CONTACT;
			break;
		case 20001:
		case 20002:
		case 20003:
			apiUrl = ApiConfig.ADDRESS_GET_ORDER_LIST;
			break;
		case 20004:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 20005:
			apiUrl = ApiConfig.ADDRESS_GET_PREPAY;
			break;
		case 20006:
			apiUrl = ApiConfig.ADDRESS_GET_PAYMENG_METHOD;
			break;
		case 20007:
			apiUrl = ApiConfig.ADDRESS_DELETE_ORDER;
			break;
		case 20008:
			apiUrl = ApiConfig.ADDRESS_SUBMIT_PAY;
			break;
		case 20009:
			apiUrl = ApiConfig.ADDRESS_REFRESH_ORDER;
			break;
		case 20010:
			apiUrl = ApiConfig.ADDRESS_CANCEL_ORDER;
			break;
		case 20011:
			apiUrl = ApiConfig.ADDRESS_COUPON_LOTTERY;
			break;
		// The share-order list serves 20012 and 20021. 20013, 20014, 20019 and 20020 are handled
		// with 15003 above, and 20017 and 20018 have no label.
		case 20012:
		case 20021:
			apiUrl = ApiConfig.ADDRESS_GET_SHARE_ORDER_LIST;
			break;
		case 20015:
			apiUrl = ApiConfig.ADDRESS_GET_DEFAULT_COPYWRITER;
			break;
		case 20016:
			apiUrl = ApiConfig.ADDRESS_PUBLISH_SHARE;
			break;
		case 21001:
			apiUrl = ApiConfig.ADDRESS_SETTING_ABOUT;
			break;
		case 21002:
			apiUrl = ApiConfig.ADDRESS_SETTING_GET_CONTACT_US;
			break;
			
/*23xxx Todo*/
		case 23001:
			apiUrl = ApiConfig.ADDRESS_GET_JOURNEY_PLAN_LIST;
			break;
		// 23002 and 23003 are separate branches with the same journey destination address.
		// Likewise, 23005 to 23007 are three branches that all return
		// ADDRESS_SEARCH_PRODUCT_FOR_JOURNEY.
		case 23002:
			apiUrl = ApiConfig.ADDRESS_GET_JOURNEY_DEST;
			break;
		case 23003:
			apiUrl = ApiConfig.ADDRESS_GET_JOURNEY_DEST;
			break;
		case 23004:
			apiUrl = ApiConfig.ADDRESS_GET_JOURNEY_DETAIL;
			break;
		case 23005:
			apiUrl = ApiConfig.ADDRESS_SEARCH_PRODUCT_FOR_JOURNEY;
			break;
		case 23006:
			apiUrl = ApiConfig.ADDRESS_SEARCH_PRODUCT_FOR_JOURNEY;
			break;
		case 23007:
			apiUrl = ApiConfig.ADDRESS_SEARCH_PRODUCT_FOR_JOURNEY;
			break;
		case 23008:
			apiUrl = ApiConfig.ADDRESS_ADD_PRODUCT_FOR_JOURNEY;
			break;
		// 23009 and 23013 to 23015 have no label, so they return DEFAULT_URL.
		case 23010:
			apiUrl = ApiConfig.ADDRESS_ADD_JOURNEY;
			break;
		case 23011:
			apiUrl = ApiConfig.ADDRESS_EDIT_JOURNEY;
			break;
		case 23012:
			apiUrl = ApiConfig.ADDRESS_DELETE_JOURNEY;
			break;
		case 23016:
			apiUrl = ApiConfig.ADDRESS_DELETE_JOURNEY_PLAN_PRODUCT;
			break;
		case 23017:
			apiUrl = ApiConfig.ADDRESS_REARRANGE_PRODUCT_ORDER;
			break;
		case 23018:
			apiUrl = ApiConfig.ADDRESS_BATCH_CHECK_AVAILABLE;
			break;
		case 23019:
			apiUrl = ApiConfig.ADDRESS_EDIT_JOURNEY_PLAN_PRODUCT;
			break;
			
/*24xxx mycalendar */
		case 24001:
			apiUrl = ApiConfig.ADDRESS_JOURNEY_DIARY_CONFIG;
			break;
		case 24002:
			apiUrl = ApiConfig.ADDRESS_JOURNEY_DIARY_ORDER_LIST;
			break;
		// Setting a plan date (24003) and cancelling one (24005) go through separate constants.
		case 24003:
			apiUrl = ApiConfig.ADDRESS_JOURNEY_DIARY_SET_PLAN_DATE;
			break;	
		// The full load uses the same address as 24002.
		case 24004:
			apiUrl = ApiConfig.ADDRESS_JOURNEY_DIARY_ORDER_LIST;
			break;
		case 24005:
			apiUrl = ApiConfig.ADDRESS_JOURNEY_DIARY_CANCEL_PLAN_DATE;
			break;
			
/* 25xxx 在线咨询(IM): 消息, 连接, 咨询列表, 删除会话, 常见问题 */
		case 25001:
			// Every listed 25xxx ID returns ADDRESS_IM_SERVICE except two: 25007 returns
			// DEFAULT_URL and 25010 returns ADDRESS_IM_UPLOAD_IMG. 25004 has no label.
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25002:
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25003:
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25005:
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25006:
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25007:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
			
		case 25008:
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25009:
			apiUrl = ApiConfig.ADDRESS_IM_SERVICE;
			break;
			
		case 25010:
			apiUrl = ApiConfig.ADDRESS_IM_UPLOAD_IMG;
			break;
		case 26001:
			apiUrl = ApiConfig.ADDRESS_GET_MOMENTS;
			break;
		case 26002:
			apiUrl = ApiConfig.ADDRESS_GET_MOMENTS_PAGE;
			break;
		// Follow and unfollow (26003, 26004) and like and unlike (26005, 26006) each use distinct
		// constants, so one action of a pair can change address alone.
		case 26003:
			apiUrl = ApiConfig.ADDRESS_FOLLOW_USER;
			break;
		case 26004:
			apiUrl = ApiConfig.ADDRESS_UNFOLLOW_USER;
			break;
		case 26005:
			apiUrl = ApiConfig.ADDRESS_LIKE_SHARE;
			break;
		case 26006:
			apiUrl = ApiConfig.ADDRESS_UNLIKE_SHARE;
			break;
		// The next page of moments (MomentsModel.loadNextPage).
		case 26007:
			apiUrl = ApiConfig.ADDRESS_GET_MOMENTS_PAGE;
			break;
		case 26020:
			apiUrl = ApiConfig.ADDRESS_COMMENT_SHARE;
			break;
		case 26021:
			apiUrl = ApiConfig.ADDRESS_ADD_TOPIC_DISCUSSION;
			break;
		case 26022:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		// 12004, 18001, 26010, 26011 and 12061 sit here rather than beside their numeric
		// neighbours. Matching is by value, so position does not change the result, but a search
		// by number is needed to find them.
		case 12004:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 18001:
			apiUrl = ApiConfig.ADDRESS_ADD_COMMENT;
			break;
		case 26010:
			apiUrl = ApiConfig.ADDRESS_UPLOAD_SHARE_PIC;
			break;
		case 26011:
			apiUrl = ApiConfig.ADDRESS_COMMENT_POST;
			break;
		case 12061:
			apiUrl = ApiConfig.ADDRESS_GET_MAP_PRODUCT_LIST;
			break;
		// 收货地址: 列表, 添加, 修改, 删除
		case 22001:
			apiUrl = ApiConfig.ADDRESS_GET_USER_ADDRESS_LIST;
			break;
		case 22002:
			apiUrl = ApiConfig.ADDRESS_ADD_USER_ADDRESS;
			break;
		case 22003:
			apiUrl = ApiConfig.ADDRESS_MODIFY_USER_ADDRESS;
			break;
		case 22004:
			apiUrl = ApiConfig.ADDRESS_DELETE_USER_ADDRESS;
			break;
		// Catches every ID without a label, for example 0, -1, 10007 or 30000. Such an ID gets
		// DEFAULT_URL, not an exception from this switch.
		default:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		}
		// Returns the ApiConfig constant unchanged. No query parameters or encoding are added
		// here.
		return apiUrl;
	}

}
