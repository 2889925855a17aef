package com.tornerex.app.service.network;

/**
 * The parser that every TornerexCloudDataSource gets by default; it adds no methods.
 */
public class DefaultTornerexNetworkParser implements NetworkResponseParser {
}
