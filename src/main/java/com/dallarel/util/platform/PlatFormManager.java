package com.dallarel.util.platform;

public class PlatFormManager {

	/**
	 * Public and mutable, so any caller can change the shared limit.
	 */
	public static int maxRetryCount = 5;

	public PlatFormManager(){}

}
