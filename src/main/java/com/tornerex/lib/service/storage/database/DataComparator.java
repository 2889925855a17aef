/*
 * Comparator over DataEntity wrappers of T that declares no methods beyond compare.
 */
package com.tornerex.lib.service.storage.database;

import java.util.Comparator;

public interface DataComparator<T> extends Comparator<DataEntity<T>> {
}
