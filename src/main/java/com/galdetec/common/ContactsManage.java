/*
 * Keeps the contact directory cached on the SD card and runs customer-contact changes on the
 * shared pool. getContactListAsync reads the cached file's version, sends it with the request, and
 * on code 0 replaces the cache through cacheToLocal with the returned list and version. The folder
 * is meant to hold one file, which getCacheFileLocal reads and cacheToLocal empties the folder
 * before writing. Adding and deleting a customer contact only call the API and report the Result.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galdetec.entity.Contact;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.ContactsApi;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *         联系人信息管理类
 */
public class ContactsManage extends BaseManage{

	/**
	 * The version fills %s, so version "12" gives the file name "12_contacts".
	 */
	private static final String contactsFileName = "%s_contacts";// 通讯录文件名（版本号：通讯录列表）
	
	/**
	 * Built once at class load from the SD root, so a later change of SD root is not picked up.
	 */
	private static final String contactsFileFolder= new StringBuilder(String.valueOf(FileUtils.getSDRoot())).append(Constant.CONTACTS_FOLDER).toString();;


	/**
	 * 获取联系人列表
	 * 
	 * @param handler
	 *            回调函数
	 */
	public static void getContactListAsync(final Context context ,final Handler handler,final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack scb = new SimpleCallBack(handler);
			@Override
			public void run() {
				ContactsApi contactsApi = new ContactsApi();				
				String version = "";// 通讯录本地版本号
				try {
					File contactsCacheFile = getCacheFileLocal();
					if(contactsCacheFile!=null){
						List<Contact> list = (List<Contact>) FileUtils.readObject(contactsCacheFile);              //读取本地通讯录缓存
						finishResult().setList(list);
						String fileName = contactsCacheFile.getName();
						// The version is the text before the first underscore, so "12_contacts"
						// yields "12"; with no cache file it keeps its initial value.
						version = fileName.substring(0,fileName.indexOf("_"));
					}
					Log.e("dddddddddddddd", version+"---------");
					Result rs = contactsApi.getContactList(context,version,cacheKey);//获取联系人详情列表
					// Only a code-0 result rewrites the cache, using the returned list and obj as
					// the new version; the Result goes to onFinish either way.
					if(rs.getCode()==0){
						cacheToLocal((ArrayList<Contact>)rs.getList(),(String) rs.getObj());
					}
					scb.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getContactListAsync********", he.getMessage());
					scb.onFailed(he.getMessage());
				}catch (Exception e) {
					Logger.e("********getContactListAsync********", e.toString());
					scb.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * Returns null when the folder was missing (it is then created) or is empty; otherwise the
	 * first file listed, which cacheToLocal leaves as the only one.
	 */
	private static File getCacheFileLocal(){
		File contactsCacheFile = null;
		File fileFolder = new File(contactsFileFolder);
		if (!fileFolder.exists()) {
			fileFolder.mkdir();
		} else {
			File[] fileArr = fileFolder.listFiles();
			if (fileArr.length != 0) {
				contactsCacheFile =  fileArr[0];
			}
		}
		return contactsCacheFile;
	}
	
	private static void cacheToLocal(ArrayList list,String version){
		String realFileName = String.format(contactsFileName, version);
		// Every existing file is deleted first so that the next read, which takes the first file
		// listed, finds only this version.
		File[] oldFiles = new File(contactsFileFolder).listFiles();
		if (oldFiles != null) {
			for (File oldFile : oldFiles) {
				oldFile.delete();
			}
		}
		FileUtils.saveObject(list, new StringBuilder(contactsFileFolder).append(realFileName).toString() );
	}
	
	
	/**
	 * 删除企业客户相关联系人信息
	 * 
	 * @param id
	 *            客户相关联系人id
	 * @param handler
	 *            回调函数
	 */
	public static void delCustomerContact(final int id,final Handler handler) {
		// Deletes on the server only; the local contacts cache is left as it is.
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {

				Result rs;
				try {
					ContactsApi contactsApi = new ContactsApi();
					rs = contactsApi.delCustomerContact(id);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********delCustomerContact********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch (Exception e) {
					Logger.e("********delCustomerContact********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 增加企业客户相关联系人
	 * 
	 * @param contact
	 *            联系人信息
	 * @param handler
	 *            回调函数
	 */
	public static void addCustomerContact(final Contact contact,final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {

				Result rs;
				try {
					ContactsApi contactsApi = new ContactsApi();
					rs = contactsApi.addCustomerContact(contact);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********addCustomerContact********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch (Exception e) {
					Logger.e("********addCustomerContact********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

}
