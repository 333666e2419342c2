/*
 * Handles three alarm actions. The location action starts MayService with the alarm's user. The
 * sign-in and sign-out actions each post a reminder notification, unless their signed flag is set,
 * in which case they only clear the flag. A reminder is shown only when the current hour and
 * minute equal the alarm's "time" extra.
 */
package com.galdetec.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.galdetec.lbs.R;
import com.galdetec.service.MayService;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.Calendar;

/**
 * 定时更新坐标及打卡提醒广播
 *
 */
public class ZiAlarmReceiver extends BroadcastReceiver{

	/**
	 * Taken again from each incoming context on every onReceive before the notification strings
	 * are read.
	 */
	private Resources resources;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		resources = context.getResources();
		if (intent.getAction().equals("com.galdetec.lbs.action.dingwei")) {
			Log.e("TAG", "*********地图更新！！！************");
			Intent mapIntent = new Intent(context, MayService.class);
			// The serialized user from the alarm intent is passed on to the service unchanged.
			mapIntent.putExtra("user", intent.getSerializableExtra("user"));
			context.startService(mapIntent);
		}else if(intent.getAction().equals("com.galdetec.lbs.action.sign")){
			Log.e("TAG", "*********上班打卡！！！************");
			SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
			// When the sign-in of this shift is recorded, no reminder is shown and the flag is
			// reset to false for the next day.
			boolean isSigned = sharePreferencesUtil.getBooleanValues("is_shang_signed");
			if (isSigned) {
				sharePreferencesUtil.setValues("is_shang_signed", false);
			}else{
				// The "time" extra is an H:mm string, the same form as the saved preference times.
				String[] times = intent.getStringExtra("time").split(":");
				int hour = Integer.valueOf(times[0]);
				int minute = Integer.valueOf(times[1]);
				Log.e("TAG", hour+" "+minute);
				Calendar calendar = Calendar.getInstance();
				int hourC = calendar.get(Calendar.HOUR_OF_DAY);
				int minuteC = calendar.get(Calendar.MINUTE);
				Log.e("TAG", hourC+" "+minuteC);
				
				// Both hour and minute must match. For example, a 9:00 alarm delivered at 9:01
				// compares minute 0 with 1 and posts nothing.
				if (hour == hourC && minute == minuteC) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification=new Notification.Builder(context)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.icon)
					.setTicker(resources.getString(R.string.sign_notify_shang))
					.setWhen(System.currentTimeMillis())  
					.setDefaults(Notification.DEFAULT_ALL )
					.setContentTitle(resources.getString(R.string.app_name))
					.setContentText(resources.getString(R.string.sign_notify_shang))
					.build();
					// The fixed id 10 makes a new sign-in reminder replace an earlier one, while
					// sign-out uses 11, so the two can be shown at the same time.
					notificationManager.notify(10, notification);
				}
				
				
			}
		}else if(intent.getAction().equals("com.galdetec.lbs.action.off.sign")){
			Log.e("TAG", "*********下班打卡！！！************");
			SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
			// Works like the sign-in branch, using the is_xia_signed flag.
			boolean isSigned = sharePreferencesUtil.getBooleanValues("is_xia_signed");
			if (isSigned) {
				sharePreferencesUtil.setValues("is_xia_signed", false);
			}else{
				String[] times = intent.getStringExtra("time").split(":");
				int hour = Integer.valueOf(times[0]);
				int minute = Integer.valueOf(times[1]);
				Calendar calendar = Calendar.getInstance();
				int hourC = calendar.get(Calendar.HOUR_OF_DAY);
				int minuteC = calendar.get(Calendar.MINUTE);
				// The same exact-minute match decides the sign-out reminder.
				if (hour == hourC && minute == minuteC) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification=new Notification.Builder(context)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.icon)
					.setTicker(resources.getString(R.string.sign_notify_xia))
					.setWhen(System.currentTimeMillis())  
					.setDefaults(Notification.DEFAULT_ALL )
					.setContentTitle(resources.getString(R.string.app_name))
					.setContentText(resources.getString(R.string.sign_notify_xia))
					.build();
					notificationManager.notify(11, notification);
				}
			}
		}
	}

}
