/*
 * Backs a list of business-trip approval records, each row showing the applicant, submit time,
 * reason, start and end time, departure and destination, and the approval result, time and memo.
 * upList appends records, Clear empties them, and both refresh the list. getView also sizes a
 * vertical divider for each position. The divider is hidden when there is only one record, is 20
 * px tall on the last row, and is anchored below children_img on the first row.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *历史出差审批
 */
public class FragmentShenPiHistoryChuChaiAdapter extends BaseAdapter
{

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * The position in the ListView equals the index in this list; upList appends without removing
	 * duplicates.
	 */
	private List<ObjKQinChuChai> list = new ArrayList<ObjKQinChuChai>();
	

	public FragmentShenPiHistoryChuChaiAdapter(Context context)
	{
		this.context = context;

		this.inflater = LayoutInflater.from(this.context);
	}

	public void upList(List<ObjKQinChuChai> list)
	{
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void Clear()
	{
		this.list.clear();
		notifyDataSetChanged();
	}


	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row takes its cached ViewHolder from the tag instead of looking the views up
		// again.
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragmenttestconditionsother_shenpi_item, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_name);
			holder.tv_time_commit = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_time_commit);
			holder.tv_reson = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_reson);

			holder.tv_dates = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_dates);
			holder.tv_start_time = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_start_time);
			holder.tv_end_time = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_end_time);
			holder.tv_m = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_m);
			holder.tv_go = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_go);
			holder.tv_leixing = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_leixing);

			holder.lin_bottom = (LinearLayout) convertView.findViewById(R.id.fragmenttestconditionsother_lin_bottom);
			holder.tv_sp_result = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_reson);
			holder.tv_sp_people = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_people);
			holder.tv_sp_remark = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_remark);

			holder.tv_sy = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sy);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 显示出发地与目的地项
		 */

		((LinearLayout) holder.tv_m.getParent()).setVisibility(View.VISIBLE);
		((LinearLayout) holder.tv_go.getParent()).setVisibility(View.VISIBLE);
		// The row layout is shared, so on each bind the departure and destination rows are made
		// visible and the reason label is set to the trip wording.
		holder.tv_sy.setText("出差事由：");

		/**
		 * 调整分割线长度
		 */
		TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
		// The params object is edited in place. Resetting the height and the BELOW rule on each
		// bind replaces the height or anchor left from a previous use of a recycled view.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);

		// With exactly one record the divider is hidden.
		if (list.size() - 1 == 0)
		{
			children_fenggexian.setVisibility(View.GONE);
		} else
		{
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		// The last-row check comes first. With 3 records, row 2 gets a 20 px divider, row 0 is
		// anchored below children_img, and row 1 keeps the reset parameters.
		if (position == list.size() - 1)
		{
			params.height = 20;
			children_fenggexian.setLayoutParams(params);
		} else if (position == 0)
		{
			params.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		} else
		{
			children_fenggexian.setLayoutParams(params);
		}
		
		final ObjKQinChuChai objKQin = list.get(position);
	
		// Pending records (status 0) show the first child of the bottom bar and all others show
		// the second child.
		if (objKQin.getStatus() == 0)
		{
			holder.lin_bottom.getChildAt(0).setVisibility(View.VISIBLE);
			holder.lin_bottom.getChildAt(1).setVisibility(View.GONE);
		} else
		{
			holder.lin_bottom.getChildAt(0).setVisibility(View.GONE);
			holder.lin_bottom.getChildAt(1).setVisibility(View.VISIBLE);
		}
		holder.tv_name.setText("申请人    ：" + objKQin.getUserName());
		holder.tv_time_commit.setText(TimeUtil.formatTimeSimple2(objKQin.getAddTime() + "") + "");
		holder.tv_reson.setText(objKQin.getContent() + "");

		holder.tv_start_time.setText(TimeUtil.formatTimeSimple2(objKQin.getStartTime() + ""));
		holder.tv_end_time.setText(TimeUtil.formatTimeSimple2(objKQin.getEndTime() + "") + "");

		holder.tv_m.setText(objKQin.getDeparture() + "");
		holder.tv_go.setText(objKQin.getDestination() + "");

		// Statuses 0, 1 and 2 map to pending, approved and rejected; any other status leaves the
		// text from the recycled row.
		if (objKQin.getStatus() == 0)
		{
			holder.tv_sp_result.setText("待审");

		} else if (objKQin.getStatus() == 1)
		{
			holder.tv_sp_result.setText("同意");
		} else if (objKQin.getStatus() == 2)
		{
			holder.tv_sp_result.setText("驳回");
		}
		// The audit time goes into tv_sp_people.
		holder.tv_sp_people.setText(TimeUtil.formatTimeSimple2(objKQin.getAuditTime() + "") + "");

		// The memo is shown when LBSUtils.onPanDuan accepts it; otherwise the row shows "无".
		if (LBSUtils.onPanDuan(objKQin.getAuditMemo()))
		{
			holder.tv_sp_remark.setText("审批备注：" + objKQin.getAuditMemo());
		} else
		{
			holder.tv_sp_remark.setText("审批备注：无");
		}
		return convertView;
	}

	public class ViewHolder
	{
		TextView tv_name;
		TextView tv_time_commit;
		TextView tv_reson;
		TextView tv_dates;
		TextView tv_start_time;
		TextView tv_end_time;
		TextView tv_m;
		TextView tv_go;
		TextView tv_leixing;
		LinearLayout lin_bottom;
		TextView tv_sp_result;
		TextView tv_sp_people;
		TextView tv_sp_remark;
		TextView tv_sy;
	}

}
