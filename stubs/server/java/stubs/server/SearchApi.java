// Stand-in backend (stubs/server): search, product lists, products of a module, comments, map and share endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The products are those of products.json, their category is their markerStr and their city their
 * destName (a dests.json name). A query of a list is kept in its pageToken (the query's own
 * parameters and the offset of the next page), so a next-page request carries only the token.
 * A date filter (departureDate) keeps the products on sale that day, as journey_product_info.json
 * gives their sale dates; a radius (km) with a position keeps the products within it.
 * Comments live in search_comments.json and in memory; added ones are listed next.
 */
final class SearchApi {
	static final int PAGE = 6;
	static final int NOT_FOUND = 1004;
	/** A product within this distance of the device counts as near. */
	static final double NEAR_KM = 50;
	private static final Set<String> ALL = new LinkedHashSet<String>(java.util.Arrays.asList("", "全部", "全部分类", "全部玩乐", "不限"));
	/** How often each query was searched, for the hot queries. */
	private static final Map<String, Integer> SEARCHED = new LinkedHashMap<String, Integer>();
	/** The last list asked for with words, without its position. */
	private static JsonObject lastList = new JsonObject();

	private SearchApi() {
	}

	// ---- suggestions -----------------------------------------------------------------------

	/** 12043 (q, categoryName): words of product names, cities and categories that hold q, and a count per category. */
	static Object autoComplete(StubServer.Call call) {
		String q = call.str("q", "").trim().toLowerCase();
		Set<String> words = new LinkedHashSet<String>();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		if (!q.isEmpty()) {
			for (JsonObject d : Data.list("dests")) {
				if (Data.s(d, "name").contains(q) || Data.s(d, "pinyin").startsWith(q) || Data.s(d, "abbrPinyin").startsWith(q)) {
					words.add(Data.s(d, "name"));
				}
			}
			for (JsonObject p : products()) {
				if (matches(p, q) && inCategory(p, call.str("categoryName", ""))) {
					words.add(Data.s(p, "productName"));
					Integer n = counts.get(category(p));
					counts.put(category(p), n == null ? 1 : n + 1);
				}
			}
		}
		JsonArray list = new JsonArray();
		for (String w : words) {
			JsonObject o = new JsonObject();
			o.addProperty("word", w);
			list.add(o);
		}
		JsonArray hints = new JsonArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("categoryName", e.getKey());
			o.addProperty("totalCnt", e.getValue());
			hints.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.add("categoryHintList", hints);
		return o;
	}

