/*
 * Holds the app's server addresses and builds the URLs it requests or opens in web pages. A static
 * initializer picks test or production hosts from MODE, lets a non-empty troadon.api.base system
 * property replace them, and fills the white-list that isAppUrl checks. Most address constants are
 * then concatenated from baseAddr during the same class initialization, so they depend on being
 * declared after that block. Image helpers join a caller's prefix, a size segment chosen from the
 * screen size DeviceConfig reports, and an image name. Page helpers append ids, optional
 * ClickReferData and, for purchases, the user token, version, channel and device id.
 */
package com.dallarel.config;

import android.net.Uri;
import android.text.TextUtils;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.util.UpdateApp;
import com.tornerex.lib.util.device.DeviceConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * API地址管理
 */

public class ApiConfig {
	/**
	 * These are compile-time constants, so other classes get the values inlined and must be
	 * recompiled if one changes.
	 */
	public static final String ACTION_OPENLOGIN = "login";
	public static final String ACTION_OPENME = "oMePf";
	public static final String ACTION_SHARE = "share";
	public static final String ACTION_URLIN = "URLin";
	public static final String ACTION_URLOUT = "URLout";

	private static final int PRODUCTION_MODE = 1;
	private static final int DEVELOPMENT_MODE = 0;
	/**
	 * MODE is read only by the switch in the static block, so assigning it after the class has
	 * loaded no longer moves any address.
	 */
	private static int MODE = PRODUCTION_MODE;

	//socket超时
	public final static int timeoutSo = 20*1000;
	//连接超时
	public final static int timeoutConn = 20*1000;
	//上传read timeout
	public final static int timeoutUploadRead = 200*1000;
	//下载连接超时
	public final static int timeoutConnDownload = 10*1000;
	//下载read timeout
	public final static int timeoutReadDownload = 10*1000;

	/**
	 * Starts empty and is filled by the static block; it is not final, so every constant built
	 * from it copies the value it held during class initialization and never follows a later
	 * assignment.
	 */
	public static String baseAddr = "";
	public static String baseHost = "";
	
	/**
	 * Stays empty in the default branch of the switch, because that branch never assigns it.
	 */
	public static String baseRoadOnAddr = "";
	// 白名单
	public static String baseHost117Go = "";
	/**
	 * Only the override changes this after the switch, setting it to baseHost; baseHost117Go keeps
	 * the value the switch gave it.
	 */
	public static String baseHost117LeGo = "";
	/**
	 * Domains that isAppUrl accepts together with their subdomains; filled only in the static
	 * block, with two entries in production and one in the other branches, and the override adds
	 * none.
	 */
	public static ArrayList<String> whiteAddresses = new ArrayList<String>();
	// 设置了troadon.api.base(如本机的后端)时, 由它代替下面的后端地址
	private static final String API_BASE = System.getProperty("troadon.api.base");
	static {
		// Runs during class initialization, after MODE and API_BASE are set because both are
		// declared above this block; moved below it, MODE would read 0 and choose the test branch,
		// and API_BASE would read null and skip the override.
		switch (MODE) {
		case DEVELOPMENT_MODE:
			// 测试环境域名
			baseAddr = "http://test.travelapp-test.example:8011";
			// Same host as inside baseAddr, so isAppUrl's exact host comparison recognises API
			// pages.
			baseHost = "test.travelapp-test.example";
			
			baseRoadOnAddr = "http://10.1.25.72/demo27/";
			
			whiteAddresses.add("travelapp-test.example");
			baseHost117Go = "travelapp-test.example";
			baseHost117LeGo = "travelapp-test.example";
			break;
		case PRODUCTION_MODE:
			// 正式环境域名
			baseAddr = "http://tao.travelapp.example:8011";
			baseHost = "tao.travelapp.example";
			
			baseRoadOnAddr = "http://app6.travelapp.example/demo27/";
			
			whiteAddresses.add("travelapp.example");
			whiteAddresses.add("travelshop.example");
			baseHost117Go = "travelapp.example";
			baseHost117LeGo = "travelshop.example";
			break;
		// Reached only if MODE is neither 0 nor 1; it sets the test host but leaves baseRoadOnAddr
		// and both baseHost117 fields empty.
		default:
			baseAddr = "http://test.travelapp-test.example:8011";
			baseHost = "test.travelapp-test.example";
			
			whiteAddresses.add("travelapp-test.example");
			break;
		}
		// Applied after the switch so a non-empty troadon.api.base wins in either mode; an empty
		// string is treated as unset.
		if (API_BASE != null && API_BASE.length() > 0) {
			baseAddr = API_BASE;
			// URI.create throws IllegalArgumentException on a malformed value, which inside a
			// static initializer surfaces as ExceptionInInitializerError; a value without //host,
			// such as localhost:8080, gives a null host.
			baseHost = URI.create(API_BASE).getHost();
			// 它的网页(如签到页)代替第二个白名单域名, 同样是本应用的页面, 带上用户的token
			baseHost117LeGo = baseHost;
			baseRoadOnAddr = API_BASE + "/demo27/";
		}
	}

