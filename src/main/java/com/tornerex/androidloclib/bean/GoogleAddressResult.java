/*
 * Holds the address components of one geocoding result.
 */
package com.tornerex.androidloclib.bean;

public class GoogleAddressResult {
	public GoogleAddressComponent[] addressComponents;
}
