package com.tornerex.lib.service.network.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * This extends the raw GzipRequest, so deliverResponse takes Object and casts it to String.
 */
public class VolleyStringRequest extends GzipRequest {
    private final Response.Listener<String> listener;
    private Map<String, String> extraHeaders;

    /**
     * Creates a new request with the given method.
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public VolleyStringRequest(int method, String url, Response.Listener listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.listener = listener;
        setTimeoutSeconds(10);
    }

    @Override
    public void deliverResponse(Object response) {
        deliverString((String) response);
    }

    public void deliverString(String string) {
        // There is no check here, so the listener must be non-null.
        listener.onResponse(string);

    }

    @Override
    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            parsed = decodeResponse(response);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    public void addParams(List<NameValuePair> params) {
        // A null list adds nothing. A repeated name keeps the last value.
        if (params != null) {
            for (NameValuePair param : params) {
                addParam(param.getName(), param.getValue());
            }
        }
    }
}
