/*
 * Parcelable request id whose int value, set by subclasses, is also its string form.
 */
package com.tornerex.lib.service.network.http;

import android.os.Parcelable;

public abstract class AbstractProxyId implements Parcelable {
	/**
	 * 由子类赋值
	 */
	protected int value;
	
	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
