package com.galdetec.common;

import android.os.Handler;

import com.galdetec.entity.Task;

public class VoiceManage extends BaseManage {

	public static void getVoice(String indexStr, Handler handler, int flag) {
		LoadResAsync(indexStr, "voice", handler, flag);
	}

	/**
	 * 异步上传语音
	 *
	 * @param filePath
	 * @param task
	 * @param handler
	 * @param handleFlag
	 */
	public static void uploadVoiceAsync(String filePath, Task task,
			Handler handler, int handleFlag) {
		uploadResAsync(filePath, task, "voice", handler,
				handleFlag);
	}

	/**
	 * 简单上传语音
	 * 
	 * @param filePath
	 * @param handler
	 * @param handleFlag
	 */
	public static void simpleUploadVoiceAsync(String filePath, Handler handler,
			int handleFlag) {
		simpleUploadResAsync(filePath, "voice", handler,
				handleFlag);
	}

}
