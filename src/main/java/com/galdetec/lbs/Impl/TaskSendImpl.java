/*
 * Backs the new-task form: it picks a recipient, sets a deadline from date and time pickers,
 * validates the form and submits it. onSendUser opens the recipient picker with request code 1.
 * onDateDone and onTimeDone keep both text views and open the base class pickers, and each pick
 * rebuilds str_date_time from both views. Commit applies that deadline, validates the form and
 * sends it with code 1, and a reply with code 1 returns RESULT_OK and closes the screen.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdetec.common.TaskManageNew;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.Impl.inter.TaskSendInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.MyClientXiaNameActivity;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

public class TaskSendImpl extends BaseImpl implements TaskSendInterface, AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Set by onDateDone or onTimeDone; getJiaBanSC reads both, so one of them must run before any
	 * picker callback fires.
	 */
	private TextView tv_date,tv_time;
	/**
	 * Empty until a picker is used; while it is empty, Commit leaves the task's deadline as it is.
	 */
	private String str_date_time="";
	
	public TaskSendImpl(LBSApplication app, Context context)
	{
		super(app, context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onSendUser()
	{
		Intent intent=new Intent(getContext(), MyClientXiaNameActivity.class);
		intent.putExtra("tab", 3);
		// The chosen recipient comes back to the activity's onActivityResult under request code 1;
		// the extra "tab" is set to 3.
		getActivity().startActivityForResult(intent, 1);
	}
	

	@Override
	public void onDateDone(View dateView, View timeView)
	{
		// Both views are stored because the value is always built from the date and the time
		// together.
		this.tv_date=(TextView) dateView;
		this.tv_time=(TextView) timeView;
		WindowDate(LBSUtils.onCurrentDate_str(), (TextView) dateView);
	}
	
	@Override
	public void onTimeDone(View dateView, View timeView)
	{
		this.tv_date=(TextView) dateView;
		this.tv_time=(TextView) timeView;
		WindowTime(LBSUtils.onCurrentDate_str(), (TextView) timeView);
	}
	

	@Override
	public void Commit(ObjTaskNew objTaskNew)
	{
		// The screen sets the deadline from the shown date and time; a picked value sets it again.
		// The value must fit in an int, or parseInt throws.
		if (LBSUtils.onPanDuan(str_date_time))
			objTaskNew.setDeadline(Integer.parseInt(str_date_time));
		// When validation fails, nothing is sent and no progress indicator appears.
		if (onYanZ(objTaskNew))
		{
			onOpenProgress();
			TaskManageNew.addTaskSend(objTaskNew, getHandler(), 1);
		}
	}
	
	private boolean onYanZ(ObjTaskNew objTaskNew)
	{
		boolean b=false;
		
		// The recipient is checked before the description, so only the first missing field raises
		// a toast.
		if (!LBSUtils.onPanDuan(objTaskNew.getToName()))
			Toast.makeText(getContext(), "请选择发送对象！", Toast.LENGTH_SHORT).show();
		else if (!LBSUtils.onPanDuan(objTaskNew.getDescription()))
			Toast.makeText(getContext(), "请输入事由！", Toast.LENGTH_SHORT).show();
		else 
			b=true;
		
		return b;
	}

	@Override
	public void onGetObj(Object obj, int what)
	{
		super.onGetObj(obj, what);
		switch (what)
		{
		// Code 1 is the reply to addTaskSend in Commit.
		case 1:
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		
	}
	

	@Override
	public void onDateSetWindow(DatePicker view, int year,int monthOfYear, int dayOfMonth)
	{
		super.onDateSetWindow(view, year, monthOfYear, dayOfMonth);
		// Runs after the base handler, then rebuilds the deadline from the text now shown in both
		// views.
		this.str_date_time=getJiaBanSC();
	}
	
	@Override
	public void onTimeSetWindow(TimePicker view, int hourOfDay, int minute)
	{
		super.onTimeSetWindow(view, hourOfDay, minute);
		this.str_date_time=getJiaBanSC();
	}
	
	private String getJiaBanSC()
	{
		String str_date=tv_date.getText().toString();
		String str_time=tv_time.getText().toString();
		// Joins the date and time text with a space, converts it with TimeUtil.parseTimeSimple2,
		// and turns the result into a string for Commit to parse.
		String start_time_final=TimeUtil.parseTimeSimple2(str_date+" "+str_time)+"";
		return start_time_final;
	}
}
