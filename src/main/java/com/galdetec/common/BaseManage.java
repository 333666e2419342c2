/*
 * Runs file transfers and task saves off the calling thread for the manager classes that extend
 * it. Downloads go to resPool; uploads and the subclasses' API calls go to pool. Each task reports
 * through a SimpleCallBack built on the caller's Handler, with onFinish carrying a Result or
 * onFailed carrying the exception message. Uploads tied to a Task also write that task to the
 * local database through saveTaskLocal.
 */
package com.galdetec.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.galdetec.db.TaskDao;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.BaseApi;
import com.galdetec.http.api.TaskApi;
import com.galdetec.http.api.ThumbnailApi;
import com.galdetec.http.api.VideoApi;
import com.galdetec.http.api.VoiceApi;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.Logger;
import com.galdetec.utls.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseManage{

	/**
	 * Three threads shared by every subclass; when all are busy, new tasks wait in the queue, so
	 * one slow request delays those behind it.
	 */
	protected static ExecutorService pool  = Executors.newFixedThreadPool(3);	
	/**
	 * Used only by LoadResAsync, so downloads never queue behind uploads or API calls on pool.
	 */
	protected static ExecutorService resPool  = Executors.newFixedThreadPool(5);	

	protected static Context getAppContext(){
		return LBSApplication.getInstance();
	}
	/**
	 * Code 0 is the success code uploadResAsync checks; callers fill obj or list afterwards.
	 */
	protected static Result finishResult(){
		Result rs = new Result();
		rs.setCode(0);
		return rs;
	}
	/**
	 * 下载文件并存本地  
	 * @param indexStr 服务器文件文件标
	 * @param type 文件类型
	 * @param handler 回调函数
	 * @param flag 本地标记　用以前台区分功能
	 */
	public static void LoadResAsync(final String indexStr,final String type,final Handler handler, final int flag){
		resPool.execute(new Runnable(){
			
			@Override
			public void run() {
				SimpleCallBack lrcb = new SimpleCallBack(handler);
				InputStream is = null;
				String path = null;
				try{
					// For type "image" the folder is SD root + "/LBS_1.0/image/", and the file
					// name comes from indexStr.
					String  resPath = new  StringBuilder(String.valueOf(FileUtils.getSDRoot())).append(Constant.CACHE_FOLDER).append(type).append(File.separator).toString();		
					String fileName = FileUtils.getFileName(indexStr);					
					if(FileUtils.isFileExist(new StringBuilder(resPath).append(fileName).toString())){
						path = new StringBuilder(resPath).append(fileName).toString();
					}else{
						 is = TaskApi.getRes(indexStr,type);
						// A file already on disk skips the network. If no stream comes back or the
						// write fails, path stays null, yet onFinish still gets code 0 with a null
						// obj.
						if(is!=null && FileUtils.writeFile(is, resPath, fileName)){	
							path = new StringBuilder(resPath).append(fileName).toString();
						}
					}
					Result rs = finishResult();
					rs.setObj(path);
					lrcb.onFinish(rs,flag);
				}catch(Exception e)
				{
					Logger.e("********LoadResAsync**********", e.getMessage());
					lrcb.onFailed(e.getMessage());
				}finally{
					// The stream exists only on a cache miss; it is closed after success or
					// failure, and close errors are ignored.
					if(is!=null){
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}
		});
	}
	/**
	 * 上传文件保存本地返回服务器文件地址
	 * @param filePath 文件路径
	 * @param task 待保存服务器任务对象
	 * @param type 文件类型
	 * @param handler 回调函数
	 */
	public static void uploadResAsync(final String filePath,final Task task,final String type,final Handler handler, final int flag){
		pool.execute(new Runnable(){

			@Override
			public void run() {
				SimpleCallBack urcb = new SimpleCallBack(handler);
				Result rs = null;	
				// The file name goes into the index field matching type before any upload, so both
				// the offline save and the server copy carry it.
				String filenName = FileUtils.getFileName(filePath);
				if(type.equals(Constant.TASK_TYPE_IMAGE)){
					task.setImageIndex(filenName);
				}else if(type.equals(Constant.TASK_TYPE_VIDEO)){
					task.setVideoIndex(filenName);
				}
				if(type.equals(Constant.TASK_TYPE_VOICE)){
					task.setVoiceIndex(filenName);
				}
				
					try {
						// Offline, the task is saved with sync flag 0 and no upload is tried; rs
						// stays null, so the caller gets a plain code-0 result.
						if(!NetWorkUtil.isNetworkAvailable(getAppContext())){
							task.setIssync(Constant.RECORD_SYNC_0);
							saveTaskLocal(task);
						}else
						{
							if(type.equals(Constant.TASK_TYPE_IMAGE)){
								ThumbnailApi thumbnailApi = new ThumbnailApi();
								rs = thumbnailApi.uploadBitMap(filePath, task);
							}else if(type.equals(Constant.TASK_TYPE_VIDEO)){
								VideoApi videoApi = new VideoApi();
								rs = videoApi.uploadVideo(filePath, task);
							}else if(type.equals(Constant.TASK_TYPE_VOICE)){
								VoiceApi voiceApi = new VoiceApi();
								rs = voiceApi.uploadVoice(filePath, task);
							}
							// A result with a nonzero code is passed on unchanged and nothing is
							// saved.
							if(rs!=null && rs.getCode() == 0){
								// The server's task is stored in place of the local one, but the
								// local indexes, add time and _id are copied onto it so they
								// survive the save.
								Task remoteTask = (Task) rs.getObj();
								remoteTask.setImageIndex(task.getImageIndex());
								remoteTask.setVideoIndex(task.getVideoIndex());
								remoteTask.setVoiceIndex(task.getVoiceIndex());
								remoteTask.setAddTime(task.getAddTime());					
								
								remoteTask.setIssync(Constant.RECORD_SYNC_1);
								remoteTask.set_id(task.get_id());					
								saveTaskLocal(remoteTask);
							}
						}
						// rs is still null when offline or when type matches none of the three
						// upload types.
						if(rs==null){
							rs = finishResult();
						}
						urcb.onFinish(rs,flag);
					} catch (HttpException he) {
						Logger.e("********uploadResAsync********", he.getMessage());
						urcb.onFailed(he.getMessage());
					}catch (Exception e) {
						Logger.e("********uploadResAsync********", e.getMessage());
						urcb.onFailed(e.getMessage());
					}
			}
		});
		
	}
	/**
	 * 任务同步到本地
	 * @param task 服务器任务对象
	 */
	public static long saveTaskLocal(Task task){
		long result = 0l;
		SQLiteDatabase db = null;
				
				try {
					db = DBUtil.getSqliteDB(true);
					// A task with both a nonzero id and a nonzero fromUser is marked status 3 and
					// updated; any other task is inserted. Database errors propagate to the caller
					// after the finally block closes the database.
					if(task.getId() !=0 && task.getFromUser()!=0){
						task.setStatus(Constant.TASK_STATUS_3);
						result = TaskDao.update(db, task);
					}else
					{
						result =TaskDao.insert(db, task);
					}
				}finally{
					DBUtil.closeSqliteDB(db);
				}
		return result;
	}
	
	/**
	 * 简单上传文件　无保存本地服务器信息
	 * @param filePath 文件路径
	 * @param type 上传文件类型
	 * @param handler 回调方法
	 * @param flag　本地标记
	 */
	public static void simpleUploadResAsync(final String filePath,final String type,final Handler handler, final int flag){
		pool.execute(new Runnable(){
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {
				
				Result rs;
				try {
					BaseApi baseApi = new BaseApi();
					// Image paths go through LBSUtils.getImageFile first; other types are sent as
					// the file at filePath. Nothing is written to the database.
					if(type.equals(Constant.TASK_TYPE_IMAGE)){
						rs = baseApi.simpleUploadFile(LBSUtils.getImageFile(filePath),type);
					}else
					{
						rs = baseApi.simpleUploadFile(new File(filePath),type);
					}
					sc.onFinish(rs,flag);
				} catch (HttpException he) {
					Logger.e("********uploadResAsync********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********uploadResAsync********", e.toString());
					sc.onFailed(e.getMessage());
				}
			}
		});
	}
}
