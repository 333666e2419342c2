/*
 * Runs a background loop that uploads locally stored tasks not yet synced to the server and marks
 * each one synced in SQLite. doSync registers a network observer that flips isSync, then starts
 * the loop thread. Each pass checks connectivity and login, queries unsynced tasks, and uploads
 * each by its type: image, voice and video files, or plain signin/text tasks. Successful uploads
 * replace the local row with the server's copy while keeping local file names and ids. Failures
 * lead to fixed sleeps, ranging from 10 seconds to 30 minutes, before the loop retries.
 */
package com.galdetec.app;

import android.database.sqlite.SQLiteDatabase;

import com.galdetec.broadcast.NetworkStateReceiver;
import com.galdetec.common.NetChangeObserver;
import com.galdetec.db.TaskDao;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.http.api.TaskApi;
import com.galdetec.http.api.ThumbnailApi;
import com.galdetec.http.api.VideoApi;
import com.galdetec.http.api.VoiceApi;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.Logger;
import com.galdetec.utls.NetWorkUtil;
import com.galdetec.utls.TimeUtil;

import java.io.File;
import java.util.List;

public class AutoSyncManage {

	private static final String TAG = "AutoSyncManage";
	/**
	 * Loop flag for SyncThread; nothing shown ever sets it false, so the thread runs for the life
	 * of the process.
	 */
	private boolean isOpen = true;
	/**
	 * Written by the network observer callbacks and read by the sync thread.
	 */
	private boolean isSync = true;

	/**
	 * Each call registers another observer and starts another sync thread.
	 */
	public void doSync() {
		//注册网络状态变化监听
		NetworkStateReceiver.registerObserver(new NetChangeObserver() {
			public void onConnect(NetWorkUtil.netType type) {
				isSync = true;
			}

			public void onDisConnect() {
				isSync = false;
			}
		});
		//开启同步线程
		Thread t1 = new Thread(new SyncThread());
		t1.start();
	}

	/**
	 * Sets the task back to "0" with no sync time and writes it; the database is closed even if
	 * the update throws.
	 */
	private void rollback(Task t) {
		SQLiteDatabase db = DBUtil.getSqliteDB(true);
		t.setIssync("0");
		t.setSynctime(null);
		try {
			TaskDao.update(db, t);
		} finally {
			DBUtil.closeSqliteDB(db);
		}
	}
	//同步线程
	class SyncThread implements Runnable {

		public void run() {
			while (isOpen) {
				if (isSync) {
					//先判断网络是否可用
					if (!NetWorkUtil.isNetworkAvailable(LBSApplication.getInstance())) {
						try {
							// An interrupt is only logged, and the loop continues anyway.
							Thread.sleep(30 * 1000);//休眠30秒
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
					}
					//判断用户是否登录成功
					if (LBSApplication.getInstance().getCurUser() != null) {
						SQLiteDatabase db = null;
						List<Task> list;
						try {
							//查询出没有同步到服务器的数据
							list = TaskDao.queryNSyncTask();
							// With nothing to upload, the thread waits a minute before querying
							// again.
							if (list.size() == 0) {//当没有数据时，休眠1分钟
								Thread.sleep(1 * 60 * 1000);
								continue;
							}
						} catch (Exception e1) {
							Logger.e("************SyncThread error-1**************", e1.getMessage());
							try {
								// A failed query backs off for 30 minutes.
								Thread.sleep(30 * 60 * 1000);//休眠半小时
								continue;
							} catch (InterruptedException e) {
								e.printStackTrace();
								continue;
							}
						}
						try {
							//开始处理没有同步的数据
							for (Task t : list) {
								Logger.i("***********sync one data **************", t.getType() + "," + t.get_id()
										+ "," + t.getName());
								Result rs = null;
								String type = t.getType();
								// Files are read from <SD root>/LBS_1.0/<type>/<index>, so the
								// type string also names the folder.
								String resPath = FileUtils.getSDRoot() + "/LBS_1.0/" + type + File.separator;
								if (type.equalsIgnoreCase("image")) {
									ThumbnailApi thumbnailApi = new ThumbnailApi();
									thumbnailApi.isFont = false;
									rs = thumbnailApi.uploadBitMap(resPath + t.getImageIndex(), t);
								} else if (type.equalsIgnoreCase("voice")) {
									VoiceApi voiceApi = new VoiceApi();
									voiceApi.isFont = false;
									rs = voiceApi.uploadVoice(resPath + t.getVoiceIndex(), t);
								} else if (type.equalsIgnoreCase("video")) {
									VideoApi videoApi = new VideoApi();
									videoApi.isFont = false;
									rs = videoApi.uploadVideo(resPath + t.getVideoIndex(), t);
								} else if (type.equalsIgnoreCase("signin") || type.equalsIgnoreCase("text")) {
									TaskApi taskApi = new TaskApi();
									taskApi.isFont = false;
									rs = taskApi.saveTask(t);
								}
								// Code 0 is the only success value checked; anything else counts
								// as a failed upload.
								if (rs != null && rs.getCode() == 0) {
									Task remoteTask = (Task) rs.getObj();
									remoteTask.setImageIndex(t.getImageIndex());
									remoteTask.setVideoIndex(t.getVideoIndex());
									remoteTask.setVoiceIndex(t.getVoiceIndex());
									remoteTask.setAddTime(t.getAddTime());
									remoteTask.setIssync("1");
									remoteTask.setSynctime(TimeUtil.getCurFormatDate());
									// Keeping the local _id makes the update hit the original row,
									// while the local file indexes and add time overwrite the
									// server's values.
									remoteTask.set_id(t.get_id());
									db = DBUtil.getSqliteDB(true);
									TaskDao.update(db, remoteTask);
									Logger.i("***********sync one data  success**************", t.getType() + ","
											+ t.get_id() + "," + t.getName());
								} else {
									// A failed task is skipped after a 10-second pause and comes
									// back in the next query.
									try {
										Thread.sleep(10 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							// Any exception ends the whole batch, and the thread waits 30 minutes.
							Logger.e("************SyncThread error-2**************", e.getMessage());
							try {
								Thread.sleep(30 * 60 * 1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						} finally {
							DBUtil.closeSqliteDB(db);
						}
					}
				}
				//不同步或用户未登录时休眠30秒, 不空转
				if (!isSync || LBSApplication.getInstance().getCurUser() == null) {
					try {
						Thread.sleep(30 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
