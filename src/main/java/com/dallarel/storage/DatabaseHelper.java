/*
 * Creates and migrates the app's SQLite database file, named troadon_db, through one shared
 * SQLiteOpenHelper that is obtained from getInstance. The CREATE statements held in fields define
 * eight tables. onCreate runs all eight, and onUpgrade walks every version step between the old
 * and new number but acts only at steps 46 and 49. Both of those steps drop tables and build them
 * again empty, so any rows stored in those tables are lost. Raising DATABASE_VERSION is what makes
 * SQLiteOpenHelper call onUpgrade on a device that already has the database.
 */
package com.dallarel.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlitedb 操作帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Key/value rows whose timestamp column is filled with the insert time when no value is given.
	 */
	private String offlineTableSql = "CREATE TABLE offline (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` varchar(32) not null, `value` TEXT not null, `timestamp` not null default CURRENT_TIMESTAMP);";

	/**
	 * One row per picture path, tied to an order and a product, with an integer status.
	 */
	private String uploadCommentPicInfoTableSql = "CREATE TABLE uploadCommentPicInfo (_id integer primary key autoincrement, orderId integer,path text not null,status integer,productId integer);";
	/**
	 * Table read and written by DestinationDBAdapter. The autoincrement _id is separate from the
	 * id column, which holds the destination's own id, and flags are stored as 0/1 integers.
	 */
	private String destinationInfoTableSql = "CREATE TABLE destinationinfo (_id integer primary key autoincrement, id integer, name text not null," +
			"prdcnt integer,isforeign integer,lat float,lng float,pinyin text not null,isCountryLevel integer, abbrpinyin text,countryname text,description text,regionId integer, provincename text, showDestCategory integer );";
	/**
	 * Table used by GisInfoAdapter, whose lookups select rows by parentid and type.
	 */
	private String gisListInfoTableSql = "CREATE TABLE gislistinfo (_id integer primary key autoincrement, name text not null,gisid integer,parentid integer,type ingeger);";

	// 行程游记背景图&纪念日表
	private String journeyDiaryTableSql = "CREATE TABLE journeydiary (_id TEXT primary key , type INTEGER ," +     //0:背景图，1:纪念日
			"color INTEGER ,picurl text ,startdate text ,enddate text ,date text  ,title text  ,monthindex INTEGER );";
	
	/**
	 * Uses a TEXT primary key, so callers must supply the _id themselves.
	 */
	private String journeyDiaryOrderTableSql = "CREATE TABLE journey_diary_order ( _id TEXT PRIMARY KEY  ,userid Text ,orderId INTEGER ," +
			"product_id INTEGER ,item_id INTEGER , product_name TEXT ,item_name TEXT ,saleMode INTEGER " +
			" ,requireAppoint INTEGER ,can_set_plan INTEGER ,departureDates TEXT ,planDepartureDate TEXT," +
			"startdate TEXT, expiredate TEXT, extra_days TEXT, day_count INTEGER , order_color INTEGER ,sort INTEGER );";
	
	/**
	 * Two-column map from an order key to its detail text, with one row per key.
	 */
	private String journeyDiaryOrderDetailMapTableSql = "CREATE TABLE journey_diary_order_detail_map ( order_key TEXT primary key ,order_detail TEXT );";

	/**
	 * Posts tied to a product and an order, with an upload status and five spare text columns.
	 */
	private String communityOrderPostsTableSql = "CREATE TABLE community_order_posts ( _id integer primary key autoincrement,pro_id INTEGER ,order_id INTEGER ," +
			"ownerId TEXT, data TEXT ," +
			"upload_status INTEGER, community_type INTEGER ," +
			"community_add_time TEXT, community_post_share_error_message TEXT," +
			"extra1 TEXT, extra2 TEXT, extra3 TEXT, extra4 TEXT, extra5 TEXT );";
	 //数据库版本
	private final static int DATABASE_VERSION = 49;
	/**
	 * Set once by getInstance and then shared by every caller.
	 */
	private static DatabaseHelper instance = null;

	/**
	 * Private so that getInstance is the only way to build the helper, which fixes the file name
	 * and version.
	 */
	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Double-checked locking, so only the first caller's context builds the helper. Later calls
	 * return the same object and ignore the context they pass.
	 */
	public static DatabaseHelper getInstance(Context context){
		if(instance == null){
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context,
							"troadon_db", null,
							DATABASE_VERSION);
				}
			}
		}
		return instance;
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database has no schema yet. Upgrade step 46 also
	 * calls it after dropping the older tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(offlineTableSql);
		db.execSQL(uploadCommentPicInfoTableSql);
		db.execSQL(destinationInfoTableSql);
		db.execSQL(gisListInfoTableSql);
		db.execSQL(journeyDiaryTableSql);
		db.execSQL(journeyDiaryOrderTableSql);
		db.execSQL(journeyDiaryOrderDetailMapTableSql);
		db.execSQL(communityOrderPostsTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Visits each version after oldVersion up to newVersion, so skipped versions still run.
		// For example, going from 45 to 49 runs step 46, does nothing at 47 and 48, then runs step
		// 49.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			switch (i) {
			// Drops eight tables, including destinationvisited, which onCreate no longer creates.
			// It then recreates the full current schema.
			case 46:
				db.execSQL("drop TABLE IF EXISTS " + "offline");
				db.execSQL("drop TABLE IF EXISTS " + "uploadCommentPicInfo");
				db.execSQL("drop TABLE IF EXISTS " + "destinationinfo");
				db.execSQL("drop TABLE IF EXISTS " + "destinationvisited");
				db.execSQL("drop TABLE IF EXISTS " + "gislistinfo");
				db.execSQL("drop TABLE IF EXISTS " + "journeydiary");
				db.execSQL("drop TABLE IF EXISTS " + "journey_diary_order");
				db.execSQL("drop TABLE IF EXISTS " + "journey_diary_order_detail_map");
				onCreate(db);
				break;
				
			// Rebuilds only community_order_posts and empties it. The other tables keep their
			// data.
			case 49:
				db.execSQL("drop TABLE IF EXISTS " + "community_order_posts");
				db.execSQL(communityOrderPostsTableSql);
				break;
				
			// Versions without a case need no schema change.
			default:
				break;
			}

		}

	}
	
	/**
	 * Adds nothing to the base behaviour. It is kept as a place to hook per-open setup.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
