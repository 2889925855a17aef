/*
 * Volley request that returns the response body as a String and can upload one file. The
 * constructor maps the library method to Volley's code and installs a 30 s retry policy.
 * setParams, setHeaders and setFilePath then fill the request, in that order for uploads, because
 * the multipart body is built from the params present when the path is set. UPLOAD_FILE takes its
 * body and content type from a multipart entity, while other methods let Volley form-encode the
 * params. Responses are decoded by GZipRequest, logged, and handed to the listener.
 */
package com.tornerex.lib.service.network.request.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tornerex.lib.service.network.request.RequestMethod;
import com.tornerex.lib.util.debug.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

public class VolleyStringRequest extends GZipRequest {
	/**
	 * Typed copy of the listener; the raw superclass keeps it untyped, so deliverResponse delivers
	 * through this one.
	 */
	private Response.Listener<String> listener2;
	/**
	 * Private copy of the params, read by getParams, getBody, the multipart builder and
	 * logRequest.
	 */
	Map<String, String> params2 = new HashMap<String, String>();
	Map<String, String> headers = new HashMap<String, String>();
	private File file;
    private MultipartEntity multipartEntity = new MultipartEntity();
    private RequestMethod method;
    
    public VolleyStringRequest(RequestMethod method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(RequestMethod.from(method), url, listener, errorListener);
        this.listener2 = listener;
        // Passes 30 s, in milliseconds, as the initial timeout, with one retry at 60 s.
        setRetryCount(30 * 1000);
        this.method = method;
    }
	
	public void setFilePath(String filePath){
		// Non-upload methods and an empty path leave file null and the multipart entity empty.
		if(this.method == RequestMethod.UPLOAD_FILE && !TextUtils.isEmpty(filePath)){
			file = new File(filePath);
			if(headers != null){
				headers.putAll(headers);
			}
			buildMultipartEntity(params2);
		}
	}
	
	private void buildMultipartEntity(Map<String, String> params) {
		// The file goes into a part named "file" and each param becomes a UTF-8 text part; if
		// adding a param fails, the failure is logged and the remaining params are skipped.
		multipartEntity.addPart("file", new FileBody(file));
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				multipartEntity.addPart(e.getKey(), new StringBody(e.getValue(),Charset.forName(HTTP.UTF_8)));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			VolleyLog.e("IOException writing to buildMultipartEntity");
		}
	}
	
	@Override
	public void deliverResponse(Object response) {
		// The superclass is used raw, so the result arrives as Object; parseNetworkResponse always
		// produces a String, so the cast holds.
		this.handleResponse((String) response);
	}
	
    public void handleResponse(String response) {
    	//日志打印,返回出来的结果
    	Logger.log(Logger.SCOPE.NETWORK, "####### request  response #######");
    	Logger.log(Logger.SCOPE.NETWORK, response);
    	listener2.onResponse(response);
    }
    
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
    	String parsed;
        try {
        	// 按响应编码解析，支持gzip
        	parsed = decodeResponse(response);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the named charset is not supported.
            parsed = new String(response.data);
        }
        // The cache entry built from the headers is used only when caching was switched on for
        // this request.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
    
    
    @Override
    public String getBodyContentType() {
        // Upload requests report the multipart content type, which carries the boundary that
        // separates the parts in the body.
        return !(method == RequestMethod.UPLOAD_FILE) ? super.getBodyContentType() : multipartEntity.getContentType().getValue();
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
    	byte[] body = null;
    	if(method == RequestMethod.UPLOAD_FILE){
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
				// A write failure is logged and fails the request rather than sending a partial body.
				multipartEntity.writeTo(bos);
			} catch (IOException e) {
				VolleyLog.e("IOException writing to ByteArrayOutputStream");
				throw new RuntimeException("IOException writing multipart body", e);
			}
            body = bos.toByteArray();
    	}else{
    		// Volley form-encodes getParams here; an empty params2 gives a null body.
    		body = super.getBody();
    	}
    	return body; 
    }
    
    @Override
    protected Map<String, String> getParams() {
        return params2;
    }
    
    @Override
    public void setParams(Map params) {
        // For GET the params are dropped, so GET query values must already be in the URL;
        // otherwise the map is copied, so later changes to the caller's map are not sent.
        if((getMethod() != Method.GET) && null != params){
        	if(params2 == null) params2 = new HashMap<String, String>();
	        params2.clear();
	        params2.putAll(params);
        }
    }
    
    public void setHeaders(Map<String, String> headers) {
    	if(headers != null){
    		this.headers = headers != null ? headers : new HashMap<String, String>();
    	}
    }
    
    @Override
    public Map<String, String> getHeaders() {
    	// The field starts as an empty map and setHeaders never stores null, so the caller's
    	// headers are sent as given, without the Accept-Encoding header the superclass would add.
    	return headers == null ? super.getHeaders() : headers;
    }
    
	public void logRequest() {
		// Writes the URL, the method, each param and header, and any upload path under a single
		// debug tag.
		Logger.debugTag("VolleyStringRequest_info ", "####### request  start #######");
		Logger.debugTag("VolleyStringRequest_info ", "####### request url " + getUrl() + " #######");
		Logger.debugTag("VolleyStringRequest_info ", "####### request method " + method + " #######");

		if (params2 != null) {
			for (Map.Entry<String, String> param : params2.entrySet()) {
				Logger.debugTag("VolleyStringRequest_info ", "####### request params  key  " + param.getKey() + " ####### value " + param.getValue());
			}
		}
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				Logger.debugTag("VolleyStringRequest_info ", "####### request headers  key  " + header.getKey() + " ####### value " + header.getValue());
			}
		}
		if (file != null) {
			Logger.debugTag("VolleyStringRequest_info ", "####### request file  path ####### value " + file.getPath());
		}

		Logger.debugTag("VolleyStringRequest_info ", "####### request  end #######");
	}
}
