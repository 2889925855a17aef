package com.tornerex.lib.framework.exception;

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

	public TornerexException(){
		super();
	}
}
