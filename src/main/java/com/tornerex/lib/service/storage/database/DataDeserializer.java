/*
 * Interface with no declared methods, implemented by GsonSerialization alongside DataSerializer.
 */
package com.tornerex.lib.service.storage.database;

public interface DataDeserializer {
}
