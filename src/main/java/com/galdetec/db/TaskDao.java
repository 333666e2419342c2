/*
 * Provides static reads and writes for the lm_task table, mostly on a SQLiteDatabase passed in by
 * the caller. queryNSyncTask and queryTaskListByDate fetch their own database from
 * DBUtil.getSqliteDB(false) instead. toTask turns a row into a Task, and toContentValues turns a
 * Task into a row, stamping addTime on insert or updateTime on update. queryLocusList groups tasks
 * by day and calls queryTaskListByDate once for each day. queryTheCursor leaves its cursor for the
 * caller to close, while the other queries close theirs.
 */
package com.galdetec.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.entity.Locus;
import com.galdetec.entity.Task;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.Logger;
import com.galdetec.utls.StringUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskDao {
	private static final String TABLENAME = "lm_task";

	/**
	 * @param mSQLiteDatabase
	 * @return
	 */
	public static List<Task> listAll(SQLiteDatabase mSQLiteDatabase) {
		List<Task> list = new ArrayList<Task>();
		// Only name and level are read, so every other field of the returned tasks keeps its
		// default.
		Cursor cursor = mSQLiteDatabase.rawQuery(
				"select name,level from lm_task", null);
		while (cursor.moveToNext()) {
			Task t = new Task();
			t.setName(cursor.getString(0));
			t.setLevel(cursor.getString(1));
			list.add(t);
		}

		cursor.close();

		return list;
	}

	/**
	 * 最基础的查询：直接返回Cursor对象
	 * 
	 * @return
	 */
	public static Cursor queryTheCursor(SQLiteDatabase mSQLiteDatabase) {
		// The caller owns the returned cursor and must close it.
		Cursor c = mSQLiteDatabase.rawQuery("SELECT * FROM  " + TABLENAME,
				null);
		return c;
	}

	@SuppressLint("UseValueOf")
	public static List<Integer> queryExistTask(SQLiteDatabase mSQLiteDatabase) {
		List<Integer> idList = new ArrayList<Integer>();

		// Returns the id of every row in no set order. Since id is neither unique nor NOT NULL,
		// repeats can appear.
		Cursor cursor = mSQLiteDatabase.rawQuery(
				" select   id  from  " + TABLENAME + "", null);
		while (cursor.moveToNext()) {
			idList.add(new Integer(cursor.getInt(cursor.getColumnIndex("id"))));
		}
		cursor.close();

		return idList;
	}
	@SuppressLint("UseValueOf")
	public static List<Integer> queryExistDealTaskList(SQLiteDatabase mSQLiteDatabase) {
		List<Integer> idList = new ArrayList<Integer>();
		Cursor cursor = mSQLiteDatabase.rawQuery(
				" select   id  from  " + TABLENAME + "  where   fromUser!=0 ", null);
		while (cursor.moveToNext()) {
			idList.add(new Integer(cursor.getInt(cursor.getColumnIndex("id"))));
		}
		cursor.close();

		return idList;
	}

	public static List<Task> queryNSyncTask() {
		SQLiteDatabase mSQLiteDatabase = DBUtil.getSqliteDB(false);
		List<Task> list = new ArrayList<Task>();

		// Returns at most five rows with issync 0 per call. With no ORDER BY, SQLite decides which
		// five come back.
		Cursor cursor = mSQLiteDatabase
				.rawQuery(
						" select _id, id,userId,name,type,description,level,status,fromUser,operator,"
								+ "target,latitude,longitude,country,province,city,district,address,textString,videoIndex,imageIndex,voiceIndex,startTime,endTime,"
								+ "addTime,updateTime,memo ,issync   from  "
								+ TABLENAME
								+ "  where issync=0  Limit 5 ", null);
		while (cursor.moveToNext()) {
			list.add(toTask(cursor));
		}
		cursor.close();
		DBUtil.closeSqliteDB(mSQLiteDatabase);
		return list;
	}

	public static List<Task> queryDealTaskList(SQLiteDatabase mSQLiteDatabase, int userid, String status) {
		List<Task> list = new ArrayList<Task>();

		String[] selectionArgs = new String[] { String.valueOf(userid), String.valueOf(status)};
		String[] columns = new String[] { "_id","id","userId","name","type","description","level","status","fromUser","operator","target","latitude","longitude","country","province","city","district","address","textString","videoIndex","imageIndex","voiceIndex","startTime","endTime","addTime","updateTime","memo","issync" };

		// SQLite compares column names without regard to case, so userid matches userId. addTime
		// is text, so DESC sorts it as text.
		Cursor cursor = mSQLiteDatabase.query(TABLENAME, columns, "userid=?   and fromUser!=0 and status=?", selectionArgs, null, null,"   addTime DESC");
		while (cursor.moveToNext()) {
			list.add(toTask(cursor));
		}
		cursor.close();
		
		return list;
	}

	/**
	 * The cursor must contain every column read here, as each projection in this class does,
	 * because getColumnIndex returns -1 for a missing one.
	 */
	private static Task toTask(Cursor cursor) {
		Task t = new Task();
		t.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		t.setId(cursor.getInt(cursor.getColumnIndex("id")));
		t.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
		t.setName(cursor.getString(cursor.getColumnIndex("name")));
		t.setType(cursor.getString(cursor.getColumnIndex("type")));
		t.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		t.setLevel(cursor.getString(cursor.getColumnIndex("level")));
		t.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		t.setFromUser(cursor.getInt(cursor.getColumnIndex("fromUser")));
		t.setOperator(cursor.getInt(cursor.getColumnIndex("operator")));
		t.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
		t.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
		t.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
		t.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		t.setProvince(cursor.getString(cursor.getColumnIndex("province")));
		t.setCity(cursor.getString(cursor.getColumnIndex("city")));
		t.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
		t.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		t.setTextString(cursor.getString(cursor.getColumnIndex("textString")));
		t.setVideoIndex(cursor.getString(cursor.getColumnIndex("videoIndex")));
		t.setImageIndex(cursor.getString(cursor.getColumnIndex("imageIndex")));
		t.setVoiceIndex(cursor.getString(cursor.getColumnIndex("voiceIndex")));
		t.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
		t.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
		// addTime is converted, not copied: the stored text goes through TimeUtil.parseTimeSimple,
		// and the result is turned back into a string. updateTime is copied unchanged.
		t.setAddTime(String.valueOf(TimeUtil.parseTimeSimple(cursor.getString(cursor.getColumnIndex("addTime"))) ));
		t.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
		t.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
		t.setIssync(cursor.getString(cursor.getColumnIndex("issync")));
		return t;
	}

	public static List<Locus> queryLocusList(SQLiteDatabase mSQLiteDatabase, String userid, String status) {
		List<Locus> list = new ArrayList<Locus>();
		String[] selectionArgs = new String[] { String.valueOf(userid), String.valueOf(status) };
		// Counts rows per day of addTime for one user and status. For example, three matching
		// tasks on one day and one on the next give two Locus entries with counts 3 and 1, each
		// holding that day's tasks.
		Cursor cursor = mSQLiteDatabase
				.rawQuery(
						"SELECT count(*)  c,date(addTime) d  FROM  "
								+ TABLENAME + "  where  userid=?  and status=?  group by  date(addTime)   order by addTime DESC ", selectionArgs);
		while (cursor.moveToNext()) {
			Locus l = new Locus();
			// The raw day text d is kept for the per-day query, while the Locus stores what
			// TimeUtil.parseDateSimple makes of it.
			String d = cursor.getString(cursor.getColumnIndex("d"));
			l.setCount(cursor.getString(cursor.getColumnIndex("c")));
			l.setDate(String.valueOf(TimeUtil.parseDateSimple(d)));
			
			// Runs one extra query per day through a database from DBUtil, while this method's
			// cursor is still open.
			List<Task> taskList = queryTaskListByDate(userid, status, d);
			l.setInstructions(taskList);
			
			list.add(l);
		}

		cursor.close();

		return list;
	}
	
	public static List<Task> queryTaskListByDate(String userid, String status, String date) {
		SQLiteDatabase mSQLiteDatabase = DBUtil.getSqliteDB(false);
		List<Task> list = new ArrayList<Task>();

		String[] selectionArgs = new String[] { String.valueOf(userid), String.valueOf(status), String.valueOf(date)};
		String[] columns = new String[] { "_id","id","userId","name","type","description","level","status","fromUser","operator","target","latitude","longitude","country","province","city","district","address","textString","videoIndex","imageIndex","voiceIndex","startTime","endTime","addTime","updateTime","memo","issync" };
		
		// date(addTime)=? compares only the day part of addTime, so date must be in SQLite's
		// YYYY-MM-DD form, as queryLocusList passes it.
		Cursor cursor = mSQLiteDatabase.query(TABLENAME, columns, "userid=? and status=? and  date(addTime)=? ", selectionArgs, null, null,  "   addTime DESC");
		while (cursor.moveToNext()) {
			 Task task= new Task();
			task = toTask(cursor);
			 list.add(task);
		}
		cursor.close();
		
		return list;
	}

	/**
	 * 保存任务
	 * 
	 * @param mSQLiteDatabase
	 * @param task
	 * @return
	 */
	public static long insert(SQLiteDatabase mSQLiteDatabase, Task task) {
		Logger.i("************TaskDao***************", "lm_task...insert...");
		// Returns the new _id, or -1 when the insert fails, for example on a null issync or name.
		return mSQLiteDatabase.insert(TABLENAME, null, toContentValues(task,true));
	}

	private static ContentValues toContentValues(Task task, boolean isAdd) {
		// _id is never put, so an insert gets a fresh AUTOINCREMENT key and an update never
		// changes the key. ctime is left to its default, and utime is never written.
		ContentValues cv = new ContentValues();
		cv.put("id", task.getId());
		cv.put("userId", task.getUserId());
		cv.put("name", task.getName());
		cv.put("type", task.getType());
		cv.put("description", task.getDescription());
		cv.put("level", task.getLevel());
		cv.put("status", task.getStatus());
		cv.put("fromUser", task.getFromUser());
		cv.put("operator", task.getOperator());
		cv.put("target", task.getTarget());
		cv.put("latitude", task.getLatitude());
		cv.put("longitude", task.getLongitude());
		cv.put("country", task.getCountry());
		cv.put("province", task.getProvince());
		cv.put("city", task.getCity());
		cv.put("district", task.getDistrict());
		cv.put("address", task.getAddress());
		cv.put("textString", task.getTextString());
		cv.put("videoIndex", task.getVideoIndex());
		cv.put("imageIndex", task.getImageIndex());
		cv.put("voiceIndex", task.getVoiceIndex());
		cv.put("startTime", task.getStartTime());
		cv.put("endTime", task.getEndTime());
		
		// On insert, the task's addTime is kept unless StringUtils.isEmpty finds it empty, in
		// which case the current formatted date is used. On update only updateTime is stamped, and
		// because addTime is left out the stored value survives.
		if(isAdd){
			if(StringUtils.isEmpty(task.getAddTime())){
				cv.put("addTime", String.valueOf(TimeUtil.getCurFormatDate()));
			}else{
				cv.put("addTime", task.getAddTime());
			}
		}else{
			cv.put("updateTime", String.valueOf(TimeUtil.getCurFormatDate()));
		}
		
		// Copied as they are, so a null on the Task clears memo or synctime on update.
		cv.put("memo", task.getMemo());
		cv.put("issync",task.getIssync());
		cv.put("synctime", task.getSynctime());
		return cv;
	}

	public static long update(SQLiteDatabase mSQLiteDatabase, Task task) {
		Logger.i("************TaskDao***************", "lm_task...update...");
		// Matches the local _id when the task has one, else the server id. With _id 3 and id 7, it
		// rewrites only the row whose _id is 3. Returns the number of rows changed.
		String whereValue[] = { String.valueOf(task.get_id() != 0 ? task.get_id() : task.getId()) };
		// Besides updateTime, every column filled by toContentValues is rewritten from the task,
		// including id and userId.
		return mSQLiteDatabase.update(TABLENAME, toContentValues(task,false), task.get_id() != 0 ? "_id=?" : "id=?", whereValue);
	}

	public static void delete(SQLiteDatabase mSQLiteDatabase, Task task) {
	}
	
	public static boolean isExistTask(SQLiteDatabase mSQLiteDatabase,int id) {
		boolean rs = false;
		String whereValue[] = { String.valueOf(id) };
		String the_fields[] = {"id"};
		Cursor cursor = mSQLiteDatabase.query(TABLENAME,
				the_fields,
				"  id=?  ", whereValue, null, null, null);
		// Any matching row sets rs, so repeated ids still give true and no match gives false.
		while(cursor.moveToNext()){
			 rs = true;
		}
		cursor.close();
		return rs;
	}
}
