// Stand-in backend (stubs/server): the moments tab and its posts, from moments.json (banners, topics, categories), shares.json (the posts), community_comments.json, community_likes.json, community_follows.json and community_tags.json; what the app posts, likes, follows and uploads is kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class CommunityApi {
	/** Posts a page of the moments tab shows. */
	static final int SHARE_PAGE = 4;
	/** Orders a page of the "which order to share" list shows. */
	static final int ORDER_PAGE = 10;
	static final String ALL = "全部";
	static final int NOT_FOUND = 1001;
	private static int uploads = 0;

	private CommunityApi() {
	}

	/**
	 * MomentsModel: the first page (26001, no params) with banners and topics, one category's
	 * first page (26002, param shareCategory) and the next page (26007, param pageToken). Posts
	 * are newest first, each as the caller sees it (liked, author followed). The page token is
	 * always given; the page after the last one is empty.
	 */
	static Object moments(StubServer.Call call) throws StubServer.ApiError {
		String token = call.str("pageToken", "");
		String category = call.str("shareCategory", ALL);
		int from = 0;
		if (!token.isEmpty()) {
			int bar = token.lastIndexOf('|');
			try {
				category = token.substring(0, bar);
				from = Integer.parseInt(token.substring(bar + 1));
			} catch (RuntimeException e) {
				throw new StubServer.ApiError(NOT_FOUND, "pageToken无效");
			}
		}
		List<JsonObject> shares = new ArrayList<JsonObject>();
		for (JsonObject s : Data.list("shares")) {
			if (ALL.equals(category) || category.isEmpty() || category.equals(Data.s(s, "shareCategory"))) {
				shares.add(s);
			}
		}
		Collections.sort(shares, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Data.s(b, "createTime").compareTo(Data.s(a, "createTime"));
			}
		});
		JsonObject stored = Data.object("moments");
		JsonObject o = new JsonObject();
		if (token.isEmpty()) {
			// a banner's page is on this server: its path becomes a full address on the request's host
			JsonArray banners = new JsonArray();
			for (JsonElement e : stored.getAsJsonArray("bannerList")) {
				JsonObject banner = Data.copy(e.getAsJsonObject());
				banner.addProperty("targetH5Url", "http://" + call.header("Host") + Data.s(banner, "targetH5Url"));
				banners.add(banner);
			}
			o.add("bannerList", banners);
			o.add("topicList", stored.get("topicList"));
		}
		JsonObject viewer = call.user();
		JsonArray page = new JsonArray();
		for (JsonObject s : Data.page(shares, from, SHARE_PAGE)) {
			page.add(shown(s, viewer, call));
		}
		JsonObject list = new JsonObject();
		list.add("shareCategoryList", stored.get("shareCategoryList"));
		list.add("shareItemList", page);
		o.add("shareItemList", list);
		o.addProperty("pageToken", category + "|" + Math.min(from + SHARE_PAGE, shares.size()));
		return o;
	}

	/** A post as the viewer sees it: its comments, likes, the author's follow state, its product picture and share texts. */
	private static JsonObject shown(JsonObject share, JsonObject viewer, StubServer.Call call) {
		JsonObject o = Data.copy(share);
		long shareId = Data.l(share, "shareId");
		long viewerId = viewer == null ? 0 : Data.l(viewer, "userid");
		List<JsonObject> comments = comments(shareId);
		JsonArray recent = new JsonArray();
		for (JsonObject c : comments.subList(Math.max(0, comments.size() - 2), comments.size())) {
			recent.add(comment(c));
		}
		o.add("recentCommentList", recent);
		o.addProperty("cmtCount", comments.size());
		o.addProperty("isFav", find("community_likes", "shareId", shareId, "userId", viewerId) != null);
		o.addProperty("isFollowed", find("community_follows", "userId", Data.l(share, "userId"), "followerId", viewerId) != null);
		JsonObject product = find("products", "productId", Data.l(share, "productId"), null, 0);
		if (product != null) {
			o.addProperty("productImageUrl", Data.s(product, "picDomain") + "200/" + Data.s(product, "picUrl"));
		}
		JsonArray pics = share.getAsJsonArray("picList");
		String pic = Data.s(o, "productImageUrl");
		if (pics != null && pics.size() > 0) {
			JsonObject first = pics.get(0).getAsJsonObject();
			pic = Data.s(first, "picDomain").isEmpty() ? Data.s(first, "picUrl") : Data.s(first, "picDomain") + "640/" + Data.s(first, "picUrl");
		}
		o.addProperty("shareContent", Data.s(share, "content"));
		o.addProperty("sharePic", pic);
		o.addProperty("shareUrl", "http://" + call.header("Host") + "/sns/show/detail?shareId=" + shareId);
		o.addProperty("shareTopic", Data.s(share, "nickname") + "的晒单");
		return o;
	}

	/** A comment as the app shows it: who wrote it, to whom it replies (null for none) and what. */
	private static JsonObject comment(JsonObject c) {
		JsonObject o = Data.copy(c);
		o.addProperty("username", nickname(Data.l(c, "userId")));
		JsonObject replied = find("community_comments", "id", Data.l(c, "replyId"), null, 0);
		if (replied != null) {
			o.addProperty("replyUserName", nickname(Data.l(replied, "userId")));
		}
		return o;
	}

	private static List<JsonObject> comments(long shareId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : Data.list("community_comments")) {
			if (Data.l(c, "shareId") == shareId) {
				l.add(c);
			}
		}
		return l;
	}

	private static String nickname(long userId) {
		JsonObject u = find("users", "userid", userId, null, 0);
		return u == null ? "" : Data.s(u, "nickname");
	}

	/** The first record of a list whose key (and key2, when given) hold these values. */
	private static JsonObject find(String list, String key, long value, String key2, long value2) {
		for (JsonObject o : Data.list(list)) {
			if (Data.l(o, key) == value && (key2 == null || Data.l(o, key2) == value2)) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject share(StubServer.Call call) throws StubServer.ApiError {
		JsonObject share = find("shares", "shareId", call.intParam("id", 0), null, 0);
		if (share == null) {
			throw new StubServer.ApiError(NOT_FOUND, "晒单不存在或已被删除");
		}
		return share;
	}

	/** MomentsModel follow (26003) and unfollow (26004) of the user in param userId, for the logged-in user. */
	static Object follow(StubServer.Call call) throws StubServer.ApiError {
		return setFollow(call, true);
	}

	static Object unfollow(StubServer.Call call) throws StubServer.ApiError {
		return setFollow(call, false);
	}

	private static Object setFollow(StubServer.Call call, boolean follow) throws StubServer.ApiError {
		long me = Data.l(call.requireUser(), "userid");
		long userId = call.intParam("userId", 0);
		if (find("users", "userid", userId, null, 0) == null || userId == me) {
			throw new StubServer.ApiError(NOT_FOUND, "用户不存在");
		}
		JsonObject f = find("community_follows", "userId", userId, "followerId", me);
		if (follow && f == null) {
			f = new JsonObject();
			f.addProperty("userId", userId);
			f.addProperty("followerId", me);
			Data.list("community_follows").add(f);
		} else if (!follow && f != null) {
			Data.list("community_follows").remove(f);
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.addProperty("isFollowed", follow);
		return o;
	}

	/** MomentsModel like (26005) and unlike (26006) of the post in param id; the post's favCount follows. */
	static Object like(StubServer.Call call) throws StubServer.ApiError {
		return setLike(call, true);
	}

	static Object unlike(StubServer.Call call) throws StubServer.ApiError {
		return setLike(call, false);
	}

	private static Object setLike(StubServer.Call call, boolean like) throws StubServer.ApiError {
		long me = Data.l(call.requireUser(), "userid");
		JsonObject share = share(call);
		long shareId = Data.l(share, "shareId");
		JsonObject l = find("community_likes", "shareId", shareId, "userId", me);
		if (like && l == null) {
			l = new JsonObject();
			l.addProperty("shareId", shareId);
			l.addProperty("userId", me);
			Data.list("community_likes").add(l);
			share.addProperty("favCount", Data.l(share, "favCount") + 1);
		} else if (!like && l != null) {
			Data.list("community_likes").remove(l);
			share.addProperty("favCount", Data.l(share, "favCount") - 1);
		}
		JsonObject o = new JsonObject();
		o.addProperty("shareId", shareId);
		o.addProperty("favCount", Data.l(share, "favCount"));
		return o;
	}

	/**
	 * CommunityOrderListModel: the logged-in user's paid orders to share, newest first, from the
	 * start (20012) or from param pageToken (20021). The page token is always given; the page after
	 * the last one is empty.
	 */
	static Object shareOrders(StubServer.Call call) throws StubServer.ApiError {
		long me = Data.l(call.requireUser(), "userid");
		int from = call.intParam("pageToken", 0);
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonObject order : Data.list("orders")) {
			if (Data.l(order, "userId") == me && !"toPay".equals(Data.s(order, "state"))) {
				orders.add(order);
			}
		}
		Collections.sort(orders, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Data.s(b, "createTime").compareTo(Data.s(a, "createTime"));
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject order : Data.page(orders, from, ORDER_PAGE)) {
			JsonObject item = new JsonObject();
			item.addProperty("type", 0);
			item.addProperty("orderId", Data.l(order, "orderId"));
			item.addProperty("productId", Data.l(order, "productId"));
			item.addProperty("productName", Data.s(order, "productName"));
			String time = Data.s(order, "createTime");
			item.addProperty("orderDate", time.length() >= 16 ? time.substring(0, 16) : time);
			item.addProperty("shareItemProductTypeKey", typeKey(find("products", "productId", Data.l(order, "productId"), null, 0)));
			list.add(item);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("pageToken", String.valueOf(Math.min(from + ORDER_PAGE, orders.size())));
		return o;
	}

	/** The share type key (community_tags.json) of a product's kind. */
	static String typeKey(JsonObject product) {
		String marker = product == null ? "" : Data.s(product, "markerStr");
		for (JsonObject t : Data.list("community_tags")) {
			if (!marker.isEmpty() && marker.equals(Data.s(t, "markerStr"))) {
				return Data.s(t, "shareItemProductTypeKey");
			}
		}
		return "";
	}

	/**
	 * CommunityShareItemUploaderService (20016, POST): the logged-in user's post of an order or a
	 * product: content, tags (comma separated), imageList (the uploaded pictures as a JSON array).
	 * It is listed first in the moments tab from then on.
	 */
	static Object publishShare(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		String content = call.str("content", "").trim();
		if (content.isEmpty()) {
			throw new StubServer.ApiError(NOT_FOUND, "内容不能为空");
		}
		long orderId = call.intParam("orderId", 0);
		JsonObject order = find("orders", "orderId", orderId, "userId", Data.l(user, "userid"));
		if (orderId != 0 && order == null) {
			throw new StubServer.ApiError(NOT_FOUND, "订单不存在");
		}
		JsonObject product = find("products", "productId", call.intParam("productId", 0), null, 0);
		if (product == null) {
			throw new StubServer.ApiError(NOT_FOUND, "商品不存在");
		}
		JsonArray pics = new JsonArray();
		JsonElement sent = JsonParser.parseString(call.str("imageList", "[]"));
		if (sent.isJsonArray()) {
			pics = sent.getAsJsonArray();
		}
		JsonArray tags = new JsonArray();
		for (String tag : call.str("tags", "").split(",")) {
			if (!tag.trim().isEmpty()) {
				tags.add(tag.trim());
			}
		}
		JsonObject share = newShare(user, orderId == 0 ? 2 : 1, content, pics);
		share.addProperty("shareCategory", Data.s(product, "markerStr"));
		share.addProperty("productId", Data.l(product, "productId"));
		share.addProperty("productName", Data.s(product, "productName"));
		share.add("tagList", tags);
		Data.list("shares").add(share);
		return shown(share, user, call);
	}

	private static JsonObject newShare(JsonObject user, int type, String content, JsonArray pics) {
		long id = 0;
		for (JsonObject s : Data.list("shares")) {
			id = Math.max(id, Data.l(s, "shareId"));
		}
		JsonObject share = new JsonObject();
		share.addProperty("shareId", id + 1);
		share.addProperty("type", type);
		share.addProperty("userId", Data.l(user, "userid"));
		share.addProperty("nickname", Data.s(user, "nickname"));
		share.addProperty("avatarUrl", Data.s(user, "avatar"));
		share.addProperty("content", content);
		share.add("picList", pics);
		share.addProperty("favCount", 0);
		share.addProperty("isRecommended", 0);
		share.addProperty("createTime", Data.now());
		return share;
	}

	/**
	 * FileUploader and UploadManager (26010, multipart, part "file"): a picture of a post, kept
	 * (ChatApi.PICTURES). The reply names it as the app addresses uploads: picDomain + "upload/" + picUrl.
	 */
	static Object uploadPic(StubServer.Call call) throws StubServer.ApiError {
		call.requireUser();
		Integer size = call.fileSizes.get("file");
		if (size == null || size == 0) {
			throw new StubServer.ApiError(NOT_FOUND, "没有收到图片");
		}
		String name = call.str("file", "pic.jpg");
		synchronized (CommunityApi.class) {
			uploads++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("picDomain", "http://" + call.header("Host") + "/img/");
		o.addProperty("picUrl", uploads + "_" + name.substring(name.lastIndexOf('/') + 1));
		ChatApi.PICTURES.put(Data.s(o, "picUrl"), call.files.get("file"));
		return o;
	}

	/**
	 * A comment of the logged-in user on a post (PostActivity, 26011: params id, replyId, content)
	 * or on a shared order (SharedOrderDetailWebViewActivity, 26020: params id, content and
	 * replyId when it replies); replyId names the comment it answers. The new comment comes back.
	 */
	static Object comment(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		JsonObject share = share(call);
		String content = call.str("content", "").trim();
		if (content.isEmpty() || content.length() > 100) {
			throw new StubServer.ApiError(NOT_FOUND, "评论内容为1到100个字");
		}
		long replyId = call.intParam("replyId", 0);
		if (replyId != 0 && find("community_comments", "id", replyId, "shareId", Data.l(share, "shareId")) == null) {
			throw new StubServer.ApiError(NOT_FOUND, "回复的评论不存在");
		}
		long id = 0;
		for (JsonObject c : Data.list("community_comments")) {
			id = Math.max(id, Data.l(c, "id"));
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", id + 1);
		c.addProperty("shareId", Data.l(share, "shareId"));
		c.addProperty("userId", Data.l(user, "userid"));
		c.addProperty("replyId", replyId);
		c.addProperty("content", content);
		c.addProperty("createTime", Data.now());
		Data.list("community_comments").add(c);
		return comment(c);
	}

	/**
	 * DiscussModel (26021, POST): the logged-in user's discussion in the topic of param topicId:
	 * content, pics (full picture addresses, comma separated), productId (0 for none). It is a
	 * post (type 3) of the moments tab that links to its own page (/sns/event/cmtDetail).
	 */
	static Object addDiscussion(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		long topicId = call.intParam("topicId", 0);
		JsonObject topic = null;
		for (JsonElement e : Data.object("moments").getAsJsonArray("topicList")) {
			if (Data.l(e.getAsJsonObject(), "id") == topicId) {
				topic = e.getAsJsonObject();
			}
		}
		if (topic == null) {
			throw new StubServer.ApiError(NOT_FOUND, "话题不存在");
		}
		String content = call.str("content", "").trim();
		JsonArray pics = new JsonArray();
		for (String pic : call.str("pics", "").split(",")) {
			if (!pic.trim().isEmpty()) {
				JsonObject p = new JsonObject();
				p.addProperty("picDomain", "");
				p.addProperty("picUrl", pic.trim());
				pics.add(p);
			}
		}
		if (content.isEmpty() && pics.size() == 0) {
			throw new StubServer.ApiError(NOT_FOUND, "请填写内容或上传图片");
		}
		JsonObject share = newShare(user, 3, content, pics);
		long shareId = Data.l(share, "shareId");
		share.addProperty("title", Data.s(topic, "title"));
		share.addProperty("linkTitle", Data.s(topic, "title"));
		share.addProperty("link", "http://" + call.header("Host") + "/sns/event/cmtDetail?cmtId=" + shareId);
		share.addProperty("topicId", topicId);
		JsonObject product = find("products", "productId", call.intParam("productId", 0), null, 0);
		if (product != null) {
			share.addProperty("productId", Data.l(product, "productId"));
			share.addProperty("productName", Data.s(product, "productName"));
		}
		Data.list("shares").add(share);
		return shown(share, user, call);
	}

	/** CommunityShareDefaultCopyWriterModel (20015): the post editor's hints and tags, per product type when one is asked for. */
	static Object defaultCopyWriter(StubServer.Call call) {
		String type = call.str("shareItemProductTypeKey", "");
		List<JsonObject> tags = new ArrayList<JsonObject>();
		for (JsonObject t : Data.list("community_tags")) {
			if (type.isEmpty() || type.equals(Data.s(t, "shareItemProductTypeKey"))) {
				tags.add(t);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", Data.array(tags));
		return o;
	}
}
