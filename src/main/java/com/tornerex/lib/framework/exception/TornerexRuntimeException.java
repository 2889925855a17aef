package com.tornerex.lib.framework.exception;

/**
 * The unchecked base of TornerexDataParseException and TornerexNetworkException; catching it catches
 * both.
 */
public class TornerexRuntimeException extends RuntimeException {
	public TornerexRuntimeException(String detailMessage) {
		super(detailMessage);
	}

	public TornerexRuntimeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TornerexRuntimeException(Throwable throwable) {
		super(throwable);
	}

	public TornerexRuntimeException(){
		super();
	}
}
