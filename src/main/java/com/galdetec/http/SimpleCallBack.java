/*
 * Turns results and failures into Result objects and posts them to the Handler given at
 * construction, packing each one into a Bundle under the key "HBS". Overloads that take a what
 * argument set Message.what on the posted message, while the others leave what at 0. Failures
 * built through the public onFailed methods always carry FAILURE_MESSAGE as their code.
 */
package com.galdetec.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdetec.entity.Result;

public class SimpleCallBack {

	protected Handler handler;

	public SimpleCallBack(Handler handler) {
		this.handler = handler;
	}

	/**
	 * FAILURE_MESSAGE becomes the Result code in the public onFailed overloads; the other three
	 * are left for subclasses.
	 */
	protected final int START_MESSAGE = 101;
	protected final int PARSE_MESSAGE = 102;
	protected final int FINISH_MESSAGE = 103;
	protected final int FAILURE_MESSAGE = 105;

	public void onFinish(Result rs) {
		sendMessage(rs);
	}

	public void onFinish(Result rs,int what) {
		sendMessage(rs,what);
	}
	
	public void onFailed(String msg) {
		onFailed(FAILURE_MESSAGE, msg);
	}

	/**
	 * Parameter order is msg and then what, while the protected overloads take code first, so an
	 * int in the wrong slot is easy to pass.
	 */
	public void onFailed(String msg,int what) {
		onFailed(FAILURE_MESSAGE, msg,what);
	}

	protected void onFailed(int code, String msg,int what) {
		Result rs = new Result();
		rs.setCode(code);
		rs.setMessage(msg);
		sendMessage(rs,what);
	}
	
	protected void onFailed(int code, String msg) {
		Result rs = new Result();
		rs.setCode(code);
		rs.setMessage(msg);
		sendMessage(rs);
	}
	

	/**
	 * Every result path uses the same "HBS" key, so receivers read the Result from that key
	 * whichever overload sent it.
	 */
	private void sendMessage(Result rs) {
		sendMessage("HBS", rs);
	}

	private void sendMessage(Result rs,int what) {
		sendMessage("HBS", rs,what);
	}
	
	private void sendMessage(String key, Result rs) {
		// obtainMessage binds the message to this handler, and the Result is stored through
		// putSerializable, so it travels inside the Bundle as a Serializable.
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putSerializable(key, rs);
		message.setData(data);
		handler.sendMessage(message);
	}

	private void sendMessage(String key, Result rs,int what) {
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putSerializable(key, rs);
		message.setData(data);
		message.what=what;
		handler.sendMessage(message);
	}
}
