/*
 * Holds the state that requests share (URL, upload file path, cache flag, parameter and header
 * maps) and exposes it through the NetworkRequest getters, leaving the method and URL getters to
 * subclasses.
 */
package com.tornerex.lib.service.network.request;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 抽象请求，主要处理跟参数/文件相关的获取
 * 
 */

public abstract class AbstractNetworkRequest implements NetworkRequest {
	protected boolean shouldCache = false;
	protected String url;
	protected String filePath;
	/**
	 * Both maps start empty, not null, and the getters return these same instances, so a caller's
	 * changes to them go straight into the request.
	 */
	protected Map<String, String> params = new HashMap<String, String>();
	protected Map<String, String> headers = new HashMap<String, String>();

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public boolean isShouldCache() {
		return shouldCache;
	}

}
