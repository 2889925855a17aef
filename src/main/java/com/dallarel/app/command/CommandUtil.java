package com.dallarel.app.command;

import com.dallarel.config.ApiConfig;

public class CommandUtil {

	/**
	 * Maps a command ID to the API URL it is sent to. Stateless, so any thread can call it.
	 */
	public static String getApiUrl(int commandID)
	{
		String apiUrl;
		// Case labels must be distinct compile-time constants. A CommandID constant whose value
		// equals a literal label elsewhere in this switch stops compilation, so check both forms
		// when adding a case.
		switch (commandID) {
		// Returns the same URL as the default branch, so the result cannot show whether an ID was
		// recognised.
		case 10001:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		case 10002:
			apiUrl = ApiConfig.URL_10002;
			break;
		case 10003:
			apiUrl = ApiConfig.URL_10003;
			break;
		case 10004:
			apiUrl = ApiConfig.URL_10004;
			break;
		case 10005:
			apiUrl = ApiConfig.URL_10005;
			break;
		case 10006:
			apiUrl = ApiConfig.URL_10006;
			break;
		case 10008:
			apiUrl = ApiConfig.URL_10008;
			break;
		case 10009:
			apiUrl = ApiConfig.URL_10009;
			break;
		case 10010:
			apiUrl = ApiConfig.URL_10010;
			break;
		case 10011:
			apiUrl = ApiConfig.URL_10011;
			break;
		case 10014:
			apiUrl = ApiConfig.URL_10014;
			break;
		// Four IDs share URL_10017. Changing that constant moves all of them.
		case 10017:
		case 10018:
		case 10019:
		case 10021:
			apiUrl = ApiConfig.URL_10017;
			break;
		case 10020:
			apiUrl = ApiConfig.URL_10020;
			break;
		case 10501:
			apiUrl = ApiConfig.URL_10501;
			break;
		case 10502:
			apiUrl = ApiConfig.URL_10502;
			break;
		case 10600:
			apiUrl = ApiConfig.URL_10600;
			break;
		case 11001:
			apiUrl = ApiConfig.URL_11001;
			break;
		// 11002 through 11004 all go to URL_11002.
		case 11002:
		case 11003:
		case 11004:
			apiUrl = ApiConfig.URL_11002;
			break;
		case 11005:
			apiUrl = ApiConfig.URL_11005;
			break;
		case 11006:
			apiUrl = ApiConfig.URL_11006;
			break;
		case 11007:
			apiUrl = ApiConfig.URL_11007;
			break;
		case 11008:
			apiUrl = ApiConfig.URL_11008;
			break;
		case 11009:
			apiUrl = ApiConfig.URL_11009;
			break;
		// Six IDs, including the non-adjacent 11018 to 11021, share URL_11010.
		case 11010:
		case 11011:
		case 11018:
		case 11019:
		case 11020:
		case 11021:
			apiUrl = ApiConfig.URL_11010;
			break;
		case 11012:
			apiUrl = ApiConfig.URL_11012;
			break;
		case 11013:
			apiUrl = ApiConfig.URL_11013;
			break;
		case 11014:
			apiUrl = ApiConfig.URL_11014;
			break;
		case 11015:
			apiUrl = ApiConfig.URL_11015;
			break;
		case 11016:
			apiUrl = ApiConfig.URL_11016;
			break;
		case 11017:
			apiUrl = ApiConfig.URL_11017;
			break;
		case 11022:
			apiUrl = ApiConfig.URL_11022;
			break;
		case 11023:
			apiUrl = ApiConfig.URL_11023;
			break;
		case 11024:
			apiUrl = ApiConfig.URL_11024;
			break;
		case 11025:
			apiUrl = ApiConfig.URL_11025;
			break;
		case 11026:
			apiUrl = ApiConfig.URL_11026;
			break;
		case 11027:
			apiUrl = ApiConfig.URL_11027;
			break;
		case 11028:
			apiUrl = ApiConfig.URL_11028;
			break;
		case 11029:
			apiUrl = ApiConfig.URL_11029;
			break;
		case 11030:
			apiUrl = ApiConfig.URL_11030;
			break;
		case 11031:
			apiUrl = ApiConfig.URL_11031;
			break;
		case 11032:
			apiUrl = ApiConfig.URL_11032;
			break;
		case 12001:
			apiUrl = ApiConfig.URL_12001;
			break;
		// RECPRD_BY_DEST_URL is also returned for CID_12004 further down, so three IDs depend on
		// it.
		case 12002:
		case 12003:
			apiUrl = ApiConfig.RECPRD_BY_DEST_URL;
			break;
		case 12005:
		case 12006:
		case 12007:
			apiUrl = ApiConfig.URL_12005;
			break;
		case 12010:
			apiUrl = ApiConfig.URL_12010;
			break;
		case 12011:
			apiUrl = ApiConfig.URL_12011;
			break;
		case 12012:
			apiUrl = ApiConfig.URL_12012;
			break;
		case 12013:
			apiUrl = ApiConfig.URL_12013;
			break;
		case 12014:
			apiUrl = ApiConfig.URL_12014;
			break;
		case 12015:
		case 12016:
			apiUrl = ApiConfig.URL_12015;
			break;
		case 12017:
			apiUrl = ApiConfig.URL_12017;
			break;
		// 13022 shares URL_12018 even though it sits in the 13xxx range.
		case 12018:
		case 13022:
			apiUrl = ApiConfig.URL_12018;
			break;
		case 12019:
			apiUrl = ApiConfig.URL_12019;
			break;
		case 12020:
			apiUrl = ApiConfig.URL_12020;
			break;
		case 12022:
			apiUrl = ApiConfig.URL_12022;
			break;
		case 12023:
			apiUrl = ApiConfig.URL_12023;
			break;
		case 12024:
			apiUrl = ApiConfig.URL_12024;
			break;
		case 12025:
			apiUrl = ApiConfig.URL_12025;
			break;
		case 12026:
			apiUrl = ApiConfig.URL_12026;
			break;
		case 12027:
			apiUrl = ApiConfig.URL_12027;
			break;
		case 12028:
			apiUrl = ApiConfig.URL_12028;
			break;
		case 12029:
		case 12030:
		case 12032:
			apiUrl = ApiConfig.URL_12029;
			break;
		case 12033:
			apiUrl = ApiConfig.URL_12033;
			break;
		case 12034:
			apiUrl = ApiConfig.URL_12034;
			break;
		case 12035:
			apiUrl = ApiConfig.URL_12035;
			break;
		case 12036:
			apiUrl = ApiConfig.URL_12036;
			break;
		case 12037:
		case 12038:
			apiUrl = ApiConfig.URL_12037;
			break;
		case 12039:
			apiUrl = ApiConfig.URL_12039;
			break;
		case 12040:
			apiUrl = ApiConfig.URL_12040;
			break;
		case 12041:
			apiUrl = ApiConfig.URL_12041;
			break;
		case 12042:
			apiUrl = ApiConfig.URL_12042;
			break;
		case 12043:
			apiUrl = ApiConfig.URL_12043;
			break;
		case 12044:
			apiUrl = ApiConfig.URL_12044;
			break;
		case 12045:
		case 12046:
		case 12047:
			apiUrl = ApiConfig.URL_12045;
			break;
		case 12048:
		case 12049:
			apiUrl = ApiConfig.URL_12048;
			break;
		case 12050:
		case 12051:
			apiUrl = ApiConfig.URL_12050;
			break;
		case 12052:
			apiUrl = ApiConfig.URL_12052;
			break;
		// Each ID from 12057 to 12060 uses the URL of the ID four below it. For example, 12059
		// minus 4 is 12055, which gives URL_12055.
		case 12053:
		case 12057:
			apiUrl = ApiConfig.URL_12053;
			break;
		case 12054:
		case 12058:
			apiUrl = ApiConfig.URL_12054;
			break;
		case 12055:
		case 12059:
			apiUrl = ApiConfig.URL_12055;
			break;
		case 12056:
		case 12060:
			apiUrl = ApiConfig.URL_12056;
			break;
		case 12062:
			apiUrl = ApiConfig.URL_12062;
			break;
		case 12063:
			apiUrl = ApiConfig.URL_12063;
			break;
		case 12064:
			apiUrl = ApiConfig.URL_12064;
			break;
		case 12065:
			apiUrl = ApiConfig.URL_12065;
			break;
		case 12066:
		case 12067:
			apiUrl = ApiConfig.URL_12066;
			break;
		case 12068:
		case 12069:
			apiUrl = ApiConfig.URL_12068;
			break;
		case 12070:
		case 12071:
			apiUrl = ApiConfig.URL_12070;
			break;
		case 12072:
			apiUrl = ApiConfig.URL_12072;
			break;
		case 12073:
		case 12074:
			apiUrl = ApiConfig.URL_12073;
			break;
		case 13001:
			apiUrl = ApiConfig.URL_13001;
			break;
		case 13002:
		case 13003:
		case 13004:
			apiUrl = ApiConfig.URL_13002;
			break;
		case 13005:
			apiUrl = ApiConfig.URL_13005;
			break;
		case 13006:
			apiUrl = ApiConfig.URL_13006;
			break;
		case 13007:
			apiUrl = ApiConfig.URL_13007;
			break;
		case 13008:
			apiUrl = ApiConfig.URL_13008;
			break;
		case 13009:
			apiUrl = ApiConfig.URL_13009;
			break;
		case 13010:
			apiUrl = ApiConfig.URL_13010;
			break;
		case 13011:
			apiUrl = ApiConfig.URL_13011;
			break;
		case 13012:
			apiUrl = ApiConfig.URL_13012;
			break;
		case 13013:
			apiUrl = ApiConfig.URL_13013;
			break;
		case 13014:
		case 13015:
			apiUrl = ApiConfig.URL_13014;
			break;
		case 13016:
			apiUrl = ApiConfig.URL_13016;
			break;
		case 13018:
			apiUrl = ApiConfig.URL_12018;
			break;
		case 13019:
			apiUrl = ApiConfig.URL_13019;
			break;
		case 13020:
		case 13021:
			apiUrl = ApiConfig.URL_13020;
			break;
		case 13023:
			apiUrl = ApiConfig.URL_13023;
			break;
		case 13024:
			apiUrl = ApiConfig.URL_13024;
			break;
		case 13025:
			apiUrl = ApiConfig.URL_13025;
			break;
		case 13026:
			apiUrl = ApiConfig.URL_13026;
			break;
		case 13027:
			apiUrl = ApiConfig.URL_13027;
			break;
		case 13028:
			apiUrl = ApiConfig.URL_13028;
			break;
		case 13029:
			apiUrl = ApiConfig.URL_13029;
			break;
		case 13030:
			apiUrl = ApiConfig.URL_13030;
			break;
		case 13031:
			apiUrl = ApiConfig.URL_13031;
			break;
		case 13032:
			apiUrl = ApiConfig.URL_13032;
			break;
		case 13033:
			apiUrl = ApiConfig.URL_13033;
			break;
		case 13034:
			apiUrl = ApiConfig.URL_13034;
			break;
		case 13035:
			apiUrl = ApiConfig.URL_13035;
			break;
		case 13036:
			apiUrl = ApiConfig.URL_13035;
			break;
		case 13037:
		case 13038:
			apiUrl = ApiConfig.URL_13037;
			break;
		case 15001:
			apiUrl = ApiConfig.URL_15001;
			break;
		case 15002:
			apiUrl = ApiConfig.URL_15002;
			break;
		// URL_15003 also serves 20013, 20014, 20019 and 20020. Search the whole switch before
		// changing what 15003 points to.
		case 15003:
		case 20013:
		case 20014:
		case 20019:
		case 20020:
			apiUrl = ApiConfig.URL_15003;
			break;
		case 15004:
			apiUrl = ApiConfig.URL_15004;
			break;
		case 15005:
			apiUrl = ApiConfig.URL_15005;
			break;
		case 15006:
			apiUrl = ApiConfig.URL_15006;
			break;
		case 15007:
			apiUrl = ApiConfig.URL_15007;
			break;
		case 16001:
			apiUrl = ApiConfig.URL_16001;
			break;
		case 17001:
			apiUrl = ApiConfig.URL_17001;
			break;
		case 17002:
			apiUrl = ApiConfig.URL_17002;
			break;
		case 17003:
			apiUrl = ApiConfig.URL_17003;
			break;
		case 18002:
			apiUrl = ApiConfig.URL_18002;
			break;
		case 18003:
			apiUrl = ApiConfig.URL_18003;
			break;
		case 18004:
			apiUrl = ApiConfig.URL_18004;
			break;
		case 18005:
			apiUrl = ApiConfig.URL_18005;
			break;
		case 19001:
			apiUrl = ApiConfig.URL_19001;
			break;
		case 19002:
			apiUrl = ApiConfig.URL_19002;
			break;
		case 19004:
			apiUrl = ApiConfig.URL_19004;
			break;
		case 19005:
			apiUrl = ApiConfig.URL_19005;
			break;
		case 19006:
			apiUrl = ApiConfig.URL_19006;
			break;
		case 20001:
		case 20002:
		case 20003:
			apiUrl = ApiConfig.URL_20001;
			break;
		case 20004:
			apiUrl = ApiConfig.URL_20004;
			break;
		case 20005:
			apiUrl = ApiConfig.URL_20005;
			break;
		case 20006:
			apiUrl = ApiConfig.URL_20006;
			break;
		case 20007:
			apiUrl = ApiConfig.URL_20007;
			break;
		case 20008:
			apiUrl = ApiConfig.URL_20008;
			break;
		case 20009:
			apiUrl = ApiConfig.URL_20009;
			break;
		case 20010:
			apiUrl = ApiConfig.URL_20010;
			break;
		case 20011:
			apiUrl = ApiConfig.URL_20011;
			break;
		case 20012:
		case 20021:
			apiUrl = ApiConfig.URL_20012;
			break;
		case 20015:
			apiUrl = ApiConfig.URL_20015;
			break;
		case 20016:
			apiUrl = ApiConfig.URL_20016;
			break;
		// From here the labels are CommandID constants instead of literals. Their numeric values
		// must still not repeat any literal label above.
		case CommandID.CID_21001_GET_TGV_CITY_LIST:
			apiUrl = ApiConfig.TGV_CITY_LIST_URL;
			break;
		case CommandID.CID_21002_GET_TGV_CITY_DETAIL:
			apiUrl = ApiConfig.TGV_CITY_DETAIL_URL;
			break;
			
/*23xxx Todo*/
		case CommandID.CID_23001_ADDTODO:
			apiUrl = ApiConfig.ADD_TODO_URL;
			break;
		case CommandID.CID_23002_COMPLETETODO:
			apiUrl = ApiConfig.TODO_OPERATE_URL;
			break;
		case CommandID.CID_23003_DELETETODO:
			apiUrl = ApiConfig.TODO_OPERATE_URL;
			break;
		case CommandID.CID_23004_GETTODOLIST:
			apiUrl = ApiConfig.TODO_LIST_URL;
			break;
		case CommandID.CID_23005_SYNCTODOS:
			apiUrl = ApiConfig.TODO_SYNC_URL;
			break;
		case CommandID.CID_23006_GETTODOSLAST:
			apiUrl = ApiConfig.TODO_SYNC_URL;
			break;
		case CommandID.CID_23007_GETTODOSNEXT:
			apiUrl = ApiConfig.TODO_SYNC_URL;
			break;
		case CommandID.CID_23008_CREATETZONEFROMTODO:
			apiUrl = ApiConfig.CREATE_TZONE_FROM_TODO_URL;
			break;
		case CommandID.CID_23010_TODO_DETAIL:
			apiUrl = ApiConfig.TODO_DETAIL_URL;
			break;
		case CommandID.CID_23011_MODIFY_TODO:
			apiUrl = ApiConfig.MODIFY_TODO_URL;
			break;
		case CommandID.CID_23012_CREATE_CTICKET_FOR_EXIST_TODO:
			apiUrl = ApiConfig.CREATE_CTICKET_FOR_TODO_URL;
			break;
		case CommandID.CID_23016_UPDATE_TODO_STATE:
			apiUrl = ApiConfig.UPDATE_TODO_STATE_URL;
			break;
		case CommandID.CID_23017_UPDATE_TODO_NOTE:
			apiUrl = ApiConfig.UPDATE_TODO_NOTE_URL;
			break;
		case CommandID.CID_23018_TODO_BATCH:
			apiUrl = ApiConfig.TODO_BATCH_URL;
			break;
		case CommandID.CID_23019_TODO_DETAIL_BY_CTICKET:
			apiUrl = ApiConfig.TODO_DETAIL_BY_CTICKET_URL;
			break;
			
/*24xxx mycalendar */
		case CommandID.CID_24001_LOAD_MY_CAL:
			apiUrl = ApiConfig.MY_CAL_URL;
			break;
		case CommandID.CID_24002_LOAD_MY_CAL_HOT:
			apiUrl = ApiConfig.MY_CAL_HOT_URL;
			break;
		case CommandID.CID_24003_LOAD_MY_CAL_REC:
			apiUrl = ApiConfig.MY_CAL_REC_URL;
			break;	
		// Point loading reuses MY_CAL_HOT_URL, the same URL as CID_24002.
		case CommandID.CID_24004_LOAD_MY_CAL_POINT:
			apiUrl = ApiConfig.MY_CAL_HOT_URL;
			break;
		case CommandID.CID_24005_CUSTOMIZED_REC_AUDITOR:
			apiUrl = ApiConfig.CUSTOMIZED_REC_AUDITOR_URL;
			break;
			
/* 25xxx tuan */
		case CommandID.CID_25001_TUAN_CATEGORY:
			apiUrl = ApiConfig.TUAN_LIST_URL;
			break;
			
		case CommandID.CID_25002_TUAN_LIST:
			apiUrl = ApiConfig.TUAN_LIST_URL;
			break;
			
		case CommandID.CID_25003_TUAN_DETIAL:
			apiUrl = ApiConfig.TUAN_DETAIL_URL;
			break;
			
		case CommandID.CID_25005_TUAN_GOOD_LIST:
			apiUrl = ApiConfig.TUAN_GOOD_LIST_URL;
			break;
			
		// Both tuan destination commands share TUAN_DEST_URL.
		case CommandID.CID_25006_TUAN_DEST:
			apiUrl = ApiConfig.TUAN_DEST_URL;
			break;
			
		case CommandID.CID_25007_TUAN_DEST_LIST:
			apiUrl = ApiConfig.TUAN_DEST_URL;
			break;
			
		case CommandID.CID_25008_CHANNEL_LIST:
			apiUrl = ApiConfig.CHANNEL_LIST_URL;
			break;
			
		case CommandID.CID_25009_TUAN_CHANNEL_TUAN_LIST:
			apiUrl = ApiConfig.TUAN_CHANNEL_TUAN_LIST_URL;
			break;
			
		case CommandID.CID_25010_TUAN_CHANNEL_MODULE_TUAN_LIST:
			apiUrl = ApiConfig.TUAN_CHANNEL_MODULE_TUAN_LIST_URL;
			break;
		case CommandID.CID_26001_SHOPCENTER_LIST:
			apiUrl = ApiConfig.SHOPCENTER_LIST_URL;
			break;
		case CommandID.CID_26002_SHOPCENTER_DETAIL:
			apiUrl = ApiConfig.SHOPCENTER_DETAIL_URL;
			break;
		case CommandID.CID_26003_SHOPCENTER_ROOT_DEST:
			apiUrl = ApiConfig.SHOPCENTER_ROOT_DEST_URL;
			break;
		case CommandID.CID_26004_SHOPCENTER_PRODUCT_LIST:
			apiUrl = ApiConfig.SHOPCENTER_PRODUCT_LIST_URL;
			break;
		case CommandID.CID_26005_SHOPCENTER_DEST_LIST_BY_PARENTDEST:
			apiUrl = ApiConfig.SHOPCENTER_DEST_LIST_BY_PARENT_DEST_URL;
			break;
		case CommandID.CID_26006_PRODUCT_LIST_BY_SHOPCENTER:
			apiUrl = ApiConfig.PRODUCT_LIST_BY_SHOPCENTER_URL;
			break;
		// Listing shop centers by destination uses the same URL as shop center detail.
		case CommandID.CID_26007_SHOPCENTER_LIST_BY_DEST:
			apiUrl = ApiConfig.SHOPCENTER_DETAIL_URL;
			break;
		case CommandID.CID_26020_SYNONYM_LIST_BY_DESTID:
			apiUrl = ApiConfig.SYNONYM_LIST_BY_DEST_URL;
			break;
		case CommandID.CID_26021_SYNONYM_DESTID_LIST_BY_ZIPCODE:
			apiUrl = ApiConfig.SYNONYM_DEST_LIST_BY_ZIPCODE_URL;
			break;
		case CommandID.CID_26022_DEST_DETAIL_BY_LATLON:
			apiUrl = ApiConfig.DEST_DETAIL_BY_LATLON_URL;
			break;
		// Listed here, away from 12002 and 12003, but it returns the same RECPRD_BY_DEST_URL.
		case CommandID.CID_12004_GET_RECPRD_BY_DEST_NEARBY:
			apiUrl = ApiConfig.RECPRD_BY_DEST_URL;
			break;
		case CommandID.CID_18001_SEARCH_PRODUCT_BRIEF_BATCH_LOAD:
			apiUrl = ApiConfig.SEARCH_PRODUCT_BRIEF_URL;
			break;
		case CommandID.CID_26010_RECOMMEND_BY_PRODUCT_LIST:
			apiUrl = ApiConfig.RECOMMEND_BY_PRODUCT_LIST_URL;
			break;
		case CommandID.CID_26011_PRODUCT_SPU_LIST_BY_DEST:
			apiUrl = ApiConfig.PRODUCT_SPU_LIST_BY_DEST_URL;
			break;
		case CommandID.CID_12061_CONTENTLIST_RESTAURANT_RECOMM:
			apiUrl = ApiConfig.RESTAURANT_RECOMM_URL;
			break;
		// Any ID not listed, including zero, negative and out-of-range values, gets DEFAULT_URL
		// instead of an exception.
		default:
			apiUrl = ApiConfig.DEFAULT_URL;
			break;
		}
		return apiUrl;
	}

}
