// Stand-in backend (stubs/server): server time, splash, global config and the home tab's blocks.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class IndexApi {
	/** Products a module shows before "more" pages them in. */
	static final int MODULE_PAGE = 4;

	private IndexApi() {
	}

	/** GetServerTimeModel (10501): this machine's clock. */
	static Object serverTime(StubServer.Call call) {
		JsonObject o = new JsonObject();
		o.addProperty("serverTime", Data.now());
		return o;
	}

	/** GetSplashBannerModel (10600): the splash pictures for the asking client that show now. */
	static Object splash(StubServer.Call call) {
		String client = call.str("client", "android");
		String now = Data.now();
		List<JsonObject> shown = new ArrayList<JsonObject>();
		for (JsonObject b : Data.list("splash")) {
			String forClient = Data.s(b, "client");
			if (("all".equals(forClient) || forClient.equalsIgnoreCase(client))
					&& Data.between(now, Data.s(b, "startTime"), Data.s(b, "endTime"))) {
				shown.add(b);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", Data.array(shown));
		return o;
	}

	/** GetGlobalConfigModel: the stored config, with only the themes that have not ended, soonest first, at most two. */
	static Object globalConfig(StubServer.Call call) {
		JsonObject config = onHost(Data.object("global_config"), call);
		String now = Data.now();
		List<JsonObject> themes = new ArrayList<JsonObject>();
		for (JsonElement t : config.getAsJsonArray("themeList")) {
			if (Data.s(t.getAsJsonObject(), "endTime").compareTo(now) > 0) {
				themes.add(t.getAsJsonObject());
			}
		}
		Collections.sort(themes, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Data.s(a, "startTime").compareTo(Data.s(b, "startTime"));
			}
		});
		config.add("themeList", Data.array(Data.page(themes, 0, 2)));
		return config;
	}

	/**
	 * IndexProductListModel (15004), params lat, lng, province: the home blocks in their stored
	 * order. Each module block gets its products: a module ordered by "distance" shows the nearest
	 * first when the position is known; otherwise those of the asking province come first, then
	 * the best sellers. The last module shows MODULE_PAGE of them and a pageToken for the rest.
	 */
	static Object indexBlocks(StubServer.Call call) {
		double lat = call.doubleParam("lat", 0), lng = call.doubleParam("lng", 0);
		String province = call.str("province", "");
		JsonArray blocks = new JsonArray();
		JsonObject lastModule = null;
		for (JsonObject stored : Data.list("index_blocks")) {
			JsonObject block = onHost(stored, call);
			if (Data.l(block, "blockType") == 2) {
				JsonObject module = block.getAsJsonObject("blockData");
				List<JsonObject> products = moduleProducts(Data.l(module, "moduleId"), lat, lng, province);
				module.addProperty("modulePrdCnt", products.size());
				module.add("productList", Data.array(Data.page(products, 0, MODULE_PAGE)));
				lastModule = module;
			}
			blocks.add(block);
		}
		JsonObject o = new JsonObject();
		o.add("list", blocks);
		String token = "";
		if (lastModule != null && Data.l(lastModule, "modulePrdCnt") > MODULE_PAGE) {
			token = Data.l(lastModule, "moduleId") + ":" + MODULE_PAGE + ":" + lat + ":" + lng + ":" + province;
		}
		o.addProperty("pageToken", token);
		JsonObject user = call.user();
		o.addProperty("hasCheckedIn", user != null && !Data.s(user, "lastCheckIn").isEmpty() && Data.now().startsWith(Data.s(user, "lastCheckIn")));
		return o;
	}

	/**
	 * The check-in page (the global config's topLeftCorner), which the app's web view opens with the
	 * user's auth header: checks the user in for today; a second visit that day finds it done.
	 */
	static Object checkIn(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		String today = Data.now().substring(0, "yyyy-MM-dd".length());
		String said = today.equals(Data.s(user, "lastCheckIn")) ? "今天已签到" : "签到成功";
		user.addProperty("lastCheckIn", today);
		return new StubServer.RawReply("<html><head><title>签到</title></head><body><h1>" + said + "</h1></body></html>", "text/html; charset=UTF-8");
	}

	/** IndexProductListModel's next page (15006), param pageToken: the following products of the last module. */
	static Object indexMoreProducts(StubServer.Call call) throws StubServer.ApiError {
		String[] t = call.str("pageToken", "").split(":", 5);
		if (t.length < 5) {
			throw new StubServer.ApiError(1001, "pageToken无效");
		}
		int from;
		List<JsonObject> products;
		try {
			from = Integer.parseInt(t[1]);
			products = moduleProducts(Long.parseLong(t[0]), Double.parseDouble(t[2]), Double.parseDouble(t[3]), t[4]);
		} catch (NumberFormatException e) {
			throw new StubServer.ApiError(1001, "pageToken无效");
		}
		int next = from + MODULE_PAGE;
		JsonObject o = new JsonObject();
		o.add("products", Data.array(Data.page(products, from, MODULE_PAGE)));
		o.addProperty("pageToken", next < products.size() ? t[0] + ":" + next + ":" + t[2] + ":" + t[3] + ":" + t[4] : "");
		return o;
	}

	/** The products of one module, ordered for the asker; with a known position each carries its distance. */
	static List<JsonObject> moduleProducts(long moduleId, final double lat, final double lng, final String province) {
		boolean byDistance = false;
		for (JsonObject block : Data.list("index_blocks")) {
			JsonObject module = block.getAsJsonObject("blockData");
			if (Data.l(block, "blockType") == 2 && Data.l(module, "moduleId") == moduleId) {
				byDistance = "distance".equals(Data.s(module, "orderBy"));
			}
		}
		final boolean located = Data.validPosition(lat, lng), nearestFirst = located && byDistance;
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject p : Data.list("products")) {
			for (JsonElement m : p.getAsJsonArray("moduleIds")) {
				if (m.getAsLong() == moduleId) {
					JsonObject copy = Data.copy(p);
					if (located) {
						double km = Data.distanceKm(lat, lng, Data.d(p, "lat"), Data.d(p, "lng"));
						copy.addProperty("distanceKm", km);
						copy.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
					}
					products.add(copy);
				}
			}
		}
		Collections.sort(products, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if (nearestFirst) {
					return Double.compare(Data.d(a, "distanceKm"), Data.d(b, "distanceKm"));
				}
				boolean pa = inProvince(a, province), pb = inProvince(b, province);
				if (pa != pb) {
					return pa ? -1 : 1;
				}
				return Long.compare(Data.l(b, "sales"), Data.l(a, "sales"));
			}
		});
		return products;
	}

	/** A copy of a stored record in which "${host}" stands for this server's address as the request names it (its Host header). */
	static JsonObject onHost(JsonObject stored, StubServer.Call call) {
		return JsonParser.parseString(stored.toString().replace("${host}", "http://" + call.header("Host"))).getAsJsonObject();
	}

	/** "浙江省" as the device names it holds the product of province "浙江". */
	private static boolean inProvince(JsonObject product, String province) {
		String own = Data.s(product, "province");
		return !own.isEmpty() && province.startsWith(own);
	}
}
