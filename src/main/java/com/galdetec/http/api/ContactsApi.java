/*
 * Wraps the CRM service's contact endpoints: it fetches the address list, and it adds and deletes
 * single customer contacts. Each network call builds a JSONObject and posts it with the inherited
 * wrapPost. The reply is stored in the inherited responseStr field and turned into a Result by
 * parseToResut. A successful list reply is saved raw in SharedPreferences under the caller's key,
 * so getContactCacheList can later rebuild the same Result without the network. Network failures
 * are logged and rethrown as an HttpException with a fixed message, so the original cause is not
 * passed on.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Contact;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsApi extends BaseApi{
	
	/**
	 * The Result is filled and the reply is cached only when its code is 0, so an error reply
	 * never overwrites a good cache. Any JSONException from the two parse helpers is also wrapped
	 * as an HttpException.
	 */
	public Result getContactList(Context context,String alVersion,String cacheKey)throws HttpException{//获取联系人列表
		JSONObject jso=new JSONObject();	
		try {
			jso.put("alVersion", alVersion);
			String webUrl="http://api.crm-service.example/API/spot/addressList/list.do";
			responseStr=wrapPost(webUrl, jso);
			Result rs=parseToResut(responseStr);
			if(rs!=null&&rs.getCode()==0){
				rs.setList(parseContactList(responseStr));
				rs.setObj(parseContactVersion(responseStr));
				SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
				sharePreferencesUtil.setValues(cacheKey, responseStr);
			}
			return rs;
		} catch (Exception e) {
			Logger.i("**********getContactList*******", e.toString());
			throw new HttpException("获取通讯录失败");
		}
	}
	
	
	/**
	 * Sends the cached text through the same parse path as a live reply, but exceptions are not
	 * wrapped and reach the caller as they are.
	 */
	public Result getContactCacheList(Context context,String cachekey)throws Exception{
		SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
		String str=sharePreferencesUtil.getStringValues(cachekey);
		Result rs=parseToResut(str);
		if(rs!=null&&rs.getCode()==0){
			rs.setList(parseContactList(str));
			rs.setObj(parseContactVersion(str));
		}
		return rs;
	}
	
	/**
	 * Checks the "errorcode" field on its own and returns null unless it is 0. For example,
	 * {"errorcode":0,"ret":[{...}]} gives a list with one Contact, because getString returns the
	 * array's JSON text for Gson to decode.
	 */
	private List<Contact> parseContactList(String responseStr)throws JSONException{
		List<Contact> list =null;
		JSONObject jso_root=new JSONObject(responseStr);
		int errorcode=jso_root.getInt("errorcode");
		if(errorcode==0){
			Gson gson=new Gson();
			String str_ret=jso_root.getString("ret");
			list=gson.fromJson(str_ret, new TypeToken<ArrayList<Contact>>() {}.getType());
		}
		
		return list;
	}
	
	/**
	 * If the "alVersion" key is absent, getString throws a JSONException, so the empty default is
	 * never returned.
	 */
	private String parseContactVersion(String responseStr)throws JSONException{
		String versionStr="";
		JSONObject jso_root;
		
			jso_root = new JSONObject(responseStr);
			versionStr=jso_root.getString("alVersion");
		
		return versionStr;
	}
	
	public Result delCustomerContact(int id)throws HttpException{
		JSONObject jso=new JSONObject();
		try {
			// The id is sent as a string, not as a JSON number.
			jso.put("id", String.valueOf(id));
			String webUrl="http://api.crm-service.example/API/spot/customer/contact/delete.do";
			responseStr=wrapPost(webUrl, jso);
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.i("**********delCustomerContact*******", e.toString());
			throw new HttpException("删除客户联系人失败");
		} 
	}
	
	public Result addCustomerContact(Contact contact)throws HttpException, UserException{
		Gson gson=new Gson();
		try {
			// The Contact is turned into JSON by Gson and parsed back into a JSONObject, so
			// wrapPost gets the same type as the other calls. The Contact's field names become the
			// request keys.
			String str=gson.toJson(contact);
			JSONObject jso=new JSONObject(str);
			String webUrl="http://api.crm-service.example/API/spot/customer/contact/add.do";
			responseStr=wrapPost(webUrl, jso);
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.e("********addCustomerContact********", e.toString());
			throw new HttpException("添加客户联系人失败");
		}
	}
}
