package com.tornerex.lib.service.network.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.lang.reflect.Type;

public class DefaultReplyParser$TornerexGsonAnswer implements JsonDeserializer<DefaultReplyParser$TornerexGsonAnswer> {
	public int ok;
	public String obj;
	public String msg;
	
    public DefaultReplyParser$TornerexGsonAnswer deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) {
    	// The JSON must be an object holding "OK"; otherwise the cast or getAsInt throws.
    	JsonObject jobj = (JsonObject) json;
    	DefaultReplyParser$TornerexGsonAnswer tanswer = new DefaultReplyParser$TornerexGsonAnswer();
    	tanswer.ok = jobj.get("OK").getAsInt();
    	
    	Logger.log(Logger.SCOPE.PROXY, "setReply 1");
    	
    	JsonElement jobj1 = jobj.get("obj");
    	if (jobj1 != null) {
    		// Stores the JSON text of the element, so a string value keeps its surrounding quotes.
    		tanswer.obj = jobj1.toString();           		
    	}
    	
    	Logger.log(Logger.SCOPE.PROXY, "setReply 2");
    	// obj and msg are optional and stay null when absent.
    	jobj1 = jobj.get("msg");
    	if (jobj1 != null) {
    		tanswer.msg = jobj1.isJsonPrimitive() ? jobj1.getAsString() : jobj1.toString();           		
    	}
    	Logger.log(Logger.SCOPE.PROXY, "setReply 3");
    	
    	return tanswer;
    }
}
