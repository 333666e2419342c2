/*
 * Keeps two separate static popup slots, pop1 and pop2. Each is opened focusable at the given
 * gravity and size and closed by its own method, and opening replaces that slot's earlier
 * reference. Date and time picker dialogs are seeded from a string array, read as year, 1-based
 * month and day for dates and as hour and minute at indexes 3 and 4 for times, and write the
 * chosen value into the TextView.
 */
package com.galdetec.utls;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

@SuppressLint("InlinedApi")
public class WindowUtils {
	/**显示布局*/
	public static PopupWindow pop1=null;
	public static PopupWindow pop2=null;
	public static void oPenpopupWindow(View v,int gravity,int heith,int width){
		// Any tap on the content view closes pop1.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {closePopwindow();
			}
		});
		// The PopupWindow constructor takes width before height, so the parameters are swapped
		// here.
		pop1 = new PopupWindow(v,width,heith);
		pop1.setFocusable(true);
		pop1.setOutsideTouchable(false);
		pop1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop1.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to normal popup handling.
				return false;
			}
		});
		//这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		pop1.setBackgroundDrawable(new BitmapDrawable());
		//设置弹出窗体的位置
		pop1.showAtLocation(v, gravity, 0, 0);
	}
	public static void closePopwindow(){
		// Does nothing if pop1 was never opened or is already dismissed.
		if(pop1!=null){
			if(pop1.isShowing()){
				pop1.dismiss();
			}
		}
	}
	
	/**显示布局*/
	public static void oPenpopupWindow_show(View v,int gravity,int heith,int width){
		pop2 = new PopupWindow(v,width,heith);
		pop2.setFocusable(true);
		pop2.setOutsideTouchable(false);
		pop2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop2.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		pop2.setBackgroundDrawable(new BitmapDrawable());
		//设置弹出窗体的位置
		pop2.showAtLocation(v, gravity, 0, 0);
	}
	public static void closePopwindow_show(){
		if(pop2!=null){
			if(pop2.isShowing()){
				pop2.dismiss();
			}
		}
	}
	/**日期设置*/
	public static void WindowDate(Context context,String[] date,final TextView tv){
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				String str_year=year+"";
				// DatePicker months are 0-based, so 1 is added here and subtracted when the dialog
				// is seeded: month index 2 is written as month 3.
				String str_monthOfYear=LBSUtils.formatTime(monthOfYear+1);
				String str_dayOfMonth=LBSUtils.formatTime(dayOfMonth);
				String str_time=str_year+"-"+str_monthOfYear+"-"+str_dayOfMonth;
				tv.setText(str_time);
			}
		}, Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2])).show();
	}
	/**时间设置*/
	public static void WindowTime(Context context,String[] date,final TextView tv){
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener(){

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String str_hourOfDay=hourOfDay+"";
				String str_minute=minute+"";
				// Hour and minute are written without padding, so 9 and 5 give "9:5"; the true
				// passed at construction selects a 24-hour picker.
				String str_time=str_hourOfDay+":"+str_minute;
				tv.setText(str_time);
			}
			
		}, Integer.parseInt(date[3]), Integer.parseInt(date[4]),true).show();
	}
}
