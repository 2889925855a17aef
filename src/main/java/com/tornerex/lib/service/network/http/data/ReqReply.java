package com.tornerex.lib.service.network.http.data;

import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.framework.exception.TornerexException;

/**
 * Result of one request. isSuccess depends only on code, not on body or exception.
 */
public class ReqReply {
    /** the related proxy id. */
    protected AbstractProxyId proxyId;

    protected TornerexException exception;

    /** Result code; 0 means success. */
    protected int code = 2004;

    /** The response string. */
    protected String body = null;

    protected String message = null;

    /**
     * Clears the object.
     */
    public void clear() {
        // Only body and message are reset. Code, exception and proxy id keep their values.
        this.body = null;
        this.message = null;
    }

    /**
     * The default code is non-zero, so a reply whose code is never set reports failure.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public AbstractProxyId getProxyId() {
        return proxyId;
    }

    public void setProxyId(AbstractProxyId proxyId) {
        this.proxyId = proxyId;
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @return the response
     */
    public String getBody() {
        return body;
    }

    /**
     * @param response
     *            the response to set
     */
    public void setBody(String response) {
        this.body = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TornerexException getException() {
        return exception;
    }

    public void setException(TornerexException exception) {
        this.exception = exception;
    }

}
