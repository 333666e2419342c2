/*
 * Serves the new-style attendance tasks: the caller's own check-in list and the approval list,
 * each paged and with a first-page cache, plus submitting an approval and publishing a task.
 * Request bodies are either built by hand or serialized from ObjTaskNew with Gson, then posted
 * with the inherited wrapPost and turned into a Result by parseToResut. Both lists go through
 * parseVisitList into ObjTaskNew lists. Network failures are logged and rethrown as HttpException,
 * while the cache readers let exceptions through.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONObject;

public class TaskNewApi extends BaseApi {
	/**
	 * 新版签到签退数据
	 */
	public Result getKQinTaskList(Context context, int pagenow,
			int pagesize,int taskType, String keepObjTask) throws HttpException{
		JSONObject jso = new JSONObject();
		Result rs;
		try {
			// All three fields are sent as strings, and taskType goes under the key flag.
			jso.put("page", String.valueOf(pagenow));
			jso.put("pageSize", String.valueOf(pagesize));
			jso.put("flag", String.valueOf(taskType));
			responseStr = wrapPost("http://api.service.example/API/spot/task/self/list.do", jso);
			rs = parseToResut(responseStr);
			if (rs.getCode() == 0) {
				rs.setList(parseVisitList(responseStr));
				// Only page 1 is cached, and only after parseVisitList has succeeded, so the
				// stored text is a reply that has already parsed once.
				if (pagenow==1) {
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(
							context);
					sharePreferencesUtil.setValues(keepObjTask, responseStr);
				}
			}
			return rs;
		} catch (Exception e) {
			Logger.e("**********getKQinTaskList*******", e.toString());
			throw new HttpException("网络请求异常");
		}
	}
	
	/**
	 * 获取签到签退缓存数据
	 * @param context
	 * @param cacheKey
	 * @return
	 * @throws Exception
	 */
	public Result getKQinTaskCacheList(Context context,String cacheKey) throws Exception{
			SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
			String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
			Result rs=parseToResut(responseStr);
			if(rs.getCode()==0){
				rs.setList(parseVisitList(responseStr));
			}
			return rs;
	}
	
	/**
	 * 新版审批数据
	 */
	public Result getKQinTaskShenPiList(Context context, int pagenow,int pagesize,int taskType,
			String keepObjTask) throws HttpException{
		// Same request shape as getKQinTaskList, but posted to the audit list endpoint. The
		// overload below that takes only a context and a key reads this cache back.
		JSONObject jso = new JSONObject();
		Result rs;
		try {
			jso.put("page", String.valueOf(pagenow));
			jso.put("pageSize", String.valueOf(pagesize));
			jso.put("flag", String.valueOf(taskType));
			responseStr = wrapPost("http://api.service.example/API/spot/task/audit/list.do", jso);
			rs = parseToResut(responseStr);
			if (rs.getCode() == 0) {
				rs.setList(parseVisitList(responseStr));
				if (pagenow==1) {
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(
							context);
					sharePreferencesUtil.setValues(keepObjTask, responseStr);
				}
			}
			return rs;
		} catch (Exception e) {
			Logger.e("**********getKQinTaskShenPiList*******", e.toString());
			throw new HttpException("网络请求异常");
		}
	}
	
	/**
	 * 获取审批缓存数据
	 * @param context
	 * @param cacheKey
	 * @return
	 * @throws Exception
	 */
	public Result getKQinTaskShenPiList(Context context,String cacheKey) throws Exception{
			// This overload shares its name with the network method and differs only in its
			// parameters. It reads the cached reply and parses it the same way.
			SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
			String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
			Result rs=parseToResut(responseStr);
			if(rs.getCode()==0){
				rs.setList(parseVisitList(responseStr));
			}
			return rs;
	}
	 
	
	private static List<ObjTaskNew> parseVisitList(String responeStr) throws Exception {
		// Returns null unless errorcode is 0; otherwise Gson reads "ret" as a list of ObjTaskNew.
		List<ObjTaskNew> ObjTaskNew = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			
			ObjTaskNew = gson.fromJson(str_ret,
					new TypeToken<List<ObjTaskNew>>() {
					}.getType());
		}
		return ObjTaskNew;
	}
	//审批
	public Result addTask(ObjTaskNew objTaskNew)
			throws HttpException, UserException {
		Gson gson = new Gson();
		try {
			// The whole ObjTaskNew is serialized by Gson, so its field names become the request
			// keys and null fields are left out.
			String jsonStr = gson.toJson(objTaskNew);
			responseStr = wrapPost("http://api.service.example/API/spot/task/audit.do", new JSONObject(jsonStr));
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.e("********addVisit********", e.toString());
			throw new HttpException("网络请求异常");

		}
	}
	//发布考勤
	public Result addTaskSend(ObjTaskNew objTaskNew)
			throws HttpException, UserException {
		Gson gson = new Gson();
		try {
			String jsonStr = gson.toJson(objTaskNew);
			// Same body as addTask, but posted to the publish endpoint. The reply only becomes a
			// Result, with no object attached.
			responseStr = wrapPost("http://api.service.example/API/spot/task/item.do", new JSONObject(jsonStr));
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.e("********addVisit********", e.toString());
			throw new HttpException("网络请求异常");

		}
	}
}
