/*
 * Holds the outcome of one network call as a mutable pair: the response body as text and an error.
 * Each is set and read on its own, and nothing checks that only one of them is present.
 */
package com.tornerex.lib.service.network.response;

import com.tornerex.lib.framework.exception.TornerexException;

public class NetworkStringResponse {

    private TornerexException error;
    private String          body;

    public TornerexException getError() {
        return error;
    }

    public void setError(TornerexException error) {
        this.error = error;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
