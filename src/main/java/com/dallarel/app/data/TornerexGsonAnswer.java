/*
 * Turns a JSON object into an answer with an int ok, an obj string and a msg string. An object or
 * array in obj is kept as JSON text, and a primitive is kept as its string. Objects without an
 * "ok" key give null.
 */
package com.dallarel.app.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.lang.reflect.Type;

/**
* 
* @description
* JsonDeserializer的实现
* 
*/ 
public class TornerexGsonAnswer implements JsonDeserializer<TornerexGsonAnswer>{

	public int ok = OK_DEFAULT;
	public String obj;
	public String msg;
	private static final String KEY_OK = "ok";
	private static final String KEY_OBJ = "obj";
	private static final String KEY_MSG = "msg";
	/**
	 * This marks ok as unset when an instance is made directly rather than by deserialize.
	 */
	private static final int OK_DEFAULT = Integer.MIN_VALUE;
	
	public TornerexGsonAnswer(){
	}
	
	public int getOk() {
		return ok;
	}

	public void setOk(int ok) {
		this.ok = ok;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public TornerexGsonAnswer deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {		
		// The cast fails on input that is not a JSON object. A new instance is returned, and the
		// fields of the deserializer itself are left untouched.
		JsonObject jsonObject = (JsonObject) json;
		TornerexGsonAnswer reply = new TornerexGsonAnswer();
		if(jsonObject.get(KEY_OK) != null){
			reply.setOk(jsonObject.get(KEY_OK).getAsInt());
			Logger.logScoped(SCOPE.PROXY, "setReply 1");
			JsonElement jsonObj = jsonObject.get(KEY_OBJ);
			// A missing or JSON-null obj leaves obj null. For example, {"ok":0,"obj":{"a":1}}
			// gives obj "{"a":1}".
			if(jsonObj != null && !(jsonObj instanceof JsonNull)){
				if(jsonObj.isJsonObject() || jsonObj.isJsonArray()){
					reply.setObj(jsonObj.toString());
				}else {
					reply.setObj(jsonObj.getAsString());	
				}	
			}
			Logger.logScoped(SCOPE.PROXY, "setReply 2");
			JsonElement message = jsonObject.get(KEY_MSG);
			if(message != null){
				// A JSON null msg is not a primitive, so it is stored as the text "null".
				reply.setMsg(message.isJsonPrimitive() ? message.getAsString() : message.toString());
			}	
			Logger.logScoped(SCOPE.PROXY, "setReply 3");
		} else {
			reply = null;
		}
		return reply;
	}
}
