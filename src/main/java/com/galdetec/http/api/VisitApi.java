/*
 * Client calls for customer visit records: adding a visit, paged visit lists, per-staff visit
 * statistics and a grouped trace list whose first page is cached. Each network call posts a
 * JSONObject through wrapPost, stores the reply in the inherited responseStr field, wraps it in a
 * Result through parseToResut and maps ret onto entity lists with Gson. Failures in network calls
 * are logged and rethrown as HttpException; the cache read lets its exceptions through.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.ObjSaleTrace;
import com.galdetec.entity.Result;
import com.galdetec.entity.UserVisitStat;
import com.galdetec.entity.Visit;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONObject;

public class VisitApi extends BaseApi {
	 
	/**
	 * The Visit is serialized by Gson and reparsed into a JSONObject for wrapPost; only the Result
	 * comes back.
	 */
	public Result addVisit(Visit visit)throws HttpException,UserException {
		 Gson gson = new Gson();
	    	try{
	            String jsonStr = gson.toJson(visit);

	        	responseStr = wrapPost("http://api.crm-host.example/API/spot/customer/trace/item.do", new JSONObject(jsonStr));
	    		
	        	Result rs = parseToResut(responseStr);
	        	return rs;
	    	}catch(Exception e){
	    		Logger.e("********addVisit********", e.toString());
	    		throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
	    	}
	 }
	
	/**
	 * All four values go out as strings. The list is set without checking the code, so a reply
	 * whose errorcode is not 0 yields a null list.
	 */
	public Result getVisitList(int customerId , int pageIndex , int pageSize , int staffId) throws HttpException{
		final String url = "http://api.crm-host.example/API/spot/customer/trace/list.do";
		JSONObject jso = new JSONObject();
		 
		try{
			jso.put("customerId", String.valueOf(customerId));
	        jso.put("page", String.valueOf(pageIndex));   //当前页
	        jso.put("pageSize", String.valueOf(pageSize));	 
	        jso.put("staffId", String.valueOf(staffId));	 
	        
			responseStr = wrapPost(url, jso);
			Result rs = parseToResut(responseStr);
			rs.setList(parseVisitList(responseStr)); //解析客户拜访
			return rs;
		}catch(Exception e){
			Logger.e("**********getVisitList*******", e.toString());
			throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
		}
	}
	
	
	
	/**
	 * Returns null unless errorcode is 0; otherwise Gson maps the ret text, coerced by getString,
	 * into Visit objects.
	 */
	@SuppressWarnings("unchecked")
	private static List<Visit> parseVisitList(String responeStr) throws Exception {
		List<Visit> visitList = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { // 提交成功
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			visitList = gson.fromJson(str_ret,new TypeToken<List<Visit>>(){}.getType());
		}
		return visitList;
	}
	
	/**
	 * Keyed only by staffId; as in getVisitList, the list is set even when errorcode is not 0.
	 */
	public Result getVisitStat(int pageIndex , int pageSize , int staffId) throws HttpException{
		final String url = "http://api.crm-host.example/API/spot/staff/trace/list.do";
		JSONObject jso = new JSONObject();
		 
		try{
	        jso.put("page", String.valueOf(pageIndex));   //当前页
	        jso.put("pageSize", String.valueOf(pageSize));	 
	        jso.put("staffId", String.valueOf(staffId));
	        
			responseStr = wrapPost(url, jso);
			Result rs = parseToResut(responseStr);
			rs.setList(parseVisitStat(responseStr)); //解析拜访统计
			return rs;
		}catch(Exception e){
			Logger.e("**********getVisitStat*******", e.toString());
			throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
		}
	}
	
	/**
	 * Same errorcode-gated mapping, with UserVisitStat as the element type.
	 */
	@SuppressWarnings("unchecked")
	private static List<UserVisitStat> parseVisitStat(String responeStr) throws Exception {
		List<UserVisitStat> visitStat = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { // 提交成功
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			visitStat = gson.fromJson(str_ret,new TypeToken<List<UserVisitStat>>(){}.getType());
		}
		return visitStat;
	}
	
	/**
	 * pageIndex goes out under pageNow and pageSize under days; a null date is sent as the text
	 * "null" by String.valueOf. On code 0 with pageIndex 1 the raw reply is saved under cacheKey
	 * for getVisitTraceCacheList.
	 */
	public Result getVisitTraceList(Context context, int pageIndex , int pageSize , String date , int staffId ,String cacheKey) throws HttpException{
		
		JSONObject jso = new JSONObject();
		 
		try{
	        jso.put("pageNow", String.valueOf(pageIndex));   //第几页
	        jso.put("days", String.valueOf(pageSize));	 
	        jso.put("staffId", String.valueOf(staffId));
	        jso.put("date", String.valueOf(date));
	        
			responseStr = wrapPost("http://api.crm-host.example/API/spot/customer/group/trace.do", jso);
			Result rs = parseToResut(responseStr);
			if(rs.getCode() == 0){
				rs.setList(parseObjSaleTraceList(responseStr)); //解析客户拜访
				if(pageIndex == 1){
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
					sharePreferencesUtil.setValues(cacheKey, responseStr);
				}
			}
			return rs;
		}catch(Exception e){
			Logger.e("**********getVisitTraceList*******", e.toString());
			throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
		}
	}
	
	
	/**
	 * Rebuilds the first page from the reply getVisitTraceList saved under the same cacheKey,
	 * using a local string so the inherited responseStr field is untouched.
	 */
	public Result getVisitTraceCacheList(Context context ,String cacheKey) throws Exception{
		
		SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
		String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
		Result rs = parseToResut(responseStr);
		if(rs.getCode() == 0){
			rs.setList(parseObjSaleTraceList(responseStr)); //解析客户拜访
			
		}
		return rs;
	}

	
	/**
	 * Same errorcode-gated Gson mapping, with ObjSaleTrace as the element type.
	 */
	@SuppressWarnings("unchecked")
	private static List<ObjSaleTrace> parseObjSaleTraceList(String responeStr) throws Exception {
		List<ObjSaleTrace> objSaleTraceList = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { 
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			objSaleTraceList = gson.fromJson(str_ret,new TypeToken<List<ObjSaleTrace>>(){}.getType());
		}
		return objSaleTraceList;
	}
}
