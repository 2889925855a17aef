/*
 * Provides a base for volley requests that ask for gzip encoding, decode response bytes into text,
 * collect form parameters and assemble request headers. Subclasses supply their own headers
 * through getExtraHeaders and call decodeResponse from their parsing step. decodeResponse unzips
 * the body only when the Content-Encoding header says gzip. Otherwise, or if unzipping fails, it
 * decodes the raw bytes with the response charset. The constructor turns caching off, and
 * setTimeoutSeconds replaces the retry policy.
 */
package com.tornerex.lib.service.network.http.volley;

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
 * Request that asks for gzip encoding and unzips gzipped responses.
 */
public abstract class GzipRequest<T> extends Request<T> {

	/**
	 * When true, requests send Accept-Encoding: gzip and gzip-encoded responses are unzipped
	 * before decoding.
	 */
	private boolean gzipEnabled = true;
	private String userAgent;
	protected final Response.Listener<T> responseListener;
	/**
	 * Created by the first addParam call, so getParams returns null until a parameter is added.
	 */
	protected Map<String, String> extraParams;
    
    @SuppressWarnings("deprecation")
	public GzipRequest(final int httpMethod, String url,
				Response.Listener<T> listener, Response.ErrorListener errorListener) {
    	super(httpMethod, url, errorListener);
    	this.responseListener = listener;
        // Caching is disabled for every request built on this class.
        setShouldCache(false);
    }


	@Override
	public void deliverResponse(T response) {
		if (responseListener != null) {
			responseListener.onResponse(response);
		}
	}

	protected String decodeResponse(NetworkResponse networkResponse) throws UnsupportedEncodingException {
		String parsed = null;
		// Volley's parser falls back to its default charset when Content-Type names none.
		String encoding = HttpHeaderParser.parseCharset(networkResponse.headers);

		try {
			if (gzipEnabled && isGzipResponse(networkResponse)) {
				byte[] bytes = networkResponse.data;

				bytes = gunzip(bytes);
				parsed = new String(bytes, encoding);
			}
		} catch (IOException e) {
		}

		// Reached with parsed still null when the response is not gzip or when unzipping threw, so
		// the raw bytes are decoded as they are.
		if (parsed == null) {
			parsed = new String(networkResponse.data, encoding);
		}
		return parsed;
	}

	private boolean isGzipResponse(NetworkResponse response) {
		final Map<String, String> headers = response.headers;
		// Only the header value is compared ignoring case, so "GZIP" counts as gzip too.
		return headers != null
				&& !headers.isEmpty()
				&& headers.containsKey("Content-Encoding")
				&& headers.get("Content-Encoding").equalsIgnoreCase("gzip");
	}

	/**
	 * GZip decompression
	 * 
	 * @param zipped
	 * @throws IOException
	 */
	protected byte[] gunzip(byte[] zipped) throws IOException {
		final int BUFFER_SIZE = 8192;
		ByteArrayOutputStream baos = null;
		GZIPInputStream zippedStream = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(zipped);
			zippedStream = new GZIPInputStream(bais);

			int count;
			byte[] buffer = new byte[BUFFER_SIZE];
			baos = new ByteArrayOutputStream();

			// Reads the decompressed stream in 8192-byte chunks until read returns -1, appending
			// only the count bytes each read filled.
			while ((count = zippedStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
				baos.write(buffer, 0, count);
			}
			return baos.toByteArray();

		} finally {
			// Closing in finally releases the streams even when a corrupt body throws mid-read;
			// that exception still reaches decodeResponse, which swallows it.
			if (zippedStream != null) {
				zippedStream.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}

	public void addParam(String key, Object value) {
		if (this.extraParams == null) {
			this.extraParams = new HashMap<String, String>();
		}

		// Values are stored through String.valueOf, so addParam("page", 2) stores "2", a null
		// value becomes "null", and a repeated key replaces the earlier value.
		this.extraParams.put(key, String.valueOf(value));
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map as the form body for POST requests; a null map means no form
		// body.
		return extraParams;
	}

	public abstract Map<String, String> getExtraHeaders();
	
	@Override
	public Map<String, String> getHeaders() {
        // Builds a fresh map on each call: User-Agent if set, then Accept-Encoding, then the
        // subclass headers, which win any key clash because putAll runs last.
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(this.userAgent)) {
        	headers.put("User-Agent", userAgent);
        }
        if (gzipEnabled) {
            // "Accept-Encoding" header enables GZip.
        	headers.put("Accept-Encoding", "gzip");
        }

        if (getExtraHeaders() != null) {
        	headers.putAll(getExtraHeaders());
        }
        return headers;
    }
	
	/**
	 * 设置超时时间
	 * @param timeoutSeconds
	 */
	public void setTimeoutSeconds(int timeoutSeconds) {
		// For example, 10 seconds gives a 10000 ms initial timeout, one retry and a backoff
		// multiplier of 1.0.
		super.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 1, 1.0f));
	}
}
