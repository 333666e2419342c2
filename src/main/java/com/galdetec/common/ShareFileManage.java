/*
 * Lists, downloads, uploads, fetches and deletes shared files through ShareFileApi, and keeps
 * downloaded copies in one folder under the SD root. Network work runs in Runnables on pool,
 * except downloads, which use resPool, and results reach the caller's Handler through
 * SimpleCallBack or FileDownloadCallBack. Both the online list and the cached list run
 * checkFileLocal on every entry, so files already in the folder are marked downloaded with their
 * local path. A file's local path is always the folder plus the last segment of its resourceIndex,
 * which checkFileLocal and downloadShareFileAsync compute the same way.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.exception.HttpException;
import com.galdetec.http.FileDownloadCallBack;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.ShareFileApi;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.Logger;

import java.io.File;
import java.util.List;

/**
 * 共享文件管理
 * 
 */
public class ShareFileManage extends BaseManage {
	
	// 文件共享存储路径
	private static final String shareFileFolder = FileUtils.getSDRoot()+"/LBS_1.0/sharefile/";
	
	/**
	 * 获取共享文件列表
	 * 
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 */
	public static void getShareFileListAsync(final boolean isNeedCache,
			final Context context, final int pageIndex, final int pageSize, final int customerId,
			final Handler handler, final String cacheKey) {
		
		//检查文件存储目录是否存在，不存在就新建
		File fileFolder = new File(shareFileFolder);
		// mkdir creates only the last folder, so this works only when the parent path already
		// exists; the check runs on the calling thread before the request is queued.
		if (!fileFolder.exists()){// 判断目录是否存在
			 fileFolder.mkdir();//没有创建文件目录
		}
		//抓取数据
		pool.execute(new Runnable() {
			SimpleCallBack tc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					ShareFileApi shareFileApi = new ShareFileApi();
					Result rs = shareFileApi.getShareFileList(isNeedCache, context, pageIndex, pageSize, customerId, cacheKey);
					//判断列表里的文件已经下载到本地
					if(rs.getList()!=null){
						// The cast is unchecked; an element that is not a ShareFile throws
						// ClassCastException in the loop, which the general catch turns into a
						// failure.
						List<ShareFile> shareFileList = (List<ShareFile>) rs.getList();
						for (ShareFile sf : shareFileList) {
							// Entries are marked before the Result reaches the handler, so the
							// list already shows which files are on disk.
							checkFileLocal(sf);
						}
					}
					// No flag is passed, so the Handler gets this list without a request code.
					tc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getShareFileListAsync********", he.getMessage());
					tc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getShareFileListAsync********", e.toString());
					tc.onFailed(e.toString());
				}
			}
		});
	}
	
	/**
	 * 离线加载共享文件列表
	 * @param context
	 * @param handler
	 * @param cacheKey
	 */
	public static void loadShareFileListFromCache(final Context context, final Handler handler, final String cacheKey){
		
		//检查文件存储目录是否存在，不存在就新建
		File fileFolder = new File(shareFileFolder);
		if (!fileFolder.exists()){// 判断目录是否存在
			 fileFolder.mkdir();//没有创建文件目录
		}
		//从缓存读取数据
		SimpleCallBack sc = new SimpleCallBack(handler);
		// Unlike the online list, this runs entirely on the calling thread, including the cache
		// read and the file checks.
		try {
			ShareFileApi api = new ShareFileApi();
			Result rs = api.getShareFileCacheList(context, cacheKey);
			if(rs.getList()!=null){
				List<ShareFile> shareFileList = (List<ShareFile>) rs.getList();
				for (ShareFile sf : shareFileList) {
					checkFileLocal(sf);
				}
			}
			sc.onFinish(rs);
		} catch (Exception e) {
			Logger.e("********loadShareFileListFromCache********",
					e.toString());
			sc.onFailed(e.toString());
		}
	}
	
	/**
	 * 检查文件是否存在，并设置为已下载状态
	 * @param shareFile
	 */
	private static void checkFileLocal(ShareFile shareFile){
		String resourceIndex = shareFile.getResourceIndex();
		// lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole string
		// is used; for "docs/a/plan.pdf" the name is "plan.pdf". Two resources with the same last
		// segment share one local file, and a null resourceIndex throws here.
		String filename = resourceIndex.substring(resourceIndex.lastIndexOf("/") + 1);
		String savePath = shareFileFolder + filename;
		File file = new File(savePath);
		// Entries whose file is missing are left as they are; this method never clears a status or
		// path.
		if(file.exists()){
			shareFile.setLocalUrl(savePath);
			shareFile.setDownloadStatus("downloaded");
		}
	}
	
	/**
	 * 下载共享文件
	 * @param shareFile 共享文件
	 * @param handler
	 */
	public static void downloadShareFileAsync(final ShareFile shareFile, final Handler handler){
		// Downloads run on resPool rather than pool, so they do not wait behind the list and
		// upload requests.
		resPool.execute(new Runnable() {
			FileDownloadCallBack fdc = new FileDownloadCallBack(handler);
			public void run() {
				try {
					String resourceIndex = shareFile.getResourceIndex();
					String filename = resourceIndex.substring(resourceIndex.lastIndexOf("/") + 1);
					String savePath = shareFileFolder + filename;
					ShareFileApi shareFileApi = new ShareFileApi();
					// fdc is passed into the download and is also used here for the final success
					// or failure report.
					shareFileApi.downloadShareFile(resourceIndex, savePath, fdc);
					// The local path is set only after downloadShareFile returns without throwing;
					// downloadStatus is not changed here.
					shareFile.setLocalUrl(savePath);
					fdc.onSuccess(savePath);
				} catch (HttpException he) {
					Logger.e("********downloadShareFileAsync********",he.getMessage());
					fdc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********downloadShareFileAsync********", e.toString());
					// Errors other than HttpException send a fixed message to the handler; the
					// exception text goes only to the log.
					fdc.onFailed("下载文件错误");
				}
			}
		});
	}
	
	/**
	 * 获取共享文件信息
	 * @param id
	 * @param handler
	 */
	public static void getShareFileAsync(final int id, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			public void run() {
				try {
					ShareFileApi shareFileApi = new ShareFileApi();
					Result rs = shareFileApi.getShareFile(id);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getShareFileAsync********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getShareFileAsync********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	
	/**
	 * 删除共享文件
	 * @param id 
	 * @param handler
	 */
	public static void delFileAsync(final int id, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					ShareFileApi shareFileApi = new ShareFileApi();
					Result rs = shareFileApi.delShareFile(id);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********delFileAsync********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********delFileAsync********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	
	/**
	 * 上传共享文件
	 * 
	 * @param customerId
	 * @param filePath
	 * @param handler
	 */
	public static void uploadShareFileAsync(final int customerId, final String filePath,
			final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);
			Result rs;
			@Override
			public void run() {
				try {
					// The limit is 8*1024*1024 = 8,388,608, compared with FileUtils.getFileSize; a
					// larger file is never sent.
					if (FileUtils.getFileSize(filePath)>(8*1024*1024)) {
						rs = new Result();
						// The oversize case is reported through onFinish with code 5 and a message
						// rather than through onFailed, so the handler has to check the code.
						rs.setCode(5);
						rs.setMessage("上传文件不能超过8M.");
					}else {
						File uploadFile = new File(filePath);
						// The upload record gets the file name as its title, the type "other" and
						// the given customerId.
						ShareFile shareFile = new ShareFile();
						shareFile.setTitle(uploadFile.getName());
						shareFile.setType("other");
						shareFile.setCustomerId(customerId);
						ShareFileApi shareFileApi = new ShareFileApi();
						rs = shareFileApi.uploadShareFile(uploadFile,shareFile);
					}
					sc.onFinish(rs);
				} catch (HttpException e) {
					Logger.e("********uploadShareFileAsync********", e.getMessage());
					sc.onFailed(e.getMessage());
				} catch (Exception e) {
					Logger.e("********uploadShareFileAsync********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	
	/**
	 * 考核共享文件下载人数
	 * @param id
	 * @param isDownLoad
	 */
	public static void checkPeople(final int id, final String isDownLoad) {
		// No Handler is involved: the call is fire-and-forget, and errors appear only in the log.
		pool.execute(new Runnable() {
			public void run() {
				try {
					ShareFileApi shareFileApi = new ShareFileApi();
					shareFileApi.checkPeople(id, isDownLoad);
				} catch (HttpException e) {
					Logger.e("********checkPeople********", e.getMessage());
				} catch (Exception e) {
					Logger.e("********checkPeople********", e.toString());
				}
			}
		});
	}


}
