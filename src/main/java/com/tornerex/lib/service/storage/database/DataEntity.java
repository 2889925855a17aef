/*
 * Generic holder parameterised by T that declares no fields or methods.
 */
package com.tornerex.lib.service.storage.database;

public class DataEntity<T> {
}
