// Stand-in for the app's backend server, which cannot be had: a small working replacement on 127.0.0.1 (port: system property stub.port, default 18611).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * How the app talks to it, as its code reads:
 * - a model builds a TornerexProxy (a VolleyProxy) with a command id; CommandUtil turns the id into
 *   the address ApiConfig gives (base address + path, e.g. /data/indexApi/syncServerTime).
 * - APACHE_GET / HTTP_URL_GET put the parameters in the query string; APACHE_POST sends them as a
 *   form body. The token travels in the header X-ROAD-AUTH, the client in X-ROAD-UA. TornerexProxy
 *   adds curLat, curLng (and curDest) when the device has a location.
 * - the reply is the envelope that TDefaultReplyParser / TornerexGsonAnswer read:
 *   {"ok":0,"msg":"","obj":{...}}; ok 0 is success, any other value an error whose text is msg;
 *   6003 means "not logged in" (TornerexProxy then clears the account).
 * Each path has one handler below; the handlers work on the data files in stubs/server/data
 * (loaded afresh at each start, then changed in memory only). GET /img/... serves a picture sent in
 * chat or added to a comment or a post (ChatApi.picture), else a small PNG.
 */
public final class StubServer {

	/** One endpoint: computes the reply's obj from the request, or throws ApiError. */
	public interface Endpoint {
		Object handle(Call call) throws ApiError;
	}

	/** A reply sent as it is, without the envelope: for the server that answers in its own form (SearchApi.addSticker), or a web page. */
	public static final class RawReply {
		final String body;
		final String type;

		public RawReply(String body) {
			this(body, "application/json; charset=UTF-8");
		}

