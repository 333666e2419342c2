/*
 * Calls the instruction endpoints: it saves and fetches one Task, lists tasks, lists locus groups
 * with an optional first-page cache, and binds a locus to a customer. Each method posts JSON via
 * the inherited wrapPost, keeps the reply in the inherited responseStr, builds a Result with
 * parseToResut and attaches data parsed by Gson. The two inner HttpCallBack subclasses apply the
 * same parsing to the reply text handed to their onParse. saveTask and getTask let UserException
 * through unchanged and wrap every other failure in HttpException, while the other network methods
 * wrap everything.
 */
package com.galdetec.http.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Locus;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.http.HttpCallBack;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONObject;

public class TaskApi extends BaseApi {

	public Result saveTask(Task task) throws HttpException,
			UserException {
		Gson gson = new Gson();
		Result rs;
		try {
			String jsonStr = gson.toJson(task);
			responseStr = wrapPost("http://api.service.example/API/spot/instruction/add.do",
					new JSONObject(jsonStr));
			rs = parseToResut(responseStr);
			// The Result code is not checked, so when errorcode is not 0 the attached Task is
			// null.
			rs.setObj(parseToTask(responseStr));
			return rs;
		} catch (UserException ue) {
			Logger.e("********saveTask********", ue.toString());
			throw ue;
		} catch (Exception e) {
			Logger.e("********saveTask********", e.toString());
			throw new HttpException("网络请求异常");

		}
	}

	public Result getTask(int taskId)
			throws HttpException, UserException {
		JSONObject jso = new JSONObject();
		Result rs;
		try {
			// The id travels as a string.
			jso.put("id", String.valueOf(taskId));
			responseStr = wrapPost("http://api.service.example/API/spot/instruction/get.do", jso);
			rs = parseToResut(responseStr);
			rs.setObj(parseToTask(responseStr));
			return rs;
		} catch (UserException ue) {
			Logger.e("********getTask********", ue.toString());
			throw ue;
		} catch (Exception e) {
			Logger.e("********getTask********", e.toString());
			throw new HttpException("网络请求异常");

		}
	}

	public Result getTaskList()
			throws HttpException{
		JSONObject jso = new JSONObject();
		Result rs;
		try {
			responseStr = wrapPost("http://api.service.example/API/spot/instruction/list.do", jso);
			rs = parseToResut(responseStr);
			// As in getTask, the list is attached without a code check and is null when errorcode
			// is not 0.
			rs.setList(parseToList(responseStr));
			return rs;
		} catch (Exception e) {
			Logger.i("**********getTaskList*******", e.toString());
			throw new HttpException("获取任务信息失败");

		}
	}

	private static List<Task> parseToList(String responeStr)
			throws Exception {
		// Returns null unless errorcode is 0; otherwise Gson reads "ret" as a list of Task.
		// TaskCallBack also uses it.
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		List<Task> list = null;
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			list = gson.fromJson(str_ret, new TypeToken<List<Task>>() {
			}.getType());
		}
		return list;
	}

	public Result getLocusList(boolean isNeedCache, Context context,
			String pageNow, String days, String date, int staffId, String type,
			String cacheKey) throws HttpException, UserException {
		JSONObject jso = new JSONObject();
		Result rs;
		try {
			jso.put("pageNow", pageNow);
			jso.put("days", days);
			jso.put("date", date);
			// staffId is converted to a string; pageNow, days, date and type are sent exactly as
			// the caller passes them.
			jso.put("staffId", String.valueOf(staffId));
			jso.put("type", type);
			responseStr = wrapPost("http://api.service.example/API/spot/instruction/group/list.do", jso);
			rs = parseToResut(responseStr);
			if (rs.getCode() == 0) {
				rs.setList(parseLocus(responseStr));
				// Integer.valueOf(pageNow) runs only when isNeedCache is true, because &&
				// short-circuits; a non-numeric pageNow then throws and ends up as an
				// HttpException. Caching follows parsing, so a reply that fails parseLocus is
				// never stored.
				if (isNeedCache && (Integer.valueOf(pageNow) == 1)) {
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(
							context);
					sharePreferencesUtil.setValues(cacheKey, responseStr);
				}
			}
			return rs;
		} catch (Exception e) {
			Logger.i("**********getLocusList*******", e.toString());
			throw new HttpException("获取个人轨迹失败");
		}
	}

	public Result getLocusListFromCache(Context context,
			String cacheKey) throws Exception {
		SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(
				context);
		// Exceptions propagate to the caller, and the local responseStr leaves the inherited field
		// untouched.
		String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
		Result rs = parseToResut(responseStr);
		if (rs.getCode() == 0) {
			rs.setList(parseLocus(responseStr));
		}
		return rs;
	}

	private static List<Locus> parseLocus(String responeStr)
			throws Exception {
		List<Locus> list = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");

			list = gson.fromJson(str_ret, new TypeToken<List<Locus>>() {
			}.getType());
		}
		return list;
	}

	public Result locusCustomerBind(int locusId, int customerId)throws HttpException,
			UserException {
		Result rs;
		JSONObject jso = new JSONObject();
		try {
			// The locus id is sent under the key instructionId, and both ids are sent as strings.
			jso.put("instructionId", String.valueOf(locusId));
			jso.put("customerId", String.valueOf(customerId));
			responseStr = wrapPost(
					"http://api.service.example/API/spot/instruction/group/list/customer.do", jso);
			rs = parseToResut(responseStr);
			return rs;
		} catch (Exception e) {
			Logger.e("********locusCustomerBind********", e.toString());
			throw new HttpException("网络请求异常");
		}
	}

	class TaskCallBack extends HttpCallBack {

		public TaskCallBack(Handler handler) {
			super(handler);
		}

		/**
		 * Stays 0 when the one-argument constructor is used, so no task list is parsed in that
		 * case.
		 */
		private int type_;

		public TaskCallBack(Handler handler, int type) {
			super(handler);
			this.type_ = type;
		}

		@Override
		public void onParse(String responseStr) {
			Logger.i("TaskCallBack", "**********invoke end*******");
			try {
				// Any parse failure is reported through onFailed with code 102 and the exception
				// text, instead of escaping onParse.
				Result rs = parseToResut(responseStr);
				// type 1: the response carries a task list
				if (type_ == 1) {
					rs.setList(parseToList(responseStr));
				}
				super.onFinish(rs);
			} catch (Exception e) {
				Logger.e("**********TaskCallBack*******", e.toString());
				super.onFailed(102, e.toString());
			}
		}
	}

	class LocusCallBack extends HttpCallBack {

		public LocusCallBack(Handler handler) {
			super(handler);
		}

		@Override
		public void onParse(String responseStr) {
			try {
				Result rs = parseToResut(responseStr);
				// Unlike TaskCallBack, this one always attaches the locus list, which is null when
				// errorcode is not 0.
				rs.setList(parseLocus(responseStr));
				super.onFinish(rs);
			} catch (Exception e) {
				Logger.e("*******LocusCallBack*********", e.toString());
				super.onFailed(102, e.toString());
			}
		}
	}
}
