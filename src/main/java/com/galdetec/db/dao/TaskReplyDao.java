/*
 * Reads and writes task replies in t_task_replay, each query scoped to one taskId. getTaskReplys
 * pages the replies of a task by reply id; addTaskReplys loads that task's stored replies, then
 * inserts in one transaction only replies whose id is new. Both open the database from DBHelper
 * and close it before returning, so the db field is live only during a call.
 */
package com.galdetec.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.db.DBHelper;
import com.galdetec.db.DaoUtil;
import com.galdetec.entity.ObjTaskHuiF;

import java.util.ArrayList;
import java.util.List;

public class TaskReplyDao {
	private SQLiteDatabase db;
	private DBHelper helper;
	public TaskReplyDao(Context context){
		helper=new DBHelper(context);
	}
	/**
	 * 获取任务回复表
	 * @param taskId 回复对应的任务ID
	 */
	public List<ObjTaskHuiF> getTaskReplys(String than,int currentRecordId,int pageSize,String order,int taskId){
		db=helper.getWritableDatabase();
		List<ObjTaskHuiF> replys=new ArrayList<ObjTaskHuiF>();
		// Example: than ">", currentRecordId 0, order asc, pageSize 10 and taskId 7 give the first
		// ten replies of task 7 with id above 0, lowest id first.
		String sql="select * from t_task_replay where task_replayId" + than+currentRecordId + " and taskId=" + taskId +" order by task_replayId "+order+",task_replayId "+" limit 0,"+pageSize;	
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			ObjTaskHuiF reply=new ObjTaskHuiF();
			reply.setId(cursor.getInt(cursor.getColumnIndex("task_replayId")));
			reply.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			reply.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			reply.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			reply.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			reply.setAddTime(cursor.getInt(cursor.getColumnIndex("addTime")));
			reply.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			// latitude and longitude are saved as strings by addTaskReplys and parsed back here; a
			// null value makes Double.valueOf throw.
			reply.setLatitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude"))));
			reply.setLongitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude"))));
			reply.setVoiceIndex(cursor.getString(cursor.getColumnIndex("voiceIndex")));
			reply.setImageIndexArray(DaoUtil.string2List(cursor.getString(cursor.getColumnIndex("imageIndexArrayString"))));
			reply.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));		
			replys.add(reply);
		}
		cursor.close();
		db.close();
		return replys;
	}
	/**
	 * 往任务回复表中添加回复
	 * @param replys 从服务器得到的任务回复列表
	 * @param taskId 该回复对应的任务ID
	 */
	public void addTaskReplys(List<ObjTaskHuiF> replys,int taskId){
		// Reads every stored reply of this taskId; incoming replies are compared only against
		// these rows.
		List<ObjTaskHuiF> reps=getTaskReplys(">", 0, Integer.MAX_VALUE, "asc", taskId);
		db =helper.getWritableDatabase();
		ContentValues values;
		db.beginTransaction();
		try{
			for(ObjTaskHuiF rep1:replys){
				boolean duplicate=false;
				for(ObjTaskHuiF rep2:reps){
					if(rep1.getId()==rep2.getId()){
						duplicate=true;
						break;
					}
				}
				if(!duplicate){
					values=new ContentValues();
					values.put("task_replayId",rep1.getId());
					values.put("address",rep1.getAddress());
					values.put("status",rep1.getStatus());
					values.put("description",rep1.getDescription());
					values.put("username",rep1.getUsername());
					values.put("addTime",rep1.getAddTime());
					values.put("userId",rep1.getUserId());
					// Appending "" turns the double into its String form, so 31.5 is stored as
					// "31.5" and later parsed by getTaskReplys.
					values.put("latitude",rep1.getLatitude()+"");
					values.put("longitude",rep1.getLongitude()+"");
					values.put("imageIndexArrayString", DaoUtil.list2String(rep1.getImageIndexArray()));
					values.put("voiceIndex",rep1.getVoiceIndex());
					// The stored taskId comes from the reply object, while the duplicate check
					// above is scoped by the taskId argument.
					values.put("taskId",rep1.getTaskId());
					db.insert("t_task_replay",null,values);
				}
			}
			// Reached only if nothing threw; otherwise endTransaction discards every insert from
			// this call and the exception is only printed.
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
}
