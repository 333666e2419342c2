/*
 * Fetches one page of GGao list items of a given type on BaseManage's shared pool and returns the
 * Result through the caller's Handler.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.GGaoApi;
import com.galdetec.utls.Logger;

public class GGaoManage extends BaseManage{
	
	public static void getGGaoList(final Context context,final int type,final int pageNow,final int pageSize,final Handler handler, final int flag,final String cacheKey){
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {				
				Result rs;
				try {
					GGaoApi gGaoApi = new GGaoApi();					
					rs = gGaoApi.httpGGaoList(context,type,pageNow,pageSize,cacheKey);	
					// flag is only echoed back through onFinish; context and cacheKey go straight
					// to GGaoApi, and failures send a message or toString to onFailed.
					sc.onFinish(rs,flag);
				} catch (HttpException he) {
					Logger.e("********getGGaoList********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch (Exception e) {
					Logger.e("********addVgetGGaoListisit********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

}
