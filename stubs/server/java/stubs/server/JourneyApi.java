// Stand-in backend (stubs/server): journey plans (journey_plans.json, on the products of products.json, the packages, places and categories of journey_product_info.json and the destinations of dests.json) and the journey diary (journey_diary_config.json, journey_diary_orders.json).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class JourneyApi {
	/** Products a page of the journey's product search holds (GetProductsListModel's page). */
	static final int PAGE = 20;
	static final int FAILED = 1;
	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	private JourneyApi() {
	}

	/* ---------- journey plans ---------- */

	/** JourneyPlanListModel (23001), logged in: the user's journeys, newest first. */
	static Object planList(StubServer.Call call) throws StubServer.ApiError {
		long uid = Data.l(call.requireUser(), "userid");
		JsonArray list = new JsonArray();
		List<JsonObject> plans = Data.list("journey_plans");
		for (int i = plans.size() - 1; i >= 0; i--) {
			JsonObject p = plans.get(i);
			if (Data.l(p, "userId") == uid) {
				JsonObject dest = orEmpty(dest(Data.l(p, "destId")));
				JsonObject item = new JsonObject();
				item.addProperty("id", Data.l(p, "id"));
				item.addProperty("name", Data.s(p, "name"));
				item.addProperty("days", Data.l(p, "days"));
				item.addProperty("startDate", Data.s(p, "startDate"));
				item.addProperty("destName", Data.s(dest, "name"));
				item.addProperty("isOver", isOver(p));
				item.addProperty("picDomain", Data.s(dest, "picDomain"));
				item.addProperty("picUrl", Data.s(dest, "picUrl"));
				list.add(item);
			}
		}
		return listOf(list);
	}

	/** GetJourneyDestListModel (23002, 23003): the cities a journey can go to, grouped by country. */
	static Object destList(StubServer.Call call) {
		Map<String, JsonArray> byCountry = new LinkedHashMap<String, JsonArray>();
		for (JsonObject d : Data.list("dests")) {
			if (!Data.b(d, "isCountryLevel") && Data.l(d, "id") < 1000) {
				String country = Data.s(d, "countryName");
				if (!byCountry.containsKey(country)) {
					byCountry.put(country, new JsonArray());
				}
				byCountry.get(country).add(d);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> e : byCountry.entrySet()) {
			JsonObject group = new JsonObject();
			group.addProperty("countryName", e.getKey());
			group.add("destList", e.getValue());
			list.add(group);
		}
		return listOf(list);
	}

	/** AddJourneyModel.addJourney (23010): name, adultCount, childCount, days, destId, startDate, endDate; the new journey's id. */
	static Object addPlan(StubServer.Call call) throws StubServer.ApiError {
		long uid = Data.l(call.requireUser(), "userid");
		if (dest(call.intParam("destId", 0)) == null) {
			throw new StubServer.ApiError(FAILED, "请选择目的地");
		}
		JsonObject plan = new JsonObject();
		plan.addProperty("id", nextId(Data.list("journey_plans"), "id", 3001));
		plan.addProperty("userId", uid);
		plan.addProperty("destId", call.intParam("destId", 0));
		plan.addProperty("maxPrdCnt", 10);
		plan.add("details", new JsonArray());
		setPlan(plan, call);
		Data.list("journey_plans").add(plan);
		JsonObject o = new JsonObject();
		o.addProperty("id", Data.l(plan, "id"));
		return o;
	}

	/** AddJourneyModel.editJourney (23011): the same fields for the journey id; days that no longer exist lose their products. */
	static Object editPlan(StubServer.Call call) throws StubServer.ApiError {
		JsonObject plan = plan(call, call.intParam("id", 0));
		setPlan(plan, call);
		int days = (int) Data.l(plan, "days");
		for (Iterator<JsonElement> it = plan.getAsJsonArray("details").iterator(); it.hasNext(); ) {
			if (Data.l(it.next().getAsJsonObject(), "dateNum") > days) {
				it.remove();
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", Data.l(plan, "id"));
		return o;
	}

	private static void setPlan(JsonObject plan, StubServer.Call call) throws StubServer.ApiError {
		String name = call.str("name", "").trim();
		int days = call.intParam("days", 0);
		String start = call.str("startDate", "").trim();
		String end = call.str("endDate", "").trim();
		if (name.isEmpty()) {
			throw new StubServer.ApiError(FAILED, "请填写行程名称");
		}
		if (days <= 0 || call.intParam("adultCount", 0) < 0 || call.intParam("childCount", 0) < 0
				|| (!start.isEmpty() && (day(start) == null || day(end) == null || end.compareTo(start) < 0))) {
			throw new StubServer.ApiError(FAILED, "行程的天数、人数或日期不正确");
		}
		plan.addProperty("name", name);
		plan.addProperty("days", days);
		plan.addProperty("adultCount", call.intParam("adultCount", 0));
		plan.addProperty("childCount", call.intParam("childCount", 0));
		plan.addProperty("startDate", start);
		plan.addProperty("endDate", start.isEmpty() ? "" : end);
	}

	/** DeleteJourneyModel (23012): id. */
	static Object deletePlan(StubServer.Call call) throws StubServer.ApiError {
		Data.list("journey_plans").remove(plan(call, call.intParam("id", 0)));
		return new JsonObject();
	}

	/** GetJourneyPlanDetailsModel (23004): id; the journey with its days and their products (one page). */
	static Object planDetails(StubServer.Call call) throws StubServer.ApiError {
		JsonObject plan = plan(call, call.intParam("id", 0));
		JsonObject dest = orEmpty(dest(Data.l(plan, "destId")));
		String start = Data.s(plan, "startDate");
		JsonObject o = new JsonObject();
		o.addProperty("id", Data.l(plan, "id"));
		o.addProperty("name", Data.s(plan, "name"));
		JsonArray dests = new JsonArray();
		if (dest.size() > 0) {
			dests.add(dest);
		}
		o.add("destList", dests);
		o.addProperty("destName", Data.s(dest, "name"));
		if (!start.isEmpty()) {
			o.addProperty("startDate", start);
			o.addProperty("endDate", Data.s(plan, "endDate"));
		}
		int days = (int) Data.l(plan, "days");
		o.addProperty("days", days);
		o.addProperty("adultCount", Data.l(plan, "adultCount"));
		o.addProperty("childCount", Data.l(plan, "childCount"));
		o.addProperty("maxPrdCnt", Data.l(plan, "maxPrdCnt"));
		o.addProperty("isOver", isOver(plan));
		o.addProperty("isStart", !start.isEmpty() && start.compareTo(today()) <= 0);
		JsonArray dayList = new JsonArray();
		for (int d = 1; d <= days; d++) {
			JsonObject day = new JsonObject();
			day.addProperty("dateNum", d);
			Date date = start.isEmpty() ? null : addDays(day(start), d - 1);
			day.addProperty("dateNumTime", date == null ? "" : format(date));
			day.addProperty("weekString", date == null ? "" : WEEK[calendar(date).get(Calendar.DAY_OF_WEEK) - 1]);
			JsonArray details = new JsonArray();
			for (JsonElement e : plan.getAsJsonArray("details")) {
				if (Data.l(e.getAsJsonObject(), "dateNum") == d) {
					details.add(detail(e.getAsJsonObject(), date));
				}
			}
			day.add("journeyPlanDetails", details);
			dayList.add(day);
		}
		o.add("journeyPlanDetailsDay", dayList);
		JsonObject background = new JsonObject();
		background.addProperty("bgColor", 0xF7F7F7);
		background.addProperty("bgPicDomain", Data.s(dest, "picDomain"));
		background.addProperty("bgPicUrl", Data.s(dest, "picUrl"));
		o.add("background", background);
		JsonObject share = new JsonObject();
		share.addProperty("shareTitle", Data.s(plan, "name"));
		share.addProperty("shareTxt", Data.s(dest, "name") + days + "天行程");
		share.addProperty("shareUrl", "http://127.0.0.1:" + StubServer.port() + "/journey/" + Data.l(plan, "id"));
		share.addProperty("sharePic", Data.s(dest, "picDomain") + Data.s(dest, "picUrl"));
		o.add("share", share);
		return o;
	}

	/** GetProductsListModel for a journey day (23005, 23007: destId, queryStr, categoryName, departureDate; 23006: pageToken): the destination's products on sale that day (without a date, all). */
	static Object searchProducts(StubServer.Call call) throws StubServer.ApiError {
		JsonObject query;
		String token = call.str("pageToken", "");
		if (token.isEmpty()) {
			query = new JsonObject();
			query.addProperty("destId", call.intParam("destId", 0));
			query.addProperty("q", call.str("queryStr", "").trim());
			query.addProperty("cat", call.str("categoryName", ""));
			query.addProperty("date", call.str("departureDate", ""));
			query.addProperty("from", 0);
		} else {
			try {
				query = JsonParser.parseString(token).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new StubServer.ApiError(1001, "pageToken无效");
			}
		}
		String destName = Data.s(orEmpty(dest(Data.l(query, "destId"))), "name");
		String q = Data.s(query, "q"), cat = Data.s(query, "cat");
		List<JsonObject> found = new ArrayList<JsonObject>();
		List<String> cates = new ArrayList<String>();
		for (JsonObject p : Data.list("products")) {
			JsonObject info = info(Data.l(p, "productId"));
			if (!Data.s(p, "destName").equals(destName) || Data.l(p, "isValid") != 1 || !onSale(Data.l(p, "productId"), Data.s(query, "date"))) {
				continue;
			}
			String c = category(info);
			if (!cates.contains(c)) {
				cates.add(c);
			}
			if ((cat.isEmpty() || cat.equals(c)) && (q.isEmpty() || Data.s(p, "productName").contains(q))) {
				JsonObject shown = Data.copy(p);
				shown.addProperty("multiItems", multiItems(Data.l(p, "productId")));
				found.add(shown);
			}
		}
		int from = (int) Data.l(query, "from");
		JsonObject o = listOf(Data.array(Data.page(found, from, PAGE)));
		if (from + PAGE < found.size()) {
			query.addProperty("from", from + PAGE);
			o.addProperty("pageToken", query.toString());
		}
		o.addProperty("totalCnt", found.size());
		JsonArray c = new JsonArray();
		for (String s : cates) {
			c.add(s);
		}
		o.add("cates", c);
		return o;
	}

	/** AddProductForJourneyModel (23008): id, productId, itemId, dateNum; the new detail. */
	static Object addProduct(StubServer.Call call) throws StubServer.ApiError {
		JsonObject plan = plan(call, call.intParam("id", 0));
		long productId = call.intParam("productId", 0);
		long itemId = call.intParam("itemId", 0);
		int dateNum = call.intParam("dateNum", 0);
		JsonObject product = product(productId);
		JsonArray details = plan.getAsJsonArray("details");
		if (product == null || dateNum < 1 || dateNum > Data.l(plan, "days")) {
			throw new StubServer.ApiError(FAILED, "商品或日期不存在");
		}
		if (details.size() >= Data.l(plan, "maxPrdCnt")) {
			throw new StubServer.ApiError(FAILED, "行程商品数量已达上限");
		}
		for (JsonElement e : details) {
			if (Data.l(e.getAsJsonObject(), "dateNum") == dateNum && Data.l(e.getAsJsonObject(), "productId") == productId) {
				throw new StubServer.ApiError(FAILED, "这一天已有这个商品");
			}
		}
		JsonArray items = items(productId);
		if (itemId != 0 && item(items, itemId) == null) {
			throw new StubServer.ApiError(FAILED, "套餐不存在");
		}
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject p : Data.list("journey_plans")) {
			for (JsonElement e : p.getAsJsonArray("details")) {
				all.add(e.getAsJsonObject());
			}
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("journeyPlanDetailsId", nextId(all, "journeyPlanDetailsId", 1));
		detail.addProperty("dateNum", dateNum);
		detail.addProperty("productId", productId);
		detail.addProperty("productItemId", itemId);
		detail.addProperty("hasChosenItem", itemId != 0 || items.size() == 0);
		detail.addProperty("orderId", 0);
		detail.addProperty("orderStatus", 0);
		detail.addProperty("batchOrderId", 0);
		detail.addProperty("orderPrice", 0);
		details.add(detail);
		String start = Data.s(plan, "startDate");
		return detail(detail, start.isEmpty() ? null : addDays(day(start), dateNum - 1));
	}

	/** DeleteJourneyPlanProductModel (23016): detailsId; an ordered product stays. */
	static Object deleteProduct(StubServer.Call call) throws StubServer.ApiError {
		JsonObject plan = planOfDetail(call, call.intParam("detailsId", 0));
		for (Iterator<JsonElement> it = plan.getAsJsonArray("details").iterator(); it.hasNext(); ) {
			JsonObject d = it.next().getAsJsonObject();
			if (Data.l(d, "journeyPlanDetailsId") == call.intParam("detailsId", 0)) {
				if (Data.l(d, "orderId") > 0) {
					throw new StubServer.ApiError(FAILED, "已下单的商品不能删除");
				}
				it.remove();
			}
		}
		return new JsonObject();
	}

	/** RearrangeProductOrderModel (23017): detailsSort {"list":[{"id":..,"dateNum":..}]}, the new order of one journey's products. */
	static Object rearrange(StubServer.Call call) throws StubServer.ApiError {
		JsonArray sort;
		try {
			sort = JsonParser.parseString(call.str("detailsSort", "")).getAsJsonObject().getAsJsonArray("list");
		} catch (RuntimeException e) {
			throw new StubServer.ApiError(FAILED, "排序数据无效");
		}
		if (sort == null || sort.size() == 0) {
			return new JsonObject();
		}
		JsonObject plan = planOfDetail(call, sort.get(0).getAsJsonObject().get("id").getAsLong());
		JsonArray old = plan.getAsJsonArray("details");
		JsonArray sorted = new JsonArray();
		for (JsonElement e : sort) {
			JsonObject s = e.getAsJsonObject();
			JsonObject d = null;
			for (JsonElement o : old) {
				if (Data.l(o.getAsJsonObject(), "journeyPlanDetailsId") == Data.l(s, "id")) {
					d = o.getAsJsonObject();
				}
			}
			long dateNum = Data.l(s, "dateNum");
			if (d == null || dateNum < 1 || dateNum > Data.l(plan, "days")) {
				throw new StubServer.ApiError(FAILED, "排序数据无效");
			}
			d.addProperty("dateNum", dateNum);
			sorted.add(d);
		}
		for (JsonElement o : old) {
			if (!sorted.contains(o)) {
				sorted.add(o);
			}
		}
		plan.add("details", sorted);
		return new JsonObject();
	}

	/** BatchCheckAvailableModel (23018): checkData [{"productId","itemId","date"}]; whether each can be ordered that day, at what price, with the date it was checked for. */
	static Object batchCheck(StubServer.Call call) throws StubServer.ApiError {
		JsonArray checks;
		try {
			checks = JsonParser.parseString(call.str("checkData", "[]")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new StubServer.ApiError(FAILED, "校验数据无效");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : checks) {
			JsonObject c = e.getAsJsonObject();
			long productId = Data.l(c, "productId"), itemId = Data.l(c, "itemId");
			JsonObject product = product(productId);
			JsonObject item = item(items(productId), itemId);
			boolean valid = product != null && Data.l(product, "isValid") == 1 && onSale(productId, Data.s(c, "date"))
					&& (itemId == 0 || (item != null && Data.l(item, "stock") > 0));
			JsonObject r = new JsonObject();
			r.addProperty("productId", productId);
			r.addProperty("itemId", itemId);
			r.add("date", c.get("date"));
			r.addProperty("itemName", item == null ? null : Data.s(item, "itemName"));
			r.addProperty("salePrice", item != null ? Data.d(item, "priceFloor") : Data.d(orEmpty(product), "salePrice"));
			r.addProperty("isCheckValid", valid);
			JsonArray markers = new JsonArray();
			if (!valid) {
				JsonObject marker = new JsonObject();
				marker.addProperty("markerStr", "不可预订");
				marker.addProperty("markerColor", 0xFF999999);
				markers.add(marker);
			}
			r.add("productMarker", markers);
			list.add(r);
		}
		return listOf(list);
	}

	/** EditJourneyPlanProductModel (23019): id (journey), detailsId, itemId; the package chosen for that product. */
	static Object chooseItem(StubServer.Call call) throws StubServer.ApiError {
		JsonObject plan = plan(call, call.intParam("id", 0));
		for (JsonElement e : plan.getAsJsonArray("details")) {
			JsonObject d = e.getAsJsonObject();
			if (Data.l(d, "journeyPlanDetailsId") == call.intParam("detailsId", 0)) {
				JsonObject item = item(items(Data.l(d, "productId")), call.intParam("itemId", 0));
				if (item == null || Data.l(item, "stock") <= 0) {
					throw new StubServer.ApiError(FAILED, "套餐暂无库存");
				}
				d.addProperty("productItemId", Data.l(item, "itemId"));
				d.addProperty("hasChosenItem", true);
				return new JsonObject();
			}
		}
		throw new StubServer.ApiError(FAILED, "行程中没有这个商品");
	}

	/** GetTaoCanForProductModel (12039): prdId, departureDate; the product's packages and whether each can be bought that day. */
	static Object packages(StubServer.Call call) throws StubServer.ApiError {
		long productId = call.intParam("prdId", 0);
		if (product(productId) == null) {
			throw new StubServer.ApiError(FAILED, "商品不存在");
		}
		boolean onSale = onSale(productId, call.str("departureDate", ""));
		JsonArray list = new JsonArray();
		for (JsonElement e : items(productId)) {
			JsonObject item = Data.copy(e.getAsJsonObject());
			boolean buy = onSale && Data.l(item, "stock") > 0;
			item.addProperty("itemRemainStockNum", String.valueOf(Data.l(item, "stock")));
			item.addProperty("buyBtnStatus", buy ? 1 : 0);
			item.addProperty("buyBtnTxt", buy ? "加入行程" : "暂无库存");
			item.remove("stock");
			list.add(item);
		}
		JsonObject o = listOf(list);
		o.addProperty("productId", productId);
		return o;
	}

	/* ---------- journey diary ---------- */

	/** JourneyDiaryModel.requestDiaryConfig (24001): incrementalTime; backgrounds and special dates newer than it. */
	static Object diaryConfig(StubServer.Call call) {
		JsonObject stored = Data.object("journey_diary_config");
		long version = Data.l(stored, "version");
		boolean changed = number(call.str("incrementalTime", "0")) < version;
		JsonObject config = new JsonObject();
		config.add("placeHolders", stored.get("placeHolders"));
		config.addProperty("globalPicDomain", Data.s(stored, "globalPicDomain"));
		for (String key : new String[] {"monthlyBackgroundList", "backgroundList", "specialDatesList"}) {
			config.add(key, changed ? stored.get(key) : new JsonArray());
		}
		JsonObject o = new JsonObject();
		o.addProperty("incrementalTime", String.valueOf(version));
		o.add("config", config);
		return o;
	}

	/**
	 * JourneyDiaryModel (24002 with the last incrementalTime, 24004 with "-1"; "0" the first time):
	 * the user's orders changed since then (operationType 1 new, 2 deleted, 3 plan date changed),
	 * or all of them, with the order details of the new ones.
	 */
	static Object diaryOrders(StubServer.Call call) throws StubServer.ApiError {
		long uid = Data.l(call.requireUser(), "userid");
		long since = number(call.str("incrementalTime", "0"));
		boolean all = since <= 0;
		JsonArray list = new JsonArray(), details = new JsonArray();
		for (JsonObject order : Data.list("journey_diary_orders")) {
			if (Data.l(order, "userId") != uid || (all ? Data.l(order, "op") == 2 : Data.l(order, "rev") <= since)) {
				continue;
			}
			JsonObject shown = Data.copy(order);
			int op = all ? 1 : (int) Data.l(order, "op");
			shown.addProperty("operationType", op);
			for (String key : new String[] {"userId", "rev", "op", "orderDetail"}) {
				shown.remove(key);
			}
			list.add(shown);
			if (op == 1) {
				JsonObject map = new JsonObject();
				map.addProperty("orderKey", "o" + Data.l(order, "orderId"));
				map.add("orderDetail", order.get("orderDetail"));
				details.add(map);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("incrementalTime", String.valueOf(maxRev()));
		o.add("list", list);
		o.add("orderDetailMaps", details);
		return o;
	}

	/** JourneyDiaryModel.setPlanDate (24003): date, orderId; the day the user plans to use the order. */
	static Object setPlanDate(StubServer.Call call) throws StubServer.ApiError {
		JsonObject order = diaryOrder(call);
		String date = call.str("date", "");
		if (!Data.b(order, "canSetPlan") || day(date) == null
				|| !Data.between(date + " 12:00:00", Data.s(order, "startDate"), Data.s(order, "expireDate"))) {
			throw new StubServer.ApiError(FAILED, "这一天不能使用这个订单");
		}
		changePlanDate(order, date);
		return new JsonObject();
	}

	/** JourneyDiaryModel.cancelPlanDate (24005): orderId; the order's plan date is removed. */
	static Object cancelPlanDate(StubServer.Call call) throws StubServer.ApiError {
		changePlanDate(diaryOrder(call), "");
		return new JsonObject();
	}

	private static synchronized void changePlanDate(JsonObject order, String date) {
		order.addProperty("planDepartureDate", date);
		order.addProperty("op", 3);
		order.addProperty("rev", maxRev() + 1);
	}

	private static JsonObject diaryOrder(StubServer.Call call) throws StubServer.ApiError {
		long uid = Data.l(call.requireUser(), "userid");
		for (JsonObject order : Data.list("journey_diary_orders")) {
			if (Data.l(order, "userId") == uid && Data.l(order, "orderId") == call.intParam("orderId", 0) && Data.l(order, "op") != 2) {
				return order;
			}
		}
		throw new StubServer.ApiError(FAILED, "订单不存在");
	}

	private static long maxRev() {
		long max = 0;
		for (JsonObject order : Data.list("journey_diary_orders")) {
			max = Math.max(max, Data.l(order, "rev"));
		}
		return max;
	}

	/* ---------- helpers ---------- */

	private static JsonObject plan(StubServer.Call call, long id) throws StubServer.ApiError {
		long uid = Data.l(call.requireUser(), "userid");
		for (JsonObject p : Data.list("journey_plans")) {
			if (Data.l(p, "id") == id && Data.l(p, "userId") == uid) {
				return p;
			}
		}
		throw new StubServer.ApiError(FAILED, "行程不存在");
	}

	private static JsonObject planOfDetail(StubServer.Call call, long detailId) throws StubServer.ApiError {
		long uid = Data.l(call.requireUser(), "userid");
		for (JsonObject p : Data.list("journey_plans")) {
			for (JsonElement e : p.getAsJsonArray("details")) {
				if (Data.l(p, "userId") == uid && Data.l(e.getAsJsonObject(), "journeyPlanDetailsId") == detailId) {
					return p;
				}
			}
		}
		throw new StubServer.ApiError(FAILED, "行程中没有这个商品");
	}

	/** One product of a journey day, as JourneyPlanDetails reads it. */
	private static JsonObject detail(JsonObject stored, Date date) {
		long productId = Data.l(stored, "productId");
		JsonObject product = orEmpty(product(productId));
		JsonObject info = info(productId);
		JsonObject item = item(items(productId), Data.l(stored, "productItemId"));
		JsonObject d = Data.copy(stored);
		d.addProperty("productName", Data.s(product, "productName"));
		d.addProperty("picDomain", Data.s(product, "picDomain"));
		d.addProperty("picUrl", Data.s(product, "picUrl"));
		d.addProperty("isValid", Data.l(product, "isValid"));
		d.addProperty("isOnline", Data.l(product, "isValid") == 1 && onSale(productId, date == null ? "" : format(date)));
		d.addProperty("hasProductItem", items(productId).size() > 0);
		d.addProperty("productItemName", item == null ? "" : Data.s(item, "itemName"));
		d.addProperty("salePrice", item == null ? Data.d(product, "salePrice") : Data.d(item, "priceFloor"));
		d.addProperty("originalPrice", item == null ? Data.d(product, "originalPrice") : Data.d(item, "originPriceFloor"));
		d.addProperty("productCateName", category(info));
		d.addProperty("duration", info == null ? 0 : Data.l(info, "duration"));
		d.addProperty("prdLat", Data.d(product, "lat"));
		d.addProperty("prdLng", Data.d(product, "lng"));
		JsonArray coords = info == null ? new JsonArray() : info.getAsJsonArray("coords");
		d.add("coordSequenceList", coords);
		d.addProperty("showMap", coords.size() > 0);
		d.addProperty("productAddress", coords.size() == 0 ? "" : Data.s(coords.get(0).getAsJsonObject(), "address"));
		return d;
	}

	private static boolean isOver(JsonObject plan) {
		String end = Data.s(plan, "endDate");
		return !end.isEmpty() && end.compareTo(today()) < 0;
	}

	/** Whether the product sells on the day (yyyy-MM-dd); without a day, whether it sells at all. */
	static boolean onSale(long productId, String date) {
		return onSale(productId, date, date);
	}

	/** Whether the product sells on some day from first to last (yyyy-MM-dd); without a first day, whether it sells at all. */
	static boolean onSale(long productId, String first, String last) {
		JsonObject info = info(productId);
		if (info == null || first == null || first.isEmpty()) {
			return true;
		}
		return last.compareTo(Data.s(info, "saleStart")) >= 0 && first.compareTo(Data.s(info, "saleEnd")) <= 0;
	}

	private static String category(JsonObject info) {
		String c = info == null ? "" : Data.s(info, "productCateName");
		return c.isEmpty() ? "出行必备" : c;
	}

	private static JsonObject product(long productId) {
		for (JsonObject p : Data.list("products")) {
			if (Data.l(p, "productId") == productId) {
				return p;
			}
		}
		return null;
	}

	private static JsonObject info(long productId) {
		for (JsonObject i : Data.list("journey_product_info")) {
			if (Data.l(i, "productId") == productId) {
				return i;
			}
		}
		return null;
	}

	/** A product's list field: whether it has packages to choose from. */
	static boolean multiItems(long productId) {
		return items(productId).size() > 1;
	}

	private static JsonArray items(long productId) {
		JsonObject info = info(productId);
		return info == null ? new JsonArray() : info.getAsJsonArray("items");
	}

	private static JsonObject item(JsonArray items, long itemId) {
		for (JsonElement e : items) {
			if (Data.l(e.getAsJsonObject(), "itemId") == itemId) {
				return e.getAsJsonObject();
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

	private static JsonObject orEmpty(JsonObject o) {
		return o == null ? new JsonObject() : o;
	}

	private static long nextId(List<JsonObject> records, String key, long first) {
		long max = first - 1;
		for (JsonObject r : records) {
			max = Math.max(max, Data.l(r, key));
		}
		return max + 1;
	}

	private static JsonObject listOf(JsonArray list) {
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("pageToken", "");
		return o;
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String today() {
		return format(new Date());
	}

	private static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	private static Date day(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return s == null || s.isEmpty() ? null : f.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Calendar calendar(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	private static Date addDays(Date d, int days) {
		Calendar c = calendar(d);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}
}
