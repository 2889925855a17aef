// Stand-in backend (stubs/server): the moments tab, from moments.json (banners, topics, categories) and shares.json (the posts).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class CommunityApi {
	/** Posts a page of the moments tab shows. */
	static final int SHARE_PAGE = 4;
	static final String ALL = "全部";

	private CommunityApi() {
	}

	/**
	 * MomentsModel: the first page (26001, no params) with banners and topics, one category's
	 * first page (26002, param shareCategory) and the next page (26007, param pageToken). Posts
	 * are newest first.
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
				throw new StubServer.ApiError(1001, "pageToken无效");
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
			o.add("bannerList", stored.get("bannerList"));
			o.add("topicList", stored.get("topicList"));
		}
		JsonObject list = new JsonObject();
		list.add("shareCategoryList", stored.get("shareCategoryList"));
		list.add("shareItemList", Data.array(Data.page(shares, from, SHARE_PAGE)));
		o.add("shareItemList", list);
		if (from + SHARE_PAGE < shares.size()) {
			o.addProperty("pageToken", category + "|" + (from + SHARE_PAGE));
		}
		return o;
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
