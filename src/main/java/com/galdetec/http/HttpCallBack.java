/*
 * Base for callbacks that must supply onParse to handle a raw response string.
 */
package com.galdetec.http;

import android.os.Handler;

public abstract class HttpCallBack extends SimpleCallBack {

	public HttpCallBack(Handler handler) {
		super(handler);
	}

	protected abstract void onParse(String rs);

}
