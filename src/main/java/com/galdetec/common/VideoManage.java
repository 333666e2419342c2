package com.galdetec.common;

import android.os.Handler;

import com.galdetec.entity.Task;

/**
 * 视频管理类
 * 
 * 
 */
public class VideoManage extends BaseManage {

	public static void getVideo(String indexStr, Handler handler, int flag) {
		LoadResAsync(indexStr, "video", handler, flag);
	}

	/**
	 * 异步上传视频
	 * 
	 * @param filePath
	 * @param task
	 * @param handler
	 * @param handleFlag
	 */
	public static void uploadVideoAsync(String filePath, Task task,
			Handler handler, int handleFlag) {
		uploadResAsync(filePath, task, "video", handler,
				handleFlag);
	}

	/**
	 * 简单上传视频
	 * 
	 * @param filePath
	 * @param handler
	 * @param handleFlag
	 */
	public static void simpleUploadVideoAsync(String filePath, Handler handler,
			int handleFlag) {
		simpleUploadResAsync(filePath, "video", handler,
				handleFlag);
	}
}
