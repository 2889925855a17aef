/*
 * Keeps request parameters in a TreeMap, so iteration follows key order; getParameters returns the
 * live map for callers to fill.
 */
package com.tornerex.lib.service.network.request;

import com.tornerex.lib.service.repository.RequestParameter;

import java.util.TreeMap;

/**
 * @description 请求参数类
 * 
 */

public class TornerexRequestParameter implements RequestParameter {

	/**
	 * 默认参数集
	 */
	private TreeMap<String, String> parameters = new TreeMap<String, String>();

	public TreeMap<String, String> getParameters() {
		return parameters;
	}

}
