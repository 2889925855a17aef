/*
 * Keeps one lazily built Gson for the whole process. Registering an adapter clears it, and the
 * next conversion rebuilds it with every adapter registered so far.
 */
package com.tornerex.lib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局共用的Gson. registerTypeAdapter登记的适配器对之后的所有转换生效.
 * fromJson在内容无法解析时返回null.
 */
public class GsonUtil {

    private static final Map<Type, Object> adapters = new LinkedHashMap<Type, Object>();
    private static Gson gson;

    /**
     * 同一类型重复登记同类的适配器时不重建Gson
     */
    public static synchronized void registerTypeAdapter(Type type, Object typeAdapter) {
        // The map keeps a type's first insertion order even when it is registered again, so
        // rebuilds register adapters in the same order.
        Object old = adapters.put(type, typeAdapter);
        if (old == null || old.getClass() != typeAdapter.getClass()) {
            gson = null;
        }
    }

    private static synchronized Gson gson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            for (Map.Entry<Type, Object> e : adapters.entrySet()) {
                builder.registerTypeAdapter(e.getKey(), e.getValue());
            }
            // Built inside the synchronized method, so concurrent callers share one instance until
            // the next registration clears it.
            gson = builder.create();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            // Any runtime failure, such as malformed JSON, turns into null; toJson has no such
            // catch.
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        try {
            return gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object src) {
        return gson().toJson(src);
    }
}
