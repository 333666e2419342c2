/*
 * Provides static loaders that each read one cached data set through an http API class and report
 * it through a SimpleCallBack built around the caller's Handler. Every loader but the share-file
 * one runs the same steps on the calling thread: build the callback, create a fresh API object,
 * call its cache-read method with the context and key, and pass the Result to onFinish. Any
 * exception in those steps, including one thrown inside onFinish, is logged and sent to onFailed
 * as the exception text. No state is kept between calls; the share-file loader hands the whole job
 * to ShareFileManage.
 */
package com.galdetec.utls;

import android.content.Context;
import android.os.Handler;

import com.galdetec.common.ShareFileManage;
import com.galdetec.entity.Result;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.ContactsApi;
import com.galdetec.http.api.CustomerApi;
import com.galdetec.http.api.GGaoApi;
import com.galdetec.http.api.KQinApi;
import com.galdetec.http.api.MessageApi;
import com.galdetec.http.api.TaskApi;
import com.galdetec.http.api.TaskNewApi;
import com.galdetec.http.api.UserApi;
import com.galdetec.http.api.VisitApi;
import com.galdetec.http.api.WorkReportApi;

/**
 * From Cache Load data Util
 */
public class LoadDataFromCacheUtil {

	/**
	 * 主页消息列表
	 * 
	 * @param context
	 * @param handler
	 * @param customerHead
	 */
	public static void loadMianMessageListFromCache(final Context context,
			final Handler handler, String customerHead) {
		// The callback is built before the try so the catch block can still report through the
		// same Handler when the cache read throws.
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			MessageApi msgApi = new MessageApi();
			Result rs = msgApi.getCacheListMessage(context, customerHead);
			// This sits inside the try, so an exception thrown while onFinish handles the Result
			// is also caught and reported as a failure.
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadMianMessageListFromCache********",
					e.toString());
			// A failure carries only the exception's toString text; the Handler gets no Result in
			// this case.
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 主页客户状态
	 * 
	 * @param context
	 * @param handler
	 * @param customerHead
	 */
	public static void loadMianCustomerSateFromCache(final Context context,
			final Handler handler, String customerHead) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			MessageApi msgApi = new MessageApi();
			// This uses the same MessageApi as the list loader above, but calls the single-object
			// customer read keyed by customerHead.
			Result rs = msgApi.getObjCacheCustomerMessage(context, customerHead);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadMianCustomerSateFromCache********",
					e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 客户列表
	 * 
	 * @param context
	 * @param handler
	 * @param callBackTag
	 * @param customerHead
	 */
	public static void loadCustomer(final Context context,
			final Handler handler, final int callBackTag, String customerHead) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			CustomerApi customerApi = new CustomerApi();
			Result rs = customerApi.getCustomerListFromCache(context,
					customerHead);
			// This is the only loader that forwards a tag to onFinish, so one Handler can tell
			// this result apart from other loads it receives.
			sc.onFinish(rs, callBackTag);
		} catch (Exception e) {
			Logger.e("********getCustomerListFromCache********", e.toString());
			// The failure path calls onFailed without callBackTag, so a failed load reaches the
			// Handler with only the error text.
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 员工列表
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadEmployee(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			UserApi userApi = new UserApi();
			// cacheKey is passed straight through; what comes back when nothing is stored under
			// the key is decided inside UserApi.
			Result rs = userApi.getEmployeeListFromCache(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********getEmployeeListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 员工日报列表
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadEmployeeDaily(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			WorkReportApi work = new WorkReportApi();
			Result rs = work.getWorkReportListFromCache(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********getWorkReportListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 考勤历史
	 * 
	 * @param handler
	 */
	public static void loadKaoQinLiShiFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi kqKQinApi = new KQinApi();
			// This loader and the approval leave, overtime and trip loaders below use the same
			// KQinApi pattern and key handling, but each calls a different cache method.
			Result rs = kqKQinApi.getKQinShenPiListFromCache(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadKaoQinLiShiFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 请假列表
	 * 
	 * @param handler
	 */
	public static void loadKaoQinLiShiShepiQingjiaFromCache(
			final Context context, final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi kqinApi = new KQinApi();
			// This is the approval-side leave read; loadQingjiaListFromCache further down calls
			// getKQinLeaveCacheList instead, so the two return different data.
			Result rs = kqinApi.getKQinShenPiLeaveListFromCache(context,
					cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadKaoQinLiShiShepiQingjiaFromCache********",
					e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 加班列表
	 * 
	 * @param handler
	 */
	public static void loadKaoQinLiShiShepiJiaBanFromCache(
			final Context context, final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi KQinApi = new KQinApi();
			// The local variable has the same name as the class KQinApi, so inside this block that
			// name refers to the instance.
			Result rs = KQinApi.getKQinJiaBanShenPiListFromCache(context,
					cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadKaoQinLiShiShepiJiaBanFromCache********",
					e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 出差列表
	 * 
	 * @param handler
	 */
	public static void loadKaoQinLiShiShepiChuChaiFromCache(
			final Context context, final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi kqinApi = new KQinApi();
			// This is the approval-side trip read, separate from getKQinChuChaiCacheList, which
			// loadChuChaiListFromCache uses.
			Result rs = kqinApi.getKQinChuChaiShenPiCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadKaoQinLiShiShepiChuChaiFromCache********",
					e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 我的足迹地图轨迹
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadLocusListFromCache(final Context context,
			final Handler handler, final String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			TaskApi taskApi = new TaskApi();
			// Locus data comes from TaskApi, whereas the two task loaders below use TaskNewApi.
			Result rs = taskApi.getLocusListFromCache(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadLocusListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 请假列表
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadQingjiaListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi kqinApi = new KQinApi();
			// This reads the leave list through getKQinLeaveCacheList, unlike the approval-side
			// read in loadKaoQinLiShiShepiQingjiaFromCache.
			Result rs = kqinApi.getKQinLeaveCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadQingjiaListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 加班列表
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadJiaBanListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi kqinApi = new KQinApi();
			Result rs = kqinApi.getKQinJiaBanCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadJiaBanListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 出差列表
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadChuChaiListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi kqinApi = new KQinApi();
			Result rs = kqinApi.getKQinChuChaiCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadChuChaiListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 销售足迹
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadSaleTraceListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			VisitApi visitApi = new VisitApi();
			// Visit trace entries are read from VisitApi under cacheKey and passed on unchanged.
			Result rs = visitApi.getVisitTraceCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadSaleTraceListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 加载公告数据
	 * 
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadCompanyAnnouncementListFromCache(
			final Context context, final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			GGaoApi ggApi = new GGaoApi();
			Result rs = ggApi.getGGaoCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadCompanyAnnouncementListFromCache********",
					e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 加载审批过的的任务
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadshenPiTaskListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			TaskNewApi taskApi = new TaskNewApi();
			// This calls getKQinTaskShenPiList with the cache key; the my-task loader below calls
			// getKQinTaskCacheList on its own TaskNewApi instance.
			Result rs = taskApi.getKQinTaskShenPiList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadshenPiTaskListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 加载我的任务
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadMyTaskListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			TaskNewApi taskApi = new TaskNewApi();
			Result rs = taskApi.getKQinTaskCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadMyTaskListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 加载我的通讯录
	 * 
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadMyContactListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			ContactsApi cApi = new ContactsApi();
			Result rs = cApi.getContactCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadMyContactListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 这个也是文件管理的那里的
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadShareFileListFromCache(Context context,
			Handler handler, String cacheKey) {
		// This method delegates wholesale to ShareFileManage, so it adds no try/catch or
		// SimpleCallBack; error reporting for this load happens there.
		ShareFileManage.loadShareFileListFromCache(context, handler, cacheKey);
	}

	/**
	 * 考勤审批全部,分待审批过的和已审批过的
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadKaoQinAllListFromCache(final Context context,
			final Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi noKQinApi = new KQinApi();
			// A single cache read returns the whole approval list, and nothing here splits it into
			// groups; loadKaoQinNowFromCache below reads a separate cache method,
			// getKQinShenPiCacheNow.
			Result rs = noKQinApi.getKQinShenPiAllCacheList(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadMyContactListFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}

	/**
	 * 考勤审批待审批过列表了加载
	 * 
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadKaoQinNowFromCache(Context context,
			Handler handler, String cacheKey) {
		SimpleCallBack sc = new SimpleCallBack(handler);
		try {
			KQinApi noKQinApi = new KQinApi();
			// Unlike most loaders here, the parameters are not final; this changes nothing,
			// because no inner class captures them.
			Result rs = noKQinApi.getKQinShenPiCacheNow(context, cacheKey);
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadKaoQinNowFromCache********", e.toString());
			sc.onFailed(e.toString());
		}
	}
}