	/** Whether the address is one of the app's own pages: its host is baseHost or under a white-listed domain. */
	public static boolean isAppUrl(String url) {
		// A string without a scheme and // authority, such as a relative path, has a null host
		// from Uri.parse, so it returns false like null or empty input.
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// Exact match on the API host also covers an override host that lies under no white-listed
		// domain.
		if (host.equals(baseHost)) {
			return true;
		}
		for (String domain : whiteAddresses) {
			// The dot keeps matches to true subdomains: m.travelapp.example ends with
			// .travelapp.example and passes, while xtravelapp.example does not and fails; both
			// checks are case-sensitive string comparisons.
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * These fixed addresses are literals, not built from baseAddr, so neither MODE nor the
     * property override changes them.
     */
    public static final String HOME_ADDR = "http://travelapp.example";
	public static final String imageBaseAddr="http://tapp.travelimg.example/demo27/img/";
	public static final String ROADON_DOWNLOAD_URL = "http://www.travelapp.example/download";
	public static final String TROADON_LOGO = "http://img.travelapp.example/timg/upload/common/tzls_icon_ios_200.png";
	public final static String URL_FORGET_PSW = "http://app.travelapp.example/demo27/web4/wforget.php";
	public final static String URL_USER_AGREEMENT = "http://app.travelapp.example/demo27/web4/agreement.php";
	public final static String URL_RECOMMENDED_APP = "http://app.travelapp.example/demo27/web4/appexchg/";

	/**
	 * Size values are path segments placed between an image prefix and the file name;
	 * SIZE_ORIGINAL selects the unscaled upload directory.
	 */
	public static final String SIZE_ORIGINAL = "upload";
	public static final String SIZE_640 = "f640";// 最大高为640，最大宽640
	public static final String SIZE_200 = "b200";// 200*200
	public static final String SIZE_1024 = "f1024";// 最大高为1024，最大宽1024
	public static final String SIZE_400 = "b400"; //最大高为400，最大宽400
	
	/**
	 * The q-prefixed segments are a second family of size directories, picked by the gallery,
	 * banner and hot-product helpers below.
	 */
	public static final String Q_SIZE_320 = "q320"; 
	public static final String Q_SIZE_540 = "q540"; 
	public static final String Q_SIZE_640 = "q640";
	public static final String Q_SIZE_1080 = "q1080"; 
	
	public static final String GOOGLE_MAP_PIN_ADRESS_32 = "http://img.travelapp.example/demo27/img/f640/common/icon_pin_poi_24_v30.png";
	public static final String GOOGLE_MAP_PIN_ADRESS_48 = "http://img.travelapp.example/demo27/img/f640/common/icon_pin_poi_24_v30.png";

	/**
	 * getSquarePicSize and getFullPicSize compare the shorter screen side against SIZE_LARGE
	 * (800).
	 */
	public static final int SIZE_X_LARGE = 1080;
	public static final int SIZE_LARGE = 800;
	public static final int SIZE_MIDDLE = 640;
	public static final int SIZE_SMALL = 480;
	/**
	 * Ten days in milliseconds: 3600*24*10*1000 = 864,000,000, still below the int maximum of
	 * 2,147,483,647; because the product is computed in int, 25 days or more would overflow.
	 */
	public static final int ti_friend_news = 3600*24*10*1000;
	
	/**
	 * Adds no slash before the size, so prefix must already end with '/': imageBaseAddr with
	 * SIZE_640 and a.jpg gives …/demo27/img/f640/a.jpg.
	 */
	public static String makeImageUrl(String prefix, String imageName,
			String size) {
		return prefix + size + "/" + imageName;
	}


	public static String getSquarePicSize() {
		// Taking the shorter side keeps the choice the same whichever side is reported as width:
		// 720x1280 gives 720, at most 800, so b200; 1080x1920 gives 1080 and b400.
		int screenWidth = Math.min(DeviceConfig.getScreenHeight(),
				DeviceConfig.getScreenWidth());
		if (screenWidth <= SIZE_LARGE) {
			return SIZE_200;
		} else {
			return SIZE_400;
		}
	}
	
	
	public static String getFullPicSize() {
		// Same shorter-side rule with the f-family: 720 gives f640, 1080 gives f1024, and exactly
		// 800 still takes f640 because the test is <=.
		int screenWidth = Math.min(DeviceConfig.getScreenHeight(),
				DeviceConfig.getScreenWidth());
		if (screenWidth <= SIZE_LARGE) {
			return SIZE_640;
		} else {
			return SIZE_1024;
		}
	}
	
	/**
	 * 这个url用在展开列表状态下，原始的用户头像
	 * 用于展开状态下原始头像的设置，包括个人中心原始大头像、和好友列表的原始大头像。
	 */
	public static String getAvatarBigDomainPrefix(String domain) {
		// A null, empty or whitespace-only domain falls back to imageBaseAddr; a supplied domain
		// must end with '/' since ava102/ is appended directly.
		if(domain == null || domain.trim().equals("")){
			domain = imageBaseAddr;
		}
		
		return domain + "ava102/";
	}

	public static String getAvatarUploadDomainPrefix(String domain) {
		// The fallback here is imageBaseAddr plus img/, not imageBaseAddr alone as in
		// getAvatarBigDomainPrefix.
		if(domain == null || domain.trim().equals("")){
			domain = imageBaseAddr + "img/";
		}
		
		return domain + "ava/";
	}
	
	public static String getAvatarUpload(String domain, String url) {
		if (domain == null || domain.trim().equals("")) {
			domain = imageBaseAddr + "img/";
		}
		
		// Java string concatenation turns a null url into the text null at the end of the path.
		return domain + "ava/" + url;
	}

	//zls用三分之一宽度来计算大小
	public static String getZlsPic(String imageBaseAddr, String avatarUrl) {
		// The parameter imageBaseAddr shadows the field of the same name, so the caller's prefix
		// is used. Width 1080 gives 360, above 300, so b400; width 720 gives 240 and b200.
		int screenWidth = DeviceConfig.getScreenWidth() / 3;
		if (screenWidth > 300) {
			return imageBaseAddr + SIZE_400 + "/" + avatarUrl;
		} else {
			return imageBaseAddr + SIZE_200 + "/" + avatarUrl;
		}
	}
	
	
	//zls用一半宽度来计算大小
	public static String getDestCat(String imageBaseAddr, String avatarUrl) {
		String pic_size = Q_SIZE_640;
		// Thresholds apply to half the width: 1440 gives 720, which fails >720 and lands on q640;
		// 1080 gives 540 and q540; only widths above 1440 reach q1080.
		int screenWidth = DeviceConfig.getScreenWidth() / 2;
		if (screenWidth > 720) {
			pic_size = Q_SIZE_1080;
		} else if (screenWidth >= 640) {
			pic_size = Q_SIZE_640;
		} else if (screenWidth >= 540) {
			pic_size = Q_SIZE_540;
		} else {
			pic_size = Q_SIZE_320;
		}
		return imageBaseAddr + pic_size + "/" + avatarUrl;
	}
	
		public static String getHotProductUrl(String imageBaseAddr, String picName) {
			String pic_size = Q_SIZE_640;
			int screenWidth = DeviceConfig.getScreenWidth();
			// Full width against 1080: 1080 and wider get q1080, anything narrower q640.
			if (screenWidth >= 1080) {
				pic_size = Q_SIZE_1080;
			} else {
				pic_size = Q_SIZE_640;
			} 
			return imageBaseAddr + pic_size + "/" + picName;
		}
		
	public static String getModuleItemIcon(String imageBaseAddr, String picName ){
		String pic_size = Q_SIZE_640;
		int screenWidth = DeviceConfig.getScreenWidth();
		// Both paths leave Q_SIZE_640, so the returned segment is the same for every screen width.
		if (screenWidth <= 320) {
			pic_size = Q_SIZE_640;
		} 
		
		return imageBaseAddr + pic_size + "/" + picName;
	}
	
	/** 图片地址中图片路径之前的部分(域名和按屏宽选的尺寸目录) */
	public static String getPicUrlPrefix(String imageBaseAddr) {
		// The empty name leaves a trailing slash, so the result is prefix plus size plus '/',
		// using the same width rule as getPicUrl, ready for a path to be appended.
		return getPicUrl(imageBaseAddr, "");
	}

	public static String getPicUrl(String imageBaseAddr, String avatarUrl) {
		String pic_size = SIZE_640;
		int screenWidth = DeviceConfig.getScreenWidth();
		// Walks from widest: 1080 gives f1024, 720 gives f640, 600 gives b400, 480 gives b200; the
		// boundaries 640 and 540 fall into the larger bucket because those tests use >=.
		if (screenWidth > 720) {
			pic_size = SIZE_1024;
		} else if (screenWidth >= 640) {
			pic_size = SIZE_640;
		} else if (screenWidth >= 540) {
			pic_size = SIZE_400;
		} else {
			pic_size = SIZE_200;
		}
		return imageBaseAddr + pic_size + "/" + avatarUrl;
	}
	/**
	 * ********************************************
	 * 
	 * 产品
	 * 
	 */

	/** 分类图片尺寸 **/
	public static String getProductCategoryImgUrl(String prefix, String imageName){
		// Fixed b400 whatever the screen size.
		return prefix  + SIZE_400 + "/" + imageName;
	}
	
	public static String getMySurroundingDestUrl(String prefix, String imageName){
		String pic_size = Q_SIZE_640;
		int screenWidth = DeviceConfig.getScreenWidth();
			// Q_SIZE_640 is assigned on every path, so the URL always uses it.
			pic_size = Q_SIZE_640;
		
		return prefix + pic_size + "/" + imageName;
		
	}
	
	/** 产品画廊图尺寸 **/
	public static String getGalleryUrl(String prefix, String imageName) {
		String pic_size = Q_SIZE_640;
		int screenWidth = DeviceConfig.getScreenWidth();
		// Same ladder as getPicUrl with q segments: 1080 gives q1080, 700 gives q640, 560 gives
		// q540, 480 gives q320.
		if (screenWidth > 720) {
			pic_size = Q_SIZE_1080;
		} else if (screenWidth >= 640) {
			pic_size = Q_SIZE_640;
		} else if (screenWidth >= 540) {
			pic_size = Q_SIZE_540;
		} else {
			pic_size = Q_SIZE_320;
		}
		
		return prefix + pic_size + "/" + imageName;
	}
	
	/** 产品画廊图尺寸 **/
		public static String getGalleryUrlForZls(String prefix, String imageName) {
			int screenWidth = DeviceConfig.getScreenWidth();
			String pic_size = SIZE_640;
			//大于720取1024，否则取640
			if (screenWidth > 720) {
				pic_size = SIZE_1024;
			} else if (screenWidth >= 640) {
				pic_size = SIZE_640;
			} else {
				pic_size = SIZE_640;
			} 
			
			return prefix + pic_size + "/" + imageName;
		}
	
	public static String getBanner(String prefix, String imageName) {
		int screenWidth = DeviceConfig.getScreenWidth();
		String screenWidthStr = Q_SIZE_640;
		// Only two sizes: above 720 q1080, otherwise q640; getDestImgUrl reuses this rule.
		if (screenWidth > 720) {
			screenWidthStr = Q_SIZE_1080;
		} else {
			screenWidthStr = Q_SIZE_640;
		}
		return prefix + screenWidthStr + "/" + imageName;
	}
	
	public static String getPlazaBanner(String prefix, String url, boolean bigScreen) {
		int screenWidth = DeviceConfig.getScreenWidth() ;
		String screenWidthStr = SIZE_640;
		if (screenWidth > 720) {
			screenWidthStr = SIZE_1024;
		} else {
			screenWidthStr = SIZE_640;
		}
		// bigScreen skips the width result and returns the original upload image; otherwise f1024
		// above 720 and f640 below.
		return bigScreen?prefix +  SIZE_ORIGINAL + "/" + url:prefix + screenWidthStr + "/" + url;
	}
	
	public static String getDestImgUrl(String prefix, String imageName) {
		//地图的二级目的地图片还是和banner使用一样的比例
		return getBanner(prefix, imageName);
	}
	
	/** 产品上半部大图 **/
	public static String getOnePicPlazaBanner(String prefix, String imageName) {
		// Fixed f640 whatever the screen size.
		String screenWidthStr = SIZE_640;
		return prefix + screenWidthStr + "/" + imageName;
	}
	
	/** 产品列表图片 **/
	public static String getProductListPic(String prefix, String imageName) {
		// Fixed b200 thumbnail, the same segment the itinerary and share picture helpers use.
		return prefix + SIZE_200 + "/" + imageName;
	}
	
	public static String getProductOutlineCover(String prefix, String imageName) {
		return prefix + Q_SIZE_640 + "/" + imageName;
	}
	
	/** 产品行程图片 **/
	public static String getProductItinerarySceneryPic(String prefix, String imageName) {
		return prefix + SIZE_200 + "/" + imageName;
	}
	
	/** 产品细览和解释段落中的图片 **/
	public static String getSharePic(String prefix, String imageName) {
		return prefix + SIZE_200 + "/" + imageName;
	}
	
	/** 点评列表页的图片 **/
	public static String getCommentGalleryPic(String prefix, String imageName) {
		return prefix + SIZE_640 + "/" + imageName;
	}
	
	
	/** 购买行程的地址 **/
	public static String getBuyJourneyUrl(long journeyId, ClickReferData referData) {
		// tripId is a long appended as digits, so it needs no encoding.
		StringBuilder sb = new StringBuilder(baseAddr + "/inApp/ios/order?");
		sb.append("tripId=").append(journeyId);
		// Any exception from getParamString is swallowed so the order URL is still built, just
		// without referral parameters; a null refer or empty string adds nothing.
		try {
			String referStr = referData == null?"":referData.getParamString();
			if (!TextUtils.isEmpty(referStr)) {
				sb.append("&").append(referStr);
			}
		} catch (Exception e) {
		}	
		String api_version = UpdateApp.getAPIVersionName(DallarelApplication.getInstance());
		String codeName = UpdateApp.getChannelName();
		String dId = DeviceConfig.getDeviceUniqueId();
		String userToken = AccountConfig.getToken();
		// Token, version, channel and device id go in unencoded; StringBuilder writes a null
		// String as the text null, so a null token appears as token=null.
		sb.append("&token=").append(userToken).append("&v=")
		.append(api_version).append("&vc=").append(codeName).append("&vd=").append(dId);

		return sb.toString();
	}
	
	/**购买产品的地址 **/
	public static String getProductPurchaseUrl(long originalProductId, long productItemId, int originalProductTypeId, int saleMode, String dateTime, ClickReferData referData) {
		// ADDRESS_BUY_GOOD already ends with '?', and each parameter below ends with '&' so the
		// next can follow directly; the final token group has no trailing '&'.
		String purchaseProductAddr = ApiConfig.ADDRESS_BUY_GOOD;
		String api_version = UpdateApp.getAPIVersionName(DallarelApplication.getInstance());
		String codeName = UpdateApp.getChannelName();
		String dId = DeviceConfig.getDeviceUniqueId();
		String userToken = AccountConfig.getToken();
		
		// Every Java platform must support UTF-8, so the catch branches are not expected to run;
		// numeric values pass through the encoder unchanged either way.
		try {
			purchaseProductAddr += "prdId="
					+ URLEncoder.encode(String.valueOf(originalProductId), "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			purchaseProductAddr += "prdId="
					+ URLEncoder.encode(String.valueOf(originalProductId)) + "&";
		}
		
		try {
			purchaseProductAddr += "prdItemId="
					+ URLEncoder.encode(String.valueOf(productItemId), "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			purchaseProductAddr += "prdItemId="
					+ URLEncoder.encode(String.valueOf(productItemId)) + "&";
		}
		
		try {
			purchaseProductAddr += "productTypeId="
					+ URLEncoder.encode(String.valueOf(originalProductTypeId), "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			purchaseProductAddr += "productTypeId="
					+ URLEncoder.encode(String.valueOf(originalProductTypeId)) + "&";
		}
		
		// calendar is added only for a non-null dateTime; an empty string is still sent as
		// calendar= with no value.
		if (dateTime != null) {
			try {
				purchaseProductAddr += "calendar="
						+ URLEncoder.encode(String.valueOf(dateTime), "UTF-8") + "&";
			} catch (UnsupportedEncodingException e) {
				purchaseProductAddr += "calendar="
						+ URLEncoder.encode(String.valueOf(dateTime)) + "&";
			}	
		}
		
		try {
			// As in getBuyJourneyUrl, failures reading the refer string are ignored; the referral
			// parameters sit between the product or calendar fields and saleMode.
			String referStr = referData == null?"":referData.getParamString();
			if (!TextUtils.isEmpty(referStr)) {
				purchaseProductAddr += "&" + referStr + "&";
			}
		} catch (Exception e) {
		}
		
		try {
			purchaseProductAddr += "saleMode="
					+ URLEncoder.encode(String.valueOf(saleMode), "UTF-8") + "&";

		} catch (UnsupportedEncodingException e) {
			purchaseProductAddr += "saleMode="
					+ URLEncoder.encode(String.valueOf(saleMode)) + "&";

		}

		// For ids 12 and 34, type 2, saleMode 1, no date and no refer, the result is
		// ADDRESS_BUY_GOOD followed by
		// prdId=12&prdItemId=34&productTypeId=2&saleMode=1&token=…&v=…&vc=…&vd=….
		purchaseProductAddr += "token=" + userToken + "&v="
				+ api_version + "&vc=" + codeName + "&vd=" + dId;
		
		return purchaseProductAddr;
	}
	
	public static String getOrderDetailUrl(long orderId, ClickReferData refer) {
		// ADDRESS_ORDER_DETAIL_PREFIX ends with '?', so orderId becomes the first query parameter;
		// with a refer, the finished address is passed through its getUrlAddress.
		return refer != null ? refer.getUrlAddress(ADDRESS_ORDER_DETAIL_PREFIX + "orderId=" + orderId) : ADDRESS_ORDER_DETAIL_PREFIX + "orderId=" + orderId;
	}
	
	public static String getSpotUrl(long spotId) {
		// ADDRESS_SPOT_PREFIX ends with /scenery/, so spot 42 becomes baseAddr + /scenery/42.
		return ADDRESS_SPOT_PREFIX + spotId;
	}
	
	public static String getProductOutLineUrl(long productId, ClickReferData refer) {
		// _hideNavBar=1 is already in the string handed to getUrlAddress, so the refer receives
		// the full query.
		return refer != null ? refer.getUrlAddress(baseAddr + "/product/" + productId+"?_hideNavBar=1"): baseAddr + "/product/" + productId+"?_hideNavBar=1";
	}
	
	public static String getProductOutLineUrlForJourney(long productId, ClickReferData refer, long journeyId, String departureDate, int dateNum) {
		// Here refer wraps only the path and the query is added afterwards starting with '?'; with
		// refer null, product 7, journey 3, no date and dateNum 2 this gives
		// baseAddr/product/7?journeyplanId=3&dateNum=2&_hideNavBar=1.
		String url = refer != null ? refer.getUrlAddress(baseAddr + "/product/" + productId): baseAddr + "/product/" + productId;
		url += "?journeyplanId=" + journeyId;
		if (departureDate != null) {
			url += "&departureDate=" + departureDate;
		}
		url += "&dateNum=" + dateNum;
		url += "&_hideNavBar=1";
		return url;
	}
	
	private static String withRefer(String url, ClickReferData refer) {
		// Shared by the vendor and community page builders below so each applies referral data the
		// same way.
		return refer != null ? refer.getUrlAddress(url) : url;
	}
	
	/** 按id打开的页面(收藏的店铺) **/
	public static String getCommonUrl(int urlId, ClickReferData refer) {
		// Vendor 5 gives baseAddr + /vendor/5 before withRefer applies any refer.
		return withRefer(baseAddr + "/vendor/" + urlId, refer);
	}
	
	/** 晒单详情 **/
	public static String getSharedOrderDetailUrl(long shareId, ClickReferData refer) {
		return withRefer(baseAddr + "/sns/show/detail?shareId=" + shareId, refer);
	}
	
	/** 晒单的评论列表 **/
	public static String getSharedOrderUrl(long shareId, ClickReferData refer) {
		return withRefer(baseAddr + "/sns/show/cmtList?shareId=" + shareId, refer);
	}
	
	/** 晒单页 **/
	public static String getTaoPageUrl(long shareId, ClickReferData refer) {
		return withRefer(baseAddr + "/sns/show?shareId=" + shareId, refer);
	}
	
	/** 话题页 **/
	public static String getProductActionUrl(long topicId, ClickReferData refer) {
		return withRefer(baseAddr + "/sns/event/detail?topicId=" + topicId, refer);
	}
	
	/** 全部话题 **/
	public static String getDefaultUrl(ClickReferData refer) {
		return withRefer(baseAddr + "/sns/topic/list", refer);
	}
	
	/** 原图 **/
	public static String getOriginalPicUrl(String prefix, String imageName) {
		// Yields prefix + upload/ + imageName, the unscaled image.
		return makeImageUrl(prefix, imageName, SIZE_ORIGINAL);
	}
	
	// 远程api
	//------------  拾景  -----------
	public static final String ADDRESS_GET_SERVER_TIME = baseAddr
			+ "/data/indexApi/syncServerTime";
	/**
	 * These constants are initialized in source order after the static block has run, so they
	 * capture the chosen or overridden baseAddr; a declaration moved above that block would keep
	 * the empty initial value.
	 */
	public static final String ADDRESS_GET_SPLASH_BANNER = baseAddr
			+ "/data/indexApi/getAppSplash";
	public static final String ADDRESS_GET_GLOBLA_CONFIG = baseAddr
			+ "/data/indexApi/syncGlobalConfig";
	
	public static final String ADDRESS_BIND_TAOBAO = baseAddr
		+ "/sns/taobaoBind";
	
	public static final String ADDRESS_BIND_USER_NAME = baseAddr
	+ "/api/sns/bindUsername";
	
	public static final String ADDRESS_CREATE_USER_NAME = baseAddr
	+ "/api/sns/createUsername";
	
	//登录并获取个人信息
	public static final String ADDRESS_LOGIN = baseAddr + "/data/userApi/submitLogin";
	// CommandUtil中未列出的命令号和登录一样用这个地址
	public static final String DEFAULT_URL = ADDRESS_LOGIN;
	//新浪登录
	public static final String ADDRESS_SINA_LOGIN =  baseAddr + "/data/snsApi/submitSinaLogin";
	
	//QQ登录
	public static final String ADDRESS_QQ_LOGIN =  baseAddr + "/data/snsApi/submitQQLogin";
	
	//微信登录
	public static final String ADDRESS_WX_LOGIN =  baseAddr + "/data/snsApi/submitWXLogin";
	
	//绑定手机并登录
		public static final String ADDRESS_BIND_MOBILE_AND_LOGIN =  baseAddr + "/data/snsApi/bindMobileAndLogin";

	
	/** 
	 * 获取用户信息和token
	*/
	public static final String ADDRESS_GET_USER_INFO = baseAddr
			+ "/data/userApi/getLoginInfo";
	
	// 用户信息更新，包括城市、个性签名、性别
	public static final String ADDRESS_UPDATE_PROFILE = baseAddr
			+ "/data/userApi/updateProfile";
		
	
	//重置密码
	public static final String ADDRESS_RESET_PASSWORD = baseAddr
			+ "/data/userApi/resetPwd";
	
	// 用户注册
	// 账号或者手机号，密码
	//参数：nickname    用户名
	// password   密码
	// re_password    重复密码
	// user_city   用户城市
	public static final String ADDRESS_REGISTER = baseAddr
			+ "/data/userApi/submitRegister";
	
	// 绑定手机号
	public static final String ADDRESS_BIND_PHONE = baseAddr
			+ "/data/userApi/submitBindMobile";
   
	// 获取验证码
	// mobile    // 手机号码
	// type    // 验证码类型 0：绑定手机号
	//     1:重置密码（忘记密码或者未登录状态更换手机）
	//      2.更换手机号 ，必须是登录状态
	public static final String ADDRESS_GET_MOBILE_CODE = baseAddr
			+ "/data/userApi/getMobileCode";
	
	// 获取验证码2.0
	//{
	//	mobile:手机号码,
	//	send_type:0,  发送方式：0为短信`1为语音
	//	type:0, 验证码类型 0：绑定手机号 1:重置密码（忘记密码或者未登录状态更换手机） 2.更换手机号 ，必须是登录状态 3.注册验证码
	//	jw_code:极验证验证码
	//}
	public static final String ADDRESS_GET_MOBILE_CODE_2 = baseAddr
			+ "/data/userApi/getMobileCode2";
	
	//验证码验证
	//@param mobile    // 手机号码
	//@param code    // 验证码
	public static final String ADDRESS_CHECK_MOBILE_CODE = baseAddr
			+ "/data/userApi/checkMobileCode";
	
	//检查昵称是否合法
    public static final String ADDRESS_CHECK_USER = baseAddr
    			+ "/data/userApi/chkNickname";
	
    //检查邮箱是否合法
    public static final String ADDRESS_CHECK_EMAIL = baseAddr
			+ "/data/userApi/chkEmail";
    
  //检查用户名是否合法
    public static final String ADDRESS_CHECK_ACCOUNT = baseAddr
			+ "/data/userApi/chkUsername";
    
	//检查手机号码是否已经存在
    public static final String ADDRESS_CHECK_MOBILE_EXISTS = baseAddr
			+ "/data/userApi/checkMobileExists";
    
    //获取附近产品
    public static final String ADDRESS_GET_NEARBY_PRODUCTS = baseAddr + "/api/productApi/nearByProducts";
    
    //获取精选产品
    public static final String ADDRESS_GET_SELECTED_PRODUCTS = baseAddr + "/data/productApi/getRecommendProducts";
    
    //获取目的地大类分类
    public static final String ADDRESS_GET_DEST_CATEGORIES = baseAddr + "/data/destApi/getDestCategories";
    
    //获取各大类下面的目的地
    public static final String ADDRESS_GET_DEST_LIST = baseAddr + "/data/destApi/getDestList";
    
    //获取周边列表
    public static final String ADDRESS_GET_WEEKEND_DEPART_LIST = baseAddr + "/data/locationApi/getWeekendDepartList";
    
    //获取某一目的地下面的分类
    // @param inst_id   目的地id
    //dest_id    上级分类id
    //即从第四层按照目的地id和分类id，得到该大类下的子类
    public static final String ADDRESS_GET_CATS_UNDER_DEST = baseAddr + "/data/destApi/getCategoriesUnderDest";
    
    //获取单个分类信息
    // @param inst_id   目的地id
    //dest_id    分类id
   //即从第五层按照目的地id和分类id，得到具体信息
    public static final String ADDRESS_GET_CATEGORY_BY_ID = baseAddr + "/data/destApi/getCategoryById";
    
    //获取单个目的地下的景点
    //@param inst_id   目的地id
    //@param cat_id    分类id
    //@param subcat_id    子类id
    public static final String ADDRESS_GET_SCENERIES_UNDER_DEST = baseAddr + "/data/destApi/getSceneriesUnderDest";
    
    //获取单个景点详情
    //@param scenery_id   景点id
    public static final String ADDRESS_GET_SCENERY_BY_ID = baseAddr + "/data/destApi/getSceneryById";
    
    //获取某城市的产品列表（只包含国内跟出境）
    //@param display_city   目的地id
    //params param_type: 列表分类参数，可为空，为空将返回所有切合条件的产品。可为以下几个值之一：
    // 0:所有产品 1：我们  2：你 3：租车 4：公共交通 5：其他
    //params duration:  时长，可为空，为空将返回所有切合条件的产品
    //params price: 价格，可为空，为空将返回所有切合条件的产品
    //params date: 出发日期，可为空，为空将返回所有切合条件的产品。
    //params sort_prefer:1:销量优先 2:评价优先 3:价格优先 
    public static final String ADDRESS_GET_PRODUCTS_LIST = baseAddr + "/data/productApi/getPrdListWithCondition";
    
    //获取地图上指定经纬度内的产品
    //@param min_Lat   最小纬度
    //@param max_Lat   最大纬度
    //@param min_Lng   最小经度
    //@param max_Lng   最大经度
    public static final String ADDRESS_GET_MAP_PRODUCT_LIST = baseAddr + "/data/productApi/getPrdListInRectangle";
    
    //获取周末去哪搜索列表
    public static final String ADDRESS_GET_PRODUCTS_LIST_WEEKEND = baseAddr + "/data/locationApi/searchWeekendProducts";
    
    //为旅行计划搜索产品
    public static final String ADDRESS_SEARCH_PRODUCT_FOR_JOURNEY = baseAddr + "/data/JourneyPlanApi/searchProduct";
    
    //获取地图上指定经纬度内的产品
    //@param min_Lat   最小纬度
    //@param max_Lat   最大纬度
    //@param min_Lng   最小经度
    //@param max_Lng   最大经度
    public static final String ADDRESS_GET_MAP_PRODUCTS_LIST_JOURNEY = baseAddr + "/data/JourneyPlanApi/searchProductInRectangle";
  
    
    //获取产品详细信息
    //@param product_id 产品id
    public static final String ADDRESS_GET_PRODUCTS_DETAIL = baseAddr + "/data/productApi/detail";
    
    //添加产品到收藏
    public static final String ADDRESS_FAV_PRODUCT = baseAddr + "/data/productApi/addFavoriteProduct";
    
    //删除产品从收藏
    public static final String ADDRESS_UNFAV_PRODUCT = baseAddr + "/data/productApi/deleteFavoriteProduct";
 
    //添加PGC到收藏
    public static final String ADDRESS_FAV_PGC = baseAddr + "/data/pgcApi/addPgcFav";
    
    //删除PGC从收藏
    public static final String ADDRESS_UNFAV_PGC = baseAddr + "/data/pgcApi/deletePgcFav";
    
    //是否已收藏PGC
    public static final String ADDRESS_ISFAV_PGC = baseAddr + "/data/pgcApi/isFav";
    
    //获取PGC收藏列表
    public static final String ADDRESS_PGC_FAV_LIST = baseAddr + "/data/pgcApi/getPgcFavList";
    
    //获取用户去过哪，到过哪
    public static final String ADDRESS_PLACE_LIST = baseAddr + "/data/userApi/placeList";
    
    //获取收藏的产品
    public static final String ADDRESS_GET_FAV_PRODUCTS = baseAddr + "/data/productApi/getFavoriteProductList";

    //获取指定城市下面的行程列表,没有传入地图中心的
    public static final String ADDRESS_GET_TOUR_LIST = baseAddr + "/data/destApi/tourList";
  
    //更新home city
    public static final String ADDRESS_UPDATE_HOME_CITY = baseAddr + "/data/userApi/updateHomeCity";

    //获取使用者自己的旅程
    public static final String ADDRESS_GET_USER_TOUR = baseAddr + "/data/productApi/getUserTour"; 
    //获取使用者动态
    public static final String ADDRESS_GET_USER_FEED = baseAddr + "/data/productApi/getUserFeed"; 

    //退出登录
    public static final String ADDRESS_LOGOUT = baseAddr + "/data/userApi/logout"; 
    //获取推荐应用
    public static final String ADDRESS_GET_RECOMMEND_APP = baseAddr + "/data/indexApi/recommandApps";
    
    //获取升级信息
    public static final String ADDRESS_CHECK_APP_UPDATE = baseAddr + "/data/indexApi/checkUpdate";
    
    /** 统计接口 **/ 
    public static final String ADDRESS_STATISTIC = baseAddr + "/data/index/s";
    
    //根据id获取目的地信息
    public static final String ADDRESS_GET_SINGLE_DEST = baseAddr + "/data/destApi/get";
    
    //获取某个页面更多点评接口
    public static final String ADDRESS_GET_MORE_COMMENT = baseAddr + "/data/productApi/getMoreCommentsByProductId";
    
    //获取产品点评
    public static final String ADDRESS_GET_COMMENT_MAIN = baseAddr + "/data/productApi/getPrdCommentsById";

    //获取目的地地图-轮播图-信息
    public static final String ADDRESS_GET_DEST_INDEX = baseAddr + "/data/destApi/getDestIndex";
    
 // 获取更多目的地信息
    public static final String ADDRESS_GET_MORE_DEST_INDEX = baseAddr
            + "/data/destApi/loadMoreDestIndex";
    
  //获取产品详细信息
    public static final String ADDRESS_GET_PRODUCT_BY_ID = baseAddr + "/data/productApi/getPrdByIdNew"; 
    

  //获取产品列表
    public static final String ADDRESS_GET_PRODUCT_LIST_WITH_CONDITION = baseAddr +  "/data/productApi/getPrdListWithCondition";
    
    //获取产品行程详细描述
    public static final String ADDRESS_GET_PRODUCT_DETAIL = baseAddr +  "/data/productApi/getPrdDetailById";
    
  //获取产品行程景点
    public static final String ADDRESS_GET_PRODUCT_WAY = baseAddr +  "/data/productApi/getPrdWayById";
    
    //获取产品酒店
    public static final String ADDRESS_GET_PRODUCT_HOTEL = baseAddr +  "/data/productApi/getPrdHotelById";
    
    //获取产品航班
    public static final String ADDRESS_GET_PRODUCT_FLIGHT = baseAddr +  "/data/productApi/getPrdFlightById";
    
    //添加点评
    public static final String ADDRESS_ADD_COMMENT = baseAddr + "/data/commentApi/addComment";
    
    //更新点评
    public static final String ADDRESS_UPDATE_COMMENT = baseAddr + "/data/commentApi/updateComment";
    
    
    //根据订单id获取点评信息
    public static final String ADDRESS_GET_COMMENT_BY_ORDER_ID = baseAddr + "/data/commentApi/getCommentByOrderId";
   
    //获取常用联系人列表
    public static final String ADDRESS_GET_CONTACT_LIST = baseAddr + "/data/userApi/getUserContactList";
    
    //根据联系人id获取详细信息
    public static final String ADDRESS_GET_CONTACT_DETAIL = baseAddr + "/data/userApi/getContactByContactId";
    
    //获取订单列表
    public static final String ADDRESS_GET_ORDER_LIST = baseAddr + "/data/orderApi/getOrderList";
    
    //获取订单详情
    public static final String ADDRESS_GET_ORDER = baseAddr + "/data/orderApi/getOrderById";
    
    //获取订单中推荐的相关产品
    public static final String ADDRESS_GET_RECOMMEND_PRODUCTS_FROM_ORDER = baseAddr + "/data/orderApi/orderRecommend";

    //获取某个产品的套餐列表
    public static final String ADDRESS_GET_PRD_ITEM = baseAddr + "/data/productApi/getPrdItemByPrdId";

    //重置密码
    public static final String ADDRESS_RESET_FORGET_PASSWORD = baseAddr+"/data/userApi/resetForgetPwd";
    
     //获取用户消息，IM
    public static final String ADDRESS_GET_USER_MESSAGE = baseAddr+"/data/userApi/getUserMsgs";

    //在线咨询(IM): 一个地址, 每个请求的IM服务路径在参数urlSuffix中(如 IM/IM.svc/Send/)
    public static final String ADDRESS_IM_SERVICE = baseAddr+"/data/imApi/service";

    //在线咨询(IM): 上传聊天图片
    public static final String ADDRESS_IM_UPLOAD_IMG = baseAddr+"/data/imApi/uploadImg";
   
    //新增一个联系人
    public static final String ADDRESS_CREATE_USER_CONTACT = baseAddr+"/data/userApi/submitCreateUserContact";
    
    //编辑一个联系人
    public static final String ADDRESS_EDIT_USER_CONTACT = baseAddr+"/data/userApi/submitEditUserContact";
    
    //删除一个联系人
    public static final String ADDRESS_DELETE_USER_CONTACT = baseAddr+"/data/userApi/submitDelUserContact";
    
    //获取用户促销信息列表
    public static final String ADDRESS_GET_PROMOTION_LIST = baseAddr+"/data/userApi/getUserPromotionList";
    
    //上传点评图片
    public static final String ADDRESS_UPLOAD_COMMENT_PIC = baseAddr+"/data/commentApi/uploadCommentPic";
   
    //删除点评图片
    public static final String ADDRESS_DELETE_COMMENT_PIC = baseAddr+"/data/commentApi/deleteCommentPic";
    
    //获取热搜关键词
    public static final String ADDRESS_GET_HOT_QUERY = baseAddr+"/data/productApi/getHotQueries";
    
    //获取大家做的行程的产品
    //如果是在行程中点击去购买的目的地和市场， 在参数中拼上 dest_id和lp_id
    public static final String ADDRESS_GET_JOURNEY_DEST = baseAddr+"/data/JourneyPlanApi/getJourneyPlanDestList";
    
    //查询某个行程详情
    public static final String ADDRESS_GET_JOURNEY_DETAIL = baseAddr+"/data/JourneyPlanApi/getJourneyPlanDetails";
    
    //购买套餐+行程
    public static final String ADDRESS_BUY_GOOD = baseAddr+"/data/InApp/Order?";
    
    //预下单 或 预定
    public static final String ADDRESS_GET_PREPAY = baseAddr+"/data/paymentApi/prepay";
    
    //放大券领取
    public static final String ADDRESS_COUPON_LOTTERY = baseAddr+"/data/userApi/couponLottery";
    
    //常旅客常用城市列表
    public static final String ADDRESS_GET_HOME_CITY_LIST = baseAddr+"/data/userApi/homeCityList";
    
    //更改手机号
    public static final String ADDRESS_CHANGE_MOBILE = baseAddr+"/data/userApi/changeMobile";
    
    /** 目的地旅游汇接口**/
    public static final String ADDRESS_DEST_TRAVEL = baseAddr+"/data/destTravelTabApi/index";
    /**
     * Pairs with ADDRESS_DEST_TRAVEL: the first request and later pages use different paths on the
     * same destTravelTabApi.
     */
    public static final String ADDRESS_DEST_TRAVEL_LOADMORE = baseAddr+"/data/destTravelTabApi/loadMore";
    
    /** 目的地看你列表********************/
    //获取是否可看/是否访问过该目的地等状态
    public static final String ADDRESS_SURROUNDING_DEST = baseAddr+"/data/destSurroundingTabApi/destNearBy";
   
    //获取目的地看你列表
    public static final String ADDRESS_SURROUNDING_DEST_MORE = baseAddr+"/data/destSurroundingTabApi/destNearByMore";
    
    //获取可看或我们那tab页上某些参数，比如默认目的地等
    public static final String ADDRESS_SURROUNDING_PARAMETER = baseAddr+"/data/destSurroundingTabApi/status";
    
    //请求用户看你列表
    public static final String ADDRESS_SURROUNDING_TAB_SURROUNDING = baseAddr+"/data/DestSurroundingTabApi/myNearBy";
    
    //请求用户看你Tab 加载更多
    public static final String ADDRESS_SURROUNDING_TAB_SURROUNDING_MORE = baseAddr+"/data/DestSurroundingTabApi/myNearByMore";
    
    /** 看你目的地列表，景点介绍页面 */
    public static final String ADDRESS_SPOT_PREFIX = baseAddr+"/scenery/";
    
    
    /**
     * 获取用户消息通知
     */
    public static final String ADDRESS_GET_USER_NOTIFICATION = baseAddr+"/data/userApi/getUserNotification";
    
    
    /**
     * 设置关于我们
     */
    public static final String ADDRESS_SETTING_ABOUT = baseAddr+"/data/indexApi/about";
    
    
    /**
     * 设置，联系我们
     */
    public static final String ADDRESS_SETTING_GET_CONTACT_US = baseAddr+"/data/indexApi/contact";
    
    
    /**
     * 首页搜索框，搜索推荐词
     */
    public static final String ADDRESS_INDEX_GET_SEARCH_RECOMMAND = baseAddr+"/data/productApi/generalSearch";
    
    /**
     * 首页，推荐产品列表
     */
    public static final String ADDRESS_INDEX_GET_INDEX_RECOMMEND = baseAddr+"/data/productApi/getIndexRecommends";
    
    /**
     * 首页，加载更多按钮
     */
    public static final String ADDRESS_INDEX_GET_INDEX_MORE_PRODUCT = baseAddr+"/data/ProductApi/indexProductLoadMore";
    
    /**
     * 周末去哪首页数据
     */
    public static final String ADDRESS_WEEKEND_DATA = baseAddr+"/data/locationApi/getWeekendHome";
    
    /**
     * 周末广场，看你目的地
     */
    public static final String ADDRESS_NEARBY_DEST = baseAddr+"/data/destApi/getMyNearByDest";
    
    /**
     * 周末广场，我们目的地
     */
    public static final String ADDRESS_WEEKEND_CURRENT_DEST = baseAddr+"/data/locationApi/getCurrentDest";
    
    /**
     * 周末广场，看你景点列表
     */
    public static final String ADDRESS_NEARBY_SCENERY = baseAddr+"/data/destApi/getNearBySceneries";
    
    /**
     * 周末广场，周边门票产品
     */
    public static final String ADDRESS_GET_PRODUCT_OF_MODULE = baseAddr+"/data/productApi/getAllProductByModuleId";
    
    /**
     * 晒单动态首页, 按分类或翻页的动态, 晒单默认文案
     */
    public static final String ADDRESS_GET_MOMENTS = baseAddr+"/data/communityApi/getMoments";
    /**
     * Moments home, paging and default copy share the communityApi path, so a host change moves
     * all three together.
     */
    public static final String ADDRESS_GET_MOMENTS_PAGE = baseAddr+"/data/communityApi/getMomentsPage";
    public static final String ADDRESS_GET_DEFAULT_COPYWRITER = baseAddr+"/data/communityApi/getDefaultCopyWriter";
    /**
     * 晒单: 关注/取消关注用户, 赞/取消赞晒单, 可晒的订单, 发布晒单, 上传晒单图片, 评论晒单或帖子, 参与话题
     */
    public static final String ADDRESS_FOLLOW_USER = baseAddr+"/data/communityApi/followUser";
    /**
     * Each action and its undo have separate addresses rather than one with a flag, so callers
     * pick the constant for the action they perform.
     */
    public static final String ADDRESS_UNFOLLOW_USER = baseAddr+"/data/communityApi/unfollowUser";
    public static final String ADDRESS_LIKE_SHARE = baseAddr+"/data/communityApi/likeShare";
    public static final String ADDRESS_UNLIKE_SHARE = baseAddr+"/data/communityApi/unlikeShare";
    public static final String ADDRESS_GET_SHARE_ORDER_LIST = baseAddr+"/data/communityApi/getShareOrderList";
    public static final String ADDRESS_PUBLISH_SHARE = baseAddr+"/data/communityApi/publishShare";
    public static final String ADDRESS_UPLOAD_SHARE_PIC = baseAddr+"/data/communityApi/uploadSharePic";
    public static final String ADDRESS_COMMENT_POST = baseAddr+"/data/communityApi/commentPost";
    public static final String ADDRESS_COMMENT_SHARE = baseAddr+"/data/communityApi/commentShare";
    public static final String ADDRESS_ADD_TOPIC_DISCUSSION = baseAddr+"/data/communityApi/addTopicDiscussion";
    
    /**
     * 用户常用地址
     */
    public static final String ADDRESS_GET_USER_ADDRESS_LIST = baseAddr+"/data/userApi/getUserAddresseeList";
    
    /**
     * 修改常用地址
     */
    public static final String ADDRESS_MODIFY_USER_ADDRESS =  baseAddr+"/data/userApi/submitEditUserAddressee";
    
    /**
     * 增加常用地址
     */
    public static final String ADDRESS_ADD_USER_ADDRESS =  baseAddr+"/data/userApi/submitCreateUserAddressee";
    
    /**
     * 删除用户常用地址
     */
    public static final String ADDRESS_DELETE_USER_ADDRESS =  baseAddr+"/data/userApi/submitDeleteUserAddressee";

    /** 上传头像 */
    public static final String ADDRESS_UPLOAD_AVATAR = baseAddr + "/data/userApi/uploadAvatar";

    /** 关联账号: 列表, 关联和解除关联(每个平台一个地址: QQ, 微博, 微信) */
    public static final String ADDRESS_GET_SNS_LIST = baseAddr + "/data/snsApi/getBindList";
    /**
     * One bind and one unbind address per platform; adding a platform needs both constants plus
     * the list call above.
     */
    public static final String ADDRESS_BIND_QQ = baseAddr + "/data/snsApi/bindQQ";
    public static final String ADDRESS_BIND_SINA = baseAddr + "/data/snsApi/bindSina";
    public static final String ADDRESS_BIND_WX = baseAddr + "/data/snsApi/bindWX";
    public static final String ADDRESS_UNBIND_QQ = baseAddr + "/data/snsApi/unbindQQ";
    public static final String ADDRESS_UNBIND_SINA = baseAddr + "/data/snsApi/unbindSina";
    public static final String ADDRESS_UNBIND_WX = baseAddr + "/data/snsApi/unbindWX";

    /** 浏览过的商品: 列表和清空 */
    public static final String ADDRESS_GET_BROWSED_PRODUCTS = baseAddr + "/data/productApi/getBrowsedProductList";
    public static final String ADDRESS_CLEAR_BROWSED_PRODUCTS = baseAddr + "/data/productApi/clearBrowsedProducts";

    /** 收藏的店铺: 列表和取消收藏 */
    public static final String ADDRESS_GET_FAV_SHOPS = baseAddr + "/data/productApi/getFavoriteVendorList";
    public static final String ADDRESS_UNFAV_SHOP = baseAddr + "/data/productApi/deleteFavoriteVendor";
    
    /**
     * 批量删除消息列表
     */
    public static final String ADDRESS_DELETE_BATCH_MESSAGE = baseAddr + "/data/userApi/deleteUserMsg";
    
    /**
     * 根据订单id获取产品记录
     */
    public static final String  ADDRESS_GET_PRODUCT_SNAPSHOT_BY_ORDER_ID = baseAddr + "/data/productApi/getPrdSnapshotById";
    
    /**
     * 删除订单
     */
    public static final String  ADDRESS_DELETE_ORDER = baseAddr + "/data/orderApi/delete";
    
    /**
     * 提交支付信息
     */
    public static final String  ADDRESS_SUBMIT_PAY = baseAddr + "/data/paymentApi/paymentCallback";
    
    /**
     * 刷新订单
     */
    public static final String ADDRESS_REFRESH_ORDER = baseAddr + "/data/orderApi/refreshOrderById";
    public static final String ADDRESS_GET_PROVINCE_CITY_DISTINCT_LIST = baseAddr + "/data/userApi/homeDistrictList";
    
    /**
     * 下单支付结果页面
     */
    public static final String ADDRESS_PAY_RESULT = baseAddr + "/order/recommend?orderId=";
    
    
    
    
    //订单详情页url前缀
    public static final String ADDRESS_ORDER_DETAIL_PREFIX = baseAddr + "/data/inApp/orderDetail?";
    
    /**
     * 获取支付渠道
     */
    public static final String ADDRESS_GET_PAYMENG_METHOD = baseAddr + "/data/paymentApi/getPaymentMethodList";
    
    /**
     * 通用的分享列表
     */
    public static final String ADDRESS_GET_NATIVE_H5_CONFIG = baseAddr + "/data/indexApi/getNativeH5Config";
    
    /**
     * 建行支付地址
     */
    public static final String ADDRESS_CCB_PAY = baseAddr + "/payment/ccbAppPay?orderId=";
    
    /**
     * 通用其他支付
     */
    public static final String ADDRESS_QUICK_PAY =  baseAddr + "/payment/99billAppPay?orderId=";

    /**
     * 网页支付页(建行、快钱)的共同前缀
     */
    public static final String H5_PAY_PAGE = baseAddr + "/payment/";
    
    /**
     * 建行支付回调接口
     */
    public static final String ADDRESS_CCB_CALLBACK = baseAddr + "/payment/ccbCallback";
    
    
    /**
     * 99Bill支付回调接口
     */
    public static final String ADDRESS_99Bill_CALLBACK = baseAddr + "/payment/99billCallback";
    
    
    /**
     * 分享回调接口
     */
    public static final String ADDRESS_SHARE_CALLBACK = baseAddr + "/snsApi/shareCallback";
    
    /**
     * 获取国家编号
     */
    public static final String ADDRESS_GET_COUNTRY_CODE = baseAddr + "/data/userApi/getCountryMobileCode";
    
    /**
     * 批量检查旅程产品是否可用
     */
    public static final String ADDRESS_BATCH_CHECK_AVAILABLE = baseAddr + "/data/JourneyPlanApi/batchCheckAvailable";
    
    
    /**
     * 获取旅程列表
     */
    
    public static final String ADDRESS_GET_JOURNEY_PLAN_LIST = baseAddr + "/data/JourneyPlanApi/getJourneyPlanList";
    
    /**
     * 添加行程接口
     */
    public static final String ADDRESS_ADD_JOURNEY = baseAddr+"/data/JourneyPlanApi/addJourneyPlan";
    
    
    /**
     * 修改行程接口
     */
    public static final String ADDRESS_EDIT_JOURNEY = baseAddr+"/data/JourneyPlanApi/editJourneyPlan";
    
    
    /**
     * 添加产品到旅程
     */
    public static final String ADDRESS_ADD_PRODUCT_FOR_JOURNEY = baseAddr+"/data/JourneyPlanApi/addJourneyPlanProduct";
    
    /**
     * 获取套餐 
     */
    public static final String ADDRESS_GET_TAO_CAN_FOR_PRODUCT = baseAddr + "/data/ProductApi/getPrdItemByPrdId";
    
    
    /**
     * 删除旅程
     */
    public static final String ADDRESS_DELETE_JOURNEY = baseAddr + "/data/JourneyPlanApi/deleteJourneyPlan";
    
    /**
     * 取消订单
     */
    public static final String ADDRESS_CANCEL_ORDER = baseAddr + "/data/OrderApi/cancel";
    
    /**
     * 分享到roadon接口
     */
    
    public static final String ADDRESS_SHARE_TO_ROAD_ON = baseRoadOnAddr + "/php/addSticker.php";

    
    /**
     * 默认搜索词，热词，历史记录
     */
    public static final String ADDRESS_DEFAULT_SEARCH_RECORD = baseAddr + "/data/SearchApi/defaultSearchRecord";
    
    /**
     * 搜索框自动完成词
     */
    public static final String ADDRESS_SEARCH_AUTO_COMPLETE_WORDS = baseAddr + "/data/SearchApi/autoComplete";
    
    /**
     * 删除旅程产品
     */
    public static final String ADDRESS_DELETE_JOURNEY_PLAN_PRODUCT= baseAddr + "/data/JourneyPlanApi/deleteJourneyPlayProduct";
    
    /**
     * 修改行程时间和人数
     */
    public static final String ADDRESS_EDIT_JOURNEY_PLAN_PRODUCT = baseAddr + "/data/JourneyPlanApi/editJourneyPlanProduct";
    
    /**
     * 调整产品先后顺序
     */
    public static final String ADDRESS_REARRANGE_PRODUCT_ORDER = baseAddr + "/data/JourneyPlanApi/rearrangeProductOrder";
    
    /**
     * 旅行日记请求配置值
     */
    public static final String ADDRESS_JOURNEY_DIARY_CONFIG = baseAddr + "/data/journeyDiaryApi/globalConfig";
    /** 旅行日记的订单: 增量同步和全部订单 */
    public static final String ADDRESS_JOURNEY_DIARY_ORDER_LIST = baseAddr + "/data/journeyDiaryApi/orderList";
    /** 旅行日记: 设置和取消订单的计划出行日期 */
    public static final String ADDRESS_JOURNEY_DIARY_SET_PLAN_DATE = baseAddr + "/data/journeyDiaryApi/setPlanDate";
    public static final String ADDRESS_JOURNEY_DIARY_CANCEL_PLAN_DATE = baseAddr + "/data/journeyDiaryApi/cancelPlanDate";
    
    
    /**
     * The WeekendApi group is spelled with a capital W, unlike the locationApi weekend calls
     * above; URL paths can be case-sensitive, so copy them exactly.
     */
    public static final String ADDRESS_GET_WEEKEND_STATUS = baseAddr + "/data/WeekendApi/weekendStatus";
    public static final String ADDRESS_GET_WEEKEND_MAIN = baseAddr + "/data/WeekendApi/weekendList";
    public static final String ADDRESS_GET_WEEKEND_SEARCH = baseAddr + "/data/WeekendApi/weekendSearch";
    public static final String ADDRESS_GET_WEEKEND_SPECIAL_TOPIC_LIST = baseAddr + "/data/WeekendApi/weekendListById";
    public static final String ADDRESS_GET_WEEKEND_DEST_LIST = baseAddr + "/data/WeekendApi/weekendDest";

    public final static String MY_CRIDIT_ADDRESS = baseAddr + "/user/point";
    /**
     * ********************************************
     * 
     * 拾遗
     * 
     */

    public final static String LOGIN_CALLBACK_OK = baseAddr + "/sns/ok";

    /**
     * Both callback addresses are built from baseAddr, so the property override moves them along
     * with the API host.
     */
    public final static String LOGIN_CALLBACK_FAIL = baseAddr + "/sns/err";

    /**
     * Unlike its neighbours this field is not final and can be reassigned at runtime; it is a
     * fixed image host, not derived from baseAddr.
     */
    public static String URL_EMOJI = "http://img.travelapp.example/img/emoji_hdpi.zip";
    /** 获取广场数据 */
    public final static String PLAZA_URL = baseAddr + "/api/index/getBanner";

    /**
     * TD_URL and SPLASH_URL point at PHP pages under baseAddr rather than at the /data API paths.
     */
    public final static String TD_URL = baseAddr + "/event/mtf4/banner_tds_android.php";

    public final static String SPLASH_URL = baseAddr + "/event/mtf4/splash_android.php";

    /**
     * Name-and-equals prefix of PHP's default session cookie, to which a session id is appended
     * when building a Cookie header value.
     */
    public final static String sessionIdentifier = "PHPSESSID=";
}
