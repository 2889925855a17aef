/*
 * Abstract base for table-entry classes, inheriting the Android BaseColumns constants _ID and
 * _COUNT without adding members.
 */
package com.tornerex.lib.service.storage.database;

import android.provider.BaseColumns;

public abstract class BaseEntityEntry implements BaseColumns{
}
