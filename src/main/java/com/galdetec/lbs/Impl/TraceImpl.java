/*
 * Carries out the actions of a trace screen for its activity. It closes the activity with an
 * optional result and slide animation, sets which views show in single-date mode, and opens
 * LocationOverlayActivity with the full Locus list and the index of a chosen day. For the
 * expandable list, it rebuilds a flat row list whenever a group opens or closes. The adapter's
 * list_f flags record which groups are open, and both group handlers read them.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.galdetec.adapter.ExAdapter;
import com.galdetec.entity.Locus;
import com.galdetec.entity.ObjTraceExPitem;
import com.galdetec.entity.Task;
import com.galdetec.lbs.Impl.inter.TraceInterface;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.ZDYExpandabaListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我或下属的轨迹
 *
 */
public class TraceImpl implements TraceInterface
{

	/**
	 * Used to start activities and, in onBack, cast to Activity, so it must be an Activity
	 * whenever onBack is called.
	 */
	private Context context = null;

	public TraceImpl(Context context)
	{
		this.context = context;
	}

	/**
	 * The result is set before finish so the caller receives it; any mode other than 1 or 2 just
	 * finishes with the default transition.
	 */
	@Override
	public void onBack(int mode)
	{
		// 2: 返回成功结果; 1: 关闭时播放左滑动画
		if (mode == 2)
		{
			((Activity) context).setResult(((Activity) context).RESULT_OK);
		}
		
		((Activity) context).finish();
		
		if(mode == 1)
		{
			((Activity) context).overridePendingTransition(R.anim.old_dync_out_to_left, 
					R.anim.old_dync_in_from_right);
		}
	}

	/**
	 * Single-date layout: the list body and click area become visible, while the alternate button
	 * and placeholder are hidden.
	 */
	@Override
	public void onSingleDateView(View shua_new_radiobutton,
			View shua_new_select_radiobutton,
			View zdyexpandalistview_shua_body,
			View all_click_body_layout,
			View all_gone_zhanwei_layout,
			String date)
	{
		shua_new_radiobutton.setVisibility(View.VISIBLE);
		shua_new_select_radiobutton.setVisibility(View.GONE);
		zdyexpandalistview_shua_body.setVisibility(View.VISIBLE);
		all_click_body_layout.setVisibility(View.VISIBLE);
		all_gone_zhanwei_layout.setVisibility(View.GONE);
	}

	@Override
	public void onAllDateView(View shua_new_radiobutton,
			View shua_new_select_radiobutton,
			View zdyexpandalistview_shua_body,
			View all_click_body_layout,
			View all_gone_zhanwei_layout)
	{
		
	}

	/**
	 * Picks the index of the last Locus whose formatted date matches time_date in its first ten
	 * characters. With matches at indices 1 and 3, position is 3; with no match or an empty list,
	 * it stays 0.
	 */
	@Override
	public void onAllTraceMap(List<Locus> list_data, String time_date)
	{
		int position = 0;
		
		for(int i = 0; i < list_data.size(); i++)
		{
			String str_list_time_m = TimeUtil.formatTimeSimple(list_data.get(i).getDate());
			String str_time_m = TimeUtil.formatTimeSimple(time_date);
			String str_list_nyr = str_list_time_m.substring(0, 10);
			String str_nyr = str_time_m.substring(0, 10);
			
			if(str_list_nyr.equals(str_nyr))
			{
				position = i;
			}
		}
		
		Intent intent_dan = new Intent(context, LocationOverlayActivity.class);
		intent_dan.putExtra("TAB_LCATION", 0);
		intent_dan.putExtra("position", position);
		intent_dan.putExtra("TAB", 0);//单日轨迹
		// The double cast only changes the static type, so list_data must already be an ArrayList
		// at runtime.
		intent_dan.putParcelableArrayListExtra("GuiJi", 
				(ArrayList) (Serializable) list_data);
		
		context.startActivity(intent_dan);
	}

	/**
	 * Marks the group open, then rebuilds list_ff: one header row per group, plus one row per Task
	 * instruction if that group is open. Example: group 0 open with 2 tasks and group 1 closed
	 * gives header 0, task, task, header 1. list_data needs at least as many entries as list_f.
	 */
	@Override
	public void onGroupExpandDone(int groupPosition, ExAdapter exAdapter,
			List<ObjTraceExPitem> list_ff, List<Locus> list_data)
	{
		exAdapter.list_f.set(groupPosition, true);
		
		list_ff.clear();
		
		for(int i = 0; i < exAdapter.list_f.size(); i++)
		{
			String city = list_data.get(i).getCity();
			list_ff.add(new ObjTraceExPitem(list_data.get(i).getDate(), i, true, city));
			
			if(exAdapter.list_f.get(i) == true)
			{
				for(int y = 0; y < list_data.get(i).getInstructions().size(); y++)
				{
					list_ff.add(new ObjTraceExPitem(((Task) list_data.get(i).getInstructions().get(y)).getAddTime(), i, false, city));
				}
			}
		}
		
		exAdapter.notifyDataSetChanged();
	}

	/**
	 * Same rebuild as onGroupExpandDone after marking the group closed, so the two loops must stay
	 * identical.
	 */
	@Override
	public void onGroupCollapseDone(int groupPosition, ExAdapter exAdapter,
			List<ObjTraceExPitem> list_ff, List<Locus> list_data)
	{
		exAdapter.list_f.set(groupPosition, false);
		
		list_ff.clear();
		
		for(int i = 0; i < exAdapter.list_f.size(); i++)
		{
			String city = list_data.get(i).getCity();
			list_ff.add(new ObjTraceExPitem(list_data.get(i).getDate(), i, true, city));
			
			if(exAdapter.list_f.get(i) == true)
			{
				for(int y = 0; y < list_data.get(i).getInstructions().size(); y++)
				{
					list_ff.add(new ObjTraceExPitem(((Task) list_data.get(i).getInstructions().get(y)).getAddTime(), i, false, city));
				}
			}
		}
		
		exAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRefreshDone(final ZDYExpandabaListView expandalistview)
	{
		expandalistview.onRefreshComplete();
	}
	
	/**
	 * Waits about a second off the UI thread, then ends the refresh in onPostExecute; an interrupt
	 * still completes.
	 */
	public void loadData(final ZDYExpandabaListView expandalistview)
	{
		new AsyncTask<String, String, String>()
		{
			@Override
			protected String doInBackground(String... params)
			{
				try
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);
				
				expandalistview.onRefreshComplete();
			}
			
		}.execute();
	}

}
