/*
 * Base Volley request that asks servers for gzip and unzips gzip bodies. The constructor turns
 * Volley caching off, getHeaders adds Accept-Encoding, and decodeResponse, which subclasses call
 * from parseNetworkResponse, unzips only when the response says gzip and otherwise decodes the raw
 * bytes. deliverResponse passes results to the listener given at construction, and setRetryCount
 * replaces the retry policy.
 */
package com.tornerex.lib.service.network.request.volley;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * @description 支持gzip 格式的request
 * 
 * @param <T>
 *            Volley http封装
 */

public abstract class GZipRequest<T> extends Request<T> {
	protected Map<String, String> params;
	protected final Response.Listener<T> listener;
	/**
	 * Private and never reassigned, so it stays true: gzip is always requested and gzip responses
	 * are always unzipped.
	 */
	private boolean acceptGzip = true;

	private String userAgent;

	public GZipRequest(int method, String url,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		// Caching can be switched back on afterwards; VolleyExecutor does this from the request's
		// cache flag.
		this.setShouldCache(false);
	}

	@Override
	public void deliverResponse(T response) {
		if (listener != null)
			listener.onResponse(response);
	}

	// 解析返回的response
	protected String decodeResponse(NetworkResponse response)
			throws UnsupportedEncodingException {
		// Uses the charset named in the Content-Type header, or Volley's default when the header
		// names none.
		String encoding = HttpHeaderParser.parseCharset(response.headers);
		String result = null;

		// allow the request to determine if it should decompress if it is gzip
		if (acceptGzip && isGzipEncoded(response)) {
			try {
				// Data that is not valid gzip throws IOException here, which leaves result null so
				// the raw bytes are decoded below instead.
				result = new String(gunzip(response.data), encoding);
			} catch (IOException e) {

			}
		}
		if (result == null) {
			// 使用默认格式解析
			result = new String(response.data, encoding);
		}

		return result;
	}

	private boolean isGzipEncoded(NetworkResponse response) {
		Map<String, String> headers = response.headers;
		// The key must match "Content-Encoding" exactly as stored in the map, but the value is
		// compared ignoring case, so "GZIP" also counts.
		if (headers != null && !headers.isEmpty()
				&& headers.containsKey("Content-Encoding")
				&& headers.get("Content-Encoding").equalsIgnoreCase("gzip")) {
			return true;
		}
		return false;
	}

	protected byte[] gunzip(byte[] data) throws IOException {
		ByteArrayOutputStream os = null;
		GZIPInputStream gStream = null;

		try {
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			gStream = new GZIPInputStream(is);

			int read;

			// The inflated stream is copied in 8 KB chunks until read returns -1, and the finally
			// block closes both streams even when the data is corrupt.
			byte[] buff = new byte[8192];

			os = new ByteArrayOutputStream();

			while ((read = gStream.read(buff, 0, buff.length)) != -1) {
				os.write(buff, 0, read);
			}

			return os.toByteArray();
		} finally {
			if (gStream != null) {
				gStream.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}

	public void setParams(Map<String, String> param) {
		this.params = param;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley reads this map when it builds a form body; it stays null until setParams is
		// called, and Volley then sends no body.
		return this.params;
	}

	@Override
	public Map<String, String> getHeaders() {
		// A new map is built on every call, and Accept-Encoding: gzip is added while acceptGzip
		// holds.
		Map<String, String> headers = new HashMap<String, String>();

		if (!TextUtils.isEmpty(userAgent))
			headers.put("User-Agent", userAgent);

		if (acceptGzip)
			headers.put("Accept-Encoding", "gzip");

		return headers;
	}

	/**
	 * 设置重试策略：参数作为初始超时时间（毫秒），最多重试1次
	 * 
	 * @param retry
	 */
	public void setRetryCount(int retry) {

		// 定义了超时后的处理
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(retry, 1, 1.0F);

		// With multiplier 1.0 the timeout doubles on the retry, e.g. 30 s on the first try and 60
		// s on the single retry.
		this.setRetryPolicy(retryPolicy);

	}
}
