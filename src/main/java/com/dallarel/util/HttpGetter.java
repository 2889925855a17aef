/*
 * Performs a blocking HTTP GET on the calling thread and returns the response body as a string, or
 * null when the status is not 200 or the request fails. Each call builds its own client with the
 * given connect and read timeouts and sends the request. The finally block then shuts down that
 * client's connection manager, so no connection or cookie state carries over between calls. The
 * one-argument overload supplies 20-second timeouts.
 */
package com.dallarel.util;

import com.dallarel.app.DallarelApplication;
import com.dallarel.util.debug.Dbg;
import com.tornerex.lib.util.device.DeviceConfig;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 提供Http Get请求到一个url
 */
public class HttpGetter {
	/**
	 * Debug scope for this class's normal log lines; failures are logged under the ERROR scope
	 * instead.
	 */
	static Dbg.SCOPE scope = Dbg.SCOPE.HTTPGET;

	/**
	 * 目前是同步的
	 */
	public static String get(String getUrl, int connetionTimeout, int soTimeout) {
		String v = UpdateApp.getAPIVersionName(DallarelApplication.getInstance()), vc = UpdateApp.getChannelName(), vd = DeviceConfig.getDeviceUniqueId();
		
		// 设置超时时间
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connetionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Cookies use the browser-compatible policy, but because the client is thrown away after
		// one request they last only for that call.
		HttpClientParams.setCookiePolicy(httpclient.getParams(), org.apache.http.client.params.CookiePolicy.BROWSER_COMPATIBILITY);

		Dbg.log(scope, "Http Get url = " + getUrl);
		HttpGet httpget = new HttpGet(getUrl);
		httpget.setHeader("User-Agent", "agent");
		
		String ans = null;
		long conn_start = System.currentTimeMillis();
		try {
			Dbg.log(scope, "about to start httpGet");
			HttpResponse response = httpclient.execute(httpget);

			// Only a 200 reply yields a body, and a null body becomes an empty string. Any other
			// status leaves ans null, the same value a failure returns, so callers cannot tell the
			// two cases apart.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ans = EntityUtils.toString(response.getEntity());
				if (ans == null) {
					ans = "";
				}
			}

			Dbg.log(scope, "response = " + ans);
		} catch (ClientProtocolException e) {
			// ClientProtocolException and the socket and timeout exceptions below all extend
			// IOException, so their clauses must stay above the IOException clause to be reached.
			e.printStackTrace();
		} catch (java.net.SocketException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "SocketException.");
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
		} catch (java.net.SocketTimeoutException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "SocketTimeoutException.");
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "ConnectTimeoutException. API addr = " + getUrl);
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
		} catch (IOException e) {
			Dbg.err(Dbg.SCOPE.ERROR, "IOException.");
			long conn_end = System.currentTimeMillis();
			Dbg.err(Dbg.SCOPE.ERROR, "tryed for " + (conn_end - conn_start) + " ms.");
			e.printStackTrace();
		} catch (Exception e) {
			Dbg.err(Dbg.SCOPE.ERROR, "Exception.");
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, releasing the connections of this call's client.
			httpclient.getConnectionManager().shutdown();
		}
		return ans;
	}

	public static String get(String getUrl) {
		// Uses 20000 ms (20 s) for both the connect timeout and the read timeout.
		return get(getUrl, 20000, 20000);
	}

}
