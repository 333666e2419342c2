/*
 * Holds one DBHelper per instance and hands out its writable or readable database, so the first
 * open creates or upgrades lm.db.
 */
package com.galdetec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

	private DBHelper mDatabaseHelper;
	private Boolean isConnect = false;
	private String error = "";
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DBManager(Context context) {
		mDatabaseHelper = new DBHelper(context);
	}
	
	public SQLiteDatabase getDatabase(Boolean isWrite) {
		
		// A null isWrite throws NullPointerException when unboxed.
		return isWrite ? openWritable() : openReadable();
	}

	public SQLiteDatabase openWritable() {
		SQLiteDatabase sqLiteDatabase = mDatabaseHelper.getWritableDatabase();
		return sqLiteDatabase;
	}
	public SQLiteDatabase openReadable() {
		SQLiteDatabase sqLiteDatabase = mDatabaseHelper.getReadableDatabase();
		return sqLiteDatabase;
	}
}
