/*
 * Handles the back action of a screen by finishing the Activity passed in as its context.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;

import com.galdetec.lbs.Impl.inter.DailyChildAddInterface;

public class DailyChildAddImpl implements DailyChildAddInterface {

	private Context context = null;
	
	public DailyChildAddImpl(Context context) {
		this.context = context;
	}

	@Override
	public void onBack() {
		((Activity) context).finish();
	}

}
