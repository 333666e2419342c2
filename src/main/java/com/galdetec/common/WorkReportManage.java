/*
 * Runs the daily-report requests of WorkReportApi on the shared pool from BaseManage and posts
 * each Result to the caller's Handler through a SimpleCallBack. All four methods share one shape.
 * An HttpException's message goes to onFailed as it is. Any other exception is logged with its
 * toString text and replaced, for the Handler, by a fixed error text for that operation.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.WorkReport;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.WorkReportApi;
import com.galdetec.utls.Logger;

/**
 * 日报管理类
 * 
 * 
 */
public class WorkReportManage extends BaseManage {
	/**
	 * Asks the server for the report of the given date string; the date is passed unchanged and
	 * its format is left to WorkReportApi.
	 */
	public static void initWorkReportAsync(final String date,
			final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					WorkReportApi workReportApi = new WorkReportApi();
					Result rs = workReportApi.initWorkReport(date);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********initWorkReport********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********initWorkReport********", e.toString());
					// Non-HTTP failures send a fixed message, so the exception text reaches only
					// the log, never the Handler.
					sc.onFailed("初始日报错误");
				}
			}
		});
	}

	/**
	 * 添加日报信息
	 * 
	 * @param workReport
	 * @param handler
	 */
	public static void addWorkReportAsync(final WorkReport workReport,
			final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					WorkReportApi workReportApi = new WorkReportApi();
					// The report object is sent as given; nothing is checked or filled in here.
					Result rs = workReportApi.addWorkReport(workReport);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********addWorkReport********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addWorkReport********", e.toString());
					sc.onFailed("添加日报错误");
				}
			}
		});
	}

	/**
	 * Fetches one report by id; the id is not checked before the request.
	 */
	public static void getWorkReportAsync(final int workReportId,
			final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					WorkReportApi workReportApi = new WorkReportApi();
					Result rs = workReportApi.getWorkReport(workReportId);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getWorkReport********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getWorkReport********", e.toString());
					sc.onFailed("获取日报错误");
				}
			}
		});
	}

	/**
	 * 得到日报列表
	 * 
	 * @param context
	 * @param searchUserId
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 */
	public static void getWorkReportListAsync(final Context context,
			final int searchUserId, final int pageIndex, final int pageSize,
			final Handler handler, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					WorkReportApi workReportApi = new WorkReportApi();
					// context and cacheKey are passed through with searchUserId and the paging
					// values; pageSize gets no default here.
					Result rs = workReportApi.getWorkReportList(context,
							searchUserId, pageIndex, pageSize,cacheKey);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getWorkReportList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getWorkReportList********", e.toString());
					sc.onFailed("获取日报列表错误");
				}
			}
		});
	}
}
