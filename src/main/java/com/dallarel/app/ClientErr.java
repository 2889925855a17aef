/*
 * Treats codes strictly between 2000 and 3000, meaning 2001 to 2999, as client errors.
 */
package com.dallarel.app;

public class ClientErr {
	public static boolean isClientError(int err) {
		return (2000 < err && err < 3000);
	}
}
