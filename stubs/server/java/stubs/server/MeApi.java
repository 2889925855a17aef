// Stand-in backend (stubs/server): the part "me": log-in, sign-up, passwords, profile, contacts, addresses, coupons, favourites, messages, browsed products, orders, about, contact us, bound accounts and the city lists, on users.json and the me_*.json files.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Passwords arrive as the app's SHA-1 hex of the typed text; users.json keeps the plain text of
 * its users, a password set here is kept as its hash (passwordSha1). A verification code goes to
 * the "SMS" of this server: it is printed, and lastCode gives it to the tests.
 */
public final class MeApi {
	static final int WRONG_INPUT = 1001;
	private static final int PAGE = 20;
	private static final SecureRandom RANDOM = new SecureRandom();
	/** phone code + mobile -> the last code sent there */
	private static final Map<String, String> CODES = new HashMap<String, String>();

	private MeApi() {
	}

	/** The code last sent to a mobile (the stand-in for reading the SMS). */
	public static synchronized String lastCode(String phoneCode, String mobile) {
		return CODES.get(phoneCode + "-" + mobile);
	}

	// ---- accounts ----

	/** TLoginModel.loginWithPhone (10001): username is the mobile, password its SHA-1. */
	static Object login(StubServer.Call call) throws StubServer.ApiError {
		String mobile = call.str("username", "").trim();
		String phoneCode = call.str("phoneCode", "86");
		JsonObject user = userByMobile(phoneCode, mobile);
		if (user == null || !passwordHash(user).equals(call.str("password", ""))) {
			throw new StubServer.ApiError(WRONG_INPUT, "手机号或密码错误");
		}
		return loginReply(user, false);
	}

	/** TLoginModel.sendVerifyCode and AccountModel.requestMobileCode (10003): mobile, phoneCode. */
	static Object mobileCode(StubServer.Call call) throws StubServer.ApiError {
		String mobile = call.str("mobile", "").trim();
		if (!mobile.matches("\\d{5,15}")) {
			throw new StubServer.ApiError(WRONG_INPUT, "请输入正确的手机号");
		}
		String phoneCode = call.str("phoneCode", "86");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		synchronized (MeApi.class) {
			CODES.put(phoneCode + "-" + mobile, code);
		}
		System.out.println("[stub sms] +" + phoneCode + " " + mobile + ": " + code);
		return new JsonObject();
	}

	/**
	 * V3RegisterPresenter (10002): mobile, password (SHA-1), mobilecode, phoneCode, countryCode,
	 * inviteCode (the nickname the screen asks for). A new user, logged in.
	 */
	static Object register(StubServer.Call call) throws StubServer.ApiError {
		String mobile = call.str("mobile", "").trim();
		String phoneCode = call.str("phoneCode", "86");
		checkCode(phoneCode, mobile, call.str("mobilecode", ""));
		if (userByMobile(phoneCode, mobile) != null) {
			throw new StubServer.ApiError(WRONG_INPUT, "该手机号已注册");
		}
		JsonObject user = new JsonObject();
		long id = 500;
		for (JsonObject u : Data.list("users")) {
			id = Math.max(id, Data.l(u, "userid"));
		}
		user.addProperty("userid", id + 1);
		user.addProperty("username", mobile);
		user.addProperty("mobile", mobile);
		user.addProperty("phoneCode", phoneCode);
		String nickname = call.str("inviteCode", "").trim();
		user.addProperty("nickname", nickname.isEmpty() ? "旅行者" + mobile.substring(mobile.length() - 4) : nickname);
		user.addProperty("passwordSha1", call.str("password", ""));
		user.addProperty("grade", 1);
		user.addProperty("gradeName", "普通会员");
		user.addProperty("point", 0);
		user.addProperty("point_blocked", 0);
		user.add("sns", new JsonObject());
		Data.list("users").add(user);
		return loginReply(user, true);
	}

