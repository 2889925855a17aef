/*
 * Generic interface over T that declares no methods of its own.
 */
package com.tornerex.lib.service.storage.database;

public interface DataFilter<T> {
}
