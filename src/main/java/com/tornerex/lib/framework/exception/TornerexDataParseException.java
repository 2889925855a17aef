package com.tornerex.lib.framework.exception;

/**
 * Unchecked, so it needs no throws clause; it extends TornerexRuntimeException, not TornerexException.
 */
public class TornerexDataParseException extends TornerexRuntimeException {
	public TornerexDataParseException(String detailMessage) {
		super(detailMessage);
	}

	public TornerexDataParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TornerexDataParseException(Throwable throwable) {
		super(throwable);
	}

	public TornerexDataParseException() {}
}
