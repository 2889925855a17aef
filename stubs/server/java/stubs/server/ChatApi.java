// Stand-in backend (stubs/server): the chat (IM) service: a user's consult sessions with customer service and their messages (im_sessions.json, messages sent kept in memory), the pictures sent in chat, added to a comment or to a post (kept in memory), the frequently asked questions (im_questions.json) and each source's service name and FAQ page (im_sources.json).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every IM request comes to one address (ApiConfig.ADDRESS_IM_SERVICE) and names its service in
 * the parameter urlSuffix. The IM models read the reply's obj with the field names of the IM
 * beans (SessionId, MessageList, ...). A message of the other party stays unread until a Receive
 * hands it to the app; the app's own messages count as read.
 */
final class ChatApi {
	/** The pause the app takes between two polls for new messages, in ms. */
	static final long LOOP_INTERVAL = 5000;
	static final int SESSION_CLOSED = 3;
	/** The pictures sent in chat and those added to a comment (SearchApi.commentPic) or a post (CommunityApi.uploadPic), by their picUrl. */
	static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<String, byte[]>();

	private ChatApi() {
	}

	static Object service(StubServer.Call call) throws StubServer.ApiError {
		String service = call.str("urlSuffix", "");
		if ("IM/IM.svc/Connect/".equals(service)) {
			return connect(call);
		} else if ("IM/IM.svc/Receive/".equals(service)) {
			return receive(call);
		} else if ("IM/IM.svc/Send/".equals(service)) {
			return send(call);
		} else if ("IM/IM.svc/GetCounselList/".equals(service)) {
			return counselList(call);
		} else if ("IM/IM.svc/Delete/".equals(service)) {
			return delete(call);
		} else if ("IM/IM.svc/GetQuestionList/".equals(service)) {
			return questions(call);
		}
		throw new StubServer.ApiError(404, "no such IM service: " + service);
	}

	/**
	 * ConnectModel (25005), params uid, nickName, source, relatedId: the user's open session about
	 * that source and related id, a new one when there is none; Expand is the source's FAQ page.
	 */
	static Object connect(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = user(call);
		int source = call.intParam("source", 1);
		String relatedId = call.str("relatedId", "");
		JsonObject session = null;
		for (JsonObject s : Data.list("im_sessions")) {
			if (Data.l(s, "Uid") == Data.l(user, "userid") && Data.l(s, "Source") == source
					&& relatedId.equals(Data.s(s, "RelatedId")) && Data.l(s, "SessionState") != SESSION_CLOSED) {
				session = s;
			}
		}
		JsonObject src = sourceOf(source);
		if (session == null) {
			int n = 1;
			while (findSession("s" + Data.l(user, "userid") + "-" + n) != null) {
				n++;
			}
			session = new JsonObject();
			session.addProperty("SessionId", "s" + Data.l(user, "userid") + "-" + n);
			session.addProperty("Uid", Data.l(user, "userid"));
			session.addProperty("Source", source);
			session.addProperty("RelatedId", relatedId);
			session.addProperty("RelatedName", productName(relatedId));
			session.addProperty("NickName", src == null ? "" : Data.s(src, "AgentName"));
			session.addProperty("SessionState", 1);
			session.addProperty("AppDevice", call.str("appDevice", ""));
			session.add("messages", new JsonArray());
			Data.list("im_sessions").add(session);
		}
		JsonObject o = new JsonObject();
		o.addProperty("SessionId", Data.s(session, "SessionId"));
		o.addProperty("SessionState", Data.l(session, "SessionState"));
		o.addProperty("Expand", src == null ? "" : Data.s(src, "FaqUrl"));
		return o;
	}

