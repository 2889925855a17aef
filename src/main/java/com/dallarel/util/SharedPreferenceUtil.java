/*
 * Wraps one SharedPreferences file, opened in multi-process mode, behind static getters and
 * setters that share an in-memory HashMap cache keyed by preference key. Getters return a cached
 * value when present; otherwise they read the file and usually cache the result. Setters commit
 * synchronously and evict the key only when commit reports success, so the next read reloads it.
 * The map holds mixed types, and a cached entry of the wrong type fails the getter's cast and
 * falls back to the file. Writes that bypass these setters are not seen while a key stays cached.
 */
package com.dallarel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallarel.app.bean.User;
import com.dallarel.util.debug.Dbg;

import java.util.HashMap;

public class SharedPreferenceUtil {
    
    /**
     * Lives for the process; cleared as a whole only by clearCache, and per key by the setters and
     * removeValue.
     */
    private static HashMap<String, Object> cache = new HashMap<String, Object>();
    
    /**
     * Clear the cache values
     */
    public static synchronized void clearCache() {
        logDebug("clearCacheSharedValue", "");
        if (cache != null) {
            logDebug("clearCacheSharedValue", "cacheSharedValues is not null");
            cache.clear();
            logDebug("clearCacheSharedValue", "cacheSharedValues is size " + cache.size());
        }
    }

    /**
     * Synchronized on the class like the getters, so setters that aren't synchronized still evict
     * under the same lock.
     */
    private static synchronized void evictFromCache(String key, Object o) {
        if (cache != null) {
            cache.remove(key);
        }
    }

    private static void logDebug(String methodName, String info) {
        Dbg.logTaggedNoop(SharedPreferenceUtil.class, methodName, info);
    }
    
    public static SharedPreferences getPreferences(Context context) {
        // Every method goes through this one file name, so keys of all types share one namespace.
        return context.getSharedPreferences("cfg_tag", Context.MODE_MULTI_PROCESS);
    }
    
    
    /***********common get/put between the given key and value**********/
    public static boolean putUser(String key, User user, Context context) {
    	String value;
    	// A null user is stored as the empty string, which getUser reads back as null.
    	if( user == null ) {
    		value = "";
    	} else {
    		value = user.toJsonString();
    	}
    	
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        boolean result = ed.commit();
        if (result) {
            evictFromCache(key, value);
        }
        return result;
    }

    /**
     * 读取保存的User，结果会放入缓存
     */
    public static synchronized User getUser(String key, Context context) {
    	// A cached null is returned too, so a missing or unparsable user is not re-read until the
    	// key is evicted or the cache cleared.
    	if (cache != null 
    			&& cache.containsKey(key)) {
    		try {
    			// A non-User entry under this key fails the cast and falls through to the file
    			// read, whose result then replaces it.
    			return (User)cache.get(key);
    		} catch (Exception e) {
    		}
    	}

    	User result = null;
    	SharedPreferences sp = getPreferences(context);
    	try {
    		String s = sp.getString(key, "");
    		if ("".equals(s)) {
    			result = null;
    		} else {
    			// Parse errors make fromJson return null, which is then cached like a missing
    			// value.
    			result = SvnApi.fromJson(s, User.class);
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		result = null;
    	}
    	if (cache != null) {
    		cache.put(key, result);
    	}

    	return result;
    }
    
    /**
     * 保存token值，成功后清除该key的缓存
     * @param context
     * @param key
     * @param value
     */
    public static synchronized boolean putTokenString(final Context context, final String key, final String value) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        boolean result = ed.commit();
        // userToken35 gets an extra log of the commit result; other keys don't.
        if (key.equals("userToken35")) {
            logDebug("saveTokenValue", "userToken35" + " [" + result + "]");
        }
        if (result) {
            evictFromCache(key, value);
        }
        return result;
    }
    
    /**
     * 读取token值，优先使用缓存
     * @param context
     * @param key
     */
    public static synchronized String getCachedString(final Context context, final String key) {
        logDebug("getTokenValue", "");
        String result = null;
        if (cache != null 
                && cache.containsKey(key)) {
            try {
                result = (String)cache.get(key);
                // Logs only whether a value exists, masking it as ***.
                logDebug("getTokenValue", "[" + (result == null ? "null" : "***") + "]");
                return result;
            } catch (Exception e) {
            }
        }

        SharedPreferences sp = getPreferences(context);
        result = sp.getString(key, null);
        // Only non-blank strings are cached, so null, empty or whitespace-only values are re-read
        // from the file on every call.
        if (cache != null
                && result != null 
                && !result.trim().equals("")) {
            cache.put(key, result);
        }
        logDebug("getTokenValue", "[" + (result == null ? "null" : "***") + "]");
        return result;
    }
    

