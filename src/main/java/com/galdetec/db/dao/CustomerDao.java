/*
 * Persists customers in t_customer and links each one to its contacts and visit records.
 * getCustomers pages through customer rows, closes the database, then gives each customer the
 * contacts from ContactDao whose customerId matches and the visits VisitDao returns for that
 * customer. addCustomers inserts customers that are not yet stored in one transaction, closes the
 * database, then hands each customer's contact and visit lists to ContactDao and VisitDao. Every
 * DAO involved opens and closes its own connection per call.
 */
package com.galdetec.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdetec.db.DBHelper;
import com.galdetec.entity.Contact;
import com.galdetec.entity.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerDao {
	private SQLiteDatabase db;
	/**
	 * Kept so the nested ContactDao and VisitDao instances can be built with the same context.
	 */
	private Context context;
	private DBHelper helper;
	public CustomerDao(Context context){
		this.context=context;
		helper=new DBHelper(context);
	}
	public List<Customer> getCustomers(String than,int currentRecordId,int pageSize,String order,int userId){
		db=helper.getWritableDatabase();
		List<Customer> customers =new ArrayList<Customer>();
		// Same paging scheme as ContactDao: than "<" with currentRecordId 50 reads customers with
		// ids below 50.
		String sql="select * from t_customer where customerId" + than+currentRecordId;
		if(userId != -1){
			sql = sql + " and userId=" + userId;
		}
		// Rows sort by customerId in the given order and limit 0,pageSize keeps the first pageSize
		// of them.
		sql = sql + " order by customerId " + order +",customerId "+" limit 0,"+pageSize;	
		Cursor cursor=db.rawQuery(sql, null);
		Log.i("LBS", "从数据库读取客户");
		while(cursor.moveToNext()){
			Log.i("LBS", "循环从数据库读取客户");
			Customer customer=new Customer();
			customer.setId(cursor.getInt(cursor.getColumnIndex("customerId")));
			customer.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			customer.setCompanyId(cursor.getInt(cursor.getColumnIndex("companyId")));
			customer.setName(cursor.getString(cursor.getColumnIndex("name")));
			customer.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			customer.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
			customer.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
			customer.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			customer.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			customer.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			customer.setChargeAvatar(cursor.getString(cursor.getColumnIndex("chargeAvatar")));
			customer.setChargeName(cursor.getString(cursor.getColumnIndex("chargeName")));
			customer.setFollowerNum(cursor.getInt(cursor.getColumnIndex("followerNum")));
			customer.setTraceNum(cursor.getInt(cursor.getColumnIndex("traceNum")));
			customer.setAttachmentNum(cursor.getInt(cursor.getColumnIndex("attachmentNum")));
			customer.setAddTime(cursor.getString(cursor.getColumnIndex("addTime")));
			customer.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			customer.setLastConnectTime(cursor.getInt(cursor.getColumnIndex("lastConnectTime")));
			// contractAmount is read as text and parsed, so a null or non-numeric value makes
			// Double.valueOf throw and ends the whole read.
			customer.setContractAmount(Double.valueOf(cursor.getString(cursor.getColumnIndex("contractAmount"))));
			customer.setStatusName(cursor.getString(cursor.getColumnIndex("statusName")));
			customer.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
			customers.add(customer);
		}
		cursor.close();
		// Closed before ContactDao and VisitDao run, since each of them opens the database through
		// its own helper.
		db.close();
		//客户联系人和拜访记录,从数据库读取
		// Contacts are read once by userId; each customer keeps only its own.
		ContactDao dao=new ContactDao(context);
		List<Contact> userContacts=dao.getContacts(">",0,Integer.MAX_VALUE,"asc",userId);
		for(Customer customer:customers){
			List<Contact> contacts=new ArrayList<Contact>();
			for(Contact contact:userContacts){
				// A customer with no matching contact gets an empty list rather than null.
				if(contact.getCustomerId()==customer.getId()){
					contacts.add(contact);
				}
			}
			customer.setCustomerContactEntityList(contacts);
			// Unlike contacts, visits are queried once per customer, passing both userId and this
			// customer's id.
			VisitDao dao2=new VisitDao(context);
			customer.setCustomerTraceEntityList(dao2.getVisits(">",0,Integer.MAX_VALUE,"asc",userId,customer.getId()));
		}
		return customers;
	}
	/**
	 * 往数据库添加客户
	 * @param customers 要添加的客户，已存在的会跳过
	 */
	public void addCustomers(List<Customer> customers,int userId){
		// Loads all stored customers, including their contacts and visits, only to collect the
		// existing ids for the duplicate check.
		List<Customer> custs=getCustomers(">", 0, Integer.MAX_VALUE, "asc", userId);
		db =helper.getWritableDatabase();
		ContentValues values;
		db.beginTransaction();
		try{
			for(Customer cust1:customers){
				boolean duplicate=false;
				for(Customer cust2:custs){
					if(cust1.getId()==cust2.getId()){
						duplicate=true;
						break;
					}
				}
				if(!duplicate){
					/**
					 * 在客户表中插入客户
					 */
					Log.i("LBS", "客户插入数据库");
					values=new ContentValues();
					values.put("customerId",cust1.getId());
					// Unlike ContactDao, the stored userId comes from the customer object, not
					// from the userId argument.
					values.put("userId",cust1.getUserId());
					values.put("companyId",cust1.getCompanyId());
					values.put("name",cust1.getName());
					values.put("address",cust1.getAddress());
					values.put("introduction",cust1.getIntroduction());
					values.put("website", cust1.getWebsite());
					values.put("latitude",cust1.getLatitude());
					values.put("longitude",cust1.getLongitude());
					values.put("status",cust1.getStatus());
					values.put("chargeAvatar", cust1.getChargeAvatar());
					values.put("chargeName", cust1.getChargeName());	
					values.put("followerNum",cust1.getFollowerNum());
					values.put("traceNum", cust1.getTraceNum());
					values.put("attachmentNum",cust1.getAttachmentNum());
					values.put("addTime", cust1.getAddTime());
					values.put("updateTime", cust1.getUpdateTime());
					values.put("lastConnectTime",cust1.getLastConnectTime());
					// Stored from the double getter; getCustomers reads it back as a string and
					// parses it with Double.valueOf.
					values.put("contractAmount", cust1.getContractAmount());
					values.put("statusName", cust1.getStatusName());
					values.put("isRead",cust1.getIsRead());
					db.insert("t_customer",null,values);
									
				}
			}
			// An insert SQLite rejects returns -1 without throwing, so it does not roll back the
			// rows inserted around it.
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		db.close();
		/**
		 * 往各自关联表中添加联系人和拜访记录
		 */
		for(Customer customer:customers){
			ContactDao dao=new ContactDao(context);
			dao.addContacts(customer.getCustomerContactEntityList(),userId);
			
			VisitDao dao2=new VisitDao(context);
			dao2.addVisits(customer.getCustomerTraceEntityList(),userId,customer.getId());
		}
	}
}
