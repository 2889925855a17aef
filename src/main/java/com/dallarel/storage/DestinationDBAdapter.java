/*
 * Stores destination records in the destinationinfo table and searches them by name or pinyin.
 * Every public method takes the inherited lock, opens the database, works, and closes it again, so
 * these calls never overlap with each other. Beans are flattened into ContentValues on save, and
 * readDestinations turns cursor rows back into beans, mapping 0/1 integers back to booleans.
 */
package com.dallarel.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.util.debug.Dbg;

import java.util.ArrayList;
import java.util.List;

public class DestinationDBAdapter extends BaseDataSource {
	private Context context;



	public DestinationDBAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Inserts every bean in one transaction, so the batch commits once. No _id is given and no
	 * other column is unique, so each bean adds a new row rather than replacing an earlier one.
	 * Any exception is printed, and the database is still closed afterwards.
	 */
	public void saveDestinations(DestBean[] destList) {
		synchronized (lock) {
			open();
			ContentValues args;
			database.beginTransaction();
			try{
				for(DestBean bean : destList){
					args = new ContentValues();
					args.put("id", bean.getId());
					args.put("name", bean.getName());
					args.put("prdcnt", bean.getPrdCnt());
					args.put("isforeign", bean.getIsForeign());
					args.put("lat", bean.getLat());
					args.put("lng", bean.getLng());
					args.put("pinyin", bean.getPinyin());
					args.put("abbrpinyin", bean.getAbbrPinyin());
					args.put("countryname", bean.getCountryName());
					args.put("description", bean.getDescription());
					args.put("regionId", bean.getReginId());
					args.put("provincename",bean.getProvinceName());
					// Booleans are stored as 1 or 0. readDestinations treats only 1 as true.
					args.put("isCountryLevel", bean.isCountryLevel() ? 1 : 0);
					args.put("showDestCategory", bean.isShowDestCategory() ? 1 :0);
					database.insertWithOnConflict("destinationinfo", null, args,
							SQLiteDatabase.CONFLICT_REPLACE);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}catch(Exception e){
				e.printStackTrace();
			}
			close();
		}
	}

	/**
	 * Returns the number of rows removed from destinationinfo, or 0 if the delete throws.
	 */
	public long deleteAllDestinations() {
		synchronized (lock) {
			long result = 0;
			open();
			try {
				result = database.delete("destinationinfo", null, null);
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * The search must not be null, because it is uppercased first. The name matches anywhere in
	 * the text, while abbrpinyin and pinyin match only as a prefix. For example, "bj" gives the
	 * patterns "%BJ%", "BJ%" and "BJ%". A % or _ typed by the user acts as a LIKE wildcard.
	 */
	public List<DestBean> searchDestinations(String search) {
		synchronized (lock) {
			open();
			search = search.toUpperCase();
			ArrayList<DestBean> resultTemp;
			Cursor cut = database.query("destinationinfo", new String[] { "_id",
					"id" , "name", "prdcnt", "isforeign", "lat", "lng",
					"pinyin", "abbrpinyin", "countryname", "description",
					"regionId", "provincename", "showDestCategory", "isCountryLevel" },
					"name like ?  or abbrpinyin like ? or UPPER(pinyin) like ?",
					new String[] { "%" + search + "%", search + "%",
							search + "%" }, null, null, null);
			resultTemp = readDestinations(cut);
			cut.close();
			close();
			return resultTemp;
		}
	}

	/**
	 * Walks exactly getCount rows, starting from the first and calling moveToNext after each one.
	 * An empty cursor gives an empty list. The caller keeps ownership of the cursor and must close
	 * it.
	 */
	private ArrayList<DestBean> readDestinations(Cursor cursor) {
		ArrayList<DestBean> result = new ArrayList<DestBean>();
		int len = cursor.getCount();
		if (len == 0) {
			return result;
		}
		boolean isFirst = cursor.moveToFirst();
		if (isFirst == false) {
			return result;
		}
		Dbg.logScoped(Dbg.SCOPE.LOGOUT, "len:" + len);
		DestBean tmp;
		for (int i = 0; i < len; i++) {
			tmp = new DestBean();
			tmp.setId(cursor.getInt(cursor.getColumnIndex("id")));
			tmp.setName(cursor.getString(cursor.getColumnIndex("name")));
			tmp.setPrdCnt(cursor.getInt(cursor.getColumnIndex("prdcnt")));
			tmp.setIsForeign(cursor.getInt(cursor.getColumnIndex("isforeign")));
			tmp.setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
			tmp.setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
			tmp.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			tmp.setAbbrPinyin(cursor.getString(cursor.getColumnIndex("abbrpinyin")));
			tmp.setCountryName(cursor.getString(cursor.getColumnIndex("countryname")));
			tmp.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			// regionId is read back as a long, while the bean getter used on save is getReginId.
			tmp.setReginId(cursor.getLong(cursor.getColumnIndex("regionId")));
			tmp.setProvinceName(cursor.getString(cursor.getColumnIndex("provincename")));
			tmp.setShowDestCategory(cursor.getInt(cursor.getColumnIndex("showDestCategory")) == 1 ? true : false);
			tmp.setIsCountryLevel(cursor.getInt(cursor.getColumnIndex("isCountryLevel")) == 1 ? true : false);
			Dbg.logScoped(Dbg.SCOPE.LOGOUT, "dest " + i + "info :"
					+ tmp.toString());
			result.add(tmp);
			cursor.moveToNext();
		}
		return result;
	}
}
