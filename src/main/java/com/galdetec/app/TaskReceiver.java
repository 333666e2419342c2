/*
 * Routes JPushInterface broadcasts by action: registration ids and rich-push callbacks are only
 * logged, custom messages go on to a service, received notifications raise a dialog on the screen
 * that is open, and opened notifications start the welcome screen when no main screen exists.
 * Screens are reached through static fields holding their current instance, and a non-null field
 * is the only test for whether that screen can be called. Every dialog is built in the same order:
 * DialogCreate, then message, title and the two button labels, then DialogShow.
 */
package com.galdetec.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.entity.ObjMessag;
import com.galdetec.lbs.EmployeeDailyAtivity;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.MainActivity;
import com.galdetec.lbs.TaskShenPiActivity;
import com.galdetec.lbs.TestConditionsShenPiActivity;
import com.galdetec.lbs.WelcomeActivity;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskReceiver extends BroadcastReceiver {
	private static final String TAG = "TaskReceiver";
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.i(TAG, "onReceive - " + intent.getAction());


		// The registration id is only logged here and is not stored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			Logger.i("**********one dealtask in**********", bundle
					.getString(JPushInterface.EXTRA_MESSAGE));
			Logger.i("**********one dealtask in**********", bundle
					.getString(JPushInterface.EXTRA_EXTRA));

			Log.e("ACTION_MESSAGE_RECEIVED:::", intent.getAction() + "--");
			// The raw EXTRA_EXTRA payload goes unparsed to the service with action
			// com.galdetec.app.MessageHandler, under the "DEALTASK" extra.
			Intent i = new Intent();
			i.putExtra("DEALTASK", bundle.getString(JPushInterface.EXTRA_EXTRA));
			i.setAction("com.galdetec.app.MessageHandler");
			// Fixing the package makes the implicit service intent explicit enough for Android 5.0
			// and later, which reject implicit intents passed to startService.
			i.setPackage(context.getPackageName());
			// The service is started through the application instance, not through the receiver's
			// context.
			LBSApplication.getInstance().startService(i);



		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			Log.e("ACTION_NOTIFICATION_RECEIVED:::", intent.getAction() + "--");
			Log.e("通知及时接受：:", bundle.getString(JPushInterface.EXTRA_EXTRA)+"--");

			// The time of receipt, formatted as yyyy-MM-dd HH:mm:ss, becomes the dialog title.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
			String	str_time = df.format(new Date());// new Date()为获取当前系统时间
			String EXTRA_ALERT = bundle.getString(JPushInterface.EXTRA_ALERT);
			String str_receiver = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The subname of the parsed extra chooses which screen shows the dialog in the switch
			// below.
			ObjMessag objMessageLis = LBSUtils.getTuiSMap(str_receiver);
			LBSUtils.getClassActivity(objMessageLis.getSubname());
			boolean boof = true;// 是否由主界面弹出对话框
			// The main screen is told about every received notification, whatever its subname.
			if (MainActivity.mainActivity != null) {
				MainActivity.mainActivity.InforMessageDone();
			}
			// A push without a subname, like unknown subnames, falls to default and leaves boof true.
			switch (objMessageLis.getSubname() + "") {
			// Only when that screen has a live instance does it show the dialog, and clearing boof
			// keeps the main screen from showing a second one.
			case "taskAudit":
				if (TaskShenPiActivity.taskShenPiActivity != null ) {
					TaskShenPiActivity.taskShenPiActivity.DialogCreate();
					TaskShenPiActivity.taskShenPiActivity
							.DialogsetMessage(EXTRA_ALERT + "");
					TaskShenPiActivity.taskShenPiActivity
							.DialogsetTitle(str_time + "");
					TaskShenPiActivity.taskShenPiActivity
							.DialogsetPositiveButton("取消");
					TaskShenPiActivity.taskShenPiActivity
							.DialogsetNegativeButton("确定");
					TaskShenPiActivity.taskShenPiActivity
							.DialogShow();
					boof = false;
				}
				break;
			// Same handling as taskAudit, aimed at the TestConditionsShenPiActivity instance.
			case "attAudit":
				if (TestConditionsShenPiActivity.testConditionsShenPiActivity != null) {
					TestConditionsShenPiActivity.testConditionsShenPiActivity
							.DialogCreate();
					TestConditionsShenPiActivity.testConditionsShenPiActivity
							.DialogsetMessage(EXTRA_ALERT + "");
					TestConditionsShenPiActivity.testConditionsShenPiActivity
							.DialogsetTitle(str_time + "");
					TestConditionsShenPiActivity.testConditionsShenPiActivity
							.DialogsetPositiveButton("取消");
					TestConditionsShenPiActivity.testConditionsShenPiActivity
							.DialogsetNegativeButton("确定");
					TestConditionsShenPiActivity.testConditionsShenPiActivity
					.DialogShow();
					boof = false;
				}
				break;
			// Same handling again, aimed at the EmployeeDailyAtivity instance.
			case "staffReport":
				if (EmployeeDailyAtivity.employeeDailyAtivity != null) {
					EmployeeDailyAtivity.employeeDailyAtivity
							.DialogCreate();
					EmployeeDailyAtivity.employeeDailyAtivity
							.DialogsetMessage(EXTRA_ALERT + "");
					EmployeeDailyAtivity.employeeDailyAtivity
							.DialogsetTitle(str_time + "");
					EmployeeDailyAtivity.employeeDailyAtivity
							.DialogsetPositiveButton("取消");
					EmployeeDailyAtivity.employeeDailyAtivity
							.DialogsetNegativeButton("确定");
					EmployeeDailyAtivity.employeeDailyAtivity
					.DialogShow();
					boof = false;
				}
				break;
			default:
				break;
			}

			// This fallback runs when no specific screen took the dialog, either because the
			// subname matched no case or because that screen's instance was null.
			if (MainActivity.mainActivity != null && boof) {
				MainActivity.mainActivity.DialogCreate();
				MainActivity.mainActivity.DialogsetMessage(EXTRA_ALERT+"");
				MainActivity.mainActivity.DialogsetTitle(str_time+"");
				MainActivity.mainActivity.DialogsetPositiveButton("取消");
				MainActivity.mainActivity.DialogsetNegativeButton("确定");
				MainActivity.mainActivity.DialogShow();
				// The stored message comes from mainInterface.onGetObjMessage on the whole bundle,
				// not from the objMessageLis parsed above.
				MainActivity.mainActivity.objMessageLis = MainActivity.mainActivity.mainInterface.onGetObjMessage(bundle);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			// With no main screen, the welcome screen is started and gets the push extras.
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity,
			// and CLEAR_TOP drops any activities above an existing instance.
			if (MainActivity.mainActivity == null) {
				Intent i = new Intent(context, WelcomeActivity.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);

			}
			Log.e("通知栏--接收推送信息:", bundle.getString(JPushInterface.EXTRA_EXTRA)+"--");


		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			// Any other action is only logged.
			Logger.i(TAG, "Unhandled intent - " + intent.getAction());
		}
	}





}
