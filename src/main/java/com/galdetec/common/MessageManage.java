/*
 * Fetches a paged message list and customer messages through MessageApi inside Runnables on the
 * inherited pool, and returns each Result to the caller's Handler with the what code. Nothing is
 * logged, and errors are reported without that code.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.MessageApi;

/**
 * 
 * 消息管理
 * 
 */
public class MessageManage extends BaseManage {

	/**
	 * 获取消息列表
	 * 
	 */
	public static void getMessageList(final Context context,
			final int pageIndex, final int pageSize, final Handler handler,
			final int what,final String cacheKey) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					MessageApi mesge = new MessageApi();
					// The page numbers are turned into strings by adding "", so a pageIndex of 2
					// is sent as "2" to getListMessage.
					Result rs = mesge.getListMessage(context,
							pageIndex + "", pageSize + "", cacheKey);
					sc.onFinish(rs, what);
				} catch (Exception e) {
					// Any exception is reported by toString, without the what code and with no log
					// entry.
					sc.onFailed(e.toString());
				}

			}
		});
	}
	
	/**
	 * 获取客户信息
	 * 
	 */
	public static void getObjCustomerMessage(final Context context,
			final Handler handler,final int what,final String cacheKey) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					MessageApi mesge = new MessageApi();
					Result rs = mesge.getObjCustomerMessage(context,cacheKey);
					sc.onFinish(rs, what);
				} catch (Exception e) {
					// Same failure handling as getMessageList: toString only, with no what code.
					sc.onFailed(e.toString());
				}

			}
		});
	}
	

}
