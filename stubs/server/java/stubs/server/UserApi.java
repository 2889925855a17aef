// Stand-in backend (stubs/server): the logged-in user's counts and profile, from users.json, profile_nav.json and the user's messages, orders, coupons and favourites; the mobile codes of country_codes.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class UserApi {
	private UserApi() {
	}

	/**
	 * GetUserNotificationModel (11017), the token in X-ROAD-AUTH: the user's unread messages,
	 * orders waiting to be paid, used or commented, usable coupons, favourites and points.
	 */
	static Object notification(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		long id = Data.l(user, "userid");
		JsonObject o = new JsonObject();
		o.addProperty("newMsgCnt", count("messages", id, "read", "false"));
		MeApi.cancelOverdue();
		o.addProperty("toPay", count("orders", id, "state", "toPay"));
		o.addProperty("toUse", count("orders", id, "state", "toUse"));
		o.addProperty("toComment", count("orders", id, "state", "toComment"));
		o.addProperty("couponNum", usableCoupons(id));
		o.addProperty("favoriteNum", count("favorites", id, null, null));
		o.addProperty("point", Data.l(user, "point"));
		o.addProperty("point_blocked", Data.l(user, "point_blocked"));
		o.addProperty("grade", Data.l(user, "grade"));
		o.addProperty("gradeName", Data.s(user, "gradeName"));
		o.addProperty("couponLottery", Data.b(user, "couponLottery"));
		return o;
	}

	/**
	 * ProfileModel (11001), the token in X-ROAD-AUTH: the profile page's groups (navList) with the
	 * user's counts, and the user (without the password) with the token. Without a token the page
	 * comes without a user, its groups without counts; a token of no user is "not logged in".
	 */
	static Object loginInfo(StubServer.Call call) throws StubServer.ApiError {
		String token = call.header("X-ROAD-AUTH");
		JsonObject user = token == null || token.isEmpty() ? null : call.requireUser();
		JsonObject o = new JsonObject();
		o.add("navList", navList(user, "http://" + call.header("Host")));
		if (user == null) {
			return o;
		}
		long id = Data.l(user, "userid");
		JsonObject shown = Data.copy(user);
		shown.remove("password");
		shown.remove("token");
		JsonObject points = new JsonObject();
		points.addProperty("point", Data.l(user, "point"));
		points.addProperty("point_blocked", Data.l(user, "point_blocked"));
		o.addProperty("userid", id);
		o.addProperty("token", Data.s(user, "token"));
		o.add("user", shown);
		o.addProperty("newReg", false);
		o.addProperty("couponNum", usableCoupons(id));
		o.addProperty("favoriteNum", count("favorites", id, null, null));
		o.addProperty("msgNum", count("messages", id, "read", "false"));
		o.add("userPoint", points);
		return o;
	}

	/**
	 * The groups of profile_nav.json, those marked login for a user only; each item's address is a
	 * path on this server. For a user each item's info shows its count, and unread messages show the hint.
	 */
	private static JsonArray navList(JsonObject user, String base) {
		JsonArray blocks = new JsonArray();
		for (JsonObject stored : Data.list("profile_nav")) {
			if (user == null && Data.b(stored, "login")) {
				continue;
			}
			JsonObject block = Data.copy(stored);
			block.remove("login");
			for (JsonElement e : block.getAsJsonArray("navBlock")) {
				JsonObject item = e.getAsJsonObject();
				item.addProperty("targetH5Url", base + Data.s(item, "targetH5Url"));
				String what = Data.s(item, "count");
				item.remove("count");
				if (user == null) {
					continue;
				}
				long id = Data.l(user, "userid");
				if ("coupons".equals(what)) {
					item.addProperty("info", usableCoupons(id) + "张可用");
				} else if ("favorites".equals(what)) {
					item.addProperty("info", count("favorites", id, null, null) + "个");
				} else if ("messages".equals(what)) {
					int unread = count("messages", id, "read", "false");
					item.addProperty("info", unread > 0 ? unread + "条未读" : "");
					item.addProperty("isShowMsgHint", unread > 0);
				}
			}
			blocks.add(block);
		}
		return blocks;
	}

	/** GetCountryCodeModel (15007): the countries whose mobile codes sign-up takes, ordered by searchCode, as the list's letter index needs. */
	static Object countryCodes(StubServer.Call call) {
		List<JsonObject> list = new ArrayList<JsonObject>(Data.list("country_codes"));
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Data.s(a, "searchCode").compareTo(Data.s(b, "searchCode"));
			}
		});
		JsonObject o = new JsonObject();
		o.add("list", Data.array(list));
		return o;
	}

	/** How many records of a list belong to the user and, when a key is given, hold that value. */
	static int count(String list, long userId, String key, String value) {
		int n = 0;
		for (JsonObject r : Data.list(list)) {
			if (Data.l(r, "userId") == userId && (key == null || value.equals(Data.s(r, key)))) {
				n++;
			}
		}
		return n;
	}

	/** The user's coupons not used and not expired today. */
	static int usableCoupons(long userId) {
		String today = Data.now().substring(0, 10);
		int n = 0;
		List<JsonObject> coupons = Data.list("coupons");
		for (JsonObject c : coupons) {
			if (Data.l(c, "userId") == userId && !Data.b(c, "used") && Data.s(c, "endDate").compareTo(today) >= 0) {
				n++;
			}
		}
		return n;
	}
}
