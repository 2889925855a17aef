/*
 * Base for one HTTP request. It keeps the method, base URL, owning model and proxy id, and turns
 * parallel key and value arrays into a query string. For the Apache POST and upload methods it
 * also builds a name-value list. Each reply is passed to the model unless the model is null or
 * released. The reply parser starts as DefaultReplyParser and can be replaced.
 */
package com.tornerex.lib.service.network.http;

import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.service.network.http.data.SBasicNameValuePair;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * 通过<code>setReplyParser(IReplyParser)</code>方法设置解析器<br>
 * 含有title值为△的方法，该方法有可能需要由子向外扩展
 */
public abstract class AbstractProxy implements IProxy {

	public enum REQUEST_METHOD {
		/**
		 * Apache HTTP Get 访问方式
		 */
		APACHE_GET,

		/**
		 * Apache HTTP Post 访问方式
		 */
		APACHE_POST,

		/**
		 * Apache HTTP Post Multi Part 访问方式
		 */
		APACHE_UPLOAD,

		/**
		 * Java SDK 的 HTTPURLConnection Get 访问方式
		 */
		HTTP_URL_GET,

		/**
		 * Java SDK 的 HTTPURLConnection Post 访问方式
		 */
		HTTP_URL_POST
	}

	protected REQUEST_METHOD requestMethod;
	protected String url;
	protected String query;

	protected CallbackData callbackData;
	
	protected AbstractModel model;
	protected IReplyParser replyParser;
	protected AbstractProxyId proxyId;
	protected List<NameValuePair> params;

	public AbstractProxy(REQUEST_METHOD requestMethod, String url, AbstractModel model, AbstractProxyId pid) {
        this.replyParser = new DefaultReplyParser();

		this.requestMethod = requestMethod;
		this.model = model;
		this.url = url;
		this.proxyId = pid;
	}
	
	/**
	 * Pairs keys and values only up to the shorter array, so extra entries are dropped. The
	 * TreeMap sorts keys, and a repeated key keeps its last value. If either array is null, the
	 * map is empty.
	 */
	private TreeMap<String, Object> buildParamMap(String[] paramsKey, Object[] paramsValue) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		
		if (paramsKey != null && paramsValue != null) {
			int len = Math.min(paramsKey.length, paramsValue.length);
			for (int i = 0; i < len; i++) {
				String key = paramsKey[i];
				Object val = paramsValue[i];
				params.put(key, val);
			}
		}
		return params;
	}
	
	/**
	 * △
	 * 此处可由子类来写
	 */
	public void setParams(String[] paramsKey, Object[] paramsValue) {
		// Defaults includeNull to false, so blank values are left out of GET-style queries.
		this.setParams(paramsKey, paramsValue, false);
	}
	public void setParams(String[] paramsKey, Object[] paramsValue, boolean includeNull) {

        TreeMap<String, Object> params = buildParamMap(paramsKey, paramsValue);
        buildQuery(params, includeNull);
	}

    /**
     * 生成查询串. 除APACHE_GET、HTTP_URL_GET、HTTP_URL_POST外还生成键值对列表;
     * 对这三种方式, includeNull为false时跳过空白值.
     */
    public void buildQuery(TreeMap<String, Object> params, boolean includeNull) {

        // True only for APACHE_POST and APACHE_UPLOAD.
        boolean needAppendConnectionSymbol = (this.requestMethod != REQUEST_METHOD.APACHE_GET && this.requestMethod != REQUEST_METHOD.HTTP_URL_GET && this.requestMethod != REQUEST_METHOD.HTTP_URL_POST);
        boolean isFirst = true;

        if (needAppendConnectionSymbol) {

            query = "?";
            this.params = new ArrayList<>();
            for (String key : params.keySet())
            {
                // Null values are skipped, but blank ones are kept here whatever includeNull says.
                // The list gets the raw value, while the query gets the encoded one.
                if (params.get(key) != null) {
                    String value = String.valueOf(params.get(key));
                    try {
                        if (isFirst) {
                            query = query + key + "=" + URLEncoder.encode(value, "utf-8");
                            isFirst = false;
                        } else {
                            query = query + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {}
                    this.params.add(new SBasicNameValuePair(key, value));
                }
            }
        } else {
            this.params = null;

            // HTTP_URL_POST gets no leading ?. For example, {b=2, a="x y"} gives a=x+y&b=2, while
            // a GET gives ?a=x+y&b=2. If every value is skipped, a GET query is just ?.
            query = (this.requestMethod == REQUEST_METHOD.HTTP_URL_POST) ? "" : "?";

            for (String key : params.keySet())
            {
                if (params.get(key) != null) {
                    String value = String.valueOf(params.get(key));
                    // String.valueOf of a non-null value is never null, so this only drops values
                    // that are empty or all whitespace, and only when includeNull is false.
                    if (includeNull || (value != null && value.trim().length() != 0)) {
                        try {
                            if (isFirst) {
                                query = query + key + "=" + URLEncoder.encode(value, "utf-8");
                                isFirst = false;
                            } else {
                                query = query + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
                            }
                        } catch (UnsupportedEncodingException e) {}
                    }
                }
            }
        }
    }

	/**
	 * query is set by setParams or buildQuery, so call one of them first.
	 */
	protected String getFullUrl() {
		return url + query;
	}

	protected String describeProxyId() {
		return proxyId == null ? "ProxyId : no proxyId" : "ProxyId : " + proxyId.toString();
	}

    /**
     * 模型仍有效时把回复交给模型
     */
	protected void deliverReply(final ReqReply reply) {
		if (!shouldDiscardProxy(proxyId)) {
            model.sendReply(reply, callbackData);
        }
    }

    /**
     * Discards when the model is null or released; sendReply rechecks active under its lock.
     */
    public boolean shouldDiscardProxy(AbstractProxyId proxyId) {
        boolean shouldDiscard = model == null || !model.isActive();
        Logger.log(Logger.SCOPE.PROXY, "shouldDiscardProxy "+shouldDiscard);
        return shouldDiscard;
    }
	
	/**
	 * △
	 * 此处可由子类来写
	 */
	public void setCallbackData(String[] cbDataKey, Object[] cbDataValue) {
		// Each call replaces the previous callback data. Values are stored via String.valueOf, so
		// a null value becomes "null", and pairing stops at the shorter array.
		callbackData = new CallbackData();
		
		if (cbDataKey != null && cbDataValue != null) {
			
			int len = Math.min(cbDataKey.length, cbDataValue.length);
			for (int i = 0; i < len; i++) {
				String key = cbDataKey[i];
				Object val = cbDataValue[i];
				
				callbackData.putString(key, String.valueOf(val));
			}
		}
	}
	
	public void setReplyParser(IReplyParser replyParser) {
		this.replyParser = replyParser;
	}
}
