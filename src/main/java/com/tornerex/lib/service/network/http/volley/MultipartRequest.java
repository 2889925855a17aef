/*
 * POSTs a multipart form that the constructor builds once from name-value pairs. A pair named
 * "file" becomes a file part read from the path in its value, and any other pair becomes a UTF-8
 * text part. getBody serializes that entity and getBodyContentType reports its content type, so
 * both describe the same boundary. Responses are decoded through GzipRequest.decodeResponse and
 * passed to the listener as a String, with a 60-second timeout.
 */
package com.tornerex.lib.service.network.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends GzipRequest {

	/**
	 * Built once by buildEntity and written again on every getBody call, so a retry resends the
	 * same parts.
	 */
	private MultipartEntity entity = new MultipartEntity();

	/**
	 * Must be non-null, since buildEntity iterates it during construction.
	 */
	private final List<NameValuePair> pairs;

	private final Response.Listener<String> listener;
	private Map<String, String> extraHeaders;

	@Override
	public void deliverResponse(Object response) {
		// Volley passes in the String made by parseNetworkResponse, so the cast holds.
		deliverString((String) response);
	}

	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
																								List<NameValuePair> pairs) {
		super(Request.Method.POST, url, listener, errorListener);
		setTimeoutSeconds(60);
		this.listener = listener;
		this.pairs = pairs;
		// Runs after pairs is assigned, because buildEntity reads it.
		buildEntity();
	}
	
	private void buildEntity() {

		Iterator<NameValuePair> iter = pairs.iterator();

		try {

			while (iter.hasNext()) {
				NameValuePair pair = iter.next();
				// Only the exact, case-sensitive name "file" is treated as a path; several such
				// pairs add several file parts under the same name.
				if (pair.getName().equals("file")) {
					entity.addPart(pair.getName(), new FileBody(new File(pair.getValue())));
				} else {
					entity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));

				}

			}

		} catch (IOException e) {
			// The failure is only logged, so the entity keeps whatever parts were added before it.
			VolleyLog.e("IOException writing to buildMultipartEntity");
		}
	}

	@Override
	public String getBodyContentType() {
		// The value carries the multipart boundary that getBody writes between parts.
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			// On failure, the request fails instead of sending a partial body.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = null;
		try {
			parsed = decodeResponse(response);
		} catch (UnsupportedEncodingException e) {
			// When the charset name is unsupported, the bytes are decoded with the platform
			// default charset instead.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	public void deliverString(String string) {
		listener.onResponse(string);
		
	}

	@Override
	public Map<String, String> getExtraHeaders() {
		return extraHeaders;
	}

	public void setExtraHeaders(Map<String, String> extraHeaders) {
		this.extraHeaders = extraHeaders;
	}

}