		public RawReply(String body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	/** A reply with a non-zero ok code. */
	public static class ApiError extends Exception {
		final int code;

		public ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final int NOT_LOGGED_IN = 6003;

	private static final Gson GSON = new Gson();
	private static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>();
	private static HttpServer server;

	// path -> handler; the comments give the command ids that CommandUtil sends there and the
	// app's ApiConfig address names.
	static {
		route("/data/indexApi/syncServerTime", IndexApi::serverTime); // 10501, ADDRESS_GET_SERVER_TIME
		route("/data/indexApi/getAppSplash", IndexApi::splash); // 10600, ADDRESS_GET_SPLASH_BANNER
		route("/data/indexApi/syncGlobalConfig", IndexApi::globalConfig); // 10502, ADDRESS_GET_GLOBLA_CONFIG
		route("/data/productApi/getIndexRecommends", IndexApi::indexBlocks); // 15004, ADDRESS_INDEX_GET_INDEX_RECOMMEND
		route("/data/ProductApi/indexProductLoadMore", IndexApi::indexMoreProducts); // 15006, ADDRESS_INDEX_GET_INDEX_MORE_PRODUCT
		route("/data/destApi/getDestList", DestApi::destList); // 13002 (13003, 13004, 13019), ADDRESS_GET_DEST_LIST
		route("/data/destApi/getDestIndex", DestApi::destIndex); // 13009, ADDRESS_GET_DEST_INDEX
		route("/data/destApi/getDestCategories", DestApi::destCategories); // 13032 and 13033, ADDRESS_GET_DEST_CATEGORIES
		route("/data/userApi/getUserNotification", UserApi::notification); // 11017, ADDRESS_GET_USER_NOTIFICATION
		route("/data/userApi/getLoginInfo", UserApi::loginInfo); // 11001, ADDRESS_GET_USER_INFO
		route("/data/userApi/getCountryMobileCode", UserApi::countryCodes); // 15007, ADDRESS_GET_COUNTRY_CODE
		route("/data/communityApi/getMoments", CommunityApi::moments); // 26001, ADDRESS_GET_MOMENTS
		route("/data/communityApi/getMomentsPage", CommunityApi::moments); // 26002 and 26007, ADDRESS_GET_MOMENTS_PAGE
		route("/data/communityApi/getDefaultCopyWriter", CommunityApi::defaultCopyWriter); // 20015, ADDRESS_GET_DEFAULT_COPYWRITER
		route("/data/communityApi/followUser", CommunityApi::follow); // 26003, ADDRESS_FOLLOW_USER
		route("/data/communityApi/unfollowUser", CommunityApi::unfollow); // 26004, ADDRESS_UNFOLLOW_USER
		route("/data/communityApi/likeShare", CommunityApi::like); // 26005, ADDRESS_LIKE_SHARE
		route("/data/communityApi/unlikeShare", CommunityApi::unlike); // 26006, ADDRESS_UNLIKE_SHARE
		route("/data/communityApi/getShareOrderList", CommunityApi::shareOrders); // 20012 and 20021, ADDRESS_GET_SHARE_ORDER_LIST
		route("/data/communityApi/publishShare", CommunityApi::publishShare); // 20016, ADDRESS_PUBLISH_SHARE
		route("/data/communityApi/uploadSharePic", CommunityApi::uploadPic); // 26010, ADDRESS_UPLOAD_SHARE_PIC
		route("/data/communityApi/commentPost", CommunityApi::comment); // 26011, ADDRESS_COMMENT_POST
		route("/data/communityApi/commentShare", CommunityApi::comment); // 26020, ADDRESS_COMMENT_SHARE
		route("/data/communityApi/addTopicDiscussion", CommunityApi::addDiscussion); // 26021, ADDRESS_ADD_TOPIC_DISCUSSION
		route("/data/paymentApi/getPaymentMethodList", PayApi::paymentMethods); // 20006, ADDRESS_GET_PAYMENG_METHOD
		route("/data/paymentApi/prepay", PayApi::prepay); // 20005, ADDRESS_GET_PREPAY
		route("/data/paymentApi/paymentCallback", PayApi::paymentCallback); // 20008, ADDRESS_SUBMIT_PAY
		route("/data/imApi/uploadImg", ChatApi::uploadImg); // 25010, ADDRESS_IM_UPLOAD_IMG
		route("/data/imApi/service", ChatApi::service); // 25001-25003, 25005, 25006, 25008, 25009 (service in param urlSuffix), ADDRESS_IM_SERVICE
		route("/data/indexApi/getNativeH5Config", CoreApi::nativeH5Config); // 15005, ADDRESS_GET_NATIVE_H5_CONFIG
		route("/data/JourneyPlanApi/getJourneyPlanList", JourneyApi::planList); // 23001, ADDRESS_GET_JOURNEY_PLAN_LIST
		route("/data/JourneyPlanApi/getJourneyPlanDestList", JourneyApi::destList); // 23002 and 23003, ADDRESS_GET_JOURNEY_DEST
		route("/data/JourneyPlanApi/getJourneyPlanDetails", JourneyApi::planDetails); // 23004, ADDRESS_GET_JOURNEY_DETAIL
		route("/data/JourneyPlanApi/searchProduct", JourneyApi::searchProducts); // 23005-23007, ADDRESS_SEARCH_PRODUCT_FOR_JOURNEY
		route("/data/JourneyPlanApi/addJourneyPlanProduct", JourneyApi::addProduct); // 23008, ADDRESS_ADD_PRODUCT_FOR_JOURNEY
		route("/data/JourneyPlanApi/addJourneyPlan", JourneyApi::addPlan); // 23010, ADDRESS_ADD_JOURNEY
		route("/data/JourneyPlanApi/editJourneyPlan", JourneyApi::editPlan); // 23011, ADDRESS_EDIT_JOURNEY
		route("/data/JourneyPlanApi/deleteJourneyPlan", JourneyApi::deletePlan); // 23012, ADDRESS_DELETE_JOURNEY
		route("/data/JourneyPlanApi/deleteJourneyPlayProduct", JourneyApi::deleteProduct); // 23016, ADDRESS_DELETE_JOURNEY_PLAN_PRODUCT
		route("/data/JourneyPlanApi/rearrangeProductOrder", JourneyApi::rearrange); // 23017, ADDRESS_REARRANGE_PRODUCT_ORDER
		route("/data/JourneyPlanApi/batchCheckAvailable", JourneyApi::batchCheck); // 23018, ADDRESS_BATCH_CHECK_AVAILABLE
		route("/data/JourneyPlanApi/editJourneyPlanProduct", JourneyApi::chooseItem); // 23019, ADDRESS_EDIT_JOURNEY_PLAN_PRODUCT
		route("/data/ProductApi/getPrdItemByPrdId", JourneyApi::packages); // 12039, ADDRESS_GET_TAO_CAN_FOR_PRODUCT
		route("/data/journeyDiaryApi/globalConfig", JourneyApi::diaryConfig); // 24001, ADDRESS_JOURNEY_DIARY_CONFIG
		route("/data/journeyDiaryApi/orderList", JourneyApi::diaryOrders); // 24002 and 24004, ADDRESS_JOURNEY_DIARY_ORDER_LIST
		route("/data/journeyDiaryApi/setPlanDate", JourneyApi::setPlanDate); // 24003, ADDRESS_JOURNEY_DIARY_SET_PLAN_DATE
		route("/data/journeyDiaryApi/cancelPlanDate", JourneyApi::cancelPlanDate); // 24005, ADDRESS_JOURNEY_DIARY_CANCEL_PLAN_DATE
		route("/data/destApi/getCategoriesUnderDest", DestinationsApi::destPage); // 13005, ADDRESS_GET_CATS_UNDER_DEST
		route("/data/destApi/getSceneriesUnderDest", DestinationsApi::sceneries); // 13011, ADDRESS_GET_SCENERIES_UNDER_DEST
		route("/data/destApi/getSceneryById", DestinationsApi::scenery); // 13012, ADDRESS_GET_SCENERY_BY_ID
		route("/data/destApi/get", DestinationsApi::country); // 13034, ADDRESS_GET_SINGLE_DEST
		route("/data/locationApi/getWeekendHome", DestinationsApi::surroundings); // 13030, ADDRESS_WEEKEND_DATA
		route("/data/WeekendApi/weekendStatus", DestinationsApi::weekendStatus); // 12044, ADDRESS_GET_WEEKEND_STATUS
		route("/data/WeekendApi/weekendList", DestinationsApi::weekendList); // 12045-12047, ADDRESS_GET_WEEKEND_MAIN
		route("/data/WeekendApi/weekendSearch", DestinationsApi::weekendSearch); // 12048 and 12049, ADDRESS_GET_WEEKEND_SEARCH
		route("/data/WeekendApi/weekendListById", DestinationsApi::weekendTopic); // 12050 and 12051, ADDRESS_GET_WEEKEND_SPECIAL_TOPIC_LIST
		route("/data/WeekendApi/weekendDest", DestinationsApi::weekendDests); // 13031, ADDRESS_GET_WEEKEND_DEST_LIST
		route("/data/userApi/submitLogin", MeApi::login); // 10001 (DEFAULT_URL), ADDRESS_LOGIN
		route("/data/userApi/getMobileCode", MeApi::mobileCode); // 10003, ADDRESS_GET_MOBILE_CODE
		route("/data/userApi/submitRegister", MeApi::register); // 10002, ADDRESS_REGISTER
		route("/data/userApi/resetPwd", MeApi::changePassword); // 11008, ADDRESS_RESET_PASSWORD
		route("/data/userApi/changeMobile", MeApi::changeMobile); // 11016, ADDRESS_CHANGE_MOBILE
		route("/data/userApi/updateProfile", MeApi::updateProfile); // 11007, ADDRESS_UPDATE_PROFILE
		route("/data/userApi/uploadAvatar", MeApi::uploadAvatar); // 11025, ADDRESS_UPLOAD_AVATAR
		route("/data/snsApi/bindMobileAndLogin", MeApi::snsLogin); // 10017-10019, 10021, ADDRESS_BIND_MOBILE_AND_LOGIN
		route("/data/snsApi/getBindList", MeApi::snsList); // 11026, ADDRESS_GET_SNS_LIST
		route("/data/snsApi/bindQQ", MeApi.bind("4")); // 11027, ADDRESS_BIND_QQ
		route("/data/snsApi/bindSina", MeApi.bind("1")); // 11028, ADDRESS_BIND_SINA
		route("/data/snsApi/bindWX", MeApi.bind("7")); // 11029, ADDRESS_BIND_WX
		route("/data/snsApi/unbindQQ", MeApi.unbind("4")); // 11030, ADDRESS_UNBIND_QQ
		route("/data/snsApi/unbindSina", MeApi.unbind("1")); // 11031, ADDRESS_UNBIND_SINA
		route("/data/snsApi/unbindWX", MeApi.unbind("7")); // 11032, ADDRESS_UNBIND_WX
		route("/data/userApi/homeCityList", MeApi::cities); // 11015, ADDRESS_GET_HOME_CITY_LIST
		route("/data/userApi/homeDistrictList", MeApi::districts); // 11024, ADDRESS_GET_PROVINCE_CITY_DISTINCT_LIST
		route("/data/userApi/getUserContactList", MeApi::contacts); // 19001, ADDRESS_GET_CONTACT_LIST
		route("/data/userApi/submitCreateUserContact", MeApi::saveContact); // 19005, ADDRESS_CREATE_USER_CONTACT
		route("/data/userApi/submitEditUserContact", MeApi::saveContact); // 19004, ADDRESS_EDIT_USER_CONTACT
		route("/data/userApi/submitDelUserContact", MeApi::deleteContact); // 19006, ADDRESS_DELETE_USER_CONTACT
		route("/data/userApi/getUserAddresseeList", MeApi::addresses); // 22001, ADDRESS_GET_USER_ADDRESS_LIST
		route("/data/userApi/submitCreateUserAddressee", MeApi::saveAddress); // 22002, ADDRESS_ADD_USER_ADDRESS
		route("/data/userApi/submitEditUserAddressee", MeApi::saveAddress); // 22003, ADDRESS_MODIFY_USER_ADDRESS
		route("/data/userApi/submitDeleteUserAddressee", MeApi::deleteAddress); // 22004, ADDRESS_DELETE_USER_ADDRESS
		route("/data/userApi/getUserPromotionList", MeApi::coupons); // 11012, ADDRESS_GET_PROMOTION_LIST
		route("/data/userApi/getUserMsgs", MeApi::messages); // 11010, 11011, 11018-11021, ADDRESS_GET_USER_MESSAGE
		route("/data/userApi/deleteUserMsg", MeApi::deleteMessages); // 11023, ADDRESS_DELETE_BATCH_MESSAGE
		route("/data/productApi/getFavoriteProductList", MeApi::favProducts); // 11002-11004, ADDRESS_GET_FAV_PRODUCTS
		route("/data/productApi/addFavoriteProduct", MeApi::addFavorite); // 12011, ADDRESS_FAV_PRODUCT
		route("/data/productApi/deleteFavoriteProduct", MeApi::deleteFavorites); // 12010 and 12065, ADDRESS_UNFAV_PRODUCT
		route("/data/productApi/getFavoriteVendorList", MeApi::favShops); // 12066 and 12067, ADDRESS_GET_FAV_SHOPS
		route("/data/productApi/deleteFavoriteVendor", MeApi::deleteFavShops); // 12068 and 12069, ADDRESS_UNFAV_SHOP
		route("/data/productApi/getBrowsedProductList", MeApi::browsed); // 12063, ADDRESS_GET_BROWSED_PRODUCTS
		route("/data/productApi/clearBrowsedProducts", MeApi::clearBrowsed); // 12064, ADDRESS_CLEAR_BROWSED_PRODUCTS
		route("/data/orderApi/getOrderList", MeApi::orders); // 20001-20003, ADDRESS_GET_ORDER_LIST
		route("/data/OrderApi/cancel", MeApi::cancelOrder); // 20010, ADDRESS_CANCEL_ORDER
		route("/data/indexApi/about", MeApi::about); // 21001, ADDRESS_SETTING_ABOUT
		route("/data/indexApi/contact", MeApi::contactUs); // 21002, ADDRESS_SETTING_GET_CONTACT_US
		route("/data/SearchApi/autoComplete", SearchApi::autoComplete); // 12043, ADDRESS_SEARCH_AUTO_COMPLETE_WORDS
		route("/data/productApi/getHotQueries", SearchApi::hotQueries); // 12023, ADDRESS_GET_HOT_QUERY
		route("/data/SearchApi/defaultSearchRecord", SearchApi::defaultRecord); // 12042, ADDRESS_DEFAULT_SEARCH_RECORD
		route("/data/productApi/generalSearch", SearchApi::generalSearch); // 15003, 12053-12055, 12057-12059, ADDRESS_INDEX_GET_SEARCH_RECOMMAND
		route("/api/productApi/nearByProducts", SearchApi::nearby); // 12056, 12060, 12070, 12071, 12073, 12074, ADDRESS_GET_NEARBY_PRODUCTS
		route("/data/productApi/getPrdListWithCondition", SearchApi::listWithCondition); // 12005-12007, ADDRESS_GET_PRODUCTS_LIST
		route("/data/productApi/getAllProductByModuleId", SearchApi::moduleProducts); // 12027, ADDRESS_GET_PRODUCT_OF_MODULE
		route("/data/productApi/getRecommendProducts", SearchApi::similarProducts); // 12062, ADDRESS_GET_SELECTED_PRODUCTS
		route("/data/productApi/getPrdListInRectangle", SearchApi::inRectangle); // 12033, 12040, 12061, ADDRESS_GET_MAP_PRODUCT_LIST
		route("/data/productApi/getPrdCommentsById", SearchApi::comments); // 12014, ADDRESS_GET_COMMENT_MAIN
		route("/data/productApi/getMoreCommentsByProductId", SearchApi::comments); // 12015 and 12016, ADDRESS_GET_MORE_COMMENT
		route("/data/commentApi/addComment", SearchApi::addComment); // 18001, ADDRESS_ADD_COMMENT
		route("/data/commentApi/uploadCommentPic", SearchApi::commentPic); // 18002 and 18003, ADDRESS_UPLOAD_COMMENT_PIC
		route("/data/commentApi/updateComment", SearchApi::updateComment); // 18004, ADDRESS_UPDATE_COMMENT
		route("/data/commentApi/getCommentByOrderId", SearchApi::commentByOrder); // 18005, ADDRESS_GET_COMMENT_BY_ORDER_ID
		route("/demo27//php/addSticker.php", SearchApi::addSticker); // 12041, ADDRESS_SHARE_TO_ROAD_ON (baseRoadOnAddr)
		route("/api/index/getBanner", SearchApi::localBanner); // 12072, PLAZA_URL
		route("/sns/oauth2/access_token", WxApi::accessToken); // TencentWX (troadon.wx.api.base), WeChat's code exchange
		route("/sns/userinfo", WxApi::userInfo); // TencentWX (troadon.wx.api.base), WeChat's user info
		route("/maps/api/geocode/json", DestApi::geocode); // GeoTask (troadon.geo.api.base), the map service's address of a place
		route("/user/checkin", IndexApi::checkIn); // the check-in page (global config's topLeftCorner), opened in the web view
	}

	/** Paths match without regard to case, as the app's own addresses mix "productApi" and "ProductApi". */
	static void route(String path, Endpoint endpoint) {
		ROUTES.put(path.toLowerCase(), endpoint);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on http://127.0.0.1:" + port());
		Thread.currentThread().join();
	}

	public static int port() {
		return Integer.parseInt(System.getProperty("stub.port", "18611"));
	}

	public static void start() throws IOException {
		start(port());
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		Data.load("http://127.0.0.1:" + port + "/img/");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::exchange);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				byte[] sent = ChatApi.picture(path);
				if (sent != null) {
					String type = URLConnection.guessContentTypeFromName(path);
					send(ex, 200, type == null ? "application/octet-stream" : type, sent);
					return;
				}
				send(ex, 200, "image/png", image(path));
				return;
			}
			if (path.startsWith("/h5/")) {
				byte[] zip = CoreApi.archive(path.substring("/h5/".length()));
				send(ex, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
				return;
			}
			Endpoint endpoint = ROUTES.get(path.toLowerCase());
			JsonObject envelope = new JsonObject();
			int status = 200;
			if (endpoint == null) {
				status = 404;
				envelope.addProperty("ok", 404);
				envelope.addProperty("msg", "no such api: " + path);
			} else {
				Call call = new Call(ex);
				try {
					Object obj = endpoint.handle(call);
					if (obj instanceof RawReply) {
						send(ex, status, ((RawReply) obj).type, ((RawReply) obj).body.getBytes(StandardCharsets.UTF_8));
						return;
					}
					envelope.addProperty("ok", 0);
					envelope.addProperty("msg", "");
					envelope.add("obj", obj instanceof JsonElement ? (JsonElement) obj : GSON.toJsonTree(obj));
				} catch (ApiError e) {
					envelope.addProperty("ok", e.code);
					envelope.addProperty("msg", e.getMessage());
				}
			}
			send(ex, status, "application/json; charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A plain 96x64 PNG, one colour a name: the same picture name gives the same colour at every size folder. */
	private static byte[] image(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		float hue = (name.hashCode() & 0xffff) / 65535f;
		int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** One request: its parameters (query string and form body together) and its headers. */
	public static final class Call {
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		/** The first value of a parameter that a request repeats (params keeps the last), as a link's own query follows what the app adds. */
		final Map<String, String> firstParams = new HashMap<String, String>();
		private final HttpExchange ex;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			this.path = ex.getRequestURI().getPath();
			parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			}
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type.substring(type.indexOf("boundary=") + "boundary=".length()), readAll(ex.getRequestBody()));
			}
		}

		/** An uploaded file (a multipart part with a file name): its size and name; its text fields go to params. */
		final Map<String, Integer> fileSizes = new HashMap<String, Integer>();
		/** An uploaded file's bytes, by its part's name. */
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		private void parseMultipart(String boundary, byte[] body) {
			// the header may go on after the boundary ("boundary=...; charset=US-ASCII")
			boundary = boundary.split(";")[0].trim();
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary.replace("\"", ""))) {
				int end = part.indexOf("\r\n\r\n");
				int nameAt = part.indexOf("name=\"");
				if (end < 0 || nameAt < 0 || nameAt > end) {
					continue;
				}
				String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
				String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
				int fileAt = part.indexOf("filename=\"");
				if (fileAt >= 0 && fileAt < end) {
					fileSizes.put(name, value.length());
					files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
					value = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10));
				} else {
					value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				}
				params.put(name, value);
			}
		}

		private void parse(String form) throws UnsupportedEncodingException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
					params.put(name, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					firstParams.putIfAbsent(name, params.get(name));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}

		public String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		public String str(String name, String fallback) {
			String v = params.get(name);
			return v == null ? fallback : v;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(str(name, "").trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		public double doubleParam(String name, double fallback) {
			try {
				return Double.parseDouble(str(name, "").trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The user whose token the request carries in X-ROAD-AUTH, or null. */
		public JsonObject user() {
			String token = header("X-ROAD-AUTH");
			if (token == null || token.isEmpty()) {
				return null;
			}
			for (JsonObject u : Data.list("users")) {
				if (token.equals(Data.s(u, "token"))) {
					return u;
				}
			}
			return null;
		}

		public JsonObject requireUser() throws ApiError {
			JsonObject u = user();
			if (u == null) {
				throw new ApiError(NOT_LOGGED_IN, "请先登录");
			}
			return u;
		}
	}
}
