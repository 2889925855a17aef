/*
 * Request kinds used by the library; from translates each one into Volley's integer method code.
 */
package com.tornerex.lib.service.network.request;

import com.android.volley.Request;

/**
 * 
 * @description 网络请求方法类型
 */

public enum RequestMethod {
	
	GET, // GET方式获取网络的资源
	POST, // POST方式获取网络资源
	UPLOAD_FILE; // 利用POST方式上传文件
	
	/**
	 * POST and UPLOAD_FILE both become Volley POST, and GET takes the default; a null argument
	 * throws NullPointerException at the switch.
	 */
	public static int from(RequestMethod method) {
		int result = Request.Method.GET;
		switch (method) {
		case POST:
		case UPLOAD_FILE:
			result = Request.Method.POST;
			break;
		default:
			break;
		}
		return result;
	}
}
