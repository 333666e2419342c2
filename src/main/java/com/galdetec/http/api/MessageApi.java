/*
 * Fetches push messages and home-page customer statistics from the server, and keeps the raw
 * response text in SharePreferencesUtil under a key the caller supplies. Each network method posts
 * JSON through the inherited wrapPost and builds a Result with parseToResut. On code 0 it attaches
 * an object built by a private Gson parser. Each cache method reads the stored text back and runs
 * the same two parse steps, so a change to the response format affects both paths alike.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.ObjMessageCustomer;
import com.galdetec.entity.ObjMessageLi;
import com.galdetec.entity.Result;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import org.json.JSONObject;

public class MessageApi extends BaseApi{
	// 获取推送消息 缓存数据
	public Result getListMessage(Context context, String pagenow,String pagesize,String keepContacts) {
		Result rs = null;
		JSONObject jso = new JSONObject();
		try {
			jso.put("page", pagenow);
			jso.put("pageSize", pagesize);
			responseStr = wrapPost("http://api.service.example/API/spot/push/list.do", jso);
			rs = parseToResut(responseStr);
			if (rs.getCode() == 0) {
				// The object is parsed before caching, so a response that fails to parse is never
				// written to the cache.
				rs.setObj(parseMessage(responseStr));
				if (Integer.valueOf(pagenow) == 1) {
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
					sharePreferencesUtil.setValues(keepContacts, responseStr);
				}
			}
		} catch (Exception e) {
			Logger.e("推送消息获取：",""+e);
			rs = null;
		}
		return rs;
	}

	// 获取推送消息缓存
	public Result getCacheListMessage(Context context,String keepContacts) throws Exception {
		// Unlike the network method, exceptions here propagate to the caller.
		SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
		String responseStr = sharePreferencesUtil.getStringValues(keepContacts);
		Result rs = parseToResut(responseStr);
		if (rs.getCode() == 0) {
			rs.setObj(parseMessage(responseStr));
		}
		return rs;
	}

	
	/**
	 * 解析推送消息为对象
	 * @param responeStr
	 * @return
	 * @throws Exception
	 */
	private static ObjMessageLi parseMessage(String responeStr) throws Exception {
		// Returns null unless errorcode is 0; otherwise the "ret" value is read as text and handed
		// to Gson to build the ObjMessageLi.
		ObjMessageLi objMessage = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			
			objMessage = gson.fromJson(str_ret,
					new TypeToken<ObjMessageLi>() {
					}.getType());
		}
		return objMessage;
	}

	
	//获取首页统计信息
	public Result getObjCustomerMessage(Context context,String saleBackCache) {
		Result rs = null;
		JSONObject jso = new JSONObject();
		try {
			// The request body is an empty JSON object, and every successful response is cached,
			// with no page check.
			responseStr = wrapPost("http://api.service.example/API/spot/customer/statistic/home.do", jso);
			rs = parseToResut(responseStr);
			if (rs.getCode() == 0) {
				rs.setObj(parseMcustomer(responseStr));
				SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
				sharePreferencesUtil.setValues(saleBackCache, responseStr);
			}
		} catch (Exception e) {
			Logger.e("推送消息获取：",""+e);
			rs = null;
		}
		return rs;
	}
	
	public Result getObjCacheCustomerMessage(Context context,String saleBackCache) throws Exception {
		SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
		String responseStr = sharePreferencesUtil.getStringValues(saleBackCache);
		Result rs = parseToResut(responseStr);
		if (rs.getCode() == 0) {
			rs.setObj(parseMcustomer(responseStr));
		}
		return rs;
	}
	
	private static ObjMessageCustomer parseMcustomer(String responeStr) throws Exception {
		ObjMessageCustomer objMCustomer = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			
			objMCustomer = gson.fromJson(str_ret,
					new TypeToken<ObjMessageCustomer>() {
					}.getType());
		}
		return objMCustomer;
	}
}
