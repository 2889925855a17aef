/*
 * Pairs a failure category with the throwable that caused it. This is the reason passed to
 * onLoadingFailed, and both fields are fixed at construction.
 */
package com.tornerex.app.imageloader.listener;

public class TornerexFailReason {
	private final FailType failType;
	private final Throwable cause;
	
	/**构造方法
	 * @param failType 失败类型
	 * @param cause 原因
	 */
	public TornerexFailReason(FailType failType, Throwable cause){
		this.failType = failType;
		this.cause = cause;
	}
	
	/**错误类型枚举
	 */
	public static enum FailType{
		IO_ERROR,
		DECODING_ERROR,
		NETWORK_DENIED,
		OUT_OF_MEMORY,
		UNKNOWN;
	}
}
