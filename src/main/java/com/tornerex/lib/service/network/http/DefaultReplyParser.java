/*
 * Parses replies by locating the "OK", "obj" and "msg" keys as text rather than by JSON parsing.
 * Each value runs from its key to just before the next key, or, for the last key, up to but not
 * including the final character. Sorting the positions ascending puts a missing key's -1 first. A
 * nested Gson deserializer reads the same three fields from a JsonObject.
 */
package com.tornerex.lib.service.network.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 默认回复解析器。解析格式主要针对服务器的标准格式。
 */
public class DefaultReplyParser implements IReplyParser, Comparator<Integer> {
	
	public DefaultReplyParser() {}
	
	@Override
	public ReqReply parse(String replystr) {
		return parseReply(replystr);
	}

	protected ReqReply parseReply(String replystr) {
		return parseByHand(replystr);
	}
	
	/**
	 * 必须的字段：
	 * OK, obj
	 */
	protected ReqReply parseByHand(String replystr) {
		ReqReply repl = new ReqReply();

		Logger.log(Logger.SCOPE.PROXY, "setReply parserByHand" + replystr);
		replystr = replystr == null ? "" : replystr;
		
		// Without an "OK" key the reply comes back as freshly constructed, with nothing set.
		int okid = replystr.indexOf("\"OK\":");
		if (okid != -1) {
			int objid = replystr.indexOf("\"obj\":");
			int msgid = replystr.indexOf("\"msg\":");
			
			List<Integer> list = new ArrayList<Integer>();
			list.add(okid);
			list.add(objid);
			list.add(msgid);
			
			// For {"OK":0,"obj":{"a":1},"msg":"hi"} the sorted positions are [1, 8, 22], giving
			// code 0, body {"a":1} and message hi. With no msg key they would be [-1, 1, 8].
			Collections.sort(list, this);

			try {
				// parseInt accepts no spaces, so "OK": 0 or a non-numeric value ends with code
				// 2004, as do out-of-range indices.
				repl.setCode(Integer.parseInt(replystr.substring(okid+"\"OK\":".length(), findSegmentEnd(okid, list, replystr))));

				if (objid != -1) {
					repl.setBody(replystr.substring(objid+"\"obj\":".length(), findSegmentEnd(objid, list, replystr)));
				}
				if (msgid != -1) {
					// The extra 1 at each end strips the quotes, so msg must be a string value.
					repl.setMessage(replystr.substring(msgid+"\"msg\":".length()+1, findSegmentEnd(msgid, list, replystr)-1));
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				Logger.log(Logger.SCOPE.PROXY, "IndexOutOfBoundsException json string:" + replystr);
				repl.setCode(2004);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Logger.log(Logger.SCOPE.PROXY, "NumberFormatException json string:" + replystr);
				repl.setCode(2004);
			}
			list.clear();

			Logger.log(Logger.SCOPE.PROXY, "setReply parserByHand end");
		}
		return repl;
	}
	
	/**
	 * 注意：
	 * 此方法不适合下面两种情况
	 * 1.目标结果在递增序列首尾位置
	 * 2.出现了不能确定递增长度的被查结果
	 * @param list 递增结果(如果递增区间相等则递增结果为最后一个非目标结果)
	 */
	protected int findSegmentEnd(int id, List<Integer> list, String json) {
		// Ending one before the next key's position drops the separating comma. For the last key,
		// the end is one before the string's end, which drops the final character.
		int index = list.indexOf(new Integer(id));
		return index == 2 ? json.length()-1 : list.get(index+1) -1;
	}
	
	/**
	 * 用于隔离compare的
	 */
	public int compareInts(Integer lhs, Integer rhs) {
		return lhs < rhs ? -1 : (lhs > rhs) ? 1 : 0;
	}
	
    /**
     * Plain ascending order, used to sort the key positions.
     */
    @Override  
    public int compare(Integer lhs, Integer rhs) {  
        return compareInts(lhs, rhs);
    }

    public static class TornerexGsonAnswer implements JsonDeserializer<TornerexGsonAnswer> {
    	public int ok;
    	public String obj;
    	public String msg;
	
        public TornerexGsonAnswer deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {
        	// Expects a JSON object with an "OK" number. obj is kept as JSON text, and msg as its
        	// plain string when primitive, otherwise as JSON text.
        	JsonObject jobj = (JsonObject) json;
        	TornerexGsonAnswer tanswer = new TornerexGsonAnswer();
        	tanswer.ok = jobj.get("OK").getAsInt();
    	
        	Logger.log(Logger.SCOPE.PROXY, "setReply 1");
    	
        	JsonElement element = jobj.get("obj");
        	if (element != null) {
        		tanswer.obj = element.toString();           		
        	}
    	
        	Logger.log(Logger.SCOPE.PROXY, "setReply 2");
        	element = jobj.get("msg");
        	if (element != null) {
        		tanswer.msg = element.isJsonPrimitive() ? element.getAsString() : element.toString();           		
        	}
        	Logger.log(Logger.SCOPE.PROXY, "setReply 3");
    	
        	return tanswer;
        }
    }
}
