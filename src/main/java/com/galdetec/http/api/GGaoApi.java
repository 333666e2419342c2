/*
 * Fetches pages of notices of a given type from the CRM service and decodes them into ObjGGao
 * lists with Gson. Page 1 of a successful reply is saved raw in SharedPreferences, so
 * getGGaoCacheList can rebuild that first page offline. Network errors are rethrown as an
 * HttpException.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.ObjGGao;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONObject;

public class GGaoApi extends BaseApi {
	
	public Result httpGGaoList(Context context,int type,int pageNow,int pageSize,String cacheKey)throws HttpException{
		JSONObject jso=new JSONObject();
		try {
			// These values go in as JSON numbers, while the other APIs here send numbers as
			// strings.
			jso.put("type", type);
			jso.put("pageNow", pageNow);
			jso.put("pageSize", pageSize);
			String webUrl="http://api.crm-service.example/API/spot/notice/list.do";
			responseStr=wrapPost(webUrl, jso);
			Result rs=parseToResut(responseStr);
			if(rs.getCode()==0){
				rs.setList(parseGGaoList(responseStr));
				// Only pageNow == 1 is cached, so the saved reply always stands for the newest
				// first page.
				if(pageNow==1){
					SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
					sharePreferencesUtil.setValues(cacheKey, responseStr);
				}
			}
			return rs;
		} catch (Exception e) {
			Logger.e("********modifyCustomerStatus********", e.toString());
			throw new HttpException("获取公告失败");
		}
	}
	
	public Result getGGaoCacheList(Context context,String cacheKey)throws Exception{
		SharePreferencesUtil sharePreferencesUtil=new SharePreferencesUtil(context);
		// This local responseStr hides the inherited field, so reading the cache leaves the last
		// network reply in the field untouched.
		String responseStr=sharePreferencesUtil.getStringValues(cacheKey);
		Result rs=parseToResut(responseStr);
		if(rs.getCode()==0){
			rs.setList(parseGGaoList(responseStr));
		}
		return rs;
	}
	
	/**
	 * Returns null unless errorcode is 0. "ret" must hold a JSON array of notices.
	 */
	private static List<ObjGGao> parseGGaoList(String responeStr)throws Exception{
		List<ObjGGao> list =null;
		JSONObject jso_root=new JSONObject(responeStr);
		int errorcode=jso_root.getInt("errorcode");
		if(errorcode==0){
			Gson gson=new Gson();
			String str_ret=jso_root.getString("ret");
			list=gson.fromJson(str_ret, new TypeToken<List<ObjGGao>>() {}.getType());
		}
		
		return list;
	}
}
