/*
 * Converts between JSON and objects through GsonUtil, registering DateGsonAdapter for Date before
 * each call so dates go through that adapter in both directions.
 */
package com.dallarel.util;

import com.dallarel.app.DateGsonAdapter;
import com.tornerex.lib.util.GsonUtil;

import java.util.Date;

/**
 * Json 与对象之间的转换
 */
public class SvnApi {
    
    /**
     * 解析Json数据,封装到T中,解析失败时返回null
     */
    public static <T> T fromJson(final String responseResult,
                                 final Class<T> clazz) {
        T result = null;
        // Any exception, including malformed JSON, is printed and turned into null, so callers
        // cannot tell bad input from a JSON null.
        try {
            GsonUtil.registerTypeAdapter(Date.class, new DateGsonAdapter());
            result = GsonUtil.fromJson(responseResult, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    public static <T> String toJson(final T src) {
        GsonUtil.registerTypeAdapter(Date.class, new DateGsonAdapter());
        return GsonUtil.toJson(src);
    }
    
    public static <T> String toJsonArray(final T[] src) {
        GsonUtil.registerTypeAdapter(Date.class, new DateGsonAdapter());
        return GsonUtil.toJson(src);
    }
    
    
}
