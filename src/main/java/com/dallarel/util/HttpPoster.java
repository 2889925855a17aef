/*
 * Sends form-encoded HTTP POST requests and turns the JSON replies into Cmd_reply objects or
 * status codes. getReply and getOK pass through _getResponse, which logs the time since the
 * previous request, to getResponse. getResponse adds version, channel, device and token fields,
 * removes any session field, and posts with 20-second timeouts. It returns the body, or an error
 * string for code 2002. Unparsable replies become code 2004. The caller's parameter list is
 * changed in place, so it must be mutable.
 */
package com.dallarel.util;

import com.dallarel.app.DallarelApplication;
import com.dallarel.config.AccountConfig;
import com.dallarel.app.data.Cmd_reply;
import com.dallarel.framework.comm.network.SBasicNameValuePair;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dallarel.util.debug.Dbg;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.net.NetworkStat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 提供Http Post请求到一个url
 */
public class HttpPoster {
	static Dbg.SCOPE scope = Dbg.SCOPE.NETWORK;
	static int cnt = 0;

	private static DefaultHttpClient httpClient;
	/**
	 * Time of the previous _getResponse call in milliseconds, and 0 before the first call.
	 */
	private static long lastTime = 0;
	private static long HOUR = 1000 * 60 * 60;	//1 hour
	/**
	 * Logs the gap since the previous call, stores the current time and delegates to getResponse.
	 * The first call logs no gap because lastTime is still 0.
	 */
	private static String _getResponse(String postUrl, List<NameValuePair> postBody) {
		long curTime = System.currentTimeMillis();
		if (lastTime != 0) {
			long diffTime = curTime - lastTime;
			Dbg.log(scope, "http poster diff t = " + diffTime);
			if (diffTime > 5 * HOUR) {
			}
		}
		lastTime = curTime;

		return getResponse(postUrl, postBody);
	}

