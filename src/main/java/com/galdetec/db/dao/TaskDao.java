/*
 * Stores tasks in t_task and, when asked, their replies through TaskReplyDao. getTasks pages task
 * rows in ascending taskId order with an optional status filter, closes the database, and if
 * readReplys is set fills each task's reply list with a separate TaskReplyDao query. addTasks
 * inserts in one transaction the tasks whose ids are not yet stored, closes the database, and then
 * passes every task's reply list to TaskReplyDao.addTaskReplys. Each call opens and closes its own
 * connection through DBHelper.
 */
package com.galdetec.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdetec.db.DBHelper;
import com.galdetec.db.DaoUtil;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;

import java.util.ArrayList;
import java.util.List;

public class TaskDao {
	private SQLiteDatabase db;
	private Context context;
	private DBHelper helper;
	public TaskDao(Context context){
		this.context=context;
		helper=new DBHelper(context);
	}
	/**
	 * 获取任务表
	 * @param status 任务状态，-1是全部任务
	 * @param readReplys 是否同时读取任务回复
	 */
	public List<ObjTaskNew> getTasks(String than,int currentRecordId,int pageSize,int status,boolean readReplys){
		Log.i("LBS", "pageSize "+pageSize);
		db=helper.getWritableDatabase();
		List<ObjTaskNew> tasks=new ArrayList<ObjTaskNew>();
		// than and currentRecordId set the id bound as in the other DAOs; there is no order
		// parameter, so tasks always come back in ascending taskId.
		String sql="select * from t_task where taskId" + than+currentRecordId;
		// -1 selects tasks of every status.
		if(status != -1){
			sql = sql + " and status=" + status;
		}
		sql = sql + " order by taskId asc,taskId "+" limit 0,"+pageSize;	
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			Log.i("LBS", "读取数据库任务表");
			ObjTaskNew task=new ObjTaskNew();
			task.setId(cursor.getInt(cursor.getColumnIndex("taskId")));
			task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			task.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			task.setLevel(cursor.getString(cursor.getColumnIndex("level")));
			task.setAddTime(cursor.getInt(cursor.getColumnIndex("addTime")));
			task.setFromUser(cursor.getInt(cursor.getColumnIndex("fromUser")));
			task.setCompanyId(cursor.getInt(cursor.getColumnIndex("companyId")));
			task.setNeedTaskAddress(cursor.getInt(cursor.getColumnIndex("needTaskAddress")));
			task.setUpdateTime(cursor.getInt(cursor.getColumnIndex("updateTime")));
			task.setDel(cursor.getInt(cursor.getColumnIndex("del")));
			task.setToUser(cursor.getInt(cursor.getColumnIndex("toUser")));
			task.setFromName(cursor.getString(cursor.getColumnIndex("fromName")));
			task.setToName(cursor.getString(cursor.getColumnIndex("toName")));
			task.setDeadline(cursor.getInt(cursor.getColumnIndex("deadline")));
			task.setTaskAddress(cursor.getString(cursor.getColumnIndex("taskAddress")));
			// Coordinates are read as text and parsed, so a null column makes Double.valueOf throw
			// and ends the read.
			task.setTaskLat(Double.valueOf(cursor.getString(cursor.getColumnIndex("taskLat"))));
			task.setTaskLng(Double.valueOf(cursor.getString(cursor.getColumnIndex("taskLng"))));
			// DaoUtil.string2List rebuilds the list from the text column that addTasks fills with
			// DaoUtil.list2String.
			task.setImageIndexArray(DaoUtil.string2List(cursor.getString(cursor.getColumnIndex("imageIndexArrayString"))));
			task.setVoiceIndex(cursor.getString(cursor.getColumnIndex("voiceIndex")));
			// Replies stay null unless readReplys is true, so callers that pass false get no list.
			task.setTaskReplyList(null);
			tasks.add(task);
		}
		cursor.close();
		db.close();
		if(readReplys){
			for(ObjTaskNew task:tasks){
				TaskReplyDao dao=new TaskReplyDao(context);
				// "<" with Integer.MAX_VALUE as both anchor and page size reads every reply of the
				// task, highest reply id first because of desc.
				List<ObjTaskHuiF> replys=dao.getTaskReplys("<", Integer.MAX_VALUE, Integer.MAX_VALUE, "desc", task.getId());
				task.setTaskReplyList(replys);
			}
		}
		return tasks;
	}
	/**
	 * 将服务器得到的任务添加到数据库
	 * @param tasks 服务器得到的任务表
	 */
	public void addTasks(List<ObjTaskNew> tasks){
		// readReplys false skips the reply queries, since only task ids are needed for the
		// duplicate check, and status -1 covers every task.
		List<ObjTaskNew> ts=getTasks(">", 0, Integer.MAX_VALUE, -1, false);
		db =helper.getWritableDatabase();
		ContentValues values;
		db.beginTransaction();
		try{
			for(ObjTaskNew task1:tasks){
				boolean duplicate=false;
				for(ObjTaskNew task2:ts){
					if(task1.getId()==task2.getId()){
						duplicate=true;
						break;
					}
				}
				if(!duplicate){
					Log.i("LBS", "插入数据库任务表");
					values=new ContentValues();
					values.put("taskId",task1.getId());
					values.put("status",task1.getStatus());
					values.put("description",task1.getDescription());
					values.put("level",task1.getLevel());
					values.put("addTime",task1.getAddTime());
					values.put("fromUser",task1.getFromUser());
					values.put("companyId", task1.getCompanyId());
					values.put("needTaskAddress", task1.getNeedTaskAddress());
					values.put("updateTime",task1.getUpdateTime());
					values.put("del",task1.getDel());
					values.put("toUser",task1.getToUser());
					values.put("fromName",task1.getFromName());
					values.put("toName",task1.getToName());
					values.put("deadline", task1.getDeadline());
					values.put("taskAddress",task1.getTaskAddress());
					// Put as doubles here; getTasks reads them back with getString and
					// Double.valueOf.
					values.put("taskLat",task1.getTaskLat());
					values.put("taskLng",task1.getTaskLng());
					// The image index list is flattened into one string for the
					// imageIndexArrayString column.
					values.put("imageIndexArrayString", DaoUtil.list2String(task1.getImageIndexArray()));
					values.put("voiceIndex",task1.getVoiceIndex());
					db.insert("t_task",null,values);
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
		// Replies are added for every incoming task, already stored tasks included, after the task
		// transaction has ended, so a failed reply batch does not undo the task inserts.
		for(ObjTaskNew task:tasks){
			TaskReplyDao dao=new TaskReplyDao(context);
			dao.addTaskReplys(task.getTaskReplyList(),task.getId());
		}
	}
}
