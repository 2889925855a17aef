/*
 * Holds the three parsed parts of a response envelope. It has only setters, which
 * TornerexResponseDeserializer fills in.
 */
package com.tornerex.app.service.network;

/**
 *         Travo框架JSON统一格式:
 *         {ok:int,msg:String,obj:Object}
 *         code,msg,obj
 */
public class TornerexJsonResponse {

	/**
	 * Filled from the JSON key "ok", not "code".
	 */
	private int code;
	private String msg;
	private String obj;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

}
