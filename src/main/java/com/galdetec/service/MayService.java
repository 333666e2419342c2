package com.galdetec.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetec.common.MapInforManage;
import com.galdetec.entity.ObjMap;
import com.galdetec.entity.User;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.NetWorkUtil;

/**
 * 定时更新坐标：由 ZiAlarmReceiver 的 dingwei 闹钟启动，定位一次并上传当前位置
 */
public class MayService extends Service implements BDLocationListener {

	private LocationClient locationClient = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		User user = intent == null ? null : (User) intent.getSerializableExtra("user");
		// 没有网络或没有登录用户时不上传
		if (user == null || !NetWorkUtil.isNetworkAvailable(this)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (LBSApplication.getInstance().getCurUser() == null) {
			LBSApplication.getInstance().setCurUser(user);
		}
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(this);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(0);
		locationClient.setLocOption(option);
		locationClient.start();
		return START_NOT_STICKY;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onReceiveLocation(BDLocation location) {
		locationClient.stop();
		if (location == null) {
			stopSelf();
			return;
		}
		ObjMap objMap = new ObjMap();
		objMap.setLatitude(String.valueOf(location.getLatitude()));
		objMap.setLongitude(String.valueOf(location.getLongitude()));
		objMap.setAddress(location.getAddrStr());
		MapInforManage.upInformation(objMap, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				stopSelf();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
	}
}
