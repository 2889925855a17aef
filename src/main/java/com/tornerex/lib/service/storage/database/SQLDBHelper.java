/*
 * Opens the SQLite file named by databaseName through SQLiteOpenHelper, creating one travosql
 * table on first use. When the stored version is lower than databaseVersion, onUpgrade drops and
 * recreates that table, so every stored row is lost.
 */
package com.tornerex.lib.service.storage.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tornerex.lib.util.ApplicationUtil;

public class SQLDBHelper extends SQLiteOpenHelper {
  public static String databaseName="simplenosql.db";
  public static int databaseVersion = 2;

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    // Saving a row whose bucketid and entityid pair already exists replaces the old row instead of
    // failing.
    String createQuery = "CREATE TABLE travosql (_id INTEGER PRIMARY KEY,bucketid TEXT,entityid TEXT,data TEXT, UNIQUE(bucketid,entityid) ON CONFLICT REPLACE )";
    sqLiteDatabase.execSQL(createQuery);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    String dropTable = "DROP TABLE travosql";
    sqLiteDatabase.execSQL(dropTable);
    onCreate(sqLiteDatabase);
  }

  protected SQLDBHelper(){
    super(ApplicationUtil.getContext(),databaseName,null,databaseVersion);
  }
}
