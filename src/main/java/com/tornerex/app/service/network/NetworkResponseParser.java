/*
 * Marker type with no methods; DefaultTornerexNetworkParser implements it.
 */
package com.tornerex.app.service.network;

public interface NetworkResponseParser {
}
