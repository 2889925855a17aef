// Stand-in for WeChat's web API (a sign-in service, which cannot be reached here): the code exchange and the user info that TencentWX asks for, answered in WeChat's own form (no envelope).
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class WxApi {
	/** The app's WeChat app secret (its string weixin_secret), which the code exchange checks as WeChat's does. */
	private static final String WX_APP_SECRET = "5ec0000000000000000000000000a1a1";
	/** The access tokens given out, each with the open id it was given for. */
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

	private WxApi() {
	}

	/**
	 * /sns/oauth2/access_token: appid, the app's secret and the code that the WeChat stand-in handed
	 * out. The account is this device's one WeChat user, whose open id follows from the app id.
	 */
	static Object accessToken(StubServer.Call call) {
		String appId = call.str("appid", "");
		if (!WX_APP_SECRET.equals(call.str("secret", ""))) {
			return error(40125, "invalid appsecret");
		}
		if (appId.isEmpty() || call.str("code", "").isEmpty()) {
			return error(40029, "invalid code");
		}
		String openId = UUID.nameUUIDFromBytes(("wx:" + appId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, openId);
		JsonObject o = new JsonObject();
		o.addProperty("access_token", token);
		o.addProperty("expires_in", 7200);
		o.addProperty("openid", openId);
		o.addProperty("scope", "snsapi_userinfo");
		return new StubServer.RawReply(o.toString());
	}

	/** /sns/userinfo: the access_token and openid of an exchange; the user's union id is the one the app logs in and links with. */
	static Object userInfo(StubServer.Call call) {
		String openId = TOKENS.get(call.str("access_token", ""));
		if (openId == null || !openId.equals(call.str("openid", ""))) {
			return error(40001, "invalid credential, access_token is invalid or not latest");
		}
		JsonObject o = new JsonObject();
		o.addProperty("openid", openId);
		o.addProperty("nickname", "微信用户");
		o.addProperty("headimgurl", "http://" + call.header("Host") + "/img/avatar/wx.png");
		o.addProperty("unionid", "union-" + openId);
		return new StubServer.RawReply(o.toString());
	}

	private static StubServer.RawReply error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", message);
		return new StubServer.RawReply(o.toString());
	}
}
