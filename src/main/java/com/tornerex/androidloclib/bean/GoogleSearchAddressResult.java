/*
 * Wraps address results; getFirstResult returns the first, or null when none exist.
 */
package com.tornerex.androidloclib.bean;

public class GoogleSearchAddressResult {
	public GoogleAddressResult[] results;

	public GoogleAddressResult getFirstResult() {
		return results != null && results.length > 0 ? results[0] : null;
	}
}
