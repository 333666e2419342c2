/*
 * Service that takes a JSON push payload from the "DEALTASK" extra and handles it on a new thread.
 * For the logged-in user, the thread fetches the referenced task from the server, normalises its
 * file names, time and sync flag, and stores it locally if it is not already there. It then
 * broadcasts com.galdetec.lbs.bc.taskmessage so listeners can refresh.
 */
package com.galdetec.app;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.galdetec.db.TaskDao;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.entity.User;
import com.galdetec.http.api.TaskApi;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.Logger;
import com.galdetec.utls.StringUtils;
import com.galdetec.utls.TimeUtil;

import org.json.JSONObject;

public class MessageHandler extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Each start with a non-empty payload starts its own thread, so two pushes can be handled at
	 * once.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		String from = intent.getStringExtra("DEALTASK");
		Logger.i("***********DEALTASK************", from);
		if (!StringUtils.isEmpty(from)) {//处理接收到的信息
			Thread t = new Thread(new DealTask(from));
			t.start();
		}
		// START_REDELIVER_INTENT makes the system resend the last intent if the process is killed
		// before the start completes.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i("***********MessageHandler-*************", "onDestroy");
	}

	
	class DealTask implements Runnable {

		String jsonStr;

		DealTask(String from) {
			this.jsonStr = from;
		}

		public void run() {
			//判断用户是否登录成功
			User user = LBSApplication.getInstance().getCurUser();
			if (user != null) {
				SQLiteDatabase db = null;
				try {
					//构造JSON对象用于分析接收到的数据
					JSONObject jso = new JSONObject(jsonStr);
					// Expects {"data":{"userId":…,"id":…,"fromUser":…}}; a missing key throws a
					// JSONException, which the catch below logs.
					JSONObject jso_data = jso.getJSONObject("data");
					int userId = jso_data.getInt("userId");
					int id = jso_data.getInt("id");
					int fromUser = jso_data.getInt("fromUser");
					// A zero in either field drops the message before any network call.
					if (fromUser == 0 || id == 0) {
						return;
					}
					if (userId != user.getId()) {//不是此用户的指令，过滤掉
						return;
					}
					//从服务器上获取指令的实体数据
					TaskApi taskApi = new TaskApi();
					taskApi.isFont = false;
					Result rs = taskApi.getTask(id);
					if (rs != null && rs.getCode() == 0) {
						Task task = (Task) rs.getObj();
						// Server paths are cut down to bare file names, matching how local tasks
						// store their indexes.
						task.setImageIndex(FileUtils.getFileName(task.getImageIndex()));
						task.setVideoIndex(FileUtils.getFileName(task.getVideoIndex()));
						task.setVoiceIndex(FileUtils.getFileName(task.getVoiceIndex()));
						task.setAddTime(TimeUtil.formatTimeSimple(task.getAddTime()));
						// Marked "1" because the record came from the server and needs no upload.
						task.setIssync("1");
						db = DBUtil.getSqliteDB(true);
						// The check uses the server id, so a repeated push for the same task adds
						// no second row.
						if (!TaskDao.isExistTask(db, task.getId())) {
							TaskDao.insert(db, task);//将新的指令插入到本地数据库中
						}
					}
					// Sent even when the fetch failed, but not after an early return or an
					// exception.
					Intent intent = new Intent("com.galdetec.lbs.bc.taskmessage");
					LBSApplication.getInstance().sendBroadcast(intent);
				} catch (Exception e) {
					Logger.e("***********MessageHandler-DealTask*************", e.getMessage());
				} finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		}
	}

}