	/** ChangePwdActivity (11008): oldpwd and newpwd, both SHA-1. */
	static Object changePassword(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		if (!passwordHash(user).equals(call.str("oldpwd", ""))) {
			throw new StubServer.ApiError(WRONG_INPUT, "原密码错误");
		}
		String next = call.str("newpwd", "");
		if (next.isEmpty()) {
			throw new StubServer.ApiError(WRONG_INPUT, "请输入新密码");
		}
		user.remove("password");
		user.addProperty("passwordSha1", next);
		return new JsonObject();
	}

	/** EditPhoneNumActivity (11016): mobile, mobilecode, phoneCode, countryCode. */
	static Object changeMobile(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		String mobile = call.str("mobile", "").trim();
		String phoneCode = call.str("phoneCode", "86");
		checkCode(phoneCode, mobile, call.str("mobilecode", ""));
		JsonObject owner = userByMobile(phoneCode, mobile);
		if (owner != null && owner != user) {
			throw new StubServer.ApiError(WRONG_INPUT, "该手机号已被其他账号使用");
		}
		user.addProperty("mobile", mobile);
		user.addProperty("phoneCode", phoneCode);
		return new JsonObject();
	}

	/** EditUserInfoActivity (11007): nickname, email, gender, birthday, provinceGisId, cityGisId, avatar. */
	static Object updateProfile(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		String nickname = call.str("nickname", "").trim();
		if (nickname.isEmpty()) {
			throw new StubServer.ApiError(WRONG_INPUT, "昵称不能为空");
		}
		user.addProperty("nickname", nickname);
		user.addProperty("infoEmail", call.str("email", ""));
		user.addProperty("gender", call.str("gender", ""));
		user.addProperty("birthday", call.str("birthday", ""));
		long provinceId = (long) call.doubleParam("provinceGisId", 0);
		long cityId = (long) call.doubleParam("cityGisId", 0);
		user.addProperty("provinceGisId", provinceId);
		user.addProperty("cityGisId", cityId);
		user.addProperty("province", "");
		user.addProperty("city", "");
		for (JsonObject province : Data.list("me_cities")) {
			if (Data.l(province, "gisId") == provinceId) {
				user.addProperty("province", Data.s(province, "name"));
				for (JsonElement c : province.getAsJsonArray("cities")) {
					if (Data.l(c.getAsJsonObject(), "gisId") == cityId) {
						user.addProperty("city", Data.s(c.getAsJsonObject(), "name"));
					}
				}
			}
		}
		String avatar = call.str("avatar", "");
		if (!avatar.isEmpty()) {
			user.addProperty("avatar", avatar);
		}
		return new JsonObject();
	}

	/** AccountModel.uploadAvatar (11025, multipart part "file"): the picture's address. */
	static Object uploadAvatar(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		Integer size = call.fileSizes.get("file");
		if (size == null || size == 0) {
			throw new StubServer.ApiError(WRONG_INPUT, "没有收到图片");
		}
		JsonObject o = new JsonObject();
		o.addProperty("url", "http://" + call.header("Host") + "/img/avatar/" + Data.l(user, "userid") + "_" + System.currentTimeMillis() + ".png");
		return o;
	}

	// ---- third-party accounts ----

	/** PlatForm values (1 WeChat, 2 QQ, 3 Weibo) as the bound-account list names them (7, 4, 1). */
	private static String snsId(String platForm) {
		return "1".equals(platForm) ? "7" : "2".equals(platForm) ? "4" : "1";
	}

	/**
	 * TLoginModel.requestSnsLogin (10017-10019): SnsProxy.loginWithSns sends the platform as
	 * mobile, its user id as phoneCode, the nickname as verifyCode and the picture as countryCode.
	 * A bound account logs its user in; another one comes back as a new user without a mobile,
	 * which the app does not keep.
	 */
	static Object snsLogin(StubServer.Call call) {
		String sns = snsId(call.str("mobile", ""));
		String uid = call.str("phoneCode", "");
		for (JsonObject u : Data.list("users")) {
			JsonObject bound = u.getAsJsonObject("sns");
			if (!uid.isEmpty() && bound != null && uid.equals(Data.s(bound, sns))) {
				return loginReply(u, false);
			}
		}
		JsonObject shown = new JsonObject();
		shown.addProperty("nickname", call.str("verifyCode", ""));
		shown.addProperty("avatar", call.str("countryCode", ""));
		shown.addProperty("mobile", "");
		JsonObject o = new JsonObject();
		o.addProperty("token", "");
		o.add("user", shown);
		o.addProperty("newReg", true);
		o.addProperty("snsuid", uid);
		return o;
	}

