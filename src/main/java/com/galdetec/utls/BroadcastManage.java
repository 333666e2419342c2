/*
 * Schedules and cancels three repeating AlarmManager alarms that broadcast to ZiAlarmReceiver. The
 * first, with the dingwei action, carries a User and repeats every two days. The other two, with
 * the sign and off.sign actions, repeat daily and also carry a stored time string and a signed
 * flag. Each Start/Stop pair rebuilds the same action, component and request code (0, 1 or 2), and
 * that match is what lets the Stop method cancel its Start method's alarm, since extras play no
 * part in it. Calling a Start method again replaces the existing alarm, and FLAG_UPDATE_CURRENT
 * refreshes its extras.
 */
package com.galdetec.utls;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galdetec.broadcast.ZiAlarmReceiver;
import com.galdetec.entity.User;

import java.util.Calendar;

/**
 *   开启关闭广播
 *
 */
public class BroadcastManage {

	
	/**
	 *   启动上传数据 
	 */
	public static void StartBora(Context context,User user ) {

		Intent intent = new Intent(context, ZiAlarmReceiver.class);
		intent.setAction("com.galdetec.lbs.action.dingwei");
		intent.putExtra("user", user);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Unlike the other methods, this one casts the context to Activity before getting the
		// service, so it must be given an Activity.
		AlarmManager am = (AlarmManager) ((Activity)context).getSystemService(Context.ALARM_SERVICE);

		// A trigger time of 0 is already past, so the first broadcast goes out as soon as the
		// alarm is set. The interval is 2*24*60*60*1000 = 172,800,000 ms, which is two days and
		// still fits in an int.
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				0, 2*24*60*60*1000, sender); 
	}
	/**
	 *   取消上传数据 
	 */
	public static void StopBora(Context context) {

		// No user extra is needed here, because the PendingIntent match uses action, component and
		// request code 0, which identify the alarm set by StartBora.
		Intent intent = new Intent(context, ZiAlarmReceiver.class);
		intent.setAction("com.galdetec.lbs.action.dingwei");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	
	/**
	 *   启动上班签到
	 *   @params  context
	 *   @params  user
	 *   @params calendar
	 */
	public static void StartSignShang(Context context,User user ,Calendar calendar) {
		Intent intent = new Intent(context, ZiAlarmReceiver.class);
		intent.setAction("com.galdetec.lbs.action.sign");
		intent.putExtra("user", user);
		                 /*读取上班时间及是否已签到*/
		String time= new SharePreferencesUtil(context).getStringValues("shangban_time");
		boolean   isSigned =  new SharePreferencesUtil(context).getBooleanValues("is_shang_signed");
		intent.putExtra("time",time );
		intent.putExtra("isSigned", isSigned);
		
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);//每次个id不一样就每次都可以发送广播，
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		// 1 一天时间
		 am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000,
				sender);//每天执行一次，
	}
	
	
	
	/**
	 *   取消上班签到
	 */
	public static void StopSignShang(Context context) {
		Intent intent = new Intent(context, ZiAlarmReceiver.class);
		intent.setAction("com.galdetec.lbs.action.sign");
		// Request code 1 and the sign action must match StartSignShang for the cancel to find its
		// alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	
	
	/**
	 *   启动下班签到
	 *   @params  context
	 *   @params  user
	 *   @params calendar
	 */
	public static void StartSignXia(Context context,User user,Calendar calendar ) {
		Intent intent = new Intent(context, ZiAlarmReceiver.class);
		intent.setAction("com.galdetec.lbs.action.off.sign");
		intent.putExtra("user", user);
		                     /*读取下班时间及是否已签到*/
		String time= new SharePreferencesUtil(context).getStringValues("xiaban_time");
		boolean   isSigned =  new SharePreferencesUtil(context).getBooleanValues("is_xia_signed");
		intent.putExtra("time",time );
		intent.putExtra("isSigned", isSigned);
		
		
		// Request code 2 together with the off.sign action identifies this alarm, and StopSignXia
		// rebuilds both to cancel it.
		PendingIntent sender = PendingIntent.getBroadcast(context, 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			
		// 1 一天时间
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000,
					sender);
	}
	

	/**
	 *   取消下班签到
	 */
	public static void StopSignXia(Context context) {
		Intent intent = new Intent(context, ZiAlarmReceiver.class);
		intent.setAction("com.galdetec.lbs.action.off.sign");
		// Must keep request code 2 and the off.sign action in step with StartSignXia, or the
		// cancel misses the alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}



}
