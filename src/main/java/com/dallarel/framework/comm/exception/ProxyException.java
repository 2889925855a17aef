/*
 * Checked exception that carries a detail message and, optionally, the underlying cause.
 */
package com.dallarel.framework.comm.exception;

public class ProxyException extends Exception {

	private static final long serialVersionUID = -4260512556594301543L;

	public ProxyException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ProxyException(String detailMessage) {
		super(detailMessage);
	}
	
}