	/** BindSnsActivity (11026): each platform, bound or not, and whether it may be bound or unbound now. */
	static Object snsList(StubServer.Call call) throws StubServer.ApiError {
		return snsItems(call.requireUser());
	}

	private static JsonObject snsItems(JsonObject user) {
		JsonObject bound = user.getAsJsonObject("sns");
		JsonArray list = new JsonArray();
		for (JsonObject p : Data.list("me_sns")) {
			JsonObject item = Data.copy(p);
			boolean isBound = bound != null && !Data.s(bound, Data.s(p, "platformId")).isEmpty();
			item.addProperty("bindStatus", isBound ? 1 : 0);
			item.addProperty("canBind", isBound ? 0 : 1);
			// The last way into an account without a mobile stays.
			item.addProperty("canUnbind", isBound && (!Data.s(user, "mobile").isEmpty() || bound.size() > 1) ? 1 : 0);
			list.add(item);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** SnsHandleModel.bindPlatform (11027 QQ, 11028 Weibo, 11029 WeChat): userID is the platform's user id. */
	static StubServer.Endpoint bind(final String platformId) {
		return new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.ApiError {
				JsonObject user = call.requireUser();
				String uid = call.str("userID", "");
				if (uid.isEmpty()) {
					throw new StubServer.ApiError(WRONG_INPUT, "授权失败");
				}
				for (JsonObject u : Data.list("users")) {
					JsonObject b = u.getAsJsonObject("sns");
					if (u != user && b != null && uid.equals(Data.s(b, platformId))) {
						throw new StubServer.ApiError(WRONG_INPUT, "该账号已关联其他用户");
					}
				}
				if (user.getAsJsonObject("sns") == null) {
					user.add("sns", new JsonObject());
				}
				user.getAsJsonObject("sns").addProperty(platformId, uid);
				return snsItems(user);
			}
		};
	}

	/** SnsHandleModel.unbindPlatform (11030 QQ, 11031 Weibo, 11032 WeChat). */
	static StubServer.Endpoint unbind(final String platformId) {
		return new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.ApiError {
				JsonObject user = call.requireUser();
				for (JsonElement e : snsItems(user).getAsJsonArray("list")) {
					JsonObject item = e.getAsJsonObject();
					if (platformId.equals(Data.s(item, "platformId")) && Data.l(item, "canUnbind") != 1) {
						throw new StubServer.ApiError(WRONG_INPUT, "该账号不能解除关联");
					}
				}
				user.getAsJsonObject("sns").remove(platformId);
				return snsItems(user);
			}
		};
	}

	// ---- cities ----

