package com.dallarel.storage;

import android.content.ContentValues;
import android.content.Context;

import com.dallarel.app.bean.dest.DestBean;

/**
 * The destinations the user has opened, newest last, in the destinationvisited table (one row a
 * destination: opening it again replaces its row).
 */
public class DestinationVisitedDBAdapter extends BaseDataSource {
	private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS destinationvisited (id integer primary key, name text not null, isforeign integer, visittime integer);";

	public DestinationVisitedDBAdapter(Context context) {
	}

	@Override
	public void open() {
		super.open();
		database.execSQL(CREATE_SQL);
	}

	public void insert(DestBean dest) {
		synchronized (lock) {
			ContentValues args = new ContentValues();
			args.put("id", dest.getId());
			args.put("name", dest.getName());
			args.put("isforeign", dest.getIsForeign());
			args.put("visittime", System.currentTimeMillis());
			database.replace("destinationvisited", null, args);
		}
	}
}
