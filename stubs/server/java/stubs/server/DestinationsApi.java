// Stand-in backend (stubs/server): the destinations part's endpoints (destination, country and scenery pages,
// surroundings, weekend), from dests.json, products.json, favorites.json and dest_pages.json,
// dest_sceneries.json, dest_weekend_topics.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DestinationsApi {
	/** Items a page holds. */
	static final int PAGE = 6;
	/** How far a scenery's products, a weekend destination's products and the surroundings reach, in kilometres. */
	static final double SCENERY_KM = 30, WEEKEND_KM = 300, SURROUNDING_KM = 500;
	/** A position this near a city counts as being in it. */
	static final double IN_CITY_KM = 80;
	static final String TOKEN = "dp";

	/** The whole result that each pageToken continues, by token id (in memory). */
	private static final Map<String, List<JsonObject>> PAGES = new HashMap<String, List<JsonObject>>();
	private static int nextToken;

	private DestinationsApi() {
	}

	/** GetCatUnderDestModel (13005), params destId (lat, lng): the destination page, its categories and first products. */
	static Object destPage(StubServer.Call call) throws StubServer.ApiError {
		JsonObject dest = requireDest(call.intParam("destId", 0));
		List<JsonObject> products = bySales(productsIn(dest));
		JsonObject o = new JsonObject();
		o.addProperty("id", Data.l(dest, "id"));
		o.addProperty("name", Data.s(dest, "name"));
		o.addProperty("destName", Data.s(dest, "name"));
		o.addProperty("picDomain", Data.s(dest, "picDomain"));
		o.addProperty("picUrl", Data.s(dest, "picUrl"));
		o.addProperty("isForeign", Data.l(dest, "isForeign"));
		o.addProperty("prdCnt", products.size());
		o.addProperty("sceneryCnt", sceneriesOf(Data.l(dest, "id")).size());
		o.add("curDest", dest);
		addGuide(o, Data.l(dest, "id"), call);
		JsonArray local = new JsonArray();
		Set<String> kinds = new LinkedHashSet<String>();
		for (JsonObject p : products) {
			if (!Data.s(p, "markerStr").isEmpty()) {
				kinds.add(Data.s(p, "markerStr"));
			}
		}
		if (!kinds.isEmpty()) {
			kinds.add("全部");
		}
		for (String kind : kinds) {
			JsonObject c = new JsonObject();
			c.addProperty("id", local.size() + 1);
			c.addProperty("name", kind);
			c.addProperty("picDomain", Data.s(dest, "picDomain"));
			c.addProperty("picUrl", "category/" + Math.abs(kind.hashCode()) + ".png");
			local.add(c);
		}
		o.add("localCategoryList", local);
		o.addProperty("hasCategory", local.size() > 0);
		JsonObject first = page(products, 0);
		o.add("productList", first);
		o.add("pageToken", first.get("pageToken"));
		return o;
	}

	/** Whether a product list request (ADDRESS_GET_PRODUCTS_LIST) is one of this part's: a page of its token, or 12052 (destId alone). */
	static boolean handles(StubServer.Call call) {
		if (call.str("pageToken", "").startsWith(TOKEN + ":")) {
			return true;
		}
		for (String other : new String[] {"pageToken", "pageSize", "queryStr", "cateName", "categoryName"}) {
			if (call.str(other, null) != null) {
				return false;
			}
		}
		return call.str("destId", null) != null;
	}

	/**
	 * The product list requests of this part: the next page of a destination's or scenery's products
	 * (13018, 13022: pageToken), or all products of a destination grouped by their kind (12052: destId).
	 */
	static Object products(StubServer.Call call) throws StubServer.ApiError {
		String token = call.str("pageToken", "");
		if (!token.isEmpty()) {
			return more(token);
		}
		JsonObject dest = requireDest(call.intParam("destId", 0));
		Map<String, JsonArray> groups = new HashMap<String, JsonArray>();
		List<String> order = new ArrayList<String>();
		for (JsonObject p : bySales(productsIn(dest))) {
			String title = Data.s(p, "markerStr").isEmpty() ? "其他" : Data.s(p, "markerStr");
			if (!groups.containsKey(title)) {
				groups.put(title, new JsonArray());
				order.add(title);
			}
			groups.get(title).add(p);
		}
		JsonArray list = new JsonArray();
		for (String title : order) {
			JsonObject g = new JsonObject();
			g.addProperty("title", title);
			g.add("productList", groups.get(title));
			list.add(g);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** GetSceneriesUnderDestModel (13011), param destId: the destination's sceneries, each with its product count. */
	static Object sceneries(StubServer.Call call) throws StubServer.ApiError {
		JsonObject dest = requireDest(call.intParam("destId", 0));
		JsonArray list = new JsonArray();
		for (JsonObject s : sceneriesOf(Data.l(dest, "id"))) {
			JsonObject c = Data.copy(s);
			c.addProperty("prdCnt", near(Data.list("products"), Data.d(s, "lat"), Data.d(s, "lng"), SCENERY_KM).size());
			list.add(c);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("destName", Data.s(dest, "name"));
		return o;
	}

	/** GetSceneryModel (13012), param sceneryId: the scenery, its pictures as banners and the products near it, nearest first. */
	static Object scenery(StubServer.Call call) throws StubServer.ApiError {
		long id = call.intParam("sceneryId", 0);
		for (JsonObject s : Data.list("dest_sceneries")) {
			if (Data.l(s, "sceneryId") == id) {
				JsonObject o = new JsonObject();
				for (String key : new String[] {"sceneryId", "name", "intro", "lat", "lng", "categoryName"}) {
					o.add(key, s.get(key));
				}
				JsonArray banners = new JsonArray();
				for (JsonElement pic : s.getAsJsonArray("pics")) {
					JsonObject b = new JsonObject();
					b.addProperty("id", banners.size() + 1);
					b.addProperty("picDomain", Data.s(s, "picDomain"));
					b.add("picUrl", pic);
					banners.add(b);
				}
				o.add("bannerList", banners);
				JsonObject first = page(near(Data.list("products"), Data.d(s, "lat"), Data.d(s, "lng"), SCENERY_KM), 0);
				o.add("productList", first.get("list"));
				o.add("pageToken", first.get("pageToken"));
				return o;
			}
		}
		throw new StubServer.ApiError(1002, "景点不存在");
	}

	/** DestinationCountryModel (13034), param destId (a country): its cities, most products first, and their flight-hotel products. */
	static Object country(StubServer.Call call) throws StubServer.ApiError {
		JsonObject dest = requireDest(call.intParam("destId", 0));
		List<JsonObject> cities = new ArrayList<JsonObject>();
		for (JsonObject c : DestApi.cities()) {
			if (Data.s(c, "countryName").equals(Data.s(dest, "countryName"))) {
				cities.add(c);
			}
		}
		List<JsonObject> products = bySales(productsIn(dest));
		JsonObject o = new JsonObject();
		o.add("curDest", dest);
		o.add("travelCities", Data.array(DestApi.byProducts(cities)));
		o.add("flightHotelProductList", Data.array(Data.page(products, 0, 4)));
		o.addProperty("isMoreFlightHotelProduct", products.size() > 4);
		addGuide(o, Data.l(dest, "id"), call);
		return o;
	}

	/** WeekendModel (13030), params lat, lng: the city there, the cities around it (nearest first) and what lies near. */
	static Object surroundings(StubServer.Call call) {
		double lat = call.doubleParam("lat", 0), lng = call.doubleParam("lng", 0);
		JsonObject o = new JsonObject();
		List<JsonObject> cities = new ArrayList<JsonObject>(), products = new ArrayList<JsonObject>(), sceneries = new ArrayList<JsonObject>();
		if (Data.validPosition(lat, lng)) {
			JsonObject current = cityAt(lat, lng);
			if (current != null) {
				o.add("currentDest", current);
			}
			for (JsonObject c : near(DestApi.cities(), lat, lng, SURROUNDING_KM)) {
				if (c != current) {
					cities.add(c);
				}
			}
			products = near(Data.list("products"), lat, lng, SURROUNDING_KM);
			sceneries = near(Data.list("dest_sceneries"), lat, lng, SURROUNDING_KM);
		}
		o.add("destList", Data.array(cities));
		o.add("sceneryList", Data.array(sceneries));
		o.addProperty("productTotalCnt", products.size());
		o.addProperty("sceneryTotalCnt", sceneries.size());
		JsonObject first = page(products, 0);
		o.add("productList", first.get("list"));
		o.add("pageToken", first.get("pageToken"));
		return o;
	}

	/** WeekendParameterModel (12044), params lat, lng, city: the weekend destination there, else the nearest city. */
	static Object weekendStatus(StubServer.Call call) {
		double lat = call.doubleParam("lat", 0), lng = call.doubleParam("lng", 0);
		String city = call.str("city", "");
		JsonObject here = DestApi.cityNamed(city);
		boolean valid = Data.validPosition(lat, lng);
		if (here == null && valid) {
			here = cityAt(lat, lng);
		}
		List<JsonObject> near = valid ? near(DestApi.cities(), lat, lng, WEEKEND_KM) : new ArrayList<JsonObject>();
		JsonObject nearest = here != null ? here : near.isEmpty() ? null : near.get(0);
		JsonObject o = new JsonObject();
		o.addProperty("weekendDestId", here == null ? 0 : Data.l(here, "id"));
		o.addProperty("defaultDestId", nearest == null ? 0 : Data.l(nearest, "id"));
		o.addProperty("destName", nearest == null ? "" : Data.s(nearest, "name"));
		o.addProperty("isForeign", nearest == null ? 0 : Data.l(nearest, "isForeign"));
		o.addProperty("hasNear", !near.isEmpty());
		return o;
	}

	/** WeekendDestListModel (13031): the cities that have something for a weekend. */
	static Object weekendDests(StubServer.Call call) {
		List<JsonObject> dests = new ArrayList<JsonObject>();
		for (JsonObject c : DestApi.cities()) {
			if (!near(Data.list("products"), Data.d(c, "lat"), Data.d(c, "lng"), WEEKEND_KM).isEmpty()) {
				dests.add(c);
			}
		}
		JsonObject o = new JsonObject();
		o.add("destList", Data.array(dests));
		return o;
	}

	/**
	 * WeekendDataModel (12045, 12047; 12046 with pageToken), params destId, curDestId, lat, lng, criteria
	 * ({"list":[{"searchTabName","key","name"}]}): the destination's topics and the products within
	 * WEEKEND_KM, narrowed by the criteria; when nothing is left, the unnarrowed products as defaultList.
	 */
	static Object weekendList(StubServer.Call call) throws StubServer.ApiError {
		if (!call.str("pageToken", "").isEmpty()) {
			return more(call.str("pageToken", ""));
		}
		JsonObject dest = weekendDest(call);
		Map<String, String> criteria = criteria(call.str("criteria", ""));
		List<JsonObject> all = weekendItems(call, dest);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject item : all) {
			if (criteria.isEmpty() || (item.has("product") && matches(item.getAsJsonObject("product"), criteria))) {
				items.add(item);
			}
		}
		JsonObject o = weekendResponse(dest, items);
		o.add("screenList", screenList(all));
		if (items.isEmpty()) {
			List<JsonObject> fallback = new ArrayList<JsonObject>();
			for (JsonObject item : all) {
				if (item.has("product")) {
					fallback.add(item);
				}
			}
			o.add("defaultList", Data.array(Data.page(fallback, 0, PAGE)));
			o.addProperty("defaultTitle", "没有找到符合条件的玩乐\\n看看大家周末都去哪儿");
		}
		return o;
	}

	/** WeekendDataSearchModel (12048; 12049 with pageToken), params as weekendList and keyword: the items whose name, kind or topic title hold it. */
	static Object weekendSearch(StubServer.Call call) throws StubServer.ApiError {
		if (!call.str("pageToken", "").isEmpty()) {
			return more(call.str("pageToken", ""));
		}
		JsonObject dest = weekendDest(call);
		String keyword = call.str("keyword", "").trim();
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject item : weekendItems(call, dest)) {
			JsonObject x = item.has("product") ? item.getAsJsonObject("product") : item.getAsJsonObject("topic");
			String text = Data.s(x, "productName") + " " + Data.s(x, "markerStr") + " " + Data.s(x, "title") + " " + Data.s(x, "title1");
			if (!keyword.isEmpty() && text.contains(keyword)) {
				items.add(item);
			}
		}
		return weekendResponse(dest, items);
	}

	/** WeekendSpecialTopicModel (12050; 12051 with pageToken), param id: the topic's products. */
	static Object weekendTopic(StubServer.Call call) throws StubServer.ApiError {
		if (!call.str("pageToken", "").isEmpty()) {
			return more(call.str("pageToken", ""));
		}
		long id = call.intParam("id", 0);
		for (JsonObject t : Data.list("dest_weekend_topics")) {
			if (Data.l(t, "id") == id) {
				List<JsonObject> products = new ArrayList<JsonObject>();
				for (JsonElement pid : t.getAsJsonArray("productIds")) {
					for (JsonObject p : Data.list("products")) {
						if (Data.l(p, "productId") == pid.getAsLong()) {
							products.add(p);
						}
					}
				}
				JsonObject o = page(products, 0);
				o.addProperty("totalCnt", products.size());
				return o;
			}
		}
		throw new StubServer.ApiError(1002, "专题不存在");
	}

	private static JsonObject weekendResponse(JsonObject dest, List<JsonObject> items) {
		JsonObject o = page(items, 0);
		o.addProperty("title", "周末去哪儿");
		o.addProperty("totalCnt", items.size());
		o.add("dest", dest);
		return o;
	}

	/** The destination of a weekend request: destId, else the city where lat, lng lie. */
	private static JsonObject weekendDest(StubServer.Call call) throws StubServer.ApiError {
		long id = call.intParam("destId", 0);
		if (id == 0 && Data.validPosition(call.doubleParam("lat", 0), call.doubleParam("lng", 0))) {
			JsonObject here = cityAt(call.doubleParam("lat", 0), call.doubleParam("lng", 0));
			id = here == null ? 0 : Data.l(here, "id");
		}
		return requireDest(id);
	}

	/** The destination's topics (type 2), then its weekend products (type 1), nearest to it first. */
	private static List<JsonObject> weekendItems(StubServer.Call call, JsonObject dest) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject t : Data.list("dest_weekend_topics")) {
			if (Data.l(t, "destId") == Data.l(dest, "id")) {
				JsonObject topic = Data.copy(t);
				topic.addProperty("pvStr", String.valueOf(Data.l(t, "pv")));
				topic.addProperty("targetUrl", "http://tao.travelapp.example/weekplay/topic?topicId=" + Data.l(t, "id"));
				JsonObject item = new JsonObject();
				item.addProperty("type", 2);
				item.add("topic", topic);
				items.add(item);
			}
		}
		double lat = call.doubleParam("lat", 0), lng = call.doubleParam("lng", 0);
		if (!Data.validPosition(lat, lng)) {
			lat = Data.d(dest, "lat");
			lng = Data.d(dest, "lng");
		}
		JsonObject user = call.user();
		for (JsonObject p : near(Data.list("products"), Data.d(dest, "lat"), Data.d(dest, "lng"), WEEKEND_KM)) {
			JsonObject product = Data.copy(p);
			product.addProperty("distance", String.format("%.1fkm", Data.distanceKm(lat, lng, Data.d(p, "lat"), Data.d(p, "lng"))));
			product.addProperty("description", Data.s(p, "destName") + " · " + Data.s(p, "markerStr"));
			JsonArray tags = new JsonArray();
			for (String tag : new String[] {Data.s(p, "markerStr"), Data.s(p, "promotionStr")}) {
				if (!tag.isEmpty()) {
					JsonObject t = new JsonObject();
					t.addProperty("tag", tag);
					tags.add(t);
				}
			}
			product.add("weekendTagMarkerList", tags);
			int favs = 0;
			boolean mine = false;
			for (JsonObject f : Data.list("favorites")) {
				if (Data.l(f, "productId") == Data.l(p, "productId")) {
					favs++;
					mine |= user != null && Data.l(f, "userId") == Data.l(user, "userid");
				}
			}
			product.addProperty("favCount", favs);
			product.addProperty("isFavorite", mine);
			JsonObject item = new JsonObject();
			item.addProperty("type", 1);
			item.add("product", product);
			items.add(item);
		}
		return items;
	}

	/** The filter bar of a weekend list: the kinds of its products (first "全部"), and "有优惠". */
	private static JsonArray screenList(List<JsonObject> items) {
		JsonArray kinds = new JsonArray();
		kinds.add(sub("", "全部"));
		Set<String> seen = new LinkedHashSet<String>();
		for (JsonObject item : items) {
			if (item.has("product") && seen.add(Data.s(item.getAsJsonObject("product"), "markerStr"))) {
				kinds.add(sub(Data.s(item.getAsJsonObject("product"), "markerStr"), Data.s(item.getAsJsonObject("product"), "markerStr")));
			}
		}
		JsonArray discount = new JsonArray();
		discount.add(sub("1", "有优惠"));
		JsonArray list = new JsonArray();
		list.add(bar(1, "category", "玩法", kinds));
		list.add(bar(2, "discount", "有优惠", discount));
		return list;
	}

	private static JsonObject bar(int type, String tab, String title, JsonArray names) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("searchTabName", tab);
		o.addProperty("title", title);
		o.add("nameList", names);
		return o;
	}

	private static JsonObject sub(String key, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("key", key);
		o.addProperty("name", name);
		return o;
	}

	/** The chosen filters of a criteria string, by searchTabName; a filter with an empty key is none. */
	private static Map<String, String> criteria(String text) throws StubServer.ApiError {
		Map<String, String> chosen = new HashMap<String, String>();
		if (text.trim().isEmpty()) {
			return chosen;
		}
		try {
			for (JsonElement e : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("list")) {
				String key = Data.s(e.getAsJsonObject(), "key");
				if (!key.isEmpty()) {
					chosen.put(Data.s(e.getAsJsonObject(), "searchTabName"), key);
				}
			}
		} catch (RuntimeException e) {
			throw new StubServer.ApiError(1001, "筛选条件无效");
		}
		return chosen;
	}

	private static boolean matches(JsonObject product, Map<String, String> criteria) {
		String kind = criteria.get("category");
		return (kind == null || kind.equals(Data.s(product, "markerStr")))
				&& (!criteria.containsKey("discount") || !Data.s(product, "promotionStr").isEmpty());
	}

	/** The products of a city, or of every city of a country. */
	static List<JsonObject> productsIn(JsonObject dest) {
		Set<String> names = new LinkedHashSet<String>();
		names.add(Data.s(dest, "name"));
		if (Data.b(dest, "isCountryLevel")) {
			for (JsonObject c : DestApi.cities()) {
				if (Data.s(c, "countryName").equals(Data.s(dest, "countryName"))) {
					names.add(Data.s(c, "name"));
				}
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : Data.list("products")) {
			if (names.contains(Data.s(p, "destName"))) {
				list.add(p);
			}
		}
		return list;
	}

	private static List<JsonObject> sceneriesOf(long destId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : Data.list("dest_sceneries")) {
			if (Data.l(s, "destId") == destId) {
				list.add(s);
			}
		}
		return list;
	}

	/** The guide entries of dest_pages.json for a destination (empty when it has none), "${host}" in them on this server. */
	private static void addGuide(JsonObject o, long destId, StubServer.Call call) {
		for (String key : new String[] {"newsList", "prepareDetails", "specialOfferList"}) {
			o.add(key, new JsonArray());
		}
		for (JsonObject stored : Data.list("dest_pages")) {
			JsonObject g = IndexApi.onHost(stored, call);
			if (Data.l(g, "destId") == destId) {
				for (String key : new String[] {"newsList", "prepareDetails", "specialOfferList"}) {
					o.add(key, g.get(key));
				}
			}
		}
	}

	private static JsonObject requireDest(long id) throws StubServer.ApiError {
		for (JsonObject d : Data.list("dests")) {
			if (Data.l(d, "id") == id) {
				return d;
			}
		}
		throw new StubServer.ApiError(1002, "目的地不存在");
	}

	/** The city whose centre lies within IN_CITY_KM of a point, the nearest one. */
	private static JsonObject cityAt(double lat, double lng) {
		List<JsonObject> near = near(DestApi.cities(), lat, lng, IN_CITY_KM);
		return near.isEmpty() ? null : near.get(0);
	}

	/** The records (with lat, lng) within km of a point, nearest first. */
	static List<JsonObject> near(List<JsonObject> records, final double lat, final double lng, double km) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : records) {
			if (Data.distanceKm(lat, lng, Data.d(r, "lat"), Data.d(r, "lng")) <= km) {
				list.add(r);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(Data.distanceKm(lat, lng, Data.d(a, "lat"), Data.d(a, "lng")),
						Data.distanceKm(lat, lng, Data.d(b, "lat"), Data.d(b, "lng")));
			}
		});
		return list;
	}

	private static List<JsonObject> bySales(List<JsonObject> products) {
		List<JsonObject> list = new ArrayList<JsonObject>(products);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Data.l(b, "sales"), Data.l(a, "sales"));
			}
		});
		return list;
	}

	/** {list, pageToken}: items [from, from+PAGE); the token (absent on the last page) continues the same list. */
	private static synchronized JsonObject page(List<JsonObject> all, int from) {
		String id = String.valueOf(++nextToken);
		PAGES.put(id, all);
		return page(id, from);
	}

	private static synchronized JsonObject page(String id, int from) {
		List<JsonObject> all = PAGES.get(id);
		JsonObject o = new JsonObject();
		o.add("list", Data.array(Data.page(all, from, PAGE)));
		if (from + PAGE < all.size()) {
			o.addProperty("pageToken", TOKEN + ":" + id + ":" + (from + PAGE));
		}
		return o;
	}

	private static synchronized JsonObject more(String token) throws StubServer.ApiError {
		String[] t = token.split(":");
		try {
			if (t.length == 3 && t[0].equals(TOKEN) && PAGES.containsKey(t[1])) {
				return page(t[1], Integer.parseInt(t[2]));
			}
		} catch (NumberFormatException e) {
			// falls through to the error below
		}
		throw new StubServer.ApiError(1001, "pageToken无效");
	}
}