	/** 12023: the seed queries of search_hot_queries.json, the most searched first. */
	static Object hotQueries(StubServer.Call call) {
		List<String> hot = new ArrayList<String>();
		for (JsonElement e : Data.object("search_hot_queries").getAsJsonArray("queries")) {
			hot.add(e.getAsString());
		}
		synchronized (SEARCHED) {
			for (String q : SEARCHED.keySet()) {
				if (!hot.contains(q)) {
					hot.add(q);
				}
			}
			final Map<String, Integer> n = new LinkedHashMap<String, Integer>(SEARCHED);
			Collections.sort(hot, new Comparator<String>() {
				public int compare(String a, String b) {
					return count(n, b) - count(n, a);
				}
			});
		}
		JsonArray list = new JsonArray();
		for (String q : hot.subList(0, Math.min(8, hot.size()))) {
			list.add(q);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** 12072: the banners and the two entry icons over the local play list. */
	static Object localBanner(StubServer.Call call) {
		return Data.copy(Data.object("search_local_banner"));
	}

	/** 12042: the word shown in an empty search box, the most searched query when there is one. */
	static Object defaultRecord(StubServer.Call call) {
		JsonObject o = Data.copy(Data.object("search_hot_queries").getAsJsonObject("defaultRecord"));
		synchronized (SEARCHED) {
			String top = null;
			for (String q : SEARCHED.keySet()) {
				if (top == null || count(SEARCHED, q) > count(SEARCHED, top)) {
					top = q;
				}
			}
			if (top != null) {
				o.addProperty("word", top);
			}
		}
		return o;
	}

	private static int count(Map<String, Integer> n, String q) {
		Integer c = n.get(q);
		return c == null ? 0 : c;
	}

	/**
	 * Counts the words of a list's first page as searched, unless the list before it had the same
	 * words and another order or filter: a re-sort or filter asks again for the words of its list with
	 * only that changed, while a search sends its words with the list's order and filters reset (the
	 * same words searched again ask for the same list again).
	 */
	private static void searched(JsonObject query) {
		JsonObject list = without(without(query, "lat"), "lng");
		String q = Data.s(list, "q").trim();
		if (!q.isEmpty()) {
			synchronized (SEARCHED) {
				if (!q.equals(Data.s(lastList, "q").trim()) || list.equals(lastList)) {
					SEARCHED.put(q, count(SEARCHED, q) + 1);
				}
				lastList = list;
			}
		}
	}

	// ---- product lists -------------------------------------------------------------------

	/**
	 * One path for four searches, told apart by their parameters: 15003 (queryStr, lat, lng: the
	 * nearest first, and whether any lies near; 20013 and 20019 send isDelCollection instead of the
	 * position, and their rows are products a post can be about), 12053 (query, sort), 12055 (query, destId,
	 * categoryName: the essentials list always sends its category) and 12054 (query, arriveCityId,
	 * departCityId, priceOrderBy, priceBetween, startDate, endDate); 12057-12059 bring a pageToken.
	 */
	static Object generalSearch(StubServer.Call call) throws StubServer.ApiError {
		JsonObject query = token(call);
		if (query == null && noQuery(call)) {
			// a next page asked for without a token: the list had no more
			JsonObject none = new JsonObject();
			none.add("productList", new JsonArray());
			none.addProperty("totalCnt", 0);
			none.addProperty("pageToken", "");
			return none;
		}
		if (query == null) {
			query = new JsonObject();
			if (call.params.containsKey("queryStr")) {
				query.addProperty("kind", "near");
				query.addProperty("q", call.str("queryStr", ""));
				if (call.params.containsKey("isDelCollection")) {
					query.addProperty("toPost", true);
				}
			} else if (call.params.containsKey("sort")) {
				query.addProperty("kind", "common");
				query.addProperty("q", call.str("query", ""));
				query.addProperty("sort", call.str("sort", ""));
			} else if (call.params.containsKey("categoryName") || call.params.containsKey("destId")) {
				query.addProperty("kind", "essentials");
				query.addProperty("q", call.str("query", ""));
				query.addProperty("destId", call.str("destId", ""));
				query.addProperty("cat", call.str("categoryName", ""));
			} else {
				query.addProperty("kind", "routes");
				query.addProperty("q", call.str("query", ""));
				// the 目的地 pick (the first arriveCityId) within the list's own place (the last: a link's own, which its query adds after the pick)
				query.addProperty("destId", call.firstParams.getOrDefault("arriveCityId", ""));
				query.addProperty("city", call.str("arriveCityId", ""));
				query.addProperty("sort", priceOrder(call.str("priceOrderBy", "")));
				query.addProperty("price", call.str("priceBetween", ""));
				query.addProperty("date", call.str("startDate", ""));
				query.addProperty("endDate", call.str("endDate", ""));
				query.addProperty("depart", call.str("departCityId", ""));
			}
			query.addProperty("lat", call.doubleParam("lat", 0));
			query.addProperty("lng", call.doubleParam("lng", 0));
			if (!Data.s(query, "kind").equals("near")) {
				searched(query); // 15003 comes with each typed letter: no search
			}
		}
		List<JsonObject> found = find(query);
		JsonObject o = page(found, query, "productList");
		if (query.has("toPost")) {
			for (JsonElement row : o.getAsJsonArray("productList")) {
				// a product, as 写晒单's pick (CommunityOrderItem) reads a row: type 0 would be an order
				row.getAsJsonObject().addProperty("type", 1);
				row.getAsJsonObject().addProperty("shareItemProductTypeKey", CommunityApi.typeKey(row.getAsJsonObject()));
			}
		}
		String kind = Data.s(query, "kind");
		if (kind.equals("near")) {
			boolean near = false;
			for (JsonObject p : found) {
				near |= p.has("km") && p.get("km").getAsDouble() <= NEAR_KM;
			}
			o.addProperty("hasPrdInRadius", near);
		} else if (kind.equals("essentials")) {
			o.add("cates", cates(find(without(query, "cat")), Data.s(query, "cat")));
			o.add("destList", destTree(find(without(query, "destId"))));
			o.addProperty("destLevelNum", 2);
		} else if (kind.equals("routes")) {
			o.add("priceSort", priceItems());
			o.add("arriveList", destTree(find(without(query, "destId"))));
			JsonArray departs = destTree(departures(products()));
			departs.set(0, destItem("全部出发地", "0", null)); // the departure panel's own all-row name
			o.add("departList", departs);
			// the asked departure city, when it is the user's own (curDest, as TornerexProxy adds it)
			JsonObject asked = city(departs, Data.s(query, "depart"));
			if (asked != null && Data.s(query, "depart").equals(call.str("curDest", ""))) {
				o.add("localeDepartCity", asked);
			}
			o.add("departDateList", Data.array(Data.list("search_depart_dates")));
			o.addProperty("arriveLevelNum", 2);
			o.addProperty("departLevelNum", 2);
		}
		return o;
	}

	/**
	 * 12056 (query: a city id or words, sort, destId, categoryName, lat, lng, radius), 12070 (destId, sort)
	 * and 12073 (vendorId, orderBy, destId, categoryName); 12060, 12071 and 12074 bring a pageToken.
	 * The reply also gives the categories and the cities to filter by.
	 */
	static Object nearby(StubServer.Call call) throws StubServer.ApiError {
		JsonObject query = token(call);
		if (query == null && noQuery(call)) {
			return generalSearch(call);
		}
		if (query == null) {
			query = new JsonObject();
			String q = call.str("query", "");
			if (q.matches("\\d+") && dest(Long.parseLong(q)) != null) {
				query.addProperty("city", q);
			} else {
				query.addProperty("q", q);
			}
			query.addProperty("sort", call.str("sort", call.str("orderBy", "")));
			query.addProperty("destId", call.str("destId", ""));
			query.addProperty("cat", call.str("categoryName", ""));
			query.addProperty("vendorId", call.str("vendorId", ""));
			query.addProperty("date", call.str("departureDate", ""));
			query.addProperty("lat", call.doubleParam("lat", 0));
			query.addProperty("lng", call.doubleParam("lng", 0));
			query.addProperty("radius", call.doubleParam("radius", 0));
			searched(query);
		}
		JsonObject o = page(find(query), query, "productList");
		o.add("cates", cates(find(without(query, "cat")), Data.s(query, "cat")));
		o.add("destList", destTree(find(without(without(query, "destId"), "city"))));
		return o;
	}

	/** 12005-12007 (queryStr, orderBy, destId, categoryName, lat, lng, radius, pageSize, pageToken): the list of the product list screen. */
	static Object listWithCondition(StubServer.Call call) throws StubServer.ApiError {
		if (DestinationsApi.handles(call)) {
			return DestinationsApi.products(call); // 13018, 13022, 12052: the destinations part's pages
		}
		JsonObject query = token(call);
		if (query == null) {
			query = new JsonObject();
			query.addProperty("q", call.str("queryStr", ""));
			query.addProperty("sort", call.str("orderBy", ""));
			query.addProperty("destId", call.str("destId", ""));
			query.addProperty("cat", call.str("categoryName", ""));
			query.addProperty("lat", call.doubleParam("lat", 0));
			query.addProperty("lng", call.doubleParam("lng", 0));
			query.addProperty("size", Math.max(1, call.intParam("pageSize", 20)));
			query.addProperty("date", call.str("departureDate", ""));
			query.addProperty("radius", call.doubleParam("radius", 0));
			searched(query);
		}
		List<JsonObject> found = find(query);
		JsonObject o = page(found, query, "list");
		JsonArray cates = new JsonArray();
		for (String c : categories(find(without(query, "cat")))) {
			cates.add(c);
		}
		o.add("cates", cates);
		return o;
	}

	/** 12027 (moduleId): the products of a home module and the module's name. */
	static Object moduleProducts(StubServer.Call call) throws StubServer.ApiError {
		long moduleId = call.intParam("moduleId", -1);
		String name = moduleName(Data.array(Data.list("index_blocks")), moduleId);
		if (name == null) {
			throw new StubServer.ApiError(NOT_FOUND, "没有这个模块");
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : products()) {
			for (JsonElement m : p.has("moduleIds") ? p.getAsJsonArray("moduleIds") : new JsonArray()) {
				if (m.getAsLong() == moduleId) {
					list.add(shown(p, 0, 0));
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("moduleName", name);
		o.addProperty("totalCnt", list.size());
		return o;
	}

	/** 12062 (prdId): the products like the given one, those of its city or of its category. */
	static Object similarProducts(StubServer.Call call) throws StubServer.ApiError {
		for (JsonObject p : products()) {
			if (Data.l(p, "productId") == call.intParam("prdId", -1)) {
				JsonObject o = new JsonObject();
				o.add("list", Data.array(similar(p)));
				return o;
			}
		}
		throw new StubServer.ApiError(NOT_FOUND, "没有这个商品");
	}

	static List<JsonObject> similar(JsonObject product) {
		List<JsonObject> like = new ArrayList<JsonObject>();
		for (JsonObject p : products()) {
			if (Data.l(p, "productId") != Data.l(product, "productId")
					&& (Data.s(p, "destName").equals(Data.s(product, "destName")) || category(p).equals(category(product)))) {
				like.add(shown(p, 0, 0));
			}
		}
		return like;
	}

	/**
	 * 12033 and 12040 (lat1, lng1, lat2, lng2, queryStr, destId or curDestId, categoryName) and 12061
	 * (query, destId, categoryName, lat1 .. lng2): the products inside the map's rectangle.
	 */
	static Object inRectangle(StubServer.Call call) {
		double la1 = call.doubleParam("lat1", 0), la2 = call.doubleParam("lat2", 0);
		double ln1 = call.doubleParam("lng1", 0), ln2 = call.doubleParam("lng2", 0);
		JsonObject query = new JsonObject();
		query.addProperty("q", call.str("queryStr", call.str("query", "")));
		query.addProperty("destId", call.str("destId", ""));
		query.addProperty("cat", call.str("categoryName", ""));
		query.addProperty("date", call.str("departureDate", ""));
		JsonArray list = new JsonArray();
		for (JsonObject p : find(query)) {
			double lat = Data.d(p, "lat"), lng = Data.d(p, "lng");
			if (lat >= Math.min(la1, la2) && lat <= Math.max(la1, la2) && lng >= Math.min(ln1, ln2) && lng <= Math.max(ln1, ln2)) {
				p.addProperty("multiItems", JourneyApi.multiItems(Data.l(p, "productId")));
				list.add(p);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("totalCnt", list.size());
		return o;
	}

	/** The products a query selects, sorted as it asks; each with its category and, from a position, its distance. */
	private static List<JsonObject> find(JsonObject query) {
		String q = Data.s(query, "q").trim().toLowerCase();
		String city = Data.s(query, "city");
		String destId = Data.s(query, "destId");
		String vendor = Data.s(query, "vendorId");
		double lat = Data.d(query, "lat"), lng = Data.d(query, "lng"), radius = Data.d(query, "radius");
		double[] price = range(Data.s(query, "price"));
		String departId = Data.s(query, "depart");
		JsonObject depart = departId.isEmpty() ? null : city(destTree(departures(products())), departId);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : products()) {
			if (!q.isEmpty() && !matches(p, q)
					|| !inCategory(p, Data.s(query, "cat"))
					|| !inDest(p, city) || !inDest(p, destId) || !departsFrom(p, depart)
					|| !vendor.isEmpty() && !vendor.equals(Data.s(p, "vendorId"))
					|| !JourneyApi.onSale(Data.l(p, "productId"), Data.s(query, "date"), Data.s(query, query.has("endDate") ? "endDate" : "date"))
					|| price != null && (Data.d(p, "salePrice") < price[0] || Data.d(p, "salePrice") > price[1])
					|| radius > 0 && Data.validPosition(lat, lng) && Data.distanceKm(lat, lng, Data.d(p, "lat"), Data.d(p, "lng")) > radius) {
				continue;
			}
			found.add(shown(p, lat, lng));
		}
		sort(found, Data.s(query, "sort"));
		return found;
	}

	private static JsonObject shown(JsonObject p, double lat, double lng) {
		JsonObject o = Data.copy(p);
		o.addProperty("productCateName", category(p));
		if (Data.validPosition(lat, lng)) {
			double km = Data.distanceKm(lat, lng, Data.d(p, "lat"), Data.d(p, "lng"));
			o.addProperty("km", km);
			o.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
		}
		return o;
	}

	private static void sort(List<JsonObject> list, String sort) {
		final String s = sort.trim();
		Comparator<JsonObject> c = null;
		if (s.startsWith("price")) {
			c = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(Data.d(a, "salePrice"), Data.d(b, "salePrice"));
				}
			};
			if (s.endsWith("desc")) {
				c = Collections.reverseOrder(c);
			}
		} else if (s.startsWith("popularity")) {
			c = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(Data.l(b, "sales"), Data.l(a, "sales"));
				}
			};
		} else if (s.startsWith("distance")) {
			c = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(km(a), km(b));
				}
			};
		}
		if (c != null) {
			Collections.sort(list, c);
		}
	}

