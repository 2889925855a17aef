/*
 * Turns the method, URL, query, params and headers held by AbstractProxy into a volley request,
 * and maps the outcome to a ReqReply that the base class delivers. For queued use,
 * prepareVolleyRequest builds a MultipartRequest for uploads or a VolleyStringRequest for every
 * other kind, and getVolleyRequest returns whichever matches. The proxy acts as both listener and
 * error listener. sendBlocking builds the same request but performs it directly on a BasicNetwork
 * and returns the parsed reply. Failures become a reply with code 2002 that wraps the cause in a
 * TornerexException.
 */
package com.tornerex.lib.service.network.http.volley;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.framework.exception.TornerexException;
import com.tornerex.lib.util.debug.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The proxy builds volley requests based on {@link #requestMethod} and {@link #params}
 */
public class VolleyProxy extends AbstractProxy implements ErrorListener, Listener<String> {

	/**
	 * Which of these two gets built depends on requestMethod, and getVolleyRequest applies the
	 * same upload test to choose between them.
	 */
	protected VolleyStringRequest stringRequest;
	protected MultipartRequest multipartRequest;
	/**
	 * Handed to every request built here as extra headers; getHeaderTokenString also reads two of
	 * its keys for logging.
	 */
	protected Map<String, String> headers;

    public VolleyProxy(REQUEST_METHOD requestMethod, String url, AbstractModel model, AbstractProxyId proxyId) {
        super(requestMethod, url, model, proxyId);
    }

    /**
     * handle when receive response string
     *
     * @param response is http reponse string includes content from server
     */
    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void prepareVolleyRequest() {
    	// A discarded proxy builds nothing, so getVolleyRequest still returns whatever an earlier
    	// build left, or null.
    	if (shouldDiscardProxy(proxyId)) {
    		return;
    	}
        Logger.log(Logger.SCOPE.NETWORK, "VolleyProxy prepareVolleyRequest ");
        Logger.log(Logger.SCOPE.NETWORK, describeProxyId());
        Logger.log(Logger.SCOPE.NETWORK, getFullUrl());

        Logger.log(Logger.SCOPE.NETWORK,getHeaderTokenString());
        Logger.log(Logger.SCOPE.NETWORK, String.valueOf(requestMethod));

        setUpVolleyRequest();
    }
    
    protected String getHeaderTokenString(){
    	String result = "";
    	if (headers != null) {
    		// When headers is null the result is an empty string; a missing key prints as "null".
    		result = "REQUEST HEADER TOKEN AND UA  ==  " + "token="
    		+ headers.get("X-ROAD-AUTH") + "&" + headers.get("X-ROAD-UA");
    	}
    	return result;
    }

    protected void setUpVolleyRequest() {
    	Logger.log(Logger.SCOPE.NETWORK, "Volley setUpVolleyRequest");
    	if (requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
    		multipartRequest = new MultipartRequest(buildUrl(), this, this, params);
    		multipartRequest.setExtraHeaders(headers);
    	} else {
    		stringRequest = new VolleyStringRequest(getHttpMethodCode(), buildUrl(), this, this);
    		stringRequest.setExtraHeaders(headers);
    		// Only the POST kinds attach params as a form body; GET kinds send their data through
    		// the query that buildUrl appends.
    		if (requestMethod == REQUEST_METHOD.APACHE_POST ||
    				requestMethod == REQUEST_METHOD.HTTP_URL_POST ||
    				requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
    			stringRequest.addParams(params);
    		}
    	}
    	
    }

    public Request<String> getVolleyRequest() {
    	if (requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
    		return multipartRequest;
    	}
        return stringRequest;
    }

    public ReqReply sendBlocking() {
        Logger.log(Logger.SCOPE.NETWORK, "syncSendData " + getFullUrl());
        Logger.log(Logger.SCOPE.NETWORK,getHeaderTokenString());
        Logger.log(Logger.SCOPE.NETWORK, "syncSendData " + requestMethod);
        // Performs the request on the calling thread with no queue, cache or volley delivery step,
        // so onResponse and onErrorResponse are not called on this path.
        Network network = new BasicNetwork(new HurlStack());
        try {
        	NetworkResponse response = null;
        	String responseString = null;
        	if (requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
        		multipartRequest = new MultipartRequest(buildUrl(), this, this, params);
        		multipartRequest.setExtraHeaders(headers);
        		response = network.performRequest(multipartRequest);
        		// decodeResponse is called directly because parseNetworkResponse is skipped when
        		// the request is performed without a queue.
        		responseString = multipartRequest.decodeResponse(response);
        	} else {
        		stringRequest = new VolleyStringRequest(getHttpMethodCode(), buildUrl(), this, this);
        		stringRequest.setExtraHeaders(headers);
        		if (requestMethod == REQUEST_METHOD.APACHE_POST ||
        				requestMethod == REQUEST_METHOD.HTTP_URL_POST ||
        				requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
        			stringRequest.addParams(params);
        		}
        		response = network.performRequest(stringRequest);
        		responseString = stringRequest.decodeResponse(response);
        	}
            Logger.log(Logger.SCOPE.NETWORK, "syncSendData response " + responseString);
            ReqReply reply = replyParser.parse(responseString);
            // The reply is tagged with this proxy's id before it is returned to the caller.
            reply.setProxyId(this.proxyId);
            return reply;
        }catch (UnsupportedEncodingException e) {
            ReqReply reply = new ReqReply();
            // A decoding failure is reported the same way as a network failure, with code 2002 and
            // the exception's cause.
            reply.setCode(2002);
            reply.setException(new TornerexException(this.proxyId, "VolleyError", e.getCause()));
            reply.setProxyId(this.proxyId);
            return reply;
        }
        catch (VolleyError volleyError) {
            ReqReply reply = new ReqReply();
            reply.setCode(2002);
            reply.setException(new TornerexException(this.proxyId, "VolleyError", volleyError.getCause()));
            reply.setProxyId(this.proxyId);
            return reply;
        }
    }

    /**
     * Maps each of the five listed kinds to volley GET or POST, and any other kind falls back to
     * POST; for example HTTP_URL_GET maps to Request.Method.GET.
     */
    protected int getHttpMethodCode() {
        int intHttpMethod;
        if (this.requestMethod == REQUEST_METHOD.APACHE_GET) {
            intHttpMethod = Request.Method.GET;
        } else if (this.requestMethod == REQUEST_METHOD.APACHE_POST) {
            intHttpMethod = Request.Method.POST;
        } else if (this.requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
            intHttpMethod = Request.Method.POST;
        } else if (this.requestMethod == REQUEST_METHOD.HTTP_URL_GET) {
            intHttpMethod = Request.Method.GET;
        } else if (this.requestMethod == REQUEST_METHOD.HTTP_URL_POST) {
            intHttpMethod = Request.Method.POST;
        } else {
        	// 默认
            intHttpMethod = Request.Method.POST;
        }
        return intHttpMethod;
    }

    protected String buildUrl() {
        String strUrl;
        // GET kinds append query to url unchanged, so "/list" plus "?page=2" gives "/list?page=2",
        // and query must carry its own separator; every other kind uses url as is.
        if (this.requestMethod == REQUEST_METHOD.APACHE_GET || this.requestMethod == REQUEST_METHOD.HTTP_URL_GET) {
            StringBuilder bui = new StringBuilder(url);
            if (query != null) {
                bui.append(query);
            }
            strUrl = bui.toString();
        } else if (this.requestMethod == REQUEST_METHOD.APACHE_POST ||
                this.requestMethod == REQUEST_METHOD.HTTP_URL_POST ||
                this.requestMethod == REQUEST_METHOD.APACHE_UPLOAD) {
            strUrl = this.url;
        } else {
            strUrl = this.url;
        }
        return strUrl;
    }

    public void handleResponse(String response) {
        Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onResponse " + Thread.currentThread().getName());
        Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onResponse " + response);

        // Runs on volley's delivery thread for queued requests, or on the thread that called
        // sendSync.
        ReqReply reply = replyParser.parse(response);
        reply.setProxyId(this.proxyId);
        deliverReply(reply);
        // clear runs after deliverReply returns, so a receiver that keeps the reply later finds
        // body and message null.
        reply.clear();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onResponse " + Thread.currentThread().getName());
        Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onErrorResponse ");
        ReqReply reply = new ReqReply();
        // Every error gets code 2002 and keeps only the error's cause, which is null when the
        // VolleyError wraps none.
        reply.setCode(2002);
        reply.setException(new TornerexException(this.proxyId, "VolleyError", error.getCause()));
        reply.setProxyId(this.proxyId);
        deliverReply(reply);
        reply.clear();
    }
}
