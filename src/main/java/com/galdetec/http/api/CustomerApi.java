/*
 * Wraps the CRM service's customer endpoints: saving, fetching, deleting and changing the status
 * of a customer, plus a paged, filtered customer list. Every request is a JSONObject posted with
 * the inherited wrapPost. The reply is kept in the inherited responseStr field and read by
 * parseToResut. When that Result has code 0, the static helpers read the reply's "errorcode" again
 * and decode its "ret" member with Gson into the entity types. Only page 1 of the list is saved in
 * SharedPreferences, and getCustomerListFromCache rebuilds a Result from that saved text. Failures
 * are logged and rethrown as an HttpException with a fixed message.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Customer;
import com.galdetec.entity.Result;
import com.galdetec.entity.Visit;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerApi extends BaseApi {
	
	public Result saveCustomer(Customer customer)throws HttpException, UserException{
		Gson gson=new Gson();
		try {
			// Gson field names become request keys, and null fields are left out under Gson's
			// defaults.
			String str=gson.toJson(customer);
			JSONObject jso=new JSONObject(str);
			String webUrl="http://api.crm-service.example/API/spot/customer/item.do";
			responseStr=wrapPost(webUrl, jso);
			return parseToResut(responseStr);
		} catch (Exception e) {
		  Logger.e("********saveCustomer********", e.toString());
		  throw new HttpException("网络请求异常");
		}
	}
	
	public Result getCustomer(int customerId)throws HttpException, UserException{
		JSONObject jso=new JSONObject();
		try {
			jso.put("customerId", String.valueOf(customerId));
			String webUrl="http://api.crm-service.example/API/spot/customer/get.do";
			responseStr=wrapPost(webUrl, jso);
			Result rs=parseToResut(responseStr);
			// On code 0, the obj slot holds the single Customer decoded from "ret".
			if(rs.getCode()==0){
				rs.setObj(parseCustomer(responseStr));
			}
			
			return rs;
		} catch (Exception e) {
			Logger.e("********getCustomer********", e.toString());
			throw new HttpException("网络请求异常");
		}
		
	}
	
	public Result getCustomerList(Context context,String name,String staffId,String status,String flag,int pageIndex,int pageSize,String statusId,int orderByStr,String cacheKey)throws HttpException{
		JSONObject jso=new JSONObject();
		try {
			// Putting a null value with put removes that key, so a null name, staffId, status or
			// flag is simply left out of the request.
			jso.put("name", name);
			jso.put("staffId", staffId);
			jso.put("status", status);
			jso.put("flag", flag);
			jso.put("page", String.valueOf(pageIndex));
			jso.put("pageSize", String.valueOf(pageSize));
			jso.put("orderByStr", String.valueOf(orderByStr));
			// Unlike the keys above, a null statusId goes through String.valueOf and is sent as
			// the text "null".
			jso.put("statusId", String.valueOf(statusId));
			
			String webUrl="http://api.crm-service.example/API/spot/customer/list/new.do";
			responseStr=wrapPost(webUrl, jso);
			Result rs=parseToResut(responseStr);
			if(rs.getCode()==0){
				rs.setList(parseCustomerList(responseStr));
				// Only the first page is cached, so the cache always holds page 1 of the last
				// successful query and later pages never replace it.
				if(pageIndex==1){
					SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
					sharePreferencesUtil.setValues(cacheKey, responseStr);
				}
			}
			return rs;
		} catch (Exception e) {
			Logger.i("**********getCustomerList*******", e.toString());
			throw new HttpException("获取客户列表失败");
		}
	}
	
	public Result getCustomerListFromCache(Context context,String cacheKey)throws Exception{
		SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
		// Assigning to the shared responseStr field replaces whatever the last network call left
		// there.
		responseStr=sharePreferencesUtil.getStringValues(cacheKey);
		Result rs=parseToResut(responseStr);
		if(rs.getCode()==0){
			rs.setList(parseCustomerList(responseStr));
		}
		return rs;
	}
	
	public Result delCustomer(int customerId)throws HttpException{
		JSONObject jso=new JSONObject();
		try {
			jso.put("customerId", String.valueOf(customerId));
			String webUrl="http://api.crm-service.example/API/spot/customer/delete.do";
			responseStr=wrapPost(webUrl, jso);	
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.e("********delCustomer********", e.toString());
		  throw new HttpException("删除客户失败");
		}
	}
	
	public Result modifyCustomerStatus(int id,String status,String statusId,String statusName)throws HttpException{
		JSONObject  jso=new JSONObject();
		try {
			jso.put("status", status);
			jso.put("id", String.valueOf(id));
			// statusId and statusName are passed through String.valueOf, so a null becomes the
			// text "null" instead of a missing key. A null status, put directly, drops the key.
			jso.put("statusId", String.valueOf(statusId));	
			jso.put("statusName", String.valueOf(statusName));	
			String webUrl="http://api.crm-service.example/API/spot/customer/status/modify.do";
			responseStr=wrapPost(webUrl, jso);	
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.e("********modifyCustomerStatus********", e.toString());
			throw new HttpException("修改客户状态失败");
		}
	}
	
	
	
	/**
	 * Here "ret" is an object, not a list: its "customerTraceEntity" member holds the Visit JSON.
	 * For example, {"errorcode":0,"ret":{"customerTraceEntity":{...}}} gives one Visit. Any
	 * nonzero errorcode gives null.
	 */
	private static Visit parseVisit(String responeStr)throws Exception{
		Visit visit=null;
		JSONObject jso_root=new JSONObject(responeStr);
		int errorcode=jso_root.getInt("errorcode");
		if(errorcode==0){
			Gson gson=new Gson();
			JSONObject jso_ret=jso_root.getJSONObject("ret");
			String str_ret=jso_ret.getString("customerTraceEntity");
			visit=gson.fromJson(str_ret, new TypeToken<Visit>() {}.getType());
		}
		return visit;
	}
	
	
	/**
	 * Returns null when errorcode is not 0. A missing "errorcode" or "ret" key throws a
	 * JSONException instead.
	 */
	public static Customer parseCustomer(String responeStr)throws JSONException{
		Customer customer=null;
		JSONObject jso_root=new JSONObject(responeStr);
		int errorcode=jso_root.getInt("errorcode");
		if(errorcode==0){
			Gson gson=new Gson();
			String str_ret=jso_root.getString("ret");
			customer=gson.fromJson(str_ret, new TypeToken<Customer>() {}.getType());
			
		}
		
		return customer;
	}
	
	
	private static List<Customer> parseCustomerList(String responeStr)throws Exception{
		List<Customer> list =null;
		JSONObject jso_root=new JSONObject(responeStr);
		int errorcode=jso_root.getInt("errorcode");
		if(errorcode==0){
			Gson gson=new Gson();
			String str_ret=jso_root.getString("ret");
			// The TypeToken keeps the List<Customer> element type, so Gson builds Customer objects
			// rather than generic maps.
			list=gson.fromJson(str_ret, new TypeToken<List<Customer>>() {}.getType());
		}
		
		return list;
	}
}