	private static double km(JsonObject p) {
		return p.has("km") ? p.get("km").getAsDouble() : Double.MAX_VALUE;
	}

	/** "price asc" / "price desc" from the routes search's priceOrderBy (1 up, 2 down). */
	private static String priceOrder(String v) {
		return v.equals("1") ? "price asc" : v.equals("2") ? "price desc" : "";
	}

	/** "min,max" of a price filter, or null. */
	private static double[] range(String v) {
		String[] mm = v.split(",");
		if (mm.length != 2) {
			return null;
		}
		try {
			return new double[] {Double.parseDouble(mm[0]), Double.parseDouble(mm[1])};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** One page of a list under key, with the total, and the token of the next page when there is one. */
	private static JsonObject page(List<JsonObject> found, JsonObject query, String key) {
		int from = (int) Data.l(query, "from");
		int size = query.has("size") ? (int) Data.l(query, "size") : PAGE;
		JsonObject o = new JsonObject();
		o.add(key, Data.array(Data.page(found, from, size)));
		o.addProperty("totalCnt", found.size());
		if (from + size < found.size()) {
			JsonObject next = Data.copy(query);
			next.addProperty("from", from + size);
			o.addProperty("pageToken", next.toString());
		} else {
			o.addProperty("pageToken", "");
		}
		return o;
	}

	/** True when the call holds no parameter but the position that TornerexProxy adds to every request. */
	private static boolean noQuery(StubServer.Call call) {
		Set<String> names = new LinkedHashSet<String>(call.params.keySet());
		names.removeAll(java.util.Arrays.asList("curLat", "curLng", "curDest"));
		return names.isEmpty();
	}

	/** The query a pageToken holds, or null without a token. */
	private static JsonObject token(StubServer.Call call) throws StubServer.ApiError {
		String token = call.str("pageToken", "");
		if (token.isEmpty()) {
			return null;
		}
		try {
			return JsonParser.parseString(token).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new StubServer.ApiError(NOT_FOUND, "pageToken无效");
		}
	}

	private static JsonObject without(JsonObject query, String key) {
		JsonObject o = Data.copy(query);
		o.remove(key);
		return o;
	}

	private static List<JsonObject> products() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : Data.list("products")) {
			if (Data.l(p, "isValid") != 0) {
				l.add(p);
			}
		}
		return l;
	}

