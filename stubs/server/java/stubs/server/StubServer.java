// Stand-in for the app's backend server, which cannot be had: a small working replacement on 127.0.0.1 (port: system property stub.port, default 18611).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * How the app talks to it, as its code reads:
 * - a model builds a TornerexProxy (a VolleyProxy) with a command id; CommandUtil turns the id into
 *   the address ApiConfig gives (base address + path, e.g. /data/indexApi/syncServerTime).
 * - APACHE_GET / HTTP_URL_GET put the parameters in the query string; APACHE_POST sends them as a
 *   form body. The token travels in the header X-ROAD-AUTH, the client in X-ROAD-UA. TornerexProxy
 *   adds curLat, curLng (and curDest) when the device has a location.
 * - the reply is the envelope that TDefaultReplyParser / TornerexGsonAnswer read:
 *   {"ok":0,"msg":"","obj":{...}}; ok 0 is success, any other value an error whose text is msg;
 *   6003 means "not logged in" (TornerexProxy then clears the account).
 * Each path has one handler below; the handlers work on the data files in stubs/server/data
 * (loaded afresh at each start, then changed in memory only). GET /img/... serves a small PNG.
 */
public final class StubServer {

	/** One endpoint: computes the reply's obj from the request, or throws ApiError. */
	public interface Endpoint {
		Object handle(Call call) throws ApiError;
	}

	/** A reply with a non-zero ok code. */
	public static class ApiError extends Exception {
		final int code;

		public ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final int NOT_LOGGED_IN = 6003;

	private static final Gson GSON = new Gson();
	private static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>();
	private static HttpServer server;

	// path -> handler; the comments give the command ids that CommandUtil sends there and the
	// app's ApiConfig address names.
	static {
		route("/data/indexApi/syncServerTime", IndexApi::serverTime); // 10501, ADDRESS_GET_SERVER_TIME
		route("/data/indexApi/getAppSplash", IndexApi::splash); // 10600, ADDRESS_GET_SPLASH_BANNER
		route("/data/indexApi/syncGlobalConfig", IndexApi::globalConfig); // 10502, ADDRESS_GET_GLOBLA_CONFIG
		route("/data/productApi/getIndexRecommends", IndexApi::indexBlocks); // 15004, ADDRESS_INDEX_GET_INDEX_RECOMMEND
		route("/data/ProductApi/indexProductLoadMore", IndexApi::indexMoreProducts); // 15006, ADDRESS_INDEX_GET_INDEX_MORE_PRODUCT
		route("/data/destApi/getDestList", DestApi::destList); // 13002 (13003, 13004, 13019), ADDRESS_GET_DEST_LIST
		route("/data/destApi/getDestIndex", DestApi::destIndex); // 13009, ADDRESS_GET_DEST_INDEX
		route("/data/destApi/getDestCategories", DestApi::destCategories); // 13032 and 13033, ADDRESS_GET_DEST_CATEGORIES
		route("/data/userApi/getUserNotification", UserApi::notification); // 11017, ADDRESS_GET_USER_NOTIFICATION
		route("/data/userApi/getLoginInfo", UserApi::loginInfo); // 11001, ADDRESS_GET_USER_INFO
		route("/data/userApi/getCountryMobileCode", UserApi::countryCodes); // 15007, ADDRESS_GET_COUNTRY_CODE
		route("/data/communityApi/getMoments", CommunityApi::moments); // 26001, ADDRESS_GET_MOMENTS
		route("/data/communityApi/getMomentsPage", CommunityApi::moments); // 26002 and 26007, ADDRESS_GET_MOMENTS_PAGE
		route("/data/communityApi/getDefaultCopyWriter", CommunityApi::defaultCopyWriter); // 20015, ADDRESS_GET_DEFAULT_COPYWRITER
	}

	/** Paths match without regard to case, as the app's own addresses mix "productApi" and "ProductApi". */
	static void route(String path, Endpoint endpoint) {
		ROUTES.put(path.toLowerCase(), endpoint);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on http://127.0.0.1:" + port());
		Thread.currentThread().join();
	}

	public static int port() {
		return Integer.parseInt(System.getProperty("stub.port", "18611"));
	}

	public static void start() throws IOException {
		start(port());
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		Data.load("http://127.0.0.1:" + port + "/img/");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::exchange);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
				return;
			}
			Endpoint endpoint = ROUTES.get(path.toLowerCase());
			JsonObject envelope = new JsonObject();
			int status = 200;
			if (endpoint == null) {
				status = 404;
				envelope.addProperty("ok", 404);
				envelope.addProperty("msg", "no such api: " + path);
			} else {
				Call call = new Call(ex);
				try {
					Object obj = endpoint.handle(call);
					envelope.addProperty("ok", 0);
					envelope.addProperty("msg", "");
					envelope.add("obj", obj instanceof JsonElement ? (JsonElement) obj : GSON.toJsonTree(obj));
				} catch (ApiError e) {
					envelope.addProperty("ok", e.code);
					envelope.addProperty("msg", e.getMessage());
				}
			}
			send(ex, status, "application/json; charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A plain 96x64 PNG, one colour a name: the same picture name gives the same colour at every size folder. */
	private static byte[] image(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		float hue = (name.hashCode() & 0xffff) / 65535f;
		int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** One request: its parameters (query string and form body together) and its headers. */
	public static final class Call {
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		private final HttpExchange ex;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			this.path = ex.getRequestURI().getPath();
			parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			}
		}

		private void parse(String form) throws UnsupportedEncodingException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}

		public String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		public String str(String name, String fallback) {
			String v = params.get(name);
			return v == null ? fallback : v;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(str(name, "").trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		public double doubleParam(String name, double fallback) {
			try {
				return Double.parseDouble(str(name, "").trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The user whose token the request carries in X-ROAD-AUTH, or null. */
		public JsonObject user() {
			String token = header("X-ROAD-AUTH");
			if (token == null || token.isEmpty()) {
				return null;
			}
			for (JsonObject u : Data.list("users")) {
				if (token.equals(Data.s(u, "token"))) {
					return u;
				}
			}
			return null;
		}

		public JsonObject requireUser() throws ApiError {
			JsonObject u = user();
			if (u == null) {
				throw new ApiError(NOT_LOGGED_IN, "请先登录");
			}
			return u;
		}
	}
}
