/*
 * Wraps the daily work-report endpoints: each request method builds a JSON body, posts it with the
 * inherited wrapPost, keeps the reply in the inherited responseStr field and turns it into a
 * Result through parseToResut. Single reports and lists are then decoded from the reply's "ret"
 * field by Gson, but only when its "errorcode" is 0. A successful list reply can be saved in
 * shared preferences under a caller-given key, and getWorkReportListFromCache later parses that
 * saved string the same way.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Result;
import com.galdetec.entity.WorkReport;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日报api
 * 
 */
public class WorkReportApi extends BaseApi {
	/**
	 * 获取工作日报
	 * 
	 * @param workReportId
	 * @return
	 * @throws HttpException
	 * @throws UserException
	 */
	public Result getWorkReport(int workReportId) throws HttpException,
			UserException {
		String url = "http://api.lbs.example/API/spot/workReport/get.do";
		JSONObject jso = new JSONObject();
		try {
			// The id is sent as a JSON string, not as a number.
			jso.put("workReportId", String.valueOf(workReportId));
			responseStr = wrapPost(url, jso);
			Result rs = parseToResut(responseStr);
			rs.setObj(parseWorkReport(responseStr));
			return rs;
		} catch (Exception e) {
			Logger.e("********getWorkReport********", e.toString());
			throw new HttpException("网络请求异常");
		}
	}

	/**
	 * 日报初始化
	 * @throws HttpException 
	 */
	public Result initWorkReport(String date) throws HttpException,
			UserException {
		String url = "http://api.lbs.example/API/spot/workReport/dailyStatstic/get.do";
		JSONObject jso = new JSONObject();
		try {
			jso.put("date", date);
			responseStr = wrapPost(url, jso);
			Result rs = parseToResut(responseStr);
			rs.setObj(parseWorkReport(responseStr));
			return rs;
		} catch (Exception e) {
			Logger.e("********initWorkReport********", e.toString());
			throw new HttpException("网络请求异常");
		}
	}

	/**
	 * Returns null when errorcode is not 0. It throws JSONException if the reply has no errorcode,
	 * or has errorcode 0 but no ret. Example: {"errorcode":0,"ret":{...}} yields a WorkReport
	 * built from the ret object.
	 */
	public static WorkReport parseWorkReport(String responeStr)
			throws JSONException {
		WorkReport workReport = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			workReport = gson.fromJson(str_ret, new TypeToken<WorkReport>() {
			}.getType());
		}
		return workReport;
	}

	/**
	 * 新增日报
	 * @throws HttpException 
	 */
	public Result addWorkReport(WorkReport workReport) throws HttpException,
			UserException {
		String url = "http://api.lbs.example/API/spot/workReport/add.do";
		Gson gson = new Gson();
		try {
			// Gson serializes the whole WorkReport, and the result is re-read as a JSONObject so
			// its fields become the request body; by Gson's default, null fields are left out.
			String jsonStr = gson.toJson(workReport);
			responseStr = wrapPost(url, new JSONObject(jsonStr));
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.e("********addWorkReport********", e.toString());
			throw new HttpException("网络请求异常");
		}
	}

	/**
	 * 获取日报列表
	 * @throws HttpException 
	 */
	public Result getWorkReportList(Context context, int searchUserId,
			int pageIndex, int pageSize, String cacheKey) throws HttpException {
		String url = "http://api.lbs.example/API/spot/workReport/list.do";
		JSONObject jso = new JSONObject();
		try {
			jso.put("searchUserId", String.valueOf(searchUserId));
			jso.put("page", String.valueOf(pageIndex));
			jso.put("pageSize", String.valueOf(pageSize));
			responseStr = wrapPost(url, jso);
			Result rs = parseToResut(responseStr);
			// The reply is cached only when it succeeded and the shared counter
			// LBSConstants.EMPLOYEEDAILY_PAGE is 1, whatever pageIndex is; other pages only fill
			// the result list.
			if (rs.getCode() == 0) {
				if (LBSConstants.EMPLOYEEDAILY_PAGE == 1) {
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(
							context);
					sharePreferencesUtil.setValues(cacheKey, responseStr);
				}
				rs.setList(parseWorkReportList(responseStr));
			}
			return rs;
		} catch (Exception e) {
			Logger.i("**********getWorkReportList*******", e.toString());
			throw new HttpException("获取日报列表失败");
		}
	}

	/**
	 * 读取日报缓存
	 */
	public Result getWorkReportListFromCache(Context context, String cacheKey)
			throws Exception {
		SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(
				context);
		String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
		// Parse failures here are not wrapped in HttpException; they reach the caller as the
		// declared Exception.
		Result rs = parseToResut(responseStr);
		if (rs.getCode() == 0) {
			rs.setList(parseWorkReportList(responseStr));
		}
		return rs;
	}

	/**
	 * Uses the same errorcode check as parseWorkReport, but decodes ret as a JSON array into a
	 * list, and returns null when errorcode is not 0.
	 */
	private static List<WorkReport> parseWorkReportList(String responeStr)
			throws Exception {
		List<WorkReport> list = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			list = gson.fromJson(str_ret,
					new TypeToken<List<WorkReport>>() {
					}.getType());
		}
		return list;
	}

}
