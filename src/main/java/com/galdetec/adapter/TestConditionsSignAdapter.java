/*
 * Shows a two-level expandable list of Locus records. Each group row shows a record's formatted
 * date and city, and each child row shows one of its Task instructions: the time, the address and
 * an out-of-range marker. Callers fill the list with addUpList and empty it with clearList or
 * setInfor. Tapping a child's address opens LocationOverlayActivity with that one task wrapped in
 * a new single-entry Locus. Group and child ids are plain positions, so they shift whenever the
 * list is rebuilt.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.entity.Locus;
import com.galdetec.entity.Task;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TestConditionsSignAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Backing list, never reassigned; getList hands out this same instance, so outside changes
	 * show up on the next redraw.
	 */
	private List<Locus> list = new ArrayList<Locus>();

	public TestConditionsSignAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Clears without notifyDataSetChanged, so the list view keeps stale rows until the next
	 * notify; setInfor clears and notifies.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * Appends rather than replaces; calling twice with the same records shows them twice.
	 */
	public void addUpList(List<Locus> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<Locus> getList() {
		return list;
	}

	public void setInfor() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes every Locus has a non-null instruction list; a null list throws here.
		return list.get(groupPosition).getInstructions().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getInstructions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A recycled convertView keeps the holder made here, which has only the group fields
			// filled in.
			convertView = inflater.inflate(R.layout.testconditionssign_item_group, null);
			holder.group_tv_time = (TextView) convertView.findViewById(R.id.group_tv_time);
			holder.group_tv_city = (TextView) convertView.findViewById(R.id.group_tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Locus locus = list.get(groupPosition);
		holder.group_tv_time.setText(TimeUtil.formatDateSimple(locus.getDate()));
		holder.group_tv_city.setText(locus.getCity() + "");
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.testconditionssign_item_child, null);
			holder.child_tv_time = (TextView) convertView.findViewById(R.id.child_tv_time);
			holder.child_tv_address = (TextView) convertView.findViewById(R.id.child_tv_address);
			holder.child_img_address_out = (ImageView) convertView.findViewById(R.id.child_img_address_out);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider's layout params belong to a recycled view, so height and rule are reset
		// before each branch below adjusts them.
		Locus locus = list.get(groupPosition);
		TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT.
		params.height = -1;
		params.addRule(RelativeLayout.BELOW);
		// A group with exactly one instruction hides the divider entirely; the branches below
		// still set its params.
		if (locus.getInstructions().size() - 1 == 0) {
			children_fenggexian.setVisibility(View.GONE);
		} else {
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		// The last child gets a fixed 30-pixel divider and the first is anchored below
		// children_img; with one child, the last-child branch wins because it is tested first.
		if (childPosition == locus.getInstructions().size() - 1) {
			params.height = 30;
			children_fenggexian.setLayoutParams(params);
		} else if (childPosition == 0) {
			params.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		} else {
			children_fenggexian.setLayoutParams(params);
		}
		
		String date = TimeUtil.formatTimeSimple(locus.getInstructions().get(childPosition).getAddTime());
		// Fixed offsets: characters 11–12 become the hour and 14–15 the minute, so the formatted
		// string must be at least 16 characters or substring throws.
		String hour = date.substring(11, 13);
		String minute = date.substring(14, 16);
		
		
		holder.child_tv_time.setText(hour + ":" + minute);
		holder.child_tv_address.setText(locus.getInstructions().get(childPosition).getAddress());
		// Only the value 1 shows the marker; any other value hides it, which matters because the
		// view is recycled.
		if(locus.getInstructions().get(childPosition).getOutOfRange() == 1){
			holder.child_img_address_out.setVisibility(View.VISIBLE);
		}else{
			holder.child_img_address_out.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind, so it always captures the current group and
		// child positions.
		holder.child_tv_address.setOnClickListener(new View.OnClickListener() {//单
			public void onClick(View v) {
				Locus locus = list.get(groupPosition);
				Task task = locus.getInstructions().get(childPosition);
				// The group's raw date goes into the Locus, and the formatted one goes into the
				// "date" extra.
				String date = list.get(groupPosition).getDate();
				String str_date = TimeUtil.formatDateSimple(date);
				List<Task> list_task_dan = new ArrayList<Task>();
				list_task_dan.add(task);
				
				List<Locus> list_dan_locus = new ArrayList<Locus>();
				Locus locus_dan = new Locus();
				locus_dan.setInstructions(list_task_dan);
				locus_dan.setDate(date);
				list_dan_locus.add(locus_dan);
				
				Intent intent_dan = new Intent(context,LocationOverlayActivity.class);
				intent_dan.putExtra("date", str_date);
				intent_dan.putExtra("TAB", 1);
				intent_dan.putExtra("TAB_LCATION", 0);
				// The cast needs a real ArrayList, which list_dan_locus is, and Locus must be
				// Parcelable for this extra.
				intent_dan.putParcelableArrayListExtra("GuiJi",(ArrayList<Locus>)list_dan_locus);
				context.startActivity(intent_dan);
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ViewHolder {
		TextView group_tv_time;
		TextView group_tv_city;
		TextView child_tv_time;
		TextView child_tv_address;
		ImageView child_img_address_out;
	}

}
