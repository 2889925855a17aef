/*
 * Declares nothing, so it serves only as a common abstract supertype.
 */
package com.tornerex.lib.service.network.http;

public abstract class AbstractInputStreamRequestModel {
}