	/** Whether the words lie in the product's name, city, category, province or its city's country. */
	private static boolean matches(JsonObject p, String q) {
		if (Data.s(p, "productName").toLowerCase().contains(q) || Data.s(p, "destName").contains(q)
				|| category(p).contains(q) || Data.s(p, "province").contains(q)) {
			return true;
		}
		JsonObject city = DestApi.cityNamed(Data.s(p, "destName"));
		return city != null && Data.s(city, "countryName").contains(q);
	}

	static String category(JsonObject p) {
		return Data.s(p, "markerStr");
	}

	private static boolean inCategory(JsonObject p, String cat) {
		return ALL.contains(cat) || cat.equals(category(p));
	}

	/** Whether the product lies in the city of destId, or in a city of that country ("" or "0": any). */
	private static boolean inDest(JsonObject p, String destId) {
		if (destId.isEmpty() || destId.equals("0")) {
			return true;
		}
		try {
			JsonObject d = dest(Long.parseLong(destId));
			return d != null && DestinationsApi.productsIn(d).contains(p);
		} catch (NumberFormatException e) {
			return destId.equals(Data.s(p, "destName"));
		}
	}

	/** Whether the package departs from this city of the departure cities, one of its departCities (none, as for an id that is no departure city, "" or "0": any). */
	private static boolean departsFrom(JsonObject p, JsonObject city) {
		return city == null || p.has("departCities") && p.getAsJsonArray("departCities").contains(city.get("name"));
	}

