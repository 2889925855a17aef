/*
 * Marker interface with no members, used as the common provider type.
 */
package com.tornerex.lib.service.storage;

public interface IStorageProvider {
}