	/** GetHomeCityListModel (11015): provinces and their cities. */
	static Object cities(StubServer.Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject p : Data.list("me_cities")) {
			JsonObject province = Data.copy(p);
			for (JsonElement c : province.getAsJsonArray("cities")) {
				c.getAsJsonObject().remove("districts");
			}
			list.add(province);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** GetHomeCityListModel.requestDistrictList (11024): provinces, cities and districts. */
	static Object districts(StubServer.Call call) {
		JsonObject o = new JsonObject();
		o.add("list", Data.array(Data.list("me_cities")));
		return o;
	}

	// ---- contacts and addresses ----

	/** GetContactListModel (19001): the logged-in user's contacts. */
	static Object contacts(StubServer.Call call) throws StubServer.ApiError {
		return ownList("me_contacts", call.requireUser());
	}

	/** ModifyContactModel.addContact (19005), updateContact (19004, with contactId) and deleteContact (19006). */
	static Object saveContact(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		String[] keys = {"surname", "lastName", "pinyinSurname", "pinyinLastName", "gender", "birthday", "mobile", "email",
				"phoneCode", "countryCode", "idCardNo1", "idCardNo2", "idCardNo3", "idCardNo4"};
		if (call.str("surname", "").isEmpty() || call.str("lastName", "").isEmpty()) {
			throw new StubServer.ApiError(WRONG_INPUT, "请填写姓名");
		}
		JsonObject contact = call.params.containsKey("contactId")
				? own("me_contacts", user, "contactId", call.str("contactId", "")) : null;
		if (contact == null) {
			contact = new JsonObject();
			contact.addProperty("contactId", nextId("me_contacts", "contactId"));
			contact.addProperty("userId", Data.l(user, "userid"));
			Data.list("me_contacts").add(contact);
		}
		for (String k : keys) {
			contact.addProperty(k, call.str(k, ""));
		}
		// The app sends "1968-07-12" and reads "1968年07月12日", the form me_contacts.json holds.
		contact.addProperty("birthday", call.str("birthday", "").replaceFirst("^(\\d{4})-(\\d{2})-(\\d{2})$", "$1年$2月$3日"));
		for (int i = 1; i <= 4; i++) {
			contact.addProperty("idCardType" + i, call.intParam("idCardType" + i, 0));
		}
		contact.addProperty("name", call.str("surname", "") + call.str("lastName", ""));
		return Data.copy(contact);
	}

	static Object deleteContact(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		Data.list("me_contacts").remove(own("me_contacts", user, "contactId", call.str("contactId", "")));
		return new JsonObject();
	}

	/** GetAddressListModel (22001). */
	static Object addresses(StubServer.Call call) throws StubServer.ApiError {
		return ownList("me_addresses", call.requireUser());
	}

	/** ModifyUserAddressModel.addAddress (22002) and updateAddress (22003, with id). */
	static Object saveAddress(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		String[] keys = {"name", "mobile", "zipcode", "province", "city", "district", "address", "phoneCode", "countryCode"};
		if (call.str("name", "").trim().isEmpty() || call.str("address", "").trim().isEmpty()) {
			throw new StubServer.ApiError(WRONG_INPUT, "请填写收件人和详细地址");
		}
		JsonObject address = call.params.containsKey("id") ? own("me_addresses", user, "id", call.str("id", "")) : null;
		if (address == null) {
			address = new JsonObject();
			address.addProperty("id", nextId("me_addresses", "id"));
			address.addProperty("userId", Data.l(user, "userid"));
			Data.list("me_addresses").add(address);
		}
		for (String k : keys) {
			address.addProperty(k, call.str(k, ""));
		}
		return Data.copy(address);
	}

	/** ModifyUserAddressModel.deleteAddress (22004). */
	static Object deleteAddress(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		Data.list("me_addresses").remove(own("me_addresses", user, "id", call.str("id", "")));
		return new JsonObject();
	}

	// ---- coupons, messages ----

	/**
	 * GetPromotionListModel (11012): the user's coupons as the app shows them; status 1 usable, 2
	 * used, 4 expired (the tabs of MyCouponActivity).
	 */
	static Object coupons(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		String today = Data.now().substring(0, 10);
		JsonArray list = new JsonArray();
		for (JsonObject c : Data.list("coupons")) {
			if (Data.l(c, "userId") != id) {
				continue;
			}
			int status = Data.b(c, "used") ? 2 : Data.s(c, "endDate").compareTo(today) < 0 ? 4 : 1;
			JsonObject o = new JsonObject();
			o.addProperty("title", Data.s(c, "name"));
			o.addProperty("value", "¥" + Data.l(c, "amount"));
			o.addProperty("realValue", "");
			o.addProperty("color", status == 1 ? 0xFF8A00 : 0xBDBDBD);
			o.addProperty("minAmountStr", "满" + Data.l(c, "minSpend") + "元可用");
			o.addProperty("effectDate", Data.s(c, "startDate"));
			o.addProperty("expireDate", Data.s(c, "endDate"));
			o.addProperty("description", "下单满" + Data.l(c, "minSpend") + "元时抵扣" + Data.l(c, "amount") + "元");
			o.addProperty("status", status);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/**
	 * GetUserMessageModel (11010, 11011, 11018-11021): isRead 1 lists all messages, newest first,
	 * and marks them read; isRead 0 lists the unread ones. Pages of 20 from pageToken.
	 */
	static Object messages(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		boolean all = call.intParam("isRead", 1) == 1;
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject m : Data.list("messages")) {
			if (Data.l(m, "userId") == id && (all || !Data.b(m, "read"))) {
				mine.add(m);
			}
		}
		sortDesc(mine, "createTime");
		int from = call.intParam("pageToken", 0);
		JsonArray list = new JsonArray();
		for (JsonObject m : Data.page(mine, from, PAGE)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", Data.l(m, "id"));
			o.addProperty("type", 0);
			o.addProperty("title", Data.s(m, "title"));
			o.addProperty("content", Data.s(m, "content"));
			o.addProperty("time", Data.s(m, "createTime"));
			list.add(o);
			if (all) {
				m.addProperty("read", true);
			}
		}
		return page(list, from, mine.size());
	}

	/** ModifyUserMessageModel (11023): ids, comma-joined. */
	static Object deleteMessages(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		Set<String> ids = new HashSet<String>();
		Collections.addAll(ids, call.str("ids", "").split(","));
		List<JsonObject> gone = new ArrayList<JsonObject>();
		for (JsonObject m : Data.list("messages")) {
			if (Data.l(m, "userId") == id && ids.contains(Data.s(m, "id"))) {
				gone.add(m);
			}
		}
		if (gone.isEmpty()) {
			throw new StubServer.ApiError(WRONG_INPUT, "请选择要删除的消息");
		}
		Data.list("messages").removeAll(gone);
		return new JsonObject();
	}

	// ---- favourites, browsed products ----

	/**
	 * GetFavProductListModel (11002-11004): pageToken, pageSize, destId (a destination name),
	 * cateName (a product type); "" or 全部 filters nothing. The filters list the user's
	 * favourites' destinations and types.
	 */
	static Object favProducts(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		String dest = call.str("destId", "");
		String cate = call.str("cateName", "");
		List<JsonObject> favs = new ArrayList<JsonObject>();
		for (JsonObject f : Data.list("favorites")) {
			if (Data.l(f, "userId") == id) {
				favs.add(f);
			}
		}
		sortDesc(favs, "createTime");
		List<JsonObject> shown = new ArrayList<JsonObject>();
		List<String> dests = new ArrayList<String>();
		List<String> cates = new ArrayList<String>();
		for (JsonObject f : favs) {
			JsonObject p = product(Data.l(f, "productId"));
			if (p == null) {
				continue;
			}
			addOnce(dests, Data.s(p, "destName"));
			addOnce(cates, Data.s(p, "markerStr"));
			if ((isAll(dest) || dest.equals(Data.s(p, "destName"))) && (isAll(cate) || cate.equals(Data.s(p, "markerStr")))) {
				JsonObject fav = Data.copy(p);
				fav.addProperty("hasSimilarity", !SearchApi.similar(p).isEmpty());
				shown.add(fav);
			}
		}
		int from = call.intParam("pageToken", 0);
		JsonObject o = page(Data.array(Data.page(shown, from, call.intParam("pageSize", PAGE))), from, shown.size());
		JsonArray destList = new JsonArray();
		destList.add(depart("", "全部"));
		for (String d : dests) {
			destList.add(depart(d, d));
		}
		JsonArray cateList = new JsonArray();
		cateList.add("全部");
		for (String c : cates) {
			cateList.add(c);
		}
		o.add("destList", destList);
		o.add("cates", cateList);
		return o;
	}

	/** 12011 (a product page): prdId becomes a favourite of the user. */
	static Object addFavorite(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		long productId = (long) call.doubleParam("prdId", 0);
		if (product(productId) == null) {
			throw new StubServer.ApiError(WRONG_INPUT, "没有这个商品");
		}
		for (JsonObject f : Data.list("favorites")) {
			if (Data.l(f, "userId") == Data.l(user, "userid") && Data.l(f, "productId") == productId) {
				return new JsonObject();
			}
		}
		JsonObject f = new JsonObject();
		f.addProperty("userId", Data.l(user, "userid"));
		f.addProperty("productId", productId);
		f.addProperty("createTime", Data.now());
		Data.list("favorites").add(f);
		return new JsonObject();
	}

	/** 12010 (prdId) and 12065 (prdIds, comma-joined): favourites removed. */
	static Object deleteFavorites(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		Set<String> ids = new HashSet<String>();
		Collections.addAll(ids, (call.str("prdId", "") + "," + call.str("prdIds", "")).split(","));
		removeOwn("favorites", id, "productId", ids);
		return new JsonObject();
	}

	/** GetFavShopListModel (12066, 12067): the user's favourite vendors, pageToken and pageSize. */
	static Object favShops(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		List<JsonObject> favs = new ArrayList<JsonObject>();
		for (JsonObject f : Data.list("me_fav_vendors")) {
			if (Data.l(f, "userId") == id) {
				favs.add(f);
			}
		}
		sortDesc(favs, "createTime");
		List<JsonObject> vendors = new ArrayList<JsonObject>();
		for (JsonObject f : favs) {
			for (JsonObject v : Data.list("me_vendors")) {
				if (Data.l(v, "vendorId") == Data.l(f, "vendorId")) {
					vendors.add(v);
				}
			}
		}
		int from = call.intParam("pageToken", 0);
		JsonObject o = page(Data.array(Data.page(vendors, from, call.intParam("pageSize", PAGE))), from, vendors.size());
		o.add("vendorList", o.get("list"));
		return o;
	}

	/** FavShopModel (12068, 12069): vendorId, one or comma-joined. */
	static Object deleteFavShops(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		Set<String> ids = new HashSet<String>();
		Collections.addAll(ids, call.str("vendorId", "").split(","));
		removeOwn("me_fav_vendors", id, "vendorId", ids);
		return new JsonObject();
	}

	/** BrowsedProductModel (12063): the products the user looked at, last first. */
	static Object browsed(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		List<JsonObject> seen = new ArrayList<JsonObject>();
		for (JsonObject b : Data.list("me_browsed")) {
			if (Data.l(b, "userId") == id) {
				seen.add(b);
			}
		}
		sortDesc(seen, "time");
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject b : seen) {
			JsonObject p = product(Data.l(b, "productId"));
			if (p != null) {
				products.add(p);
			}
		}
		int from = call.intParam("pageToken", 0);
		return page(Data.array(Data.page(products, from, call.intParam("pageSize", PAGE))), from, products.size());
	}

	/** BrowsedProductDeleteModel (12064): the user's history emptied. */
	static Object clearBrowsed(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject b : Data.list("me_browsed")) {
			if (Data.l(b, "userId") == id) {
				mine.add(b);
			}
		}
		Data.list("me_browsed").removeAll(mine);
		return new JsonObject();
	}