    /**
     * 以value、key的参数顺序保存字符串
     */
    public static void putReversedKeyValue(final Context context, final String value, final String key) {
        // Unlike the other single-value setters, the commit result is not returned.
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        boolean result = ed.commit();
        if (result) {
            evictFromCache(key, value);
        }
    }
    
    /**
     * 保存字符串，成功后清除该key的缓存<br>
     * 
     * @param context
     * @param key
     * @param value
     * @return true_put操作成功
     */
    public static boolean putString(final Context context, final String key, final String value) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        boolean result = ed.commit();
        if (key.equals("userToken35")) {
            logDebug("saveKeyValue", "userToken35" + " [" + result + "]");
        }
        if (result) {
            evictFromCache(key, value);
        }
        return result;
    }
    
    /**
     * 保存int值，成功后清除该key的缓存<br>
     * @param context
     * @param key
     * @param value
     * @return true=置值成功 false=置值失败
     */
    public static boolean putInt(final Context context, final String key, final int value) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, value);
        boolean result = ed.commit();
        if (result) {
            evictFromCache(key, value);
        }
        return result;
    }

    /**
     * 保存long值，成功后清除该key的缓存
     * 
     * @param context
     * @param key
     * @param value
     */
    public static boolean putLong(final Context context, final String key, final long value) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        boolean result = ed.commit();
        if (result) {
            evictFromCache(key, value);
        }
        return result;
    }

    /**
     * 保存boolean值，成功后清除该key的缓存
     * 
     * @param context
     * @param key
     * @param value
     */
    public static boolean putBoolean(final Context context, final String key, final boolean value) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, value);
        boolean result = ed.commit();
        if (result) {
            evictFromCache(key, value);
        }
        return result;
    }
    
    /**
     * 批量置值<br>
     * @param context
     * @param values key1,value,key2,value2
     */
    public static boolean putStrings(final Context context, final String... values) {
    	
    	SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        
        final int length = values.length;
        boolean result = false;
        // An odd count writes nothing and returns false, so ("a", "1", "b") is rejected whole
        // rather than saving a.
        if (length % 2 == 0) {
        	
        	for (int i = 0; i < length ; i+=2) {
    			ed.putString(values[i], values[i + 1]);
    		}
        	// All pairs share one editor and one commit; if a key repeats in the list, its last
        	// value wins.
        	result = ed.commit();
        	
	        if (result) {	//成功后清除这些key的缓存
	        	for (int i = 0; i < length ; i+=2) {
	    			evictFromCache(values[i], values[i + 1]);
	    		}
	        }
        }
        return result;
    }
    
    /**
     * 批量置值，并记录提交结果<br>
     * @param context
     * @param values key1,value,key2,value2
     */
    public static synchronized boolean putStringsAndLog(final Context context, final String... values) {
        
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        
        final int length = values.length;
        boolean result = false;
        if (length % 2 == 0) {
            
            for (int i = 0; i < length ; i+=2) {
                ed.putString(values[i], values[i + 1]);
            }
            // Same flow as putStrings, but synchronized and logging the commit result.
            result = ed.commit();
            logDebug("clearKeyValues", "[" + result + "]");
            if (result) {   //成功后清除这些key的缓存
                for (int i = 0; i < length ; i+=2) {
                    evictFromCache(values[i], values[i + 1]);
                }
            }
        }
        return result;
    }
    
    /**
     * 批量置值 keys[i]-values[i]
     * @param context
     * @param keys
     * @param values
     */
    public static boolean putBooleans(final Context context, final String[] keys, final boolean[] values) {
    	// Unequal lengths or null keys return false without writing.
    	if (keys == null
    			|| keys.length != values.length) {
    		return false;
    	}
    	
    	SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        
        final int length = keys.length;
        for (int i = 0; i < length; i++) {
			ed.putBoolean(keys[i], values[i]);
		}
        boolean result = ed.commit();
        // Keys are evicted only after the single commit succeeds; on failure the old cached values
        // stay.
        if (result) {
        	for (int i = 0; i < length; i++) {
        		evictFromCache(keys[i], values[i]);
			}
        }
        return result;
    }

    /**
     * 
     * @param context
     * @param key
     * @return if setKey do not exist default value is -1
     */
    public static long getLong(final Context context, final String key) {
        // A stored -1 reads the same as a missing key, so callers can't tell them apart.
        return getLongWithDefault(context, key, -1);
    }

    /**
     * 读取long值，优先使用缓存
     * 
     * @param context
     * @param key
     * @param defValue
     */
    public static synchronized long getLongWithDefault(final Context context, final String key, final long defValue) {
    	long result = defValue;
        if (cache != null 
                && cache.containsKey(key)) {
            try {
                // A cached null or non-Long throws on the cast or unboxing, and the catch sends
                // the read to the file instead.
                result = (Long)cache.get(key);
                return result;
            } catch (Exception e) {
            }
        }

        SharedPreferences sp = getPreferences(context);
        result = sp.getLong(key, defValue);
        // The default is cached like a stored value. After getLong(ctx, "k") caches -1 for a
        // missing k, getLongWithDefault(ctx, "k", 5) also returns -1 until k is evicted.
        if (cache != null) {
            cache.put(key, result);
        }
        return result;
    }

    /**
     * @param context
     * @param key
     * @return if setKey do not exist default value is -1
     */
    public static int getInt(final Context context, final String key) {
        return getIntWithDefault(context, key, -1);
    }
    
    /**
     * 读取int值，优先使用缓存
     * 
     * @param context
     * @param key
     * @param defValue
     */
    public static synchronized int getIntWithDefault(final Context context, final String key,  int defValue) {
        
        if (cache != null 
                && cache.containsKey(key)) {
            try {
                // Same fallback as the long getter when the cached entry is null or not an
                // Integer.
                return (Integer)cache.get(key);
            } catch (Exception e) {
            }
        }
        int result;
        SharedPreferences sp = getPreferences(context);
        result = sp.getInt(key, defValue);
        if (cache != null) {
            cache.put(key, result);
        }
        return result;
    }
    
    /***********更多封装方法**********/
    /**
     * @param context
     * @param key
     * @return if setKey do not exist default value is false
     */
    public static boolean getBoolean(final Context context, final String key) {
        return getBooleanWithDefault(context, key, false);
    }

    /**
     * 读取boolean值，优先使用缓存
     * @param context
     * @param key
     * @param defValue
     */
    public static synchronized boolean getBooleanWithDefault(final Context context, final String key, final boolean defValue) {
    	boolean result = defValue;
        if (cache != null 
                && cache.containsKey(key)) {
            try {
                result = (Boolean)cache.get(key);
                return result;
            } catch (Exception e) {
            }
        }

        SharedPreferences sp = getPreferences(context);
        result = sp.getBoolean(key, defValue);
        // As with the long and int getters, a missing key caches defValue.
        if (cache != null) {
            cache.put(key, result);
        }
        return result;
    }
    
    /**
     * 读取字符串，优先使用缓存，不存在时返回null
     * 
     * @param context
     * @param key
     */
    public static synchronized String getString(final Context context, final String key) {
        if (cache != null 
                && cache.containsKey(key)) {
            try {
                return (String)cache.get(key);
            } catch (Exception e) {
            }
        }

        String result;
        SharedPreferences sp = getPreferences(context);
        result = sp.getString(key, null);
        // Same caching rule as getCachedString: blank or null results stay uncached.
        if (cache != null
                && result != null 
                && !result.trim().equals("")) {
            cache.put(key, result);
        }
        return result;
    }
    
    
    /**
     * 从SharedPreference获取key的值,如果不存在,返回""
     * @param context
     * @param key
     */
    public static synchronized String getStringOrEmpty(final Context context, final String key) {
        if (cache != null 
                && cache.containsKey(key)) {
            try {
                // Can return null when null was cached under this key, as getUser does for a
                // missing user.
                return (String)cache.get(key);
            } catch (Exception e) {
            }
        }

        String result = "";
        SharedPreferences sp = getPreferences(context);
        if(sp == null) return result;
        result = sp.getString(key, "");
        // Only the exact empty string is skipped, so a whitespace-only value is cached here while
        // getString would not cache it.
        if (cache != null
                && !result.equals("")) {
            cache.put(key, result);
        }
        return result;
    }
    
    /**
     * 删除指定的key,并移除其缓存
     * @param context	context
     * @param key	需要移除的key
     */
    public static void removeValue(final Context context, final String key){
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(key);
        boolean result = editor.commit();
        if (result) {
            // Evicted only on a successful commit, so a failed remove keeps serving the cached
            // value.
            evictFromCache(key, "");
        }
    }

    
}
