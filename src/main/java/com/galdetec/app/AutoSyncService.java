/*
 * Lets clients bind through MyBinder, which hands back this service so they can call autoSync
 * directly. The first autoSync in the process starts AutoSyncManage.doSync, and every later call
 * returns at once.
 */
package com.galdetec.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 后台同步服务：由 MainActivity 绑定，同步离线保存的任务
 */
public class AutoSyncService extends Service {

	private final MyBinder binder = new MyBinder();
	/** 同步线程每个进程只开一次，MainActivity 每次绑定都会调用 autoSync */
	private static boolean syncStarted = false;

	public class MyBinder extends Binder {
		public AutoSyncService getService() {
			return AutoSyncService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void autoSync() {
		// The check and the set share the class lock, so two callers can't both start; doSync
		// itself runs outside the lock on the caller's thread.
		synchronized (AutoSyncService.class) {
			if (syncStarted) {
				return;
			}
			// Never reset, so a new sync can start only in a new process.
			syncStarted = true;
		}
		new AutoSyncManage().doSync();
	}
}
