/*
 * Staff-detail screen helper whose only action, onBack, finishes the activity passed in as its
 * context.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;

import com.galdetec.lbs.Impl.inter.EmployeeInformationInterface;

/**
 * 人员详细
 */
public class EmployeeInformationImpl implements EmployeeInformationInterface {

	private Context context = null;

	public EmployeeInformationImpl(Context context) {
		this.context = context;
	}

	@Override
	public void onBack() {
		((Activity) context).finish();
	}

}
