/*
 * Base for the storage adapters. open() gets the application's database helper and a writable
 * database, falling back to a readable one on SQLiteException. close() does nothing.
 */
package com.dallarel.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dallarel.app.DallarelApplication;

public class BaseDataSource {	
	
	DatabaseHelper dbHelper;
	
	SQLiteDatabase database ;	
	
	protected byte[] lock = new byte[0];
	
	public void open(){
		dbHelper = DatabaseHelper.getInstance(DallarelApplication.getInstance());
		try{
			database = dbHelper.getWritableDatabase();
		}catch(SQLiteException ex){
			database = dbHelper.getReadableDatabase();
		}	
	}
	
	public void close(){

	}  
}
