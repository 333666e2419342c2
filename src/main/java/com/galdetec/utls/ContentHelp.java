/*
 * Reads from and deletes in the Android contacts provider through a ContentResolver. It turns a
 * contact URI into a User holding the name and first phone number, deletes the raw contacts behind
 * a contact URI, and looks up a contact ID by exact display name. It also builds a User list of
 * all contacts, each with its first phone number. Phone numbers come from the Phone data table,
 * matched either by contact ID or by lookup key, and on the normal path each cursor is closed
 * before its method returns.
 */
package com.galdetec.utls;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.galdetec.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ContentHelp {

	/**
	 * Builds a User from the first row at uri, then fetches that contact's first phone number by
	 * contact ID; realname and mobile are the only fields it sets.
	 */
	@SuppressLint("NewApi")
	public static User getUserFromContacts(Uri uri,ContentResolver contentResolver){
		
		   Log.i("*************contact id:", String.valueOf(uri));
			String realname = null;
			String mobile = null;
			String hasPhone = null;
			String contactId = null;
			User  User_ConTacts = null;
			// 获取联系人 显示名字
			Cursor c = contentResolver.query(uri, null, null, null, null);
			// Only the first row is read; an empty cursor leaves the name, flag and ID null, which
			// ends in a null result.
			if (c.moveToFirst()) { 	
				// 获取 联系人的名字
				realname = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// 查看联系人是否有电话号码（如果没有电话号码，因为是安卓，所以可能是绑定的其他信息）
				hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// 获取 联系人的ID
				contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
			}
			// The cursor is closed before the follow-up queries. The flag read from it is then
			// normalised so that "1" becomes "true" and anything else, null included, becomes
			// "false".
			c.close();
		   // 如果包含电话号码 
			if ("1".equalsIgnoreCase(hasPhone)) {
				hasPhone = "true";
			} else {
				hasPhone = "false";
			}
			// 如果联系人是绑定电话号码
			if (Boolean.parseBoolean(hasPhone)) {
				// 获取联系人电话号码
				Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				// 对获取到的联系人列表进行解析
				while (phones.moveToNext()) {
					// 获取联系人的手机
					mobile = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Stops after the first row, so a contact with several numbers yields
					// whichever one the provider returns first.
					break;
				}
				phones.close();
				// 获取联系人的E-mail
				Cursor emails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
				// 获取联系人的E-mail
				while (emails.moveToNext()) {
					// 获取E-mail
					emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					 break;
				}
				emails.close();
			}
			Log.i("*****************", String.valueOf(realname));
			Log.i("*****************", String.valueOf(mobile));
			// Returns null when either value is missing. For example, a contact with
			// HAS_PHONE_NUMBER "0" skips the phone query, keeps mobile null and so gives null.
			if (realname != null && mobile != null) {
				//添加联系人
				User_ConTacts = new User();
				User_ConTacts.setRealname(realname);
				User_ConTacts.setMobile(mobile);
			}
		return User_ConTacts;
	}
	
	
	/**
	 * Reads _ID from the first row at uri and deletes every raw contact whose CONTACT_ID equals
	 * it; an empty cursor leaves contactId null, so nothing is deleted.
	 */
	@SuppressLint("NewApi")
	public static void delContactById(Uri uri,ContentResolver contentResolver){
		    String contactId = null;
			Cursor cur = contentResolver.query(uri, null, null, null, null);
			if(cur.moveToFirst()){
				contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			}
			// The ID is bound as a selection argument, so the delete matches CONTACT_ID exactly.
			if(contactId!=null){
				//delete rawContact
				contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, 
						ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{contactId});
			}
			if(cur!=null){
				cur.close();
			}
		
	}
	
	
	/**
	 * Matches DISPLAY_NAME exactly through a bound argument and returns the _ID of the first
	 * matching row. The name must match at least one contact, because the row is read without
	 * checking what moveToFirst returns.
	 */
	@SuppressLint("NewApi")
	public static String  getContactidFromName(String  name,ContentResolver contentResolver){
		Cursor  xx=  contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"lookup", ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME+ "= "+"?", new String[]{name}, null);		
		
			xx.moveToFirst();
			String contactId = xx.getString(xx.getColumnIndex(ContactsContract.Contacts._ID));
			xx.close();
			return    contactId;
	}
	
	public static int getContactidFromMobile(String mobile,ContentResolver contentResolver){
		
	
		return 0;
		
		
	}
	
	
	/**
	 * Returns null rather than an empty list when the provider has no contacts. Otherwise it
	 * returns one User per contact row in provider order, with the mobile set only when
	 * HAS_PHONE_NUMBER is above 0.
	 */
	@SuppressLint("NewApi")
	public static List<User>  getNativeContactList(ContentResolver contentResolver) {
		
		List<User> contactList = null;
		String[] colArr = new String[] {
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.HAS_PHONE_NUMBER,	
				ContactsContract.Contacts.LOOKUP_KEY
		};
		Cursor cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
				colArr, null, null, null);
		    
		if (cur.getCount() > 0) {
			contactList = new ArrayList<User>();
			while(cur.moveToNext()) {
				//联系人就是一个User
				User contact = new User();
				// Indexes 0, 1 and 2 follow the order of colArr: name, has-phone flag and lookup
				// key.
				contact.setRealname(cur.getString(0));
				if (cur.getInt(1) > 0) {
					String lookUp_key = cur.getString(2);
					// Costs one extra query per contact that has a phone; the number is the first
					// match for its lookup key, or null if there is none.
					String phoneNumber = getPhoneNumber(lookUp_key,contentResolver);
					contact.setMobile(phoneNumber);
				}
				contactList.add(contact);
			}
			
		}

		cur.close();
		return contactList;
	}

	
	/**
	 * Matches Phone rows by LOOKUP_KEY as a bound argument and returns the NUMBER of the first
	 * row, or null when none match.
	 */
	@SuppressLint("NewApi")
		private static String getPhoneNumber(String lookUp_Key,ContentResolver contentResolver) {
			
			String phoneNumber = null;
			Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] colArr = new String[] {
					ContactsContract.CommonDataKinds.Phone.NUMBER
			};
			String selection = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
					+ "=?";
			Cursor cur = contentResolver.query(
					phoneUri, colArr, selection, new String[]{lookUp_Key}, null);
			if(cur.moveToNext()){
				phoneNumber = cur.getString(0);
			}
			cur.close();

			return phoneNumber;
		}
		
		
	@SuppressLint("NewApi")
		private static String getEmailAddress(String lookUp_Key,ContentResolver contentResolver) {
			String emailAddress = null;
			Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
			String[] colArr = new String[] {
					ContactsContract.CommonDataKinds.Email.DATA
			};
			String selection = ContactsContract.CommonDataKinds.Email.LOOKUP_KEY
					+ "=?";
			Cursor cur = contentResolver.query(emailUri, 
					colArr, selection, new String[]{lookUp_Key}, null);
			if(cur.moveToNext()){
				emailAddress = cur.getString(0);
			}
			cur.close();
			
			return emailAddress;
		}
		
		// 一个人有多个电话号码
	@SuppressLint("NewApi")
		private static String getAllPhoneNumbers(String lookUp_Key,ContentResolver contentResolver) {
			String allPhoneNo = "";
			Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			String[] proj2 = new String[] {
					ContactsContract.CommonDataKinds.Phone.NUMBER
			};
			String selection = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
					+ "=?";
			Cursor cur = contentResolver.query(phoneUri, 
					proj2, selection, new String[]{lookUp_Key}, null);
			while(cur.moveToNext()){
				allPhoneNo += cur.getString(0) + " ";
			}
			cur.close();
			
			return allPhoneNo;
		}
}
