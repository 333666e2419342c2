/*
 * Reads and writes the lm_res table through static methods that use a SQLiteDatabase already
 * opened by the caller. insert maps a Res to ContentValues and lets the column defaults fill ctime
 * and utime. listByCondition selects rows by ownerid and maps each one back to a Res.
 */
package com.galdetec.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.entity.Res;
import com.galdetec.exception.DBException;

import java.util.ArrayList;
import java.util.List;

public class ResDao {
	private static final String TABLENAME="lm_res";

	/**
	 * @param sd
	 * @param res
	 * @return
	 * @throws DBException
	 */
	public static long insert(SQLiteDatabase sd, Res res)
			throws DBException {
		ContentValues cv = new ContentValues();
		cv.put("id", res.getId());
		cv.put("type", res.getType());
		cv.put("title",res.getTitle());
		cv.put("memo", res.getMemo());
		cv.put("indexid", res.getIndexid());
		cv.put("ownerid", res.getOwnerid());
		cv.put("catalog", res.getCatalog());
		cv.put("issync", res.getIssync());
		// Returns the new row's _id, or -1 when the insert fails, for instance on a NULL in a NOT
		// NULL column.
		return sd.insert(TABLENAME, null, cv);
	}
	
	/**
	 * @param mSQLiteDatabase
	 * @param status 
	 * @return
	 * @throws DBException
	 */
	public static List<Res> listByCondition(SQLiteDatabase mSQLiteDatabase,String status) throws DBException {
		List<Res> list = new ArrayList<Res>();
		String[] selectionArgs = new String[] { String.valueOf(status) };
		// _id and indexid are not selected, so this method never sets them on the returned Res
		// objects.
		String[] columns = new String[] { "id", "type", "title", "memo", "ownerid", "catalog", "issync" };

		// The status argument is matched against ownerid, and a row with a NULL ownerid never
		// matches.
		Cursor cursor = mSQLiteDatabase.query(TABLENAME, columns, "ownerid=?",selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			Res res = new Res();
			res.setId(cursor.getInt(cursor.getColumnIndex("id")));
			res.setType(cursor.getString(cursor.getColumnIndex("type")));
			res.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			res.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
			res.setOwnerid(cursor.getInt(cursor.getColumnIndex("ownerid")));
			res.setCatalog(cursor.getString(cursor.getColumnIndex("catalog")));
			res.setIssync(cursor.getString(cursor.getColumnIndex("issync")));
			list.add(res);
		}
		cursor.close();
		return list;
	}
	

}
