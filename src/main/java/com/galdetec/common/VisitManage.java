/*
 * Runs the visit-record requests of VisitApi on the shared pool from BaseManage and reports each
 * Result to the caller's Handler through a SimpleCallBack. Every method follows the same shape:
 * build a VisitApi, make one call, and post the Result with onFinish. On an HttpException it posts
 * the message with onFailed, and on any other exception it posts the toString text. Only addVisit
 * posts with a flag; the others post the plain Result.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.Visit;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.VisitApi;
import com.galdetec.utls.Logger;

/**
 * 跟进记录管理类
 * 
 */
public class VisitManage extends BaseManage {
	/**
	 * 得到跟进轨迹列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param date
	 * @param staffId
	 * @param handler
	 */
	public static void getTraceVisitList(final Context context,
			final int pageIndex, final int pageSize, final String date,
			final int staffId, final Handler handler, final int handleFlag,
			final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					VisitApi visitApi = new VisitApi();
					// context and cacheKey are passed through to VisitApi along with the paging
					// values as given. Unlike getStaffList, a pageSize of 0 is not replaced here.
					Result rs = visitApi.getVisitTraceList(context, pageIndex,
							pageSize, date, staffId,cacheKey);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getVisitList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getVisitList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 添加跟进记录
	 * 
	 * @param vt
	 * @param handler
	 * @param handlerFlag
	 */
	public static void addVisit(final Visit vt, final Handler handler,
			final int handlerFlag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					VisitApi visitApi = new VisitApi();
					Result rs = visitApi.addVisit(vt);
					// The flag goes with the Result so the caller can match this reply on a shared
					// Handler.
					sc.onFinish(rs,handlerFlag);
				} catch (HttpException he) {
					Logger.e("********addVisit********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addVisit********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 获得跟进记录列表
	 * 
	 * @param customerId
	 * @param pageIndex
	 * @param pageSize
	 * @param staffId
	 * @param handler
	 */
	public static void getVisitList(final int customerId, final int pageIndex,
			final int pageSize, final int staffId, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					VisitApi visitApi = new VisitApi();
					// Both ids and the paging values go to VisitApi unchanged, with no defaults
					// filled in.
					Result rs = visitApi.getVisitList(customerId, pageIndex,
							pageSize, staffId);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getVisitList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getVisitList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 得到跟进统计信息
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param staffId
	 * @param handler
	 */
	public static void getVisitStat(final int pageIndex, final int pageSize,
			final int staffId, final Handler handler) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					VisitApi visitApi = new VisitApi();
					// No customer id here, only paging and staffId, all passed unchanged.
					Result rs = visitApi.getVisitStat(pageIndex, pageSize,
							staffId);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getVisitStat********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getVisitStat********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

}
