/*
 * Unchecked network failure that carries an int error code, set either through the constructor or
 * later through setErrorCode.
 */
package com.tornerex.lib.framework.exception;

public class TornerexNetworkException extends TornerexRuntimeException {

	/**
	 * Stays 0 unless the (String, int) constructor or setErrorCode sets it, so 0 also means never
	 * set.
	 */
	private int errorCode;
	
	public TornerexNetworkException(String detailMessage) {
		super(detailMessage);
	}

	public TornerexNetworkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TornerexNetworkException(Throwable throwable) {
		super(throwable);
	}

	public TornerexNetworkException(){
		super();
	}

    public TornerexNetworkException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

	/**设置错误码
	 * @param errorCode 错误码
	 */
	public void setErrorCode(int errorCode){
	    this.errorCode = errorCode;
	}

	/**获取错误码
	 * @return 错误码
	 */
	public int getErrorCode(){
	    return errorCode;
	}
}
