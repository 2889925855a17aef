/*
 * Builds two separate pooled HTTP connection managers that differ only in socket read timeout: 30
 * seconds for the default pool and 60 seconds for the long-timeout pool. Each pool gets its own
 * parameter set and its own scheme registry, which maps http to port 80 and https to port 443.
 * Both pools send the same User-Agent. The constructor runs the whole setup, so the params and
 * managers are ready as soon as an instance exists.
 */
package com.dallarel.framework.comm.network;

import com.dallarel.util.UpdateApp;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Description: manages http client connections
 */
public class HttpClientConnMgr {

	/**
	 * Computed once, when the class loads, from the app's version name, and appended after the
	 * system agent in the User-Agent header of both pools.
	 */
	public static final String userAgentSuffix = "taoontheroad-" + UpdateApp.getVersionName();

	protected static HttpClientConnMgr instance = null;

	protected HttpParams defaultParams;
	protected HttpParams longTimeoutParams;

	protected ClientConnectionManager defaultConnManager;
	protected ClientConnectionManager longTimeoutConnManager;

	public HttpClientConnMgr() {
		initConnections();
	}

	protected void initConnections() {
		String userAgent = System.getProperty("http.agent");
		// A missing http.agent property becomes an empty string, so the header then starts with a
		// space: " taoontheroad-" followed by the version name.
		if(userAgent == null){
			userAgent = "";
		}
		defaultParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(defaultParams, HttpVersion.HTTP_1_1);
		// Allows at most 5 pooled connections in total and 3 to any one route, so a request beyond
		// those limits waits up to the 25-second pool timeout for a free connection.
		ConnManagerParams.setMaxTotalConnections(defaultParams, 5);
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(3);
		ConnManagerParams.setMaxConnectionsPerRoute(defaultParams, connPerRoute);
		// max wait for borrowing a connection from connection pool
		ConnManagerParams.setTimeout(defaultParams, 25000L);
		// max wait for creating a connection
		int ct = 20000;
		HttpConnectionParams.setConnectionTimeout(defaultParams, ct);
		// max wait for socket data
		int st = 30000;
		HttpConnectionParams.setSoTimeout(defaultParams, st);
		
		defaultParams.setParameter("http.useragent", userAgent + " " + userAgentSuffix);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The manager is thread-safe, so one pool can serve requests from several threads at once.
		defaultConnManager = new ThreadSafeClientConnManager(defaultParams, registry);

		// long time out
		longTimeoutParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(longTimeoutParams, HttpVersion.HTTP_1_1);
		ConnManagerParams.setMaxTotalConnections(longTimeoutParams, 5);
		ConnPerRouteBean longTimeoutBean = new ConnPerRouteBean(3);
		ConnManagerParams.setMaxConnectionsPerRoute(longTimeoutParams, longTimeoutBean);
		// max wait for borrowing a connection from connection pool
		ConnManagerParams.setTimeout(longTimeoutParams, 25000L);
		// max wait for creating a connection
		int lct = 20000;
		HttpConnectionParams.setConnectionTimeout(longTimeoutParams, lct);
		// max wait for socket data
		int lst = 60000;
		// Only the read timeout differs from the default pool, 60 seconds instead of 30; pool
		// size, pool wait and connect timeout are the same.
		HttpConnectionParams.setSoTimeout(longTimeoutParams, lst);

		SchemeRegistry lRegistry = new SchemeRegistry();
		lRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		lRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		longTimeoutParams.setParameter("http.useragent", userAgent + " " + userAgentSuffix);
		longTimeoutConnManager = new ThreadSafeClientConnManager(longTimeoutParams, lRegistry);
	}
}
