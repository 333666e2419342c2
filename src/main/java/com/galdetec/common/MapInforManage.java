/*
 * Sends an ObjMap to MapApi.updateMapInformation inside a Runnable run on the inherited pool, and
 * reports the Result or the error through a SimpleCallBack bound to the caller's Handler.
 */
package com.galdetec.common;

import android.os.Handler;

import com.galdetec.entity.ObjMap;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.MapApi;
import com.galdetec.utls.Logger;

/**
 * 
 * 地图设置的信息管理
 * 
 */
public class MapInforManage extends BaseManage {

	public static void upInformation(final ObjMap objMap, final Handler handler) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					MapApi mapApi = new MapApi();

					Result rs = mapApi.updateMapInformation(objMap);

					// onFinish is called without a flag, unlike the attendance calls, so a Handler
					// cannot separate this result by flag.
					sc.onFinish(rs);

				} catch (HttpException he) {
					Logger.e("********addComment********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addComment********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

}
