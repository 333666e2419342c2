/*
 * Links the task screen to BaseImpl; onInforDate has an empty body, so calling it loads nothing.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;

import com.galdetec.lbs.Impl.inter.MyTaskInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;

public class MyTaskImpl extends BaseImpl implements MyTaskInterface{

	public MyTaskImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void onInforDate() {
	}

}
