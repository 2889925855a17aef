/*
 * Completes AbstractNetworkRequest with a stored method; method stays null until assigned, and
 * RequestMethod.from needs it non-null.
 */
package com.tornerex.lib.service.network.request;

/**
 * 默認的網絡請求實現類
 *
 */

public class DefaultNetworkRequest extends AbstractNetworkRequest {
    protected RequestMethod method;

    @Override
    public RequestMethod getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
