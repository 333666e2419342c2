/*
 * Static helpers that read and write the lm_user table through a SQLiteDatabase the caller passes
 * in: insert a row from a User, test whether an id exists, load the row with the latest ctime,
 * delete one row or all rows, and set the soontype column. None of them opens or closes the
 * database, so the caller owns its lifecycle; each query closes its own cursor before returning.
 */
package com.galdetec.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.entity.User;
import com.galdetec.exception.DBException;
import com.galdetec.utls.Logger;

public class UserDao extends BaseDao {
	/**
	 * Table name used by every statement here, and also inside the log messages of the two delete
	 * methods.
	 */
	private static final String TABLENAME = "lm_user";

	/**
	 * 插入
	 * 
	 * @return 新插入行的ID，失败时为-1
	 */
	public static long insert(SQLiteDatabase sd, User user) throws DBException {
		ContentValues values = new ContentValues();
		values.put("id", user.getId());
		values.put("mobile", user.getMobile());
		values.put("realname", user.getRealname());
		values.put("password", user.getPassword());
		values.put("functiontag", user.getFunctiontag());
		values.put("roleIds", user.getRoleIds());
		// SQLiteDatabase.insert returns -1 rather than throwing when SQLite rejects the row, so
		// callers must check the result instead of relying on an exception.
		return sd.insert(TABLENAME, null, values);
	}

	/**
	 * 更新（未实现），始终返回0
	 */
	public static int update(SQLiteDatabase mSQLiteDatabase, User user) {
		return 0;
	}

	/**
	 * 根据ID查询用户是否存在
	 * 
	 * @param userid 用户ID
	 * @return 存在：true,不存在：false
	 */
	public static boolean isExist(SQLiteDatabase mSQLiteDatabase, int userid)
			throws DBException {
		boolean isExist = false;
		// The int id is passed as a string argument bound to the id=? placeholder.
		String[] sArray={String.valueOf(userid)};
		Cursor cursor = mSQLiteDatabase.query(TABLENAME, new String[]{"id"}, "id=?", sArray, null, null, null);
		// Any first row counts as a match; only the id column is fetched because presence is all
		// that is tested.
		if (cursor.moveToNext())
			isExist = true;
		cursor.close();
		return isExist;
	}
	/**
	 * 获取最近登陆的用户
	 */
	public static User getLastUser(SQLiteDatabase mSQLiteDatabase)
			throws DBException {
		User user = null;
		// The six names travel as one comma-joined string in the projection array, which becomes
		// the column list of the SELECT; ordering by ctime descending puts the most recent row
		// first.
		Cursor cursor = mSQLiteDatabase.query(TABLENAME, new String[]{"id,mobile,realname,password,functiontag,roleIds"}, null, null, null, null, "    ctime DESC");
		// Only the first row is read, and on an empty table user stays null, so callers must
		// handle a null result.
		if (cursor.moveToNext()) {
			user = new User();
			user.setId(cursor.getInt(cursor.getColumnIndex("id")));
			user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			user.setRealname(cursor.getString(cursor.getColumnIndex("realname")));
			user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			user.setFunctiontag(cursor.getString(cursor.getColumnIndex("functiontag")));
			user.setRoleIds(cursor.getString(cursor.getColumnIndex("roleIds")));
		}
		cursor.close();
		return user;
	}

	/**
	 * 根据id删除记录
	 * 
	 * @param userid 用户ID
	 * @return 删除的条数
	 */
	public static int deleteById(SQLiteDatabase mSQLiteDatabase, int userid) {
		Logger.i("************UserDao***************", TABLENAME + "...deleteById...");
		String[] sArray={String.valueOf(userid)};
		return mSQLiteDatabase.delete(TABLENAME, "id=?", sArray);
	}

	/**
	 * 清空表
	 */
	public static int delete(SQLiteDatabase mSQLiteDatabase) {
		Logger.i("************UserDao***************", TABLENAME + "...delete...");
		// A null where clause removes every row; the return value is how many rows were deleted.
		return mSQLiteDatabase.delete(TABLENAME, null, null);
	}
	/**
	 * 更新表用户的近期任务方式
	 * @param soon_type 近期任务方式
	 * @return 更新的条数
	 */
	public static int updateSoonType(SQLiteDatabase mSQLiteDatabase,int userid,String soon_type){
		ContentValues values = new ContentValues();
		values.put("soontype",soon_type);
		String[] sArray={String.valueOf(userid)};
		// Returns the number of rows changed, which is 0 when no row has this id.
		return mSQLiteDatabase.update(TABLENAME,values ,"   id=?", sArray);
	}
}
