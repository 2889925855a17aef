/*
 * Keeps three kinds of diary configuration in the single journeydiary table, told apart by the
 * type column: 0 is a background for a date range, 1 is a special date, and 2 is a per-month
 * background. The save methods write arrays in a transaction, and the lookups filter by type and
 * map rows through the matching read helper. Each public method runs under the inherited lock and
 * opens and closes the database itself. Dates are stored and compared as text.
 */
package com.dallarel.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dallarel.app.bean.journeyplan.DiaryMonthBackground;
import com.dallarel.app.bean.journeyplan.JourneyDiaryBackground;
import com.dallarel.app.bean.journeyplan.JourneyDiarySpecialDate;
import com.dallarel.util.debug.Dbg;

import java.util.ArrayList;
import java.util.List;

public class JourneyDiaryConfigDbAdapter extends BaseDataSource {
	private Context context;

	public JourneyDiaryConfigDbAdapter(Context context) {
		this.context = context;
	}

	
	/**
	 * 保存背景图数据
	 */
	public void saveBackgrounds(JourneyDiaryBackground[] backgrounds){
		synchronized (lock) {
			open();
			// The database is opened before this check, so an empty or null array still opens it
			// and then closes it.
			if(backgrounds == null || backgrounds.length == 0){
				close();
				return;
			}
			// No _id is bound, so no row is ever replaced, and each call appends another set of
			// backgrounds.
			SQLiteStatement statement = database
					.compileStatement("insert into journeydiary "
							+ "(type , color,picurl,startdate,enddate) values (?,?,?,?,?)");

			database.beginTransaction();
			for(JourneyDiaryBackground b : backgrounds){
				// Type 0 marks a background that covers the startdate to enddate range.
				statement.bindLong(1, 0);
				statement.bindLong(2, b.getColor());
				statement.bindString(3, b.getPicUrl());
				statement.bindString(4, b.getStartDate());
				statement.bindString(5, b.getEndDate());
				statement.executeInsert();
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		}
	}

	/**
	 * 保存节日数据
	 */
	public void saveSpecialDates(JourneyDiarySpecialDate[] specialDates){
		synchronized (lock) {
			open();
			if(specialDates == null || specialDates.length == 0){
				close();
				return;
			}
			ContentValues args;
			database.beginTransaction();
			for(JourneyDiarySpecialDate b : specialDates){
				args = new ContentValues();
				// The key joins the date and the title, so saving the same festival list again
				// replaces those rows instead of duplicating them.
				args.put("_id", b.getDate() + b.getTitle());
				args.put("type", 1);
				args.put("date", b.getDate());
				args.put("title", b.getTitle());
				
				database.insertWithOnConflict("journeydiary", null, args,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		}
	}

	/**
	 * 保存月度背景数据
	 */
	public void saveMonthBackgrounds(DiaryMonthBackground[] monthBacks){
		synchronized (lock) {
			// Returns before opening the database when there is nothing to save.
			if(monthBacks == null || monthBacks.length == 0){
				return;
			}
			open();
			SQLiteStatement statement = database
					.compileStatement("insert into journeydiary "
							+ "(type,color,picurl,monthindex) values (?,?,?,?)");

			database.beginTransaction();
			for(DiaryMonthBackground b : monthBacks){
				// Type 2 marks a month background that is found by monthindex.
				statement.bindLong(1, 2);
				statement.bindLong(2, b.getColor());
				statement.bindString(3, b.getPicUrl());
				statement.bindLong(4, b.getMonthIndex());
				statement.executeInsert();
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		}
	}
	
	/**
	 * 查找区间内的特殊日期数据
	 */
	public ArrayList<JourneyDiarySpecialDate> getSpecialDatesInRange(String start, String end){
		// Both ends of the range are included. Because the values are compared as text, dates only
		// order correctly when every stored date uses the same zero-padded year-month-day layout.
		synchronized (lock) {
			open();
			Cursor cursor = database
					.query("journeydiary", new String[] {"date","title"},
							"type = 1 and date >= ? and date <= ?",
							new String[] {start, end}, null, null, null, "");
			ArrayList<JourneyDiarySpecialDate> result = readSpecialDates(cursor);
			cursor.close();
			close();
			return result;
		}
	}
	/**
	 * 查找指定日期是否为纪念日
	 */
	public ArrayList<JourneyDiarySpecialDate> getSpecialDatesOnDate(String date){
		// Matches the stored date text exactly, so the caller must use the same format that was
		// saved.
		synchronized (lock) {
			open();
			Cursor cursor = database
					.query("journeydiary", new String[] {"date","title"},
							"type = 1 and date == ? ",
							new String[] {date}, null, null, null, "");
			ArrayList<JourneyDiarySpecialDate> result = readSpecialDates(cursor);
			cursor.close();
			close();
			return result;
		}
	}
	
	/**
	 * 获取某月的背景图片
	 */
	public DiaryMonthBackground getMonthBackground(int month){
		// Returns the first matching row for that month, or null if none is stored.
		synchronized (lock) {
			open();
			Cursor cursor = database
					.query("journeydiary", new String[] {"color","picurl","monthindex"},
							"type = 2 and monthindex="+month,
							null, null, null, null, "");
			List<DiaryMonthBackground> bs = readMonthBackgrounds(cursor);
			cursor.close();
			close();
			return bs != null && bs.size() > 0 ? bs.get(0) : null;
		}
	}
	
	/**
	 * 查找指定日期的背景对象
	 */
	public JourneyDiaryBackground getBackground(String date){
		// Finds a background whose startdate to enddate range contains the date, comparing the
		// values as text. It returns the first match, or null if there is none.
		synchronized (lock) {
			open();
			Cursor cursor = database
					.query("journeydiary", new String[] {"color","picurl","startdate","enddate"},
							"type = 0 and (startdate <= ? and enddate>=?)",
							new String[] {date, date}, null, null, null, "");
			List<JourneyDiaryBackground> bs = readBackgrounds(cursor);
			cursor.close();
			close();
			return bs != null && bs.size() > 0 ? bs.get(0) : null;
		}
	}
	
	/**
	 * Reads color, picurl and monthindex from each row. It returns an empty list for no rows and
	 * does not close the cursor.
	 */
	public ArrayList<DiaryMonthBackground> readMonthBackgrounds(Cursor cursor) {
		ArrayList<DiaryMonthBackground> result = new ArrayList<DiaryMonthBackground>();
		int len = cursor.getCount();
		if (len == 0) {
			return result;
		}
		boolean isFirst = cursor.moveToFirst();
		if (isFirst == false) {
			return result;
		}
		Dbg.logScoped(Dbg.SCOPE.LOGOUT, "len:" + len);
		DiaryMonthBackground tmp;
		for (int i = 0; i < len; i++) {
			tmp = new DiaryMonthBackground();
			tmp.setColor(cursor.getInt(cursor.getColumnIndex("color")));
			tmp.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
			tmp.setMonthIndex(cursor.getInt(cursor.getColumnIndex("monthindex")));
			Dbg.logScoped(Dbg.SCOPE.LOGOUT, "diary month background   " + i + "info :"
					+ tmp.toString());
			result.add(tmp);
			cursor.moveToNext();
		}
		return result;
	}
	
	/**
	 * Builds one special date from each row's date and title. The caller closes the cursor.
	 */
	private ArrayList<JourneyDiarySpecialDate> readSpecialDates(Cursor cursor) {
		ArrayList<JourneyDiarySpecialDate> result = new ArrayList<JourneyDiarySpecialDate>();
		int len = cursor.getCount();
		if (len == 0) {
			return result;
		}
		boolean isFirst = cursor.moveToFirst();
		if (isFirst == false) {
			return result;
		}
		Dbg.logScoped(Dbg.SCOPE.LOGOUT, "len:" + len);
		JourneyDiarySpecialDate tmp;
		for (int i = 0; i < len; i++) {
			tmp = new JourneyDiarySpecialDate();
			tmp.setDate(cursor.getString(cursor.getColumnIndex("date")));
			tmp.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			Dbg.logScoped(Dbg.SCOPE.LOGOUT, "diary special date  " + i + "info :"
					+ tmp.toString());
			result.add(tmp);
			cursor.moveToNext();
		}
		return result;
	}
	
	/**
	 * Reads the four background columns from each row. It returns an empty list when the cursor is
	 * empty.
	 */
	private ArrayList<JourneyDiaryBackground> readBackgrounds(Cursor cursor) {
		ArrayList<JourneyDiaryBackground> result = new ArrayList<JourneyDiaryBackground>();
		int len = cursor.getCount();
		if (len == 0) {
			return result;
		}
		boolean isFirst = cursor.moveToFirst();
		if (isFirst == false) {
			return result;
		}
		Dbg.logScoped(Dbg.SCOPE.LOGOUT, "len:" + len);
		JourneyDiaryBackground tmp;
		for (int i = 0; i < len; i++) {
			tmp = new JourneyDiaryBackground();
			tmp.setColor(cursor.getInt(cursor.getColumnIndex("color")));
			tmp.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
			tmp.setStartDate(cursor.getString(cursor.getColumnIndex("startdate")));
			tmp.setEndDate(cursor.getString(cursor.getColumnIndex("enddate")));
			Dbg.logScoped(Dbg.SCOPE.LOGOUT, "diary background  " + i + "info :"
					+ tmp.toString());
			result.add(tmp);
			cursor.moveToNext();
		}
		return result;
	}
}
