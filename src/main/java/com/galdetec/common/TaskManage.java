/*
 * Runs task operations on the inherited pool and reports each outcome through a SimpleCallBack
 * that wraps the caller's Handler. Saving and listing check network availability first: offline,
 * saveTaskAsync stores the task locally with issync "0" and getTaskListAsync reads the local list,
 * while online they go through TaskApi. Tasks returned by the server are copied into the local
 * database with issync "1". Remote lists are written by a separate pool job that skips ids already
 * stored locally, so the callback can fire before those rows exist.
 */
package com.galdetec.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.galdetec.db.TaskDao;
import com.galdetec.entity.Locus;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.TaskApi;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.Logger;
import com.galdetec.utls.NetWorkUtil;
import com.galdetec.utls.TimeUtil;

import java.util.List;

/**
 * 任务管理类
 */
public class TaskManage extends BaseManage {
	
	/**
	 * <p>function:新增或更新任务，无网络时只保存到本地
	 *<br> @param task
	 *<br> @param handler
	 *<br> @param flag
	 *<br> @return void
	 */
	public static void saveTaskAsync(final Task task,final Handler handler,final int flag) {
		// The Runnable's fields are created once per call, so rs starts null on every save.
		pool.execute(new Runnable()
		{
			SimpleCallBack tc = new SimpleCallBack(handler);
			Result rs = null;
			public void run(){
				try {
					if (!NetWorkUtil.isNetworkAvailable(getAppContext())) {
						// Issync "0" marks a task that was stored only on the device.
						task.setIssync("0");
						saveTaskLocal(task);
					} else {
						TaskApi taskApi = new TaskApi();
						rs = taskApi.saveTask(task);
						//保存成功后，将服务端返回的任务标记为已同步并保存到本地
						if (rs != null && rs.getCode() == 0) {
							// Copying the local add time and _id onto the server's copy links it
							// back to the record the caller passed in. A non-zero code skips the
							// local save but is still passed to the callback.
							Task remoteTask = (Task) rs.getObj();
							remoteTask.setAddTime(task.getAddTime());
							remoteTask.setIssync("1");
							remoteTask.set_id(task.get_id());
							saveTaskLocal(remoteTask);
						}
					}
					// rs is null here on the offline path, or if saveTask returned null;
					// finishResult then supplies the result for the callback.
					if (rs == null) {
						rs = finishResult();
					}
					tc.onFinish(rs,flag);
				}catch (UserException ue) {
					Logger.e("**********saveTaskAsync*******", ue.toString());
					tc.onFailed(ue.getMessage());
				} catch(HttpException he){
					Logger.e("********saveTaskAsync********", he.toString());
					tc.onFailed(he.getMessage());
				} catch(Exception e){
					e.printStackTrace();
					Logger.e("********saveTaskAsync********", e.toString());
					tc.onFailed(e.toString());
				}
			}
		});
	}
	
	/**
	 * Linear scan that stops at the first match; an empty list gives false.
	 */
	private static boolean isExistInList(List<Integer> list,int key) {
		boolean rs = false;
		for(Integer i : list) {
			if(i==key) {
				rs = true;
				break;
			}
		}
		return rs;
	}
	
	/**
	 * Inserts a clone, so the caller's Task keeps its full media paths and original add time while
	 * the stored row holds only file names and a reformatted time.
	 */
	private static void saveRemoteTask(SQLiteDatabase db,Task t) throws CloneNotSupportedException {
		Task cpTask = (Task) t.clone();
		cpTask.setImageIndex(FileUtils.getFileName(t.getImageIndex()));
		cpTask.setVideoIndex(FileUtils.getFileName(t.getVideoIndex()));
		cpTask.setVoiceIndex(FileUtils.getFileName(t.getVoiceIndex()));
		cpTask.setAddTime(TimeUtil.formatTimeSimple(t.getAddTime()));
		cpTask.setIssync("1");
		TaskDao.insert(db, cpTask);
	}
	
