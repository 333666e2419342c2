/*
 * Reads and writes contact rows in the t_contact table through a database opened from DBHelper.
 * getContacts builds a paged query from a comparison operator, an anchor id, a sort order and a
 * page size, optionally filtered by userId. addContacts first loads every stored contact of the
 * user, then inserts in one transaction only those incoming contacts whose id is not already
 * present. Each method opens the database itself and closes it before returning.
 */
package com.galdetec.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdetec.db.DBHelper;
import com.galdetec.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {
	/**
	 * Reassigned at the start of each method and closed at its end, so it holds no open connection
	 * between calls.
	 */
	private SQLiteDatabase db;
	private DBHelper helper;
	public ContactDao(Context context){
		helper=new DBHelper(context);
	}
	/**
	 * 获取联系人
	 */
	public List<Contact> getContacts(String than,int currentRecordId,int pageSize,String order,int userId){
		db=helper.getWritableDatabase();
		List<Contact> contacts=new ArrayList<Contact>();
		// than is spliced in as a raw operator, so than ">" with currentRecordId 20 yields where
		// contactId>20, the rows after id 20.
		String sql="select * from t_contact where contactId" + than+currentRecordId;
		// -1 means no user filter, so contacts of every user are returned.
		if(userId != -1){
			sql = sql + " and userId=" + userId;
		}
		// order must be asc or desc; limit 0,pageSize keeps the first pageSize rows after sorting,
		// and Integer.MAX_VALUE is passed when all rows are wanted.
		sql = sql + " order by contactId " + order +",contactId "+" limit 0,"+pageSize;	
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			Contact contact=new Contact();
			contact.setId(cursor.getInt(cursor.getColumnIndex("contactId")));
			contact.setName(cursor.getString(cursor.getColumnIndex("name")));
			contact.setAddTime(cursor.getString(cursor.getColumnIndex("addTime")));
			contact.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			contact.setCompanyId(cursor.getInt(cursor.getColumnIndex("companyId")));
			contact.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			contact.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
			contact.setSetphone(cursor.getString(cursor.getColumnIndex("setphone")));
			contact.setQq(cursor.getString(cursor.getColumnIndex("qq")));
			contact.setPosition(cursor.getString(cursor.getColumnIndex("position")));
			contact.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
			contact.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			contact.setCustomerId(cursor.getInt(cursor.getColumnIndex("customerId")));
			contact.setOperate(cursor.getString(cursor.getColumnIndex("operate")));
			contact.setNote(cursor.getString(cursor.getColumnIndex("note")));
			contact.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			contacts.add(contact);
		}
		cursor.close();
		// Closing here lets addContacts call getContacts first and then open its own connection
		// for the inserts.
		db.close();
		return contacts;
	}
	/**
	 * 添加联系人
	 * @param contacts 要添加的联系人，已存在的会跳过
	 */
	public void addContacts(List<Contact> contacts,int userId){
		// The > 0 anchor with Integer.MAX_VALUE rows reads every stored contact for this user,
		// used below only as the set of ids to skip.
		List<Contact> cons=getContacts(">", 0, Integer.MAX_VALUE, "asc", userId);
		db =helper.getWritableDatabase();
		ContentValues values;
		db.beginTransaction();
		try{
			// Each incoming contact is compared only against rows read before the transaction
			// began, by a linear scan over that list.
			for(Contact con1:contacts){
				boolean duplicate=false;
				for(Contact con2:cons){
					if(con1.getId()==con2.getId()){
						duplicate=true;
						break;
					}
				}
				if(!duplicate){
					values=new ContentValues();
					values.put("contactId",con1.getId());
					values.put("name",con1.getName());
					values.put("addTime",con1.getAddTime());
					values.put("updateTime",con1.getUpdateTime());
					values.put("companyId",con1.getCompanyId());
					values.put("avatar",con1.getAvatar());
					values.put("telephone", con1.getTelephone());
					values.put("setphone",con1.getSetphone());
					values.put("qq",con1.getQq());
					values.put("position", con1.getPosition());
					values.put("department", con1.getDepartment());	
					values.put("sex",con1.getSex());
					values.put("customerId", con1.getCustomerId());
					values.put("operate",con1.getOperate());
					values.put("note",con1.getNote());
					// userId comes from the argument, not from the contact, so new rows are filed
					// under the caller's user.
					values.put("userId",userId);
					values.put("email",con1.getEmail());
					db.insert("t_contact",null,values);
				}
			}
			// Reached only when no insert threw; otherwise endTransaction rolls back every insert
			// of this call, while an insert SQLite merely rejects returns -1 and the loop
			// continues.
			db.setTransactionSuccessful();
		}catch(Exception e){
			// The exception is printed and swallowed, so the caller gets no sign that the batch
			// was rolled back.
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
}
