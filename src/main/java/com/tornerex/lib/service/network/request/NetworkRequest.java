/*
 * Read-only description of a request, which VolleyExecutor copies into a Volley request: URL,
 * method, params, headers, upload file path and cache flag.
 */
package com.tornerex.lib.service.network.request;

import java.util.Map;

public interface NetworkRequest {
	
	public Map<String, String> getParams();
	
	public Map<String, String> getHeaders();
	
	public String getFilePath();

	public boolean isShouldCache();
	
	/**
	 * 獲取該請求的類型，GET/POST/UPLOAD_FILE
	 */
	public RequestMethod getMethod();
	
	/**
	 * 獲取該請求的URL
	 */
	public String getUrl();
}