	private static String getResponse(String postUrl, List<NameValuePair> postBody) {
		final String charset = "UTF-8";
		String v = UpdateApp.getAPIVersionName(DallarelApplication.getInstance()), vc = UpdateApp.getChannelName(), vd = DeviceConfig.getDeviceUniqueId(), tk = AccountConfig.getToken();

		// These pairs are appended to the caller's own list, so a list passed in twice would carry
		// them twice.
		postBody.add(new SBasicNameValuePair("v", v));
		postBody.add(new SBasicNameValuePair("vc", vc));
		postBody.add(new SBasicNameValuePair("vd", vd));
		// A missing token is sent as "no", so the token field is always present.
		if (tk == null) {
			tk = "no";
		}
		postBody.add(new SBasicNameValuePair("token", tk));
		Dbg.dumpPost(scope, postBody);

		int idx = -1;
		String local_session = null;
		String ans;

		// 找出session参数，其余参数做一次编码检查
		int p_len = postBody.size();
		// If several session pairs exist, idx ends at the last one, and only that one is removed
		// below.
		for (int i = 0; i < p_len; i++) {
			NameValuePair para = postBody.get(i);
			String key = para.getName();
			String value = para.getValue();
			if (key.equals("session")) {
				idx = i;
				local_session = value;
				Dbg.log(scope, "read local session");
			} else {
				try {
					// The encoded text is not kept. Encoding each non-session pair only checks
					// UTF-8 support, and a failure returns error 2002 before any request is sent.
					String.format("%s=%s", URLEncoder.encode(key, charset), URLEncoder.encode(value, charset));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					ans = Cmd_reply.errString(2002);
					return ans;
				}
			}
		}

		// The removal waits until after the loop so the indexes read during iteration do not
		// shift.
		if (idx >= 0) {
			postBody.remove(idx);
		}

		// 设置超时时间
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		Dbg.log(scope, "API addr = " + postUrl);
		HttpPost httppost = new HttpPost(postUrl);
		httppost.setHeader("User-Agent", "agent");

		// Every failure below sets error 2002.
		ans = null;
		long conn_start = System.currentTimeMillis();
		try {
			// 设置contentType
			httppost.setEntity(new UrlEncodedFormEntity(postBody, "UTF-8"));

			Dbg.log(scope, "about to start httpPost");
			HttpResponse response = httpclient.execute(httppost);

			// Only the first Set-Cookie header is read, and its value goes to the debug log.
			if (response.getFirstHeader("Set-Cookie") != null) {
				String setCookie = response.getFirstHeader("Set-Cookie").getValue();
				int startidx = setCookie.indexOf("PHPSESSID=");
				startidx += "PHPSESSID=".length();
				int endidx = setCookie.indexOf(";", startidx);
				Dbg.log(scope, "header string = " + setCookie);
			} else {
				Dbg.log(scope, "no Set-Cookie: in http reply");
			}
			ans = EntityUtils.toString(response.getEntity());
			// Counts the body length plus 128 + 107 = 235 header bytes, so a 100-character reply
			// records 335.
			int reqLen = ans.length() + 128 + 107;	// 网络统计，加上http协议头重量
			NetworkStat.addTraffic(reqLen, 128 + 107);

			Dbg.log(scope, "response = " + ans);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			ans = Cmd_reply.errString(2002);
		} catch (java.net.SocketException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "SocketException.");
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
			ans = Cmd_reply.errString(2002);
		} catch (java.net.SocketTimeoutException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "SocketTimeoutException.");
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
			ans = Cmd_reply.errString(2002);
		} catch (ConnectTimeoutException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "ConnectTimeoutException. API addr = " + postUrl);
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
			ans = Cmd_reply.errString(2002);
		} catch (IOException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "IOException.");
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
			ans = Cmd_reply.errString(2002);
		} catch (Exception e) {
			e.printStackTrace();
			ans = Cmd_reply.errString(2002);
		} finally {
			// Each call owns a new client, so shutting down its connection manager here releases
			// it whether or not the request succeeded.
			httpclient.getConnectionManager().shutdown();
		}
		return ans;
	}

	/*
	 * call _getResponse and parse response as Cmd_reply
	 */
	public static Cmd_reply getReply(String postUrl, List<NameValuePair> postBody) {
		// If the body is null or cannot be parsed, fromJson or the OK access throws, and that
		// becomes error reply 2004.
		String ans = _getResponse(postUrl, postBody);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		Cmd_reply cmd_reply;
		try {
			cmd_reply = gson.fromJson(ans, Cmd_reply.class);
			// only parse obj if reply.OK == 0
			if (cmd_reply.OK == 0) {
				int pos = ans.indexOf("\"obj\":");
				// Takes everything after "obj": up to, but not including, the last character. For
				// {"OK":0,"obj":{"a":1}}, pos is 8 and strObj becomes {"a":1}. This relies on obj
				// being the last field of the top-level object.
				cmd_reply.strObj = ans.substring(pos + 6, ans.length() - 1);
			}
		} catch (java.lang.Exception e) {
			cmd_reply = Cmd_reply.errReply(2004);
		}
		return cmd_reply;
	}

	public static Cmd_reply getReply(String postUrl, List<NameValuePair> postBody, boolean autoLogin) {
		String ans;	
		// When autoLogin is true, the request skips _getResponse, so lastTime is neither logged
		// nor updated. Otherwise this matches the two-argument getReply.
		if (autoLogin) {
			ans = getResponse(postUrl, postBody);
		} else {
			ans = _getResponse(postUrl, postBody);
		}

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		Cmd_reply cmd_reply;
		try {
			cmd_reply = gson.fromJson(ans, Cmd_reply.class);
			// only parse obj if reply.OK == 0
			if (cmd_reply.OK == 0) {
				int pos = ans.indexOf("\"obj\":");
				cmd_reply.strObj = ans.substring(pos + 6, ans.length() - 1);
			}
		} catch (java.lang.Exception e) {
			cmd_reply = Cmd_reply.errReply(2004);
		}
		return cmd_reply;
	}
	
	/**
	 * 判断请求接口的成功与否 0-成功  非0-失败
	 */
	public static int getOK(String postUrl, List<NameValuePair> postBody) {
		String ans = _getResponse(postUrl, postBody);
		Cmd_reply cmd_reply;
		// Starts at 2004 so that a reply whose parsing throws, with the exception swallowed, still
		// reports failure.
		int ok = 2004;
		try {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			cmd_reply = gson.fromJson(ans, Cmd_reply.class);
			ok = cmd_reply.OK;
		} catch (java.lang.Exception e) {}
		return ok;
	}

	/**
	 * Builds the shared client once under the class lock and returns that same instance
	 * afterwards, ignoring params on later calls. A plain client is created first only to borrow
	 * its scheme registry for the thread-safe connection manager behind the replacement.
	 */
	public static synchronized DefaultHttpClient getThreadSafeClient(HttpParams params) {
		if (httpClient != null) {
			return httpClient;
		} else {
			httpClient = new DefaultHttpClient(params);
			ClientConnectionManager mgr = httpClient.getConnectionManager();
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
			return httpClient;
		}
	}
}