	/**
	 * GetHistoryMsgModel and GetNewMsgModel (25002, 25001), params sessionId, size, type, messageId;
	 * the messages come oldest first. type 1: messageId -1 the latest page, any other the other
	 * party's messages not yet received (the poll); type 2: the page before messageId.
	 */
	static Object receive(StubServer.Call call) throws StubServer.ApiError {
		JsonObject session = session(call);
		int size = Math.max(1, call.intParam("size", 10));
		int type = call.intParam("type", 1);
		long before = call.intParam("messageId", -1);
		List<JsonObject> all = messages(session);
		List<JsonObject> picked = new ArrayList<JsonObject>();
		for (JsonObject m : all) {
			boolean mine = Data.l(m, "Uid") == Data.l(session, "Uid");
			if (type == 2 ? Data.l(m, "MessageId") < before : before < 0 || !mine && !Data.b(m, "Read")) {
				picked.add(m);
			}
		}
		picked = Data.page(picked, type == 1 && before >= 0 ? 0 : picked.size() - size, size);
		// the latest page brings the app up to date: nothing before it is left to poll for
		for (JsonObject m : type == 1 && before < 0 ? all : picked) {
			m.addProperty("Read", true);
		}
		JsonArray list = new JsonArray();
		for (JsonObject m : picked) {
			JsonObject shown = Data.copy(m);
			shown.remove("Read");
			list.add(shown);
		}
		long last = all.isEmpty() ? 0 : Data.l(all.get(all.size() - 1), "MessageId");
		JsonObject o = new JsonObject();
		o.addProperty("NextLoopInterval", LOOP_INTERVAL);
		o.addProperty("NextMessageId", last + 1);
		o.addProperty("Uid", Data.s(session, "Uid"));
		o.addProperty("NickName", Data.s(session, "NickName"));
		o.addProperty("Source", Data.l(session, "Source"));
		o.addProperty("RelatedId", Data.s(session, "RelatedId"));
		o.addProperty("SessionId", Data.s(session, "SessionId"));
		o.add("MessageList", list);
		return o;
	}

	/**
	 * SendMsgModel (25003), params sessionId, sendUid, messageType, message: the message joins the
	 * session, listed with the next Receive; the reply gives its new MessageId.
	 */
	static Object send(StubServer.Call call) throws StubServer.ApiError {
		JsonObject session = session(call);
		String uid = call.str("sendUid", "");
		if (!uid.equals(Data.s(session, "Uid"))) {
			throw new StubServer.ApiError(StubServer.NOT_LOGGED_IN, "请先登录");
		}
		if (Data.l(session, "SessionState") == SESSION_CLOSED) {
			throw new StubServer.ApiError(6102, "本次咨询已结束");
		}
		String text = call.str("message", "").trim();
		if (text.isEmpty()) {
			throw new StubServer.ApiError(6103, "消息不能为空");
		}
		long id = 0;
		for (JsonObject s : Data.list("im_sessions")) {
			for (JsonObject m : messages(s)) {
				id = Math.max(id, Data.l(m, "MessageId"));
			}
		}
		JsonObject m = new JsonObject();
		m.addProperty("Uid", uid);
		m.addProperty("MessageId", id + 1);
		m.addProperty("MessageType", call.intParam("messageType", 1));
		m.addProperty("Message", text);
		m.addProperty("SendTime", Data.now());
		m.addProperty("NickName", nickname(uid));
		m.addProperty("Read", true);
		session.getAsJsonArray("messages").add(m);
		JsonObject o = new JsonObject();
		o.addProperty("MessageId", id + 1);
		return o;
	}

