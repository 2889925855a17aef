package com.tornerex.lib.framework.exception;

import com.tornerex.lib.service.network.http.AbstractProxyId;

/**
 * The checked counterpart of TornerexRuntimeException; callers must catch or declare it.
 */
public class TornerexException extends Exception {
	public TornerexException(String detailMessage) {
		super(detailMessage);
	}

	public TornerexException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TornerexException(Throwable throwable) {
		super(throwable);
	}

	/** A failed request: the message names the request's proxy id. */
	public TornerexException(AbstractProxyId proxyId, String detailMessage, Throwable throwable) {
		super(detailMessage + " (proxy " + proxyId + ")", throwable);
	}

	public TornerexException(){
		super();
	}
}