	// ---- orders ----

	/**
	 * GetOrderListModel (20001-20003): status 0 all, 1 to be used, 2 to be paid, 3 to be
	 * commented (OrderListActivity's orderStatus), query in the product name, pages of 20.
	 */
	static Object orders(StubServer.Call call) throws StubServer.ApiError {
		long id = Data.l(call.requireUser(), "userid");
		String[] states = {"", "toUse", "toPay", "toComment"};
		int status = call.intParam("status", 0);
		String state = status > 0 && status < states.length ? states[status] : "";
		String query = call.str("query", "");
		cancelOverdue();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject o : Data.list("orders")) {
			if (Data.l(o, "userId") == id && (state.isEmpty() || state.equals(Data.s(o, "state")))
					&& Data.s(o, "productName").contains(query)) {
				mine.add(o);
			}
		}
		sortDesc(mine, "createTime");
		int from = call.intParam("pageToken", 0);
		JsonArray list = new JsonArray();
		long deadline = Long.MAX_VALUE;
		for (JsonObject o : Data.page(mine, from, PAGE)) {
			list.add(orderShown(o));
			if ("toPay".equals(Data.s(o, "state"))) {
				deadline = Math.min(deadline, Data.time(Data.s(o, "createTime")) + PAY_WINDOW);
			}
		}
		JsonObject o = page(list, from, mine.size());
		// the list has one remain (ms), which the app shows on paying any of its orders: the time
		// left to the first deadline among the page's unpaid orders
		o.addProperty("remain", deadline == Long.MAX_VALUE ? 0 : Math.max(0, deadline - System.currentTimeMillis()));
		return o;
	}

	/** How long an order waits for its payment, from its createTime. */
	static final long PAY_WINDOW = 24 * 60 * 60 * 1000L;

	/** The server cancels each order still unpaid when its PAY_WINDOW has run out; done before orders are read. */
	static void cancelOverdue() {
		for (JsonObject o : Data.list("orders")) {
			if ("toPay".equals(Data.s(o, "state")) && Data.time(Data.s(o, "createTime")) + PAY_WINDOW <= System.currentTimeMillis()) {
				o.addProperty("state", "cancelled");
			}
		}
	}

	/** An order as the list shows it: toPay orders pay (status 3) and toComment orders comment (9) from the row; an order of several products lists them as its slave orders. */
	static JsonObject orderShown(JsonObject order) {
		String state = Data.s(order, "state");
		String[][] names = {{"toPay", "3", "待付款", "1"}, {"toUse", "5", "待使用", "0"}, {"toComment", "9", "待评价", "1"},
				{"done", "10", "已完成", "0"}, {"cancelled", "11", "已取消", "0"}};
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Data.l(order, "orderId"));
		o.addProperty("productId", Data.l(order, "productId"));
		o.addProperty("productName", Data.s(order, "productName"));
		o.addProperty("totalPrice", Data.d(order, "amount"));
		o.addProperty("showPrice", true);
		o.addProperty("orderDate", Data.s(order, "createTime"));
		o.addProperty("orderDateString", "下单时间");
		for (String[] n : names) {
			if (n[0].equals(state)) {
				o.addProperty("orderStatus", Integer.parseInt(n[1]));
				o.addProperty("orderStatusName", n[2]);
				o.addProperty("actionCode", Integer.parseInt(n[3]));
			}
		}
		if (order.has("slaves")) {
			JsonArray slaves = new JsonArray();
			for (JsonElement slave : order.getAsJsonArray("slaves")) {
				slaves.add(orderShown(slave.getAsJsonObject()));
			}
			o.addProperty("hasSlave", true);
			o.add("slaveList", slaves);
		}
		return o;
	}

	/** CancelOrderModel (20010): orderId; only an order waiting to be paid. */
	static Object cancelOrder(StubServer.Call call) throws StubServer.ApiError {
		JsonObject order = own("orders", call.requireUser(), "orderId", call.str("orderId", ""));
		if (!"toPay".equals(Data.s(order, "state"))) {
			throw new StubServer.ApiError(WRONG_INPUT, "该订单不能取消");
		}
		order.addProperty("state", "cancelled");
		return new JsonObject();
	}

	// ---- about, contact us ----

	/** GetAboutModel (21001). */
	static Object about(StubServer.Call call) {
		return Data.copy(Data.object("me_about"));
	}

	/** GetContactUsInfoModel (21002). */
	static Object contactUs(StubServer.Call call) {
		return Data.copy(Data.object("me_contact_us"));
	}

	// ---- helpers ----

	/** The reply of a log-in: LoginResponse's fields; the user gets a token when it has none. */
	private static JsonObject loginReply(JsonObject user, boolean newReg) {
		if (Data.s(user, "token").isEmpty()) {
			user.addProperty("token", "tk-" + Data.l(user, "userid") + "-" + Long.toHexString(RANDOM.nextLong()));
		}
		JsonObject shown = Data.copy(user);
		for (String hidden : new String[] {"password", "passwordSha1", "token", "sns"}) {
			shown.remove(hidden);
		}
		JsonObject o = new JsonObject();
		o.addProperty("token", Data.s(user, "token"));
		o.addProperty("userid", Data.l(user, "userid"));
		o.add("user", shown);
		o.addProperty("newReg", newReg);
		o.addProperty("logintype", 1);
		return o;
	}

	private static JsonObject userByMobile(String phoneCode, String mobile) {
		for (JsonObject u : Data.list("users")) {
			String code = Data.s(u, "phoneCode");
			if (!mobile.isEmpty() && mobile.equals(Data.s(u, "mobile")) && (code.isEmpty() ? "86" : code).equals(phoneCode)) {
				return u;
			}
		}
		return null;
	}

	/** The SHA-1 hex that the app sends for the user's password. */
	static String passwordHash(JsonObject user) {
		if (user.has("passwordSha1")) {
			return Data.s(user, "passwordSha1");
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(Data.s(user, "password").getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A code is good once: the last one sent to this mobile. */
	private static synchronized void checkCode(String phoneCode, String mobile, String code) throws StubServer.ApiError {
		String sent = CODES.get(phoneCode + "-" + mobile);
		if (sent == null || !sent.equals(code.trim())) {
			throw new StubServer.ApiError(WRONG_INPUT, "验证码错误");
		}
		CODES.remove(phoneCode + "-" + mobile);
	}

	private static JsonObject ownList(String list, JsonObject user) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject r : Data.list(list)) {
			if (Data.l(r, "userId") == Data.l(user, "userid")) {
				mine.add(r);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", Data.array(mine));
		return o;
	}

	/** The user's record whose idKey is id, or "not found". */
	private static JsonObject own(String list, JsonObject user, String idKey, String id) throws StubServer.ApiError {
		for (JsonObject r : Data.list(list)) {
			if (Data.s(r, idKey).equals(id.trim()) && Data.l(r, "userId") == Data.l(user, "userid")) {
				return r;
			}
		}
		throw new StubServer.ApiError(WRONG_INPUT, "记录不存在");
	}

	private static void removeOwn(String list, long userId, String key, Set<String> ids) throws StubServer.ApiError {
		List<JsonObject> gone = new ArrayList<JsonObject>();
		for (JsonObject r : Data.list(list)) {
			if (Data.l(r, "userId") == userId && ids.contains(Data.s(r, key))) {
				gone.add(r);
			}
		}
		if (gone.isEmpty()) {
			throw new StubServer.ApiError(WRONG_INPUT, "记录不存在");
		}
		Data.list(list).removeAll(gone);
	}

	private static long nextId(String list, String key) {
		long max = 0;
		for (JsonObject r : Data.list(list)) {
			max = Math.max(max, Data.l(r, key));
		}
		return max + 1;
	}

	private static JsonObject product(long productId) {
		for (JsonObject p : Data.list("products")) {
			if (Data.l(p, "productId") == productId) {
				return p;
			}
		}
		return null;
	}

	/** A list page: pageToken is where the next page starts, "" after the last. */
	private static JsonObject page(JsonArray list, int from, int total) {
		JsonObject o = new JsonObject();
		o.add("list", list);
		int next = Math.max(0, from) + list.size();
		o.addProperty("pageToken", next < total ? String.valueOf(next) : "");
		return o;
	}

	private static void sortDesc(List<JsonObject> items, final String key) {
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Data.s(b, key).compareTo(Data.s(a, key));
			}
		});
	}

	private static boolean isAll(String filter) {
		return filter.isEmpty() || "全部".equals(filter);
	}

	private static void addOnce(List<String> list, String value) {
		if (!value.isEmpty() && !list.contains(value)) {
			list.add(value);
		}
	}

	private static JsonObject depart(String id, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		return o;
	}
}