	//保存远程获取的任务，本地已存在的跳过
	private static void saveDealRemoteTask(final List<Task> taskList) {
		// Runs as its own pool job, so the caller continues without waiting for the inserts.
		pool.execute(new Runnable()
		{
			public void run() {
				SQLiteDatabase db = null;
				try {
					db = DBUtil.getSqliteDB(true);
					// idList is read once and is not updated inside the loop, so the check only
					// filters ids that were stored before this job started.
					List<Integer> idList = TaskDao.queryExistDealTaskList(db);
					for(Task t : taskList) {
						if(!isExistInList(idList, t.getId())) {
							saveRemoteTask(db,t);
						}
					}
				}catch(Exception e) {
					Logger.e("********saveDealRemoteTask********", e.toString());
				}finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		});
		
	}
	
	/**
	 * <p>function:获取任务列表，无网络时从本地读取
	 *<br> @param type
	 *<br> @param handler
	 *<br> @return void 结果通过handler返回一个Task的列表
	 */
	public static void getTaskListAsync(final String type,final Handler handler) {
		pool.execute(new Runnable()
		{
			SimpleCallBack tc = new SimpleCallBack(handler);
			public void run() {
				SQLiteDatabase db = null;
				try {
					Result rs;
					if (!NetWorkUtil.isNetworkAvailable(getAppContext())) {
						db = DBUtil.getSqliteDB(false);
						// Offline, the list comes from local rows for the current user, filtered
						// by the argument "0".
						List<Task> list = TaskDao.queryDealTaskList(db, UserManage.getUser().getId(), "0");
						rs = finishResult();
						rs.setList(list);
					} else {
						TaskApi taskApi = new TaskApi();
						rs = taskApi.getTaskList();
						// Saving is handed to another job, so onFinish below runs without waiting
						// for it; a non-zero code skips the save but still reaches the callback.
						if (rs.getCode() == 0 && rs.getList() != null) {
							saveDealRemoteTask((List<Task>) rs.getList());
						}
					}
					tc.onFinish(rs);
				}catch(HttpException he){
					Logger.e("********getTaskListAsync********", he.getMessage());
					tc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********getTaskListAsync********", e.toString());
					tc.onFailed(e.toString());
				}finally {
					// db is opened only on the offline path.
					DBUtil.closeSqliteDB(db);
				}
			} 
		});
	}
	
	/**
	 * <p>function:获取轨迹
	 *<br> @param isNeedCache 是否使用缓存
	 *<br> @param pageNow     页码
	 *<br> @param days        天数
	 *<br> @param date        日期
	 *<br> @param staffId     员工id
	 *<br> @param flag        回调标识
	 *<br> @param cacheKey    缓存键
	 *<br> @return void
	 */
	public static void getLocusListAsync(final boolean isNeedCache,final Context context,
			final String pageNow,final String days,final String date,
			final int staffId, final String type,final Handler handler,
			final int flag, final String cacheKey) {
		pool.execute(new Runnable()
		{
			SimpleCallBack tc = new SimpleCallBack(handler);
			SQLiteDatabase db = null;
			Result rs = null;

			public void run() {
				try {
					TaskApi taskApi = new TaskApi();
					// Passes the result straight through; flag is also sent on failure, so the
					// handler can tell which request failed.
					rs = taskApi.getLocusList(isNeedCache,context,pageNow,days,date,staffId,type,cacheKey);
					tc.onFinish(rs, flag);
				}catch(HttpException he){
					Logger.e("********getLocusListAsync********", he.getMessage());
					tc.onFailed(he.getMessage(), flag);
				}catch(Exception e){
					Logger.e("********getLocusListAsync********", e.toString());
					tc.onFailed(e.toString(), flag);
				}
			}
		});
	}

	
	/**
	 * Works like saveDealRemoteTask, but walks the tasks nested in each Locus's instructions and
	 * checks them against the ids from queryExistTask.
	 */
	private static void saveLocusRemoteTask(final List<Locus> locusList) {
		pool.execute(new Runnable()
		{
			public void run() {
				SQLiteDatabase db = null;
				try {
					db = DBUtil.getSqliteDB(true);
					List<Integer> idList = TaskDao.queryExistTask(db);
					for(Locus l : locusList) {
						// A null instruction list throws inside the loop, which ends the whole job
						// through the catch below.
						List<Task> taskList = l.getInstructions();
						for(Task t : taskList) {
							if(!isExistInList(idList, t.getId())) {
								saveRemoteTask(db,t);
							}
						}
					}
				}catch(Exception e) {
					Logger.e("********saveLocusRemoteTask********", e.toString());
				}finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		});
	}
	
	public static void locusCustomerBind(final int instructionId,final int customerId,final Handler handler) {
		pool.execute(new Runnable()
		{
			SimpleCallBack tc = new SimpleCallBack(handler);
			public void run() {
				try {
					TaskApi taskApi = new TaskApi();
					// The server result is forwarded unchanged, whatever its code.
					Result rs = taskApi.locusCustomerBind(instructionId,customerId);
					tc.onFinish(rs);
				}catch(HttpException he){
					Logger.e("********locusCustomerBind********", he.toString());
					tc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********locusCustomerBind********", e.toString());
					tc.onFailed(e.toString());
				}
			} 
		});
	}
	
}
