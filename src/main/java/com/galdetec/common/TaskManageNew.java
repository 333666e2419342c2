package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.TaskNewApi;
import com.galdetec.utls.Logger;

/**
 * 任务管理类-新版本-------for公司内部考勤
 */
public class TaskManageNew extends BaseManage 
{	
	/**
	 * 
	 * <p>function:获取任务列表--all of them
	 *<br> @param context
	 *<br> @param page
	 *<br> @param pageSize
	 *<br> @param flag
	 *<br> @param handler
	 *<br> @param flag_f 用于标识调用的方法
	 *<br> @param cacheKey
	 *<br> @return void
	 */
	public static void getTaskList(final Context context, final int page, final int pageSize, final int flag,
				 final Handler handler, final int flag_f,final String cacheKey){
		// flag is sent to the API. flag_f only tags the callback so the handler knows which method
		// answered.
		pool.execute(new Runnable()
		{
			SimpleCallBack sc = new SimpleCallBack(handler);;
			public void run() {
				try {
					TaskNewApi taskNewApi = new TaskNewApi();
					Result rs = taskNewApi.getKQinTaskList(context,page,pageSize,flag,cacheKey);
					sc.onFinish(rs,flag_f);
				} catch(HttpException he){
					Logger.e("********getTaskList********", he.getMessage());
					sc.onFailed(he.getMessage(),flag_f);
				} catch (Exception e) {
					Logger.e("********getTaskList********", e.toString());
					sc.onFailed(e.toString(),flag_f);
				}
			}
		});
	}
	
	
	/**
	 * 
	 * <p>function:获取考勤申请列表
	 *<br> @param context
	 *<br> @param page
	 *<br> @param pageSize
	 *<br> @param flag
	 *<br> @param handler
	 *<br> @param flag_f
	 *<br> @param cacheKey
	 *<br> @return void
	 */
	public static void getTaskShenPiList(final Context context, final int page, final int pageSize, final int flag,
			 	final Handler handler, final int flag_f, final String cacheKey) {
		// Same split as getTaskList: flag goes to the API, flag_f goes to the callback.
		pool.execute(new Runnable()
		{
			SimpleCallBack sc = new SimpleCallBack(handler);;
			public void run() {
				try {
					TaskNewApi taskNewApi = new TaskNewApi();
					Result rs = taskNewApi.getKQinTaskShenPiList(context,page,pageSize,flag,cacheKey);
					sc.onFinish(rs,flag_f);
				} catch(HttpException he){
					Logger.e("********getTaskShenPiList********", he.getMessage());
					sc.onFailed(he.getMessage(),flag_f);
				} catch (Exception e) {
					Logger.e("********getTaskShenPiList********", e.toString());
					sc.onFailed(e.toString(),flag_f);
				}
			}
		});
	}

	
	
	/**
	 * 
	 * <p>function:新增考勤申请
	 *<br> @param objTaskNew
	 *<br> @param handler
	 *<br> @param flag
	 *<br> @return void
	 */
	public static void addTask(final ObjTaskNew objTaskNew, final Handler handler, final int flag)
	{
		// Success carries flag, but onFailed is called without it.
		pool.execute(new Runnable()
		{
			SimpleCallBack sc = new SimpleCallBack(handler);
			public void run()
			{
				try
				{
					TaskNewApi taskNewApi = new com.galdetec.http.api.TaskNewApi();
					Result rs = taskNewApi.addTask(objTaskNew);
					sc.onFinish(rs, flag);
				}
				catch (HttpException he)
				{
					Logger.e("********addVisit********", he.getMessage());
					sc.onFailed(he.getMessage());
				} 
				catch (Exception e)
				{
					Logger.e("********addVisit********", e.toString());
					sc.onFailed(e.toString());
				}
			} 
		});
	}
	
	
	/**
	 * 
	 * <p>function:审批-通过或审批-拒绝
	 *<br> @param objTaskNew
	 *<br> @param handler
	 *<br> @param flag
	 *<br> @return void
	 */
	public static void addTaskSend(final ObjTaskNew objTaskNew, final Handler handler, final int flag)
	{
		// Success carries flag, but onFailed is called without it.
		pool.execute(new Runnable()
		{
			SimpleCallBack sc = new SimpleCallBack(handler);
			public void run()
			{
				try
				{
					TaskNewApi taskNewApi = new com.galdetec.http.api.TaskNewApi();
					Result rs = taskNewApi.addTaskSend(objTaskNew);
					sc.onFinish(rs, flag);
				}
				catch (HttpException he)
				{
					Logger.e("********addVisit********", he.getMessage());
					sc.onFailed(he.getMessage());
				} 
				catch (Exception e)
				{
					Logger.e("********addVisit********", e.toString());
					sc.onFailed(e.toString());
				}
			} 
		});
	}
	
	
}
