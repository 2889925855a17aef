/*
 * Sends VolleyProxy requests either asynchronously through one of two shared request queues or
 * synchronously by blocking on a future. send has the proxy build its request, then adds it to the
 * default multi-threaded queue or to a single-threaded queue with no cache. Each queue is created
 * and started the first time it is needed. sendSync builds a separate StringRequest from the
 * proxy's method and URL, runs it on a queue made for that call, waits up to 30 seconds, and
 * returns the text or the failure to the proxy.
 */
package com.tornerex.lib.service.network.http.volley;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tornerex.lib.service.network.http.IProxy;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.net.NetworkStat;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class VolleyModelHelper {
    /**
     * Created on the first multi-threaded send by Volley.newRequestQueue, which also starts it.
     */
    protected static RequestQueue queue;
    /** Queue with a single network thread, used when not sending multi-threaded. **/
    protected static RequestQueue singleThreadQueue;

    /**
     * Prepares the proxy's volley request and adds it to a request queue
     *
     * @param vProxy The volley proxy which do its works
     */
    public static void send(final VolleyProxy vProxy, int delay, boolean multiThread) {
        // Must come before getVolleyRequest, which returns the request this call builds.
        vProxy.prepareVolleyRequest();
        if (multiThread) {
            if (queue == null) {
                queue = Volley.newRequestQueue(ApplicationUtil.getContext());
            }
            queue.add(vProxy.getVolleyRequest());
        } else {
            if (singleThreadQueue == null) {
                // One network dispatcher thread and no cache mean that requests on this queue are
                // performed one at a time.
                singleThreadQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
                singleThreadQueue.start();
            }
            singleThreadQueue.add(vProxy.getVolleyRequest());
        }
    }

    /**
     * As it says
     *
     * @param abstractProxy the proxy to check
     * @return true when <code>abstractProxy</code> is an VolleyProxy , false if it's not
     */
    public static boolean isVolleyProxy(IProxy abstractProxy) {
        return abstractProxy instanceof VolleyProxy;
    }

    public static void sendSync(final VolleyProxy vProxy) {
        vProxy.prepareVolleyRequest();

        RequestFuture<String> future = RequestFuture.newFuture();
        // Takes only the method and URL from the prepared request, so headers and form parameters
        // set on it do not apply here; the future serves as both listeners.
        StringRequest request = new StringRequest(vProxy.getHttpMethodCode(), vProxy.getVolleyRequest().getUrl(), future, future);
        Logger.log(Logger.SCOPE.PROXY, "API addr = " + vProxy.getVolleyRequest().getUrl());
        // A new queue for each call, stopped in finally so its threads end once the wait is over.
        RequestQueue queue = Volley.newRequestQueue(ApplicationUtil.getContext());
        request.setShouldCache(false);
        queue.add(request);

        String s = null;
        try {
            // Blocks the caller for up to 30000 ms; a volley failure comes back as an
            // ExecutionException.
            s = future.get(30000, TimeUnit.MILLISECONDS);
            NetworkStat.addTraffic(s.length() + 235, 235);
            // On success the text goes to handleResponse, while interruption, failure and timeout
            // are each wrapped in a VolleyError and passed to onErrorResponse.
            vProxy.handleResponse(s);
        } catch (InterruptedException e) {
            e.printStackTrace();
            vProxy.onErrorResponse(new VolleyError(e));
        } catch (ExecutionException e) {
            e.printStackTrace();
            vProxy.onErrorResponse(new VolleyError(e));
        } catch (TimeoutException e) {
            e.printStackTrace();
            vProxy.onErrorResponse(new VolleyError(e));
        } finally {
            queue.stop();
        }
    }
}
