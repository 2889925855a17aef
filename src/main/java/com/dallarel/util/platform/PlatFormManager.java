/*
 * Holds a shared, mutable retry limit and enums naming platforms and operations.
 */
package com.dallarel.util.platform;

public class PlatFormManager {

	public static int maxRetryCount = 5;

	public PlatFormManager(){}

	public enum PlatFormOperationType {
		empty,
		get_user_info
	}

	public enum PlatformType {
		sina_weibo,
		qq
	}
}
