/*
 * Runs one request synchronously through Volley. syncExecute copies the NetworkRequest into a
 * VolleyStringRequest whose listener and error listener are both one RequestFuture, puts it on a
 * new request queue, then blocks on the future. The outcome becomes a NetworkStringResponse that
 * holds the body or the wrapped error. The queue is stopped before returning, so no state carries
 * over between calls.
 */
package com.tornerex.lib.service.network.request.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.tornerex.lib.framework.exception.TornerexException;
import com.tornerex.lib.service.network.request.NetworkRequest;
import com.tornerex.lib.service.network.response.NetworkStringResponse;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.debug.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @description 单例的网络请求执行者，网络请求方式默认使用Volley
 * 
 */
public enum VolleyExecutor {
	INSTANCE;

	/**
	 * 利用Volley的方式，以POST/GET/UPLOAD_FILE的方式同步的执行
	 * 
	 * @param request
	 *            标准的get/post请求
	 * @return NetworkStringResponse
	 */
	@SuppressWarnings("unchecked")
	public NetworkStringResponse syncExecute(NetworkRequest request) {

		RequestFuture<String> future = RequestFuture.newFuture();

		Logger.log(Logger.SCOPE.NETWORK, "syncExecute request url:" + request.getUrl());

		VolleyStringRequest volleyRequest = new VolleyStringRequest(request.getMethod(), request.getUrl(), future, future);
		// Params have to be set before the file path, because setFilePath builds the multipart
		// body from the params already present.
		volleyRequest.setParams(request.getParams());
		volleyRequest.setHeaders(request.getHeaders());
        volleyRequest.setFilePath(request.getFilePath());
		volleyRequest.setShouldCache(request.isShouldCache());

		// A new queue is made for each call and stopped at the end, so its worker threads do not
		// outlive the request.
		RequestQueue queue = Volley.newRequestQueue(ApplicationUtil.getContext());
		queue.add(volleyRequest);
		
		volleyRequest.logRequest(); // 请求前,开始输出请求相关要素

		NetworkStringResponse networkResponse = new NetworkStringResponse();
		try {
			try {
				// The calling thread waits here; a Volley error delivered to the future comes out
				// as ExecutionException, and an interrupt of the waiting thread comes out as
				// InterruptedException.
				String result = future.get(30000, TimeUnit.MILLISECONDS); //get 模式设置超时30s
				networkResponse.setBody(result);
			} catch (InterruptedException e) {
				networkResponse.setError(new TornerexException(e));
			} catch (ExecutionException e) {
				networkResponse.setError(new TornerexException(e));
			} catch (TimeoutException e) {
				networkResponse.setError(new TornerexException(e));
			}
		} catch (Throwable e) {
			// 其余异常忽略，直接返回当前结果
		}

		queue.stop();
		return networkResponse;
	}
}
