/*
 * Caches a list of GIS entries, each with a name, an id, a parent id and a type, in the
 * gislistinfo table, and returns the children of a given parent. Each public method holds the
 * inherited lock and opens and closes the database around its work. The list is written as one
 * batch, counted, and read back through readGisList.
 */
package com.dallarel.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallarel.app.bean.BaseGisBean;
import com.dallarel.util.debug.Dbg;

import java.util.ArrayList;
import java.util.List;

public class GisInfoAdapter extends BaseDataSource {
	private Context context;

	public GisInfoAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Reuses one compiled insert, rebinding four values per bean. The finally block always ends
	 * the transaction and closes the statement and the database. If any insert throws,
	 * setTransactionSuccessful is never reached, so the whole batch is rolled back. Rows are
	 * appended and never deduplicated.
	 */
	public void saveGisList(List<BaseGisBean> gisList) {
		synchronized (lock) {
			open();
			SQLiteStatement statement = database.compileStatement("insert into gislistinfo "
							+ "(name,gisid,parentid,type) values (?,?,?,?)");

			database.beginTransaction();
			try {
			for (BaseGisBean bean : gisList) {
				// bindString does not accept null, and the schema also makes name NOT NULL, so
				// every bean needs a name.
				statement.bindString(1, bean.getName());
				statement.bindLong(2, bean.getGisId());
				statement.bindLong(3, bean.getParentId());
				statement.bindLong(4, bean.getType());
				statement.executeInsert();
			}
			database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
				statement.close();
				close();
			}
		}
	}

	/**
	 * Counts rows by loading every row into a cursor. It returns 0 when the table is empty.
	 */
	public int getGisCount() {
		synchronized (lock) {
			open();
			Cursor cut = database.query("gislistinfo", null, null, null, null,
					null, null);

			int result = cut.getCount();
			cut.close();
			close();
			return result;
		}

	}

	/**
	 * Same cursor walk as the other adapters. It returns an empty list for no rows and leaves the
	 * cursor open for the caller to close.
	 */
	private List<BaseGisBean> readGisList(Cursor cursor) {
		List<BaseGisBean> result = new ArrayList<BaseGisBean>();
		int len = cursor.getCount();
		if (len == 0) {
			return result;
		}
		boolean isFirst = cursor.moveToFirst();
		if (isFirst == false) {
			return result;
		}
		Dbg.logScoped(Dbg.SCOPE.LOGOUT, "len:" + len);
		BaseGisBean tmp;
		for (int i = 0; i < len; i++) {
			tmp = new BaseGisBean();
			tmp.setName(cursor.getString(cursor.getColumnIndex("name")));
			tmp.setGisId(cursor.getInt(cursor.getColumnIndex("gisid")));
			tmp.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
			tmp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			Dbg.logScoped(Dbg.SCOPE.LOGOUT, "dest " + i + "info :"
					+ tmp.toString());
			result.add(tmp);
			cursor.moveToNext();
		}
		return result;

	}

	/**
	 * Both arguments are numbers written straight into the where clause. For example, gisnId 12
	 * and type 3 give "parentid=12 and type=3".
	 */
	public List<BaseGisBean> getGisListByParent(long gisnId, int type) {
		synchronized (lock) {
			open();
			Cursor cut = database.query("gislistinfo", new String[] { "name",
					"gisid", "parentid", "type" },
					"parentid=" + gisnId + " and type=" + type, null, null,
					null, null);
			List<BaseGisBean> result = readGisList(cut);
			cut.close();
			close();
			return result;
		}
	}
}
