/*
 * Stores string values by key in the offline table, holding lock and opening and closing the
 * database around each call.
 */
package com.dallarel.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class OfflineDataSource extends BaseDataSource {

	
	public void saveValue(String key, String value) {
		synchronized (lock) {
			open();
			ContentValues conValues = new ContentValues();

			conValues.put("key", key);
			conValues.put("value", value);
			
			// Deleting the old row before inserting keeps one row per key written here. If the
			// insert fails it is only logged, and the key is left with no value.
			database.delete("offline", "key" + " = ?", new String[]{String.valueOf(key)});
			if (-1 == database.insert("offline", null, conValues)) {
				Log.e("test","insert into upload failed!");
			}
			
			close();
		}
	}

	/**
	 * Returns the value of the first row matching key, or null when there is none.
	 */
	public String getValue(String key) {
		synchronized (lock) {
			open();
			Cursor cu = database.rawQuery("SELECT value FROM offline where key = ?", new String[]{String.valueOf(key)});
			String value = null;
			
			try {
				if (cu != null && cu.moveToNext()) {
					value = cu.getString(0);
				}
			} finally {
				if (cu != null && !cu.isClosed()) {
					cu.close();
				}
				close();
			}
			return value;
		}
	}
}