	/**
	 * ConsultModel (25006), param uid: the user's sessions, the one with the latest message first,
	 * each with that message and whether the other party wrote since the user last received.
	 */
	static Object counselList(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = user(call);
		List<JsonObject> consults = new ArrayList<JsonObject>();
		for (JsonObject s : Data.list("im_sessions")) {
			if (Data.l(s, "Uid") != Data.l(user, "userid")) {
				continue;
			}
			List<JsonObject> all = messages(s);
			boolean unread = false;
			for (JsonObject m : all) {
				unread |= !Data.b(m, "Read");
			}
			JsonObject c = new JsonObject();
			for (String key : new String[]{"SessionId", "Uid", "NickName", "Source", "RelatedId", "RelatedName", "AppDevice"}) {
				c.add(key, s.get(key));
			}
			if (!all.isEmpty()) {
				JsonObject latest = Data.copy(all.get(all.size() - 1));
				latest.remove("Read");
				c.add("NewMessage", latest);
			}
			c.addProperty("HaveNewMsg", unread);
			c.addProperty("HasRead", !unread);
			consults.add(c);
		}
		Collections.sort(consults, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return lastTime(b).compareTo(lastTime(a));
			}
		});
		JsonObject o = new JsonObject();
		o.add("list", Data.array(consults));
		return o;
	}

	/** ConsultModel (25008), param sessionId: the session leaves the user's list. */
	static Object delete(StubServer.Call call) throws StubServer.ApiError {
		Data.list("im_sessions").remove(session(call));
		return new JsonObject();
	}

	/**
	 * GetQuestionModel (25009), params source and isChoice: the source's questions, only the chosen
	 * ones when isChoice is 1.
	 */
	static Object questions(StubServer.Call call) {
		int source = call.intParam("source", 1);
		boolean chosenOnly = call.intParam("isChoice", 0) == 1;
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject q : Data.list("im_questions")) {
			if (Data.l(q, "Source") == source && (!chosenOnly || Data.b(q, "IsChoice"))) {
				JsonObject shown = Data.copy(q);
				shown.remove("Source");
				list.add(shown);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", Data.array(list));
		return o;
	}

	/**
	 * UploadImgModel (25010, multipart part "file"): the picture is kept; the reply's picDomain and
	 * picUrl, which the app joins with the folder "upload/" between them, address it.
	 */
	static Object uploadImg(StubServer.Call call) throws StubServer.ApiError {
		JsonObject user = call.requireUser();
		byte[] picture = call.files.get("file");
		if (picture == null || picture.length == 0) {
			throw new StubServer.ApiError(6104, "没有收到图片");
		}
		String name = call.str("file", "pic.jpg");
		String path = "chat/" + Data.l(user, "userid") + "_" + (PICTURES.size() + 1) + "_" + name.substring(name.lastIndexOf('/') + 1);
		PICTURES.put(path, picture);
		JsonObject o = new JsonObject();
		o.addProperty("picDomain", "http://" + call.header("Host") + "/img/");
		o.addProperty("picUrl", path);
		return o;
	}

	/** A picture sent in chat or added to a comment or a post, at /img/{folder}/{picUrl} for the folder "upload" and each size folder; else null. */
	static byte[] picture(String path) {
		String inFolder = path.substring(path.indexOf('/', "/img/".length()) + 1);
		return PICTURES.get(inFolder);
	}

	/** The user whose id the param uid gives (IM requests carry it instead of the token). */
	private static JsonObject user(StubServer.Call call) throws StubServer.ApiError {
		String uid = call.str("uid", "");
		for (JsonObject u : Data.list("users")) {
			if (uid.equals(Data.s(u, "userid"))) {
				return u;
			}
		}
		throw new StubServer.ApiError(StubServer.NOT_LOGGED_IN, "请先登录");
	}

	private static JsonObject session(StubServer.Call call) throws StubServer.ApiError {
		JsonObject s = findSession(call.str("sessionId", ""));
		if (s == null) {
			throw new StubServer.ApiError(6101, "会话不存在");
		}
		return s;
	}

	private static JsonObject findSession(String id) {
		for (JsonObject s : Data.list("im_sessions")) {
			if (id.equals(Data.s(s, "SessionId"))) {
				return s;
			}
		}
		return null;
	}

	private static List<JsonObject> messages(JsonObject session) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : session.getAsJsonArray("messages")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static String lastTime(JsonObject consult) {
		JsonElement m = consult.get("NewMessage");
		return m == null ? "" : Data.s(m.getAsJsonObject(), "SendTime");
	}

	private static JsonObject sourceOf(int source) {
		for (JsonObject s : Data.list("im_sources")) {
			if (Data.l(s, "Source") == source) {
				return s;
			}
		}
		return null;
	}

	private static String productName(String productId) {
		for (JsonObject p : Data.list("products")) {
			if (productId.equals(Data.s(p, "productId"))) {
				return Data.s(p, "productName");
			}
		}
		return "";
	}

	private static String nickname(String uid) {
		for (JsonObject u : Data.list("users")) {
			if (uid.equals(Data.s(u, "userid"))) {
				return Data.s(u, "nickname");
			}
		}
		return "";
	}
}
