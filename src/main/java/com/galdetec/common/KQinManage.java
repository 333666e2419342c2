/*
 * Wraps each attendance call of KQinApi (list, submit and approve) in a Runnable given to the pool
 * inherited from BaseManage, and the caller learns the outcome only through the Handler it passes
 * in. Each Runnable makes one KQinApi call and sends the Result to SimpleCallBack.onFinish
 * together with the caller's flag. An HttpException is logged and reported by its message, and any
 * other exception by toString. The list methods also pass flag to onFailed; the submit,
 * approval-flow and decision methods send failures without it. The methods share no state apart
 * from pool.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.KQinApi;
import com.galdetec.utls.Logger;

/**
 * 
 * 考勤管理
 * 
 */
public class KQinManage extends BaseManage {

	/**
	 * 获取考勤请假列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinList(final Context context, final int pageIndex,
			final int pageSize, final Handler handler, final int flag,
			final String cackeKey) {
		// The SimpleCallBack field below is set when the anonymous Runnable is created, on the
		// calling thread and before execute, so it always wraps the Handler given to this call.
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					// A new KQinApi is built for every request, so nothing from one call carries
					// over to the next.
					KQinApi visitApi = new KQinApi();
					// pageIndex, pageSize and cackeKey go through unchanged; nothing here checks
					// their range, so zero or negative values reach the API as given.
					Result rs = visitApi.getKQinLeaveList(context, pageIndex,
							pageSize, cackeKey);
					// Passing flag lets one Handler serve several list requests and tell their
					// results apart.
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					// HttpException is handled first so that only its message goes to the handler;
					// the general clause below reports toString, which also includes the exception
					// class name.
					Logger.e("********getKQinList********", he.getMessage());
					// List failures carry flag as well, so a failure can be matched to the request
					// that caused it.
					sc.onFailed(he.getMessage(), flag);
				} catch (Exception e) {
					Logger.e("********getKQinList********", e.toString());
					sc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	/**
	 * 获取考勤审批列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinShenPiList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// cacheKey is handed through unchanged; how it is used is up to
					// KQinApi.getKQinShenPiLeaveList.
					Result rs = visitApi.getKQinShenPiLeaveList(context,
							pageIndex, pageSize, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinShenPiList********", he
							.getMessage());
					// As in getKQinList, the failure carries the same flag as a success would.
					sc.onFailed(he.getMessage(), flag);
				} catch (Exception e) {
					Logger.e("********getKQinShenPiList********", e.toString());
					sc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	/**
	 * 获取加班申请列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinJiaBanList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Same paging contract as the other list methods: arguments go through
					// unchecked and the result comes back with flag.
					Result rs = visitApi.getKQinJiaBanList(context, pageIndex,
							pageSize, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinJiaBanList********", he
							.getMessage());
					sc.onFailed(he.getMessage(), flag);
				} catch (Exception e) {
					Logger.e("********getKQinJiaBanList********", e.toString());
					sc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	/**
	 * 获取加班审批列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinJiaBanShenPiList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// The result of getKQinJiaBanShenPiList goes to onFinish with flag, so it can
					// share a Handler with the other lists.
					Result rs = visitApi.getKQinJiaBanShenPiList(context,
							pageIndex, pageSize, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinJiaBanShenPiList********",
							he.getMessage());
					sc.onFailed(he.getMessage(), flag);
				} catch (Exception e) {
					Logger.e("********getKQinJiaBanShenPiList********",
							e.toString());
					sc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	/**
	 * 获取出差申请列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinChuChaiList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Business-trip applications use the same paging and cache-key arguments as
					// the leave and overtime lists.
					Result rs = visitApi.getKQinChuChaiList(context, pageIndex,
							pageSize, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinChuChaiList********", he
							.getMessage());
					sc.onFailed(he.getMessage(), flag);
				} catch (Exception e) {
					Logger.e("********getKQinChuChaiList********", e.toString());
					sc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	/**
	 * 获取出差审批列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinChuChaiShenPiList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// The failure path below keeps flag, like every paged list in this class.
					Result rs = visitApi.getKQinChuChaiShenPiList(context,
							pageIndex, pageSize, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinChuChaiShenPiList********", he
							.getMessage());
					sc.onFailed(he.getMessage(), flag);
				} catch (Exception e) {
					Logger.e("********getKQinChuChaiShenPiList********", e
							.toString());
					sc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	/**
	 * 请假申请
	 * 
	 */
	public static void addKQinQingJia(final int typeOfLeave,
			final int startTime, final int endTime, final String content,
			final double totalDays, final int id, final Handler handler,
			final int flag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// startTime and endTime are ints and totalDays is a double; all are sent as
					// given, so the order of start and end and the day count are not checked here.
					Result rs = visitApi.addKQinQingJia(typeOfLeave, startTime,
							endTime, content, totalDays, id);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********addKQinQingJia********", he.getMessage());
					// From here on, each method passes flag only on success; onFailed is called
					// with the message alone.
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addKQinQingJia********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 加班申请
	 * 
	 */
	public static void addKQinJiaBan(final int startTime, final int endTime,
			final int id, final double totalHours, final String content,
			final Handler handler, final int flag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// The argument order here is start, end, id, hours, content, which differs
					// from addKQinQingJia; it has to match KQinApi.addKQinJiaBan exactly.
					Result rs = visitApi.addKQinJiaBan(startTime, endTime, id,
							totalHours, content);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********addKQinJiaBan********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addKQinJiaBan********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 添加出差
	 * 
	 */
	public static void addKQinChuChai(final int startTime, final int endTime,
			final String departure, final String destination, final int id,
			final String content, final Handler handler, final int flag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// departure and destination are passed in that order between the times and id,
					// with no checks for empty or null strings.
					Result rs = visitApi.addKQinChuChai(startTime, endTime,
							departure, destination, id, content);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********addKQinChuChai********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addKQinChuChai********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 获取审批流程
	 * 
	 */
	public static void getKQinShenPiAllList(final Context context,
			final Handler handler, final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Takes no paging arguments; only the context and cacheKey reach the API.
					Result rs = visitApi.getKQinShenPiAllList(context, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinShenPiAllList********", he
							.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getKQinShenPiAllList********", e
							.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 当前用户的审批请求
	 * 
	 */
	public static void getKQinShenPiNow(final Context context,
			final Handler handler, final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Same shape as getKQinShenPiAllList: there are no paging arguments, and
					// failures carry no flag.
					Result rs = visitApi.getKQinShenPiNow(context, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger
							.e("********getKQinShenPiNow********", he
									.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getKQinShenPiNow********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	
	/**
	 * 
	 * 获取自己当前的审批列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param flag
	 */
	public static void getKQinShenPiNowList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Calls KQinApi.getKQinShenPiList, not the getKQinShenPiLeaveList used by
					// getKQinShenPiList above, and reports failures without flag.
					Result rs = visitApi.getKQinShenPiList(context,
							pageIndex, pageSize, cacheKey);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********getKQinShenPiNowList********", he
							.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getKQinShenPiNowList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	

	/**
	 * 请假审批处理
	 * 
	 */
	public static void KQinQingjiaShenDone(final int id, final int status,
			final String auditMemo, final Handler handler, final int flag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// id, status and auditMemo are forwarded unchanged; what each status value
					// means is decided by KQinApi.
					Result rs = visitApi.KQinQingjiaShenPiDone(id, status,
							auditMemo);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********KQinQingjiaShenDone********", he
							.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********KQinQingjiaShenDone********", e
							.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 加班审批处理
	 * 
	 */
	public static void KQinJiaBanShenDone(final int id, final int status,
			final String auditMemo, final Handler handler, final int flag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Same decision call as the leave approval, here for overtime records.
					Result rs = visitApi.KQinJiaBanShenPiDone(id, status,
							auditMemo);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********KQinJiaBanShenDone********", he
							.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********KQinJiaBanShenDone********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 出差审批处理
	 * 
	 */
	public static void KQinChuChaiShenDone(final int id, final int status,
			final String auditMemo, final Handler handler, final int flag) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					KQinApi visitApi = new KQinApi();
					// Same decision call again, for business-trip records; only the KQinApi method
					// differs.
					Result rs = visitApi.KQinChuChaiShenPiDone(id, status,
							auditMemo);
					sc.onFinish(rs, flag);
				} catch (HttpException he) {
					Logger.e("********KQinChuChaiShenDone********", he
							.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********KQinChuChaiShenDone********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

}