	/** The departure cities of the packages (their departCities, dests.json names), each as a product of that city for destTree. */
	private static List<JsonObject> departures(List<JsonObject> found) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : found) {
			for (JsonElement c : p.has("departCities") ? p.getAsJsonArray("departCities") : new JsonArray()) {
				JsonObject d = new JsonObject();
				d.addProperty("destName", c.getAsString());
				l.add(d);
			}
		}
		return l;
	}

	/** The city of this id among a destTree's provinces, or null. */
	private static JsonObject city(JsonArray tree, String id) {
		for (JsonElement e : tree) {
			JsonObject province = e.getAsJsonObject();
			for (JsonElement c : province.has("list") ? province.getAsJsonArray("list") : new JsonArray()) {
				if (Data.s(c.getAsJsonObject(), "id").equals(id)) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static JsonObject dest(long id) {
		for (JsonObject d : Data.list("dests")) {
			if (Data.l(d, "id") == id) {
				return d;
			}
		}
		return null;
	}

	private static List<String> categories(List<JsonObject> found) {
		Set<String> c = new LinkedHashSet<String>();
		for (JsonObject p : found) {
			c.add(category(p));
		}
		return new ArrayList<String>(c);
	}

	/** The category filter: "全部" then each category of the products, with its count; chosen is selected. */
	private static JsonArray cates(List<JsonObject> found, String chosen) {
		JsonArray a = new JsonArray();
		a.add(cate("全部", found.size(), ALL.contains(chosen)));
		for (String c : categories(found)) {
			int n = 0;
			for (JsonObject p : found) {
				n += category(p).equals(c) ? 1 : 0;
			}
			a.add(cate(c, n, c.equals(chosen)));
		}
		return a;
	}

	private static JsonObject cate(String name, int n, boolean selected) {
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		o.addProperty("description", n + "个商品");
		o.addProperty("value", name);
		o.addProperty("selected", selected);
		return o;
	}

	/** The destination filter: "全部", then provinces with the cities that have products. */
	private static JsonArray destTree(List<JsonObject> found) {
		Map<String, JsonArray> byProvince = new LinkedHashMap<String, JsonArray>();
		Set<String> cities = new LinkedHashSet<String>();
		for (JsonObject p : found) {
			cities.add(Data.s(p, "destName"));
		}
		for (JsonObject d : Data.list("dests")) {
			if (!cities.contains(Data.s(d, "name"))) {
				continue;
			}
			String province = Data.s(d, "provinceName").isEmpty() ? Data.s(d, "countryName") : Data.s(d, "provinceName");
			JsonArray l = byProvince.get(province);
			if (l == null) {
				byProvince.put(province, l = new JsonArray());
			}
			JsonObject city = destItem(Data.s(d, "name"), String.valueOf(Data.l(d, "id")), null);
			city.addProperty("pinYinFull", Data.s(d, "pinyin")); // what a panel's box finds a city by
			city.addProperty("pinYinAbs", Data.s(d, "abbrPinyin"));
			l.add(city);
		}
		JsonArray tree = new JsonArray();
		tree.add(destItem("全部", "0", null));
		for (Map.Entry<String, JsonArray> e : byProvince.entrySet()) {
			tree.add(destItem(e.getKey(), "", e.getValue()));
		}
		return tree;
	}

	/** A city carries its own id in destIds; a province (or country) lists its cities and carries none of their ids, so a city's id finds the city. */
	private static JsonObject destItem(String name, String id, JsonArray children) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		o.addProperty("setName", name);
		JsonArray ids = new JsonArray();
		if (children == null) {
			ids.add(id);
		} else {
			o.add("list", children);
		}
		o.add("destIds", ids);
		return o;
	}

	private static JsonArray priceItems() {
		JsonArray a = new JsonArray();
		String[][] items = {{"全部", "0", ""}, {"500元以下", "2", "0,500"}, {"500-2000元", "2", "500,2000"}, {"2000元以上", "2", "2000,100000"}};
		for (String[] i : items) {
			JsonObject o = new JsonObject();
			o.addProperty("key", i[0]);
			o.addProperty("type", Integer.parseInt(i[1]));
			o.addProperty("val", i[2]);
			a.add(o);
		}
		return a;
	}

	/** The name of the module with this id anywhere in the home blocks, or null. */
	private static String moduleName(JsonElement e, long id) {
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("moduleId") && o.has("moduleName") && Data.l(o, "moduleId") == id) {
				return Data.s(o, "moduleName");
			}
			for (Map.Entry<String, JsonElement> c : o.entrySet()) {
				String n = moduleName(c.getValue(), id);
				if (n != null) {
					return n;
				}
			}
		} else if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				String n = moduleName(c, id);
				if (n != null) {
					return n;
				}
			}
		}
		return null;
	}

	// ---- comments ------------------------------------------------------------------------

	/** 12014 and 12015 (prdId), 12016 (prdId, pageToken): a product's comments, newest first, with the score summary. */
	static Object comments(StubServer.Call call) throws StubServer.ApiError {
		long productId = call.intParam("prdId", -1);
		List<JsonObject> of = new ArrayList<JsonObject>();
		float sum = 0;
		int[] stars = new int[6];
		for (JsonObject c : Data.list("search_comments")) {
			if (Data.l(c, "productId") == productId) {
				of.add(0, c);
				sum += Data.d(c, "starRate");
				stars[Math.max(1, Math.min(5, (int) Math.round(Data.d(c, "starRate"))))]++;
			}
		}
		int from = call.intParam("pageToken", 0);
		JsonObject o = new JsonObject();
		o.add("list", Data.array(Data.page(of, from, PAGE)));
		o.addProperty("pageToken", from + PAGE < of.size() ? String.valueOf(from + PAGE) : "");
		o.addProperty("totalCnt", of.size());
		float avg = of.isEmpty() ? 0 : sum / of.size();
		o.addProperty("avgScore", Math.round(avg * 10) / 10f);
		o.addProperty("starRate", avg);
		String[] names = {"", "percentOne", "percentTwo", "percentThree", "percentFour", "percentFive"};
		for (int i = 1; i <= 5; i++) {
			o.addProperty(names[i], of.isEmpty() ? 0 : stars[i] / (float) of.size());
		}
		return o;
	}

	/** 18001 (prdId, star, content, orderId): the logged-in user's comment on a product of an order; it comes back with its id, and the user's order waiting for it is done (已完成). */
	static Object addComment(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		long productId = call.intParam("prdId", -1);
		String content = call.str("content", "").trim();
		double star = call.doubleParam("star", 0);
		if (!known(productId)) {
			throw new StubServer.ApiError(NOT_FOUND, "没有这个商品");
		}
		if (content.length() < 10 || content.length() > 1000 || star < 1 || star > 5) {
			throw new StubServer.ApiError(NOT_FOUND, "点评内容或评分不对");
		}
		long orderId = call.intParam("orderId", 0);
		if (byOrder(orderId, productId) != null) {
			throw new StubServer.ApiError(NOT_FOUND, "这个订单已经点评过了");
		}
		JsonObject c = new JsonObject();
		synchronized (SearchApi.class) {
			long id = 1;
			for (JsonObject o : Data.list("search_comments")) {
				id = Math.max(id, Data.l(o, "commentId") + 1);
			}
			c.addProperty("commentId", id);
			c.addProperty("productId", productId);
			c.addProperty("orderId", orderId);
			c.addProperty("userId", Data.l(user, "userid"));
			c.addProperty("username", Data.s(user, "nickname"));
			c.addProperty("content", content);
			c.addProperty("starRate", star);
			c.addProperty("timeStr", Data.now());
			c.add("picList", new JsonArray());
			Data.list("search_comments").add(c);
			for (JsonObject order : Data.list("orders")) {
				if (Data.l(order, "orderId") == orderId && Data.l(order, "userId") == Data.l(user, "userid")
						&& "toComment".equals(Data.s(order, "state"))) {
					order.addProperty("state", "done");
				}
			}
		}
		return c;
	}

	/** 18005 (orderId, productId): the user's comment of that order, to edit it. */
	static Object commentByOrder(StubServer.Call call) throws StubServer.ApiError {
		call.requireUser();
		JsonObject c = byOrder(call.intParam("orderId", -1), call.intParam("productId", -1));
		if (c == null) {
			throw new StubServer.ApiError(NOT_FOUND, "还没有点评");
		}
		return c;
	}

	/** 18004 (commentId, star, content): changes the user's own comment. */
	static Object updateComment(StubServer.Call call) throws StubServer.ApiError {
		JsonObject c = own(call);
		String content = call.str("content", "").trim();
		double star = call.doubleParam("star", 0);
		if (content.length() < 10 || content.length() > 1000 || star < 1 || star > 5) {
			throw new StubServer.ApiError(NOT_FOUND, "点评内容或评分不对");
		}
		c.addProperty("content", content);
		c.addProperty("starRate", star);
		return c;
	}

	/**
	 * 18002 (a file, commentId): adds the uploaded picture to the comment, kept and served as a
	 * picture sent in chat is (ChatApi.PICTURES); 18003 (picUrl, commentId): takes the picture of
	 * that address off the comment.
	 */
	static Object commentPic(StubServer.Call call) throws StubServer.ApiError {
		JsonObject c = own(call);
		JsonArray pics = c.getAsJsonArray("picList");
		String picUrl = call.str("picUrl", "");
		if (!picUrl.isEmpty()) {
			for (int i = 0; i < pics.size(); i++) {
				if (Data.s(pics.get(i).getAsJsonObject(), "picUrl").equals(picUrl)) {
					pics.remove(i);
					return c;
				}
			}
			throw new StubServer.ApiError(NOT_FOUND, "没有这张图片");
		}
		Integer size = call.fileSizes.get("file");
		if (size == null || size == 0) {
			throw new StubServer.ApiError(NOT_FOUND, "没有收到图片");
		}
		String name = call.str("file", "pic.jpg");
		JsonObject pic = new JsonObject();
		pic.addProperty("picDomain", "http://" + call.header("Host") + "/img/");
		pic.addProperty("picUrl", "comment/" + Data.l(c, "commentId") + "_" + pics.size() + "_" + name.substring(name.lastIndexOf('/') + 1));
		ChatApi.PICTURES.put(Data.s(pic, "picUrl"), call.files.get("file"));
		pics.add(pic);
		return pic;
	}

	private static JsonObject own(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		long id = call.intParam("commentId", -1);
		for (JsonObject c : Data.list("search_comments")) {
			if (Data.l(c, "commentId") == id && Data.l(c, "userId") == Data.l(user, "userid")) {
				return c;
			}
		}
		throw new StubServer.ApiError(NOT_FOUND, "没有这条点评");
	}

	private static JsonObject byOrder(long orderId, long productId) {
		for (JsonObject c : Data.list("search_comments")) {
			if (orderId != 0 && Data.l(c, "orderId") == orderId && Data.l(c, "productId") == productId) {
				return c;
			}
		}
		return null;
	}

	private static boolean known(long productId) {
		for (JsonObject p : Data.list("products")) {
			if (Data.l(p, "productId") == productId) {
				return true;
			}
		}
		return false;
	}

	// ---- share ---------------------------------------------------------------------------

	/**
	 * 12041 (submit=addSticker, words, tagstr, tao_productid), on the community's own server: the
	 * logged-in user's words on a product become a post of the moments. That server answers
	 * {"OK":code,"obj":...,"msg":...}, not the usual envelope.
	 */
	static Object addSticker(StubServer.Call call) {
		JsonObject user = call.user();
		String words = call.str("words", "").trim();
		long productId = call.intParam("tao_productid", -1);
		JsonObject product = null;
		for (JsonObject p : Data.list("products")) {
			if (Data.l(p, "productId") == productId) {
				product = p;
			}
		}
		if (user == null) {
			return sticker(StubServer.NOT_LOGGED_IN, null, "请先登录");
		}
		if (!"addSticker".equals(call.str("submit", "")) || words.isEmpty() || product == null) {
			return sticker(NOT_FOUND, null, "没有内容或商品");
		}
		JsonObject share = new JsonObject();
		synchronized (SearchApi.class) {
			long id = 1;
			for (JsonObject o : Data.list("shares")) {
				id = Math.max(id, Data.l(o, "shareId") + 1);
			}
			share.addProperty("shareId", id);
		}
		share.addProperty("type", 1);
		share.addProperty("shareCategory", category(product));
		share.addProperty("userId", Data.l(user, "userid"));
		share.addProperty("nickname", Data.s(user, "nickname"));
		share.addProperty("avatarUrl", Data.s(user, "avatar"));
		share.addProperty("shareUserType", 1);
		share.addProperty("content", words);
		share.addProperty("productId", productId);
		share.addProperty("productName", Data.s(product, "productName"));
		share.add("picList", new JsonArray());
		JsonArray tags = new JsonArray();
		for (String t : call.str("tagstr", "").split(",")) {
			if (!t.trim().isEmpty()) {
				tags.add(t.trim());
			}
		}
		share.add("tagList", tags);
		share.addProperty("favCount", 0);
		share.addProperty("isRecommended", 0);
		share.addProperty("createTime", Data.now());
		Data.list("shares").add(share);
		JsonObject obj = new JsonObject();
		obj.addProperty("shareId", Data.l(share, "shareId"));
		return sticker(0, obj, "");
	}

	private static StubServer.RawReply sticker(int code, JsonObject obj, String msg) {
		return new StubServer.RawReply("{\"OK\":" + code + ",\"obj\":" + (obj == null ? "null" : obj.toString()) + ",\"msg\":\"" + msg + "\"}");
	}
}
