/*
 * Fetches a URL with a blocking GET through a one-off Volley queue and returns the response body,
 * or null when the request does not complete.
 */
package com.dallarel.util.platform;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.tornerex.lib.service.network.http.volley.VolleyStringRequest;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;
import com.tornerex.lib.util.net.NetworkStat;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * helper class for auth requests.
 */
public class AuthUtil {

    /**
     * sync fetch from url, returns null on failure or timeout.
     *
     * @param url url address
     */
    public static String fetchSync(String url){
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future is both the success and the error listener, so get either returns the body or
        // throws ExecutionException.
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.GET, url, future, future);
        String result = null;
        // the query string may carry credentials, so only the address part is logged
        int queryStart = url == null ? -1 : url.indexOf('?');
        Logger.log(Logger.SCOPE.PROXY, "API addr = " + (queryStart < 0 ? url : url.substring(0, queryStart)));
        // Each call builds its own queue, and the finally block stops it on every path.
        RequestQueue queue = Volley.newRequestQueue(ApplicationUtil.getContext());
        queue.add(request);
        try {
            // Blocks the calling thread for at most 30 seconds; interruption, request errors and
            // timeouts all leave result null.
            result = future.get(30000L, TimeUnit.MILLISECONDS);
            // Runs only after a successful get, adding the body length plus fixed per-request
            // amounts to the traffic count.
            NetworkStat.addTraffic(result.length()+111+124,111+124);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            queue.stop();
        }
        return result;
    }

}
