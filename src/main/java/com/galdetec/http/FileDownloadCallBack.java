/*
 * Adapts the base callback for downloads by posting progress and the saved path to the shared
 * handler.
 */
package com.galdetec.http;

import android.os.Handler;
import android.os.Message;

import com.galdetec.entity.Result;

public class FileDownloadCallBack extends SimpleCallBack{

	public FileDownloadCallBack(Handler handler) {
		super(handler);
	}

	/**
	 * The Message carries the rate in arg1, its what is left at 0 and it has no Bundle, so
	 * receivers must read arg1.
	 */
	protected void onProcess(int rate){
		Message message = new Message();
		message.arg1 = rate;
		handler.sendMessage(message);
	}
	
	public void onSuccess(String path){
		Result rs = new Result();
		rs.setCode(0);
		rs.setObj(path);
		super.onFinish(rs);
	}
}
