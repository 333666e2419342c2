/*
 * Relays connectivity broadcasts to observers kept in a static, process-wide list. onReceive
 * copies the list under the class lock, then calls onConnect with the current network type when a
 * network is available, or onDisConnect otherwise. Observers are only ever added, each at most
 * once.
 */
package com.galdetec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdetec.common.NetChangeObserver;
import com.galdetec.utls.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播：通知注册的观察者网络连上或断开
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	private static final List<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

	public static synchronized void registerObserver(NetChangeObserver observer) {
		// Ignores null and any observer already present by equals.
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		List<NetChangeObserver> list;
		synchronized (NetworkStateReceiver.class) {
			// Copying under the lock lets observers run without holding it, and an observer that
			// registers another during the callback doesn't change the list being iterated.
			list = new ArrayList<NetChangeObserver>(observers);
		}
		if (NetWorkUtil.isNetworkAvailable(context)) {
			NetWorkUtil.netType type = getNetType(context);
			for (NetChangeObserver o : list) {
				o.onConnect(type);
			}
		} else {
			for (NetChangeObserver o : list) {
				o.onDisConnect();
			}
		}
	}

	/**
	 * Maps the active network to a type: none gives noneNet, Wi-Fi gives wifi, and other networks
	 * give CMWAP when their extra info contains "wap" in any case, else CMNET.
	 */
	private static NetWorkUtil.netType getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// onReceive only calls this after isNetworkAvailable returned true, so this branch covers
		// the network dropping in between.
		if (info == null) {
			return NetWorkUtil.netType.noneNet;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetWorkUtil.netType.wifi;
		}
		String extra = info.getExtraInfo();
		if (extra != null && extra.toLowerCase().contains("wap")) {
			return NetWorkUtil.netType.CMWAP;
		}
		return NetWorkUtil.netType.CMNET;
	}
}
