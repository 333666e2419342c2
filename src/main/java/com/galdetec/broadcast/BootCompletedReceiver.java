/*
 * On device boot, sets the sign-in and sign-out reminder alarms again, because alarms do not
 * survive a restart. Each alarm is set only if its switch is on in shared preferences, using the
 * saved H:mm time and the application's current user.
 */
package com.galdetec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BroadcastManage;
import com.galdetec.utls.SharePreferencesUtil;
import com.galdetec.utls.TimeUtil;

/**
 * 系统启动广播
 *
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
		if (sharePreferencesUtil.getBooleanValues("is_shangban_checked")) {
			// A saved value such as "8:30" splits into hour 8 and minute 30. A value without a
			// colon leaves time[1] out of range.
			String[] time = sharePreferencesUtil.getStringValues("shangban_time").split(":");
			int hour = Integer.valueOf(time[0]);
			int minute = Integer.valueOf(time[1]);
			BroadcastManage.StartSignShang(context, LBSApplication.getInstance().getCurUser(),
					TimeUtil.getTimeCalendar(hour, minute));
		}

		// This check does not depend on the sign-in one, so either alarm, both or neither may be
		// set.
		if (sharePreferencesUtil.getBooleanValues("is_xiaban_checked")) {
			String[] time = sharePreferencesUtil.getStringValues("xiaban_time").split(":");
			int hour = Integer.valueOf(time[0]);
			int minute = Integer.valueOf(time[1]);
			BroadcastManage.StartSignXia(context, LBSApplication.getInstance().getCurUser(), TimeUtil.getTimeCalendar(hour, minute));
		}
	}

}
