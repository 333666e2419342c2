/*
 * Local SQLite store for visit records in table t_visit. getVisits reads a filtered, ordered page
 * of rows into Visit objects. addVisits merges a list of visits into the table, inserting only ids
 * not already stored under the same user and customer filter. Both methods open the database from
 * the shared DBHelper and close it before returning, so the db field holds a connection only
 * during a call. addVisits also relies on getVisits having finished before it reopens the
 * database.
 */
package com.galdetec.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.db.DBHelper;
import com.galdetec.db.DaoUtil;
import com.galdetec.entity.Visit;

import java.util.ArrayList;
import java.util.List;

public class VisitDao {

	private DBHelper helper;
	/**
	 * Reassigned on every call, and getVisits closes it, which is why addVisits must fetch a fresh
	 * handle after calling getVisits.
	 */
	private SQLiteDatabase db;

	public VisitDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * than is pasted straight after visitId as the comparison operator, order is pasted after
	 * "order by visitId", and -1 for userId or customerId turns that filter off. Example: (">", 0,
	 * 20, "asc", 5, -1) yields select * from t_visit where visitId>0 and userId=5 order by visitId
	 * asc,visitId limit 0,20.
	 */
	public List<Visit> getVisits(String than, int currentRecordId,
			int pageSize, String order, int userId, int customerId) {
		db = helper.getWritableDatabase();
		List<Visit> visits = new ArrayList<Visit>();

		// sql语句
		String sql = "select * from t_visit where visitId" + than
				+ currentRecordId;
		if (userId != -1) {
			sql += " and userId=" + userId;
		}
		if (customerId != -1) {
			sql += " and customerId=" + customerId;
		}
		// Rows always start at offset 0, so paging forward comes from moving currentRecordId, not
		// from the offset.
		sql += " order by visitId " + order + ",visitId limit 0," + pageSize;
		// 游标
		Cursor cursor = db.rawQuery(sql, null);
		Visit newVisit = null;
		while (cursor.moveToNext()) {
			newVisit = new Visit();
			newVisit.setId(cursor.getInt(cursor.getColumnIndex("visitId")));
			newVisit.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			newVisit.setCompanyId(cursor.getInt(cursor
					.getColumnIndex("companyId")));
			newVisit.setUserName(cursor.getString(cursor
					.getColumnIndex("userName")));
			newVisit.setChargeAvatar(cursor.getString(cursor
					.getColumnIndex("chargeAvatar")));
			newVisit.setCustomerId(cursor.getInt(cursor
					.getColumnIndex("customerId")));
			newVisit.setContent(cursor
					.getString(cursor.getColumnIndex("content")));
			newVisit.setAddress(cursor
					.getString(cursor.getColumnIndex("address")));
			newVisit.setLatitude(cursor
					.getString(cursor.getColumnIndex("latitude")));
			newVisit.setLongitude(cursor
					.getString(cursor.getColumnIndex("longitude")));
			// The column holds a single string; DaoUtil.string2List turns it back into the list
			// that addVisits stored with list2String.
			newVisit.setImageIndexList(DaoUtil.string2List(cursor
					.getString(cursor.getColumnIndex("imageIndexList"))));
			newVisit.setVoiceIndex(cursor.getString(cursor
					.getColumnIndex("voiceIndex")));
			newVisit.setVideoIndex(cursor.getString(cursor
					.getColumnIndex("videoIndex")));
			newVisit.setMsgNum(cursor.getInt(cursor.getColumnIndex("msgNum")));
			newVisit.setAddTime(cursor.getString(cursor
					.getColumnIndex("addTime")));
			newVisit.setUpdateTime(cursor.getString(cursor
					.getColumnIndex("updateTime")));
			newVisit.setStatus(cursor.getString(cursor
					.getColumnIndex("status")));
			newVisit.setOtherIndex(cursor.getString(cursor
					.getColumnIndex("otherIndex")));
			newVisit.setDel(cursor.getInt(cursor.getColumnIndex("del")));
			newVisit.setLocationId(cursor.getInt(cursor
					.getColumnIndex("locationId")));
			newVisit.setDistrict(cursor.getString(cursor
					.getColumnIndex("district")));
			newVisit.setProvince(cursor.getString(cursor
					.getColumnIndex("province")));
			newVisit.setCity(cursor.getString(cursor.getColumnIndex("city")));
			newVisit.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			newVisit.setName(cursor.getString(cursor.getColumnIndex("name")));

			// 添加集合
			visits.add(newVisit);
		}

		cursor.close();
		db.close();
		return visits;
	}

	/**
	 * 添加用户拜访数据到本地
	 * 
	 * @param visits
	 */
	public void addVisits(List<Visit> visits, int userId, int customerId) {

		// A page size of Integer.MAX_VALUE with visitId > 0 fetches every stored row matching the
		// same user and customer filter, so the existence check compares only against those rows.
		List<Visit> visitsClient = getVisits(">", 0, Integer.MAX_VALUE, "asc",
				userId, customerId);
		db = helper.getWritableDatabase();
		db.beginTransaction();

		try {

			// Each incoming visit is looked up by id in the local list with a linear scan; a match
			// skips the insert, so existing rows are never updated.
			for (Visit visitServer : visits) {

				boolean isExist = false;
				for (Visit visitClient : visitsClient) {
					if (visitServer.getId() == visitClient.getId()) {
						isExist = true;
						break;
					}

				}
				if (!isExist) {
					ContentValues values = new ContentValues();
					values.put("visitId", visitServer.getId());
					values.put("userId", visitServer.getUserId());
					values.put("companyId", visitServer.getCompanyId());
					values.put("userName", visitServer.getUserName());
					values.put("chargeAvatar", visitServer.getChargeAvatar());
					values.put("customerId", visitServer.getCustomerId());
					values.put("content", visitServer.getContent());
					values.put("address", visitServer.getAddress());
					values.put("latitude", visitServer.getLatitude());
					values.put("longitude", visitServer.getLongitude());
					values.put("imageIndexList",
							DaoUtil.list2String(visitServer
									.getImageIndexList()));
					values.put("voiceIndex", visitServer.getVoiceIndex());
					values.put("videoIndex", visitServer.getVideoIndex());
					values.put("msgNum", visitServer.getMsgNum());
					values.put("addTime", visitServer.getAddTime());
					values.put("updateTime", visitServer.getUpdateTime());
					values.put("status", visitServer.getStatus());
					values.put("otherIndex", visitServer.getOtherIndex());
					values.put("del", visitServer.getDel());
					values.put("locationId", visitServer.getLocationId());
					values.put("district", visitServer.getDistrict());
					values.put("province", visitServer.getProvince());
					values.put("city", visitServer.getCity());
					values.put("tag", visitServer.getTag());
					values.put("name", visitServer.getName());
					// SQLiteDatabase.insert reports a failed row by returning -1 rather than
					// throwing, so such a row does not cause the rollback below.
					db.insert("t_visit", null, values);
				}
			}
			// Reached only when the loop ran without an exception; otherwise endTransaction rolls
			// back every insert from this call, and the exception is only printed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
}
