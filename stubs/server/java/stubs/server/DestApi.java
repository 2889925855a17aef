// Stand-in backend (stubs/server): destinations, from the data file dests.json (cities and countries) and dest_tab.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DestApi {
	/** Destinations a page of the destinations tab shows. */
	static final int TAB_PAGE = 6;
	/** How far a "nearby" destination may lie, in kilometres. */
	static final double NEARBY_KM = 500;
	static final int NEARBY_COUNT = 4;
	/** Cities the often-visited row of the destinations tab holds (one row of three cells). */
	static final int OFTEN_COUNT = 3;

	private DestApi() {
	}

	/**
	 * GetDestListModel (13002), params isForeign (0 all, 1 foreign only, 2 domestic only) and query
	 * (part of the name, or the start of its English name, pinyin or initials): hot cities, the
	 * other cities and all countries that match (the app joins the lists, so none repeats a city).
	 */
	static Object destList(StubServer.Call call) {
		int foreign = call.intParam("isForeign", 0);
		String query = call.str("query", "").trim().toLowerCase(Locale.ROOT);
		List<JsonObject> hot = new ArrayList<JsonObject>(), cities = new ArrayList<JsonObject>(), countries = new ArrayList<JsonObject>();
		for (JsonObject d : Data.list("dests")) {
			boolean isForeign = Data.l(d, "isForeign") == 1;
			if ((foreign == 1 && !isForeign) || (foreign == 2 && isForeign) || !matches(d, query)) {
				continue;
			}
			if (Data.b(d, "isCountryLevel")) {
				countries.add(d);
			} else if (Data.b(d, "hot")) {
				hot.add(d);
			} else {
				cities.add(d);
			}
		}
		JsonObject o = new JsonObject();
		o.add("hotDestList", Data.array(byProducts(hot)));
		o.add("destList", Data.array(cities));
		o.add("countryList", Data.array(countries));
		return o;
	}

	private static boolean matches(JsonObject d, String query) {
		return query.isEmpty() || Data.s(d, "name").contains(query)
				|| Data.s(d, "englishName").toLowerCase(Locale.ROOT).startsWith(query)
				|| Data.s(d, "pinyin").startsWith(query) || Data.s(d, "abbrPinyin").startsWith(query);
	}

	/**
	 * Stand-in for the map service's reverse geocoding (GeoTask, in the form its beans read, with
	 * no envelope): latlng "lat,lng" gets the city within 80 km, its province and its country.
	 */
	static Object geocode(StubServer.Call call) {
		String[] latLng = call.str("latlng", "").split(",");
		JsonArray results = new JsonArray();
		if (latLng.length == 2) {
			double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
			JsonObject city = Data.validPosition(lat, lng) ? cityAt(lat, lng) : null;
			if (city != null) {
				JsonArray parts = new JsonArray();
				String[][] kinds = {{"name", "locality"}, {"provinceName", "administrative_area_level_1"}, {"countryName", "country"}};
				for (String[] kind : kinds) {
					JsonObject part = new JsonObject();
					part.addProperty("longName", Data.s(city, kind[0]));
					JsonArray types = new JsonArray();
					types.add(kind[1]);
					part.add("types", types);
					parts.add(part);
				}
				JsonObject address = new JsonObject();
				address.add("addressComponents", parts);
				results.add(address);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
		o.add("results", results);
		return new StubServer.RawReply(o.toString());
	}

	/** The city the position lies in: the nearest one, if within 80 km; else null. */
	private static JsonObject cityAt(double lat, double lng) {
		List<JsonObject> near = nearby(lat, lng, null);
		return !near.isEmpty() && Data.distanceKm(lat, lng, Data.d(near.get(0), "lat"), Data.d(near.get(0), "lng")) < 80 ? near.get(0) : null;
	}

	/**
	 * GetDestIndexModel (13009, the home tab), params lat and lng (sent only when known), country,
	 * province, city: the destination the device is in, the cities near it, and the hot cities.
	 */
	static Object destIndex(StubServer.Call call) {
		double lat = call.doubleParam("lat", 0), lng = call.doubleParam("lng", 0);
		String city = call.str("city", "");
		JsonObject current = cityNamed(city);
		if (current == null && Data.validPosition(lat, lng)) {
			current = cityAt(lat, lng);
		}
		if (current != null && !Data.validPosition(lat, lng)) {
			lat = Data.d(current, "lat");
			lng = Data.d(current, "lng");
		}
		List<JsonObject> near = Data.validPosition(lat, lng) ? nearby(lat, lng, current) : new ArrayList<JsonObject>();
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject d : cities()) {
			if (Data.b(d, "hot")) {
				hot.add(d);
			}
		}
		JsonObject o = new JsonObject();
		if (current != null) {
			o.add("currentDest", current);
		}
		o.add("nearbyDestList", Data.array(Data.page(near, 0, NEARBY_COUNT)));
		o.addProperty("hasNearbyMoreDest", near.size() > NEARBY_COUNT);
		o.add("hotDestList", Data.array(byProducts(hot)));
		o.addProperty("allDestCnt", cities().size());
		return o;
	}

	/**
	 * DestinationModel, one address for both pages: with a pageToken the next page (13033, see
	 * destCategoriesMore), else the first page (13032), params curDestId and navId (absent: the
	 * first category), and the device position curLat/curLng when it has one. Category 0 ("推荐")
	 * lists the hot cities and those near the current destination, then every city by product count;
	 * another category lists its region's cities in blocks, one block a country (or province).
	 * The first block carries the pageToken for the rest.
	 */
	static Object destCategories(StubServer.Call call) throws StubServer.ApiError {
		if (call.str("pageToken", null) != null) {
			return destCategoriesMore(call);
		}
		JsonObject tab = Data.object("dest_tab");
		JsonArray navs = tab.getAsJsonArray("navList");
		int nav = call.intParam("navId", navs.size() > 0 ? navs.get(0).getAsJsonObject().get("id").getAsInt() : 0);
		JsonObject o = new JsonObject();
		o.add("background", tab.get("background"));
		o.add("navList", navs);
		List<JsonObject> often = new ArrayList<JsonObject>(), near = new ArrayList<JsonObject>();
		if (nav == 0) {
			JsonObject current = null;
			long curDestId = call.intParam("curDestId", 0);
			for (JsonObject d : cities()) {
				if (Data.l(d, "id") == curDestId) {
					current = d;
				}
			}
			double lat = current != null ? Data.d(current, "lat") : call.doubleParam("curLat", 0);
			double lng = current != null ? Data.d(current, "lng") : call.doubleParam("curLng", 0);
			for (JsonObject d : byProducts(cities())) {
				if (Data.b(d, "hot") && d != current && often.size() < OFTEN_COUNT) {
					often.add(d);
				}
			}
			if (Data.validPosition(lat, lng)) {
				near = nearby(lat, lng, current);
			}
		}
		o.add("oftenDestList", Data.array(often));
		o.add("nearbyDestList", Data.array(Data.page(near, 0, NEARBY_COUNT)));
		o.addProperty("hasNearbyMoreDest", near.size() > NEARBY_COUNT);

		List<JsonObject> all = tabList(nav);
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		for (JsonObject d : Data.page(all, 0, TAB_PAGE)) {
			String group = nav == 0 ? "热门目的地" : Data.l(d, "isForeign") == 1 ? Data.s(d, "countryName") : Data.s(d, "provinceName");
			if (!groups.containsKey(group)) {
				groups.put(group, new JsonArray());
			}
			groups.get(group).add(d);
		}
		JsonArray blocks = new JsonArray();
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			JsonObject block = new JsonObject();
			block.addProperty("id", groupId(g.getKey(), blocks.size() + 1));
			block.addProperty("name", g.getKey());
			block.addProperty("description", g.getValue().size() + "个目的地");
			block.add("destList", g.getValue());
			if (blocks.size() == 0 && all.size() > TAB_PAGE) {
				block.addProperty("pageToken", nav + ":" + TAB_PAGE);
			}
			blocks.add(block);
		}
		o.add("blockDestList", blocks);
		return o;
	}

	/** DestinationModel's next page (13033), param pageToken: the category's following cities. */
	private static Object destCategoriesMore(StubServer.Call call) throws StubServer.ApiError {
		String[] t = call.str("pageToken", "").split(":");
		int nav, from;
		try {
			nav = Integer.parseInt(t[0]);
			from = Integer.parseInt(t[1]);
		} catch (RuntimeException e) {
			throw new StubServer.ApiError(1001, "pageToken无效");
		}
		List<JsonObject> all = tabList(nav);
		JsonObject o = new JsonObject();
		o.add("destList", Data.array(Data.page(all, from, TAB_PAGE)));
		if (from + TAB_PAGE < all.size()) {
			o.addProperty("pageToken", nav + ":" + (from + TAB_PAGE));
		}
		return o;
	}

	/** The cities a category of the destinations tab lists, in order: 0 all by products, else its region's, grouped. */
	private static List<JsonObject> tabList(int nav) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : byProducts(cities())) {
			if (nav == 0 || Data.l(d, "reginId") == nav) {
				list.add(d);
			}
		}
		if (nav != 0) {
			final List<String> order = new ArrayList<String>();
			for (JsonObject d : list) {
				String g = Data.s(d, "countryName") + "/" + Data.s(d, "provinceName");
				if (!order.contains(g)) {
					order.add(g);
				}
			}
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return order.indexOf(Data.s(a, "countryName") + "/" + Data.s(a, "provinceName"))
							- order.indexOf(Data.s(b, "countryName") + "/" + Data.s(b, "provinceName"));
				}
			});
		}
		return list;
	}

	/** A block named after a country takes that country's id. */
	private static long groupId(String name, long fallback) {
		for (JsonObject d : Data.list("dests")) {
			if (Data.b(d, "isCountryLevel") && Data.s(d, "name").equals(name)) {
				return Data.l(d, "id");
			}
		}
		return fallback;
	}

	/** The city whose name the device's city name ("杭州市") starts with, or null. */
	static JsonObject cityNamed(String city) {
		JsonObject named = null;
		for (JsonObject d : cities()) {
			if (!city.isEmpty() && city.startsWith(Data.s(d, "name"))) {
				named = d;
			}
		}
		return named;
	}

	static List<JsonObject> cities() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : Data.list("dests")) {
			if (!Data.b(d, "isCountryLevel")) {
				list.add(d);
			}
		}
		return list;
	}

	/** Most products first (a stable sort: equal counts keep the file's order). */
	static List<JsonObject> byProducts(List<JsonObject> dests) {
		List<JsonObject> list = new ArrayList<JsonObject>(dests);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Data.l(b, "prdCnt"), Data.l(a, "prdCnt"));
			}
		});
		return list;
	}

	/** Cities within NEARBY_KM of a point, nearest first, leaving out the one given. */
	private static List<JsonObject> nearby(double lat, double lng, JsonElement leaveOut) {
		List<JsonObject> list = DestinationsApi.near(cities(), lat, lng, NEARBY_KM);
		list.removeIf(d -> d == leaveOut);
		return list;
	}
}
