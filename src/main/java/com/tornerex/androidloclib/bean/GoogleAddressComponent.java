/*
 * Holds one address component's long name and its type tags.
 */
package com.tornerex.androidloclib.bean;

public class GoogleAddressComponent {
	public String longName;
	public String[] types;
}
