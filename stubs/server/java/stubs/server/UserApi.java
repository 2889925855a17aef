// Stand-in backend (stubs/server): the logged-in user's counts and profile, from users.json and the user's messages, orders, coupons and favourites.
package stubs.server;

import com.google.gson.JsonObject;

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

	/** ProfileModel (11001), the token in X-ROAD-AUTH: the user (without the password), the token and the counts of the profile page. */
	static Object loginInfo(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		long id = Data.l(user, "userid");
		JsonObject shown = Data.copy(user);
		shown.remove("password");
		shown.remove("token");
		JsonObject points = new JsonObject();
		points.addProperty("point", Data.l(user, "point"));
		points.addProperty("point_blocked", Data.l(user, "point_blocked"));
		JsonObject o = new JsonObject();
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
