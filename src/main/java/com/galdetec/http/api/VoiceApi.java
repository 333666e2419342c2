/*
 * Uploads a recorded voice file for a task through the inherited file-upload helper, and defines a
 * response callback that turns the server reply into a Result for a Handler.
 */
package com.galdetec.http.api;

import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.exception.HttpException;
import com.galdetec.http.HttpCallBack;
import com.galdetec.utls.Logger;

import java.io.File;

/**
 * 语音api
 * 
 */
public class VoiceApi extends BaseApi {
	
	/**
	 * 同步(阻塞)上传指令
	 * @throws HttpException 
	 */
	public Result uploadVoice(String filePath, Task task)
			throws HttpException {
		String url = "http://api.lbs.example/API/spot/instruction/voice/add.do";
		File file = new File(filePath);
		return uploadFile(url, file, task);
	}

	public static void uploadVoiceAsync(String filePath, Task task,Handler handler )
			throws HttpException {
	}

	class UploadVoiceCallBack extends HttpCallBack {

		UploadVoiceCallBack(Handler handler) {
			super(handler);
		}

		@Override
		protected void onParse(String responseStr) {
			// Any parse error is caught and reported through onFailed with code 102 and the
			// exception message, so the handler receives a failure instead of an uncaught
			// exception.
			try {
				Result rs = parseToResut(responseStr);
				super.onFinish(rs);
			} catch (Exception e) {
				Logger.e("**********UploadImageCallBack*******", e.getMessage());
				super.onFailed(102, e.getMessage());
			}
		}
	}

}
