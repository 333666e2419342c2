/*
 * Binds ObjKQinChuChai records to rows of a shared item layout and reuses inflated views through
 * ViewHolder. upList appends records, Clear empties the list, and both redraw. getView adapts the
 * shared layout to these records by setting labels and which sub-rows show. It also sizes a
 * separator view by the row's place in the list and shows the approval status, approver, approval
 * time and memo.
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

public class FragmentTestConditionsChuChaiAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<ObjKQinChuChai> list = new ArrayList<ObjKQinChuChai>();

	public FragmentTestConditionsChuChaiAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Appends to the existing items rather than replacing them; call Clear first to replace the
	 * contents.
	 */
	public void upList(List<ObjKQinChuChai> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 清空
	 */
	public void Clear(){
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A holder is created only once per inflated view; recycled views carry it in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.fragmenttestconditionsother_item, null);

			holder.tv_time_commit = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_time_commit);
			holder.tv_reson = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_reson);
			holder.tv_m = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_m);
			holder.tv_go = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_g);
			holder.tv_shenp_date = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_sp_date);

			holder.tv_time_duan_start = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_time_duan_start);
			holder.tv_time_duan_end = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_time_duan_end);
			holder.tv_leixing = (TextView) convertView
					.findViewById(R.id.fragmenttestconditionsother_tv_leixing);
			
			holder.lin_bottom = (LinearLayout) convertView.findViewById(R.id.fragmenttestconditionsother_lin_bottom);
			
			holder.tv_sp_result = (TextView)convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_reson);
			holder.tv_sp_people = (TextView)convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_people);
			holder.tv_sp_remark = (TextView)convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_remark);
			
			holder.tv_sy = (TextView)convertView.findViewById(R.id.fragmenttestconditionsother_tv_sy);
			holder.tv_lx = (TextView)convertView.findViewById(R.id.fragmenttestconditionsother_tv_lx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		((LinearLayout)holder.tv_leixing.getParent()).setVisibility(View.GONE);
		
		((LinearLayout)holder.tv_m.getParent()).setVisibility(View.VISIBLE);
		((LinearLayout)holder.tv_go.getParent()).setVisibility(View.VISIBLE);
		
		// The layout is shared, so the lines above hide the type row and show the departure and
		// destination rows, and these labels are overwritten on every bind.
		holder.tv_sy.setText("出差事由：");
		holder.tv_lx.setText("出差类型：");
		
		// The separator is looked up on every bind rather than kept in the holder.
		final TextView children_fenggexian = (TextView)convertView.findViewById(R.id.children_fenggexian);
		
		// These are the view's own params, changed in place. The height is reset to MATCH_PARENT
		// and the BELOW rule is overwritten on every bind, so the 20-pixel height or the anchor
		// from an earlier position does not stay on a recycled view.
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		params.height =RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);
		
		// With exactly one item the separator is hidden; with zero items getView is not called at
		// all.
		if (list.size() -1 ==0) {
			children_fenggexian.setVisibility(View.GONE);
		}else {
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		
		// The last row gets a 20-pixel separator, the first row anchors it below children_img, and
		// other rows keep full height. For 3 items: row 0 is anchored below the image, row 1 is
		// full height and row 2 is 20 pixels. With one item, position 0 takes the last-row branch.
		if (position == list.size() -1) {
			params.height = 20;
			children_fenggexian.setLayoutParams(params);
		}else if (position == 0) {
			params.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		}else {
			children_fenggexian.setLayoutParams(params);
		}

		final ObjKQinChuChai objKQin = list.get(position);
		// 0 待审  1同意
		if (objKQin.getStatus() == 0) {
			// Status 0 shows the first child of lin_bottom; every other status shows the second.
			holder.lin_bottom.getChildAt(0).setVisibility(View.VISIBLE);
			holder.lin_bottom.getChildAt(1).setVisibility(View.GONE);
		}else {
			holder.lin_bottom.getChildAt(0).setVisibility(View.GONE);
			holder.lin_bottom.getChildAt(1).setVisibility(View.VISIBLE);
		}
		
		
		holder.tv_time_commit.setText(""
				+ TimeUtil.formatTimeSimple2(""+objKQin.getAddTime()));
		holder.tv_reson.setText("" + objKQin.getContent());
		holder.tv_time_duan_start.setText(TimeUtil.formatTimeSimple2(""+objKQin.getStartTime()));
		holder.tv_time_duan_end.setText(TimeUtil.formatTimeSimple2(""+objKQin.getEndTime()));
		holder.tv_m.setText(""+objKQin.getDeparture());
		holder.tv_go.setText(""+objKQin.getDestination());
		// Statuses 0, 1 and 2 set the result text; any other value keeps the text of the recycled
		// row.
		if (objKQin.getStatus() == 0) {
			holder.tv_sp_result.setText("审批结果：待审");
		}else if (objKQin.getStatus() == 1) {
			holder.tv_sp_result.setText("审批结果：同意");
		}else if (objKQin.getStatus() == 2) {
			holder.tv_sp_result.setText("审批结果：驳回");
		}
		holder.tv_sp_people.setText("审批人："+objKQin.getAuditName());
		holder.tv_shenp_date.setText("审批时间："+TimeUtil.formatTimeSimple2(""+objKQin.getAuditTime()));
		// The memo is shown when LBSUtils.onPanDuan accepts it; otherwise a fixed fallback text is
		// shown.
		if (LBSUtils.onPanDuan(objKQin.getAuditMemo())) {
			holder.tv_sp_remark.setText("审批备注："+objKQin.getAuditMemo());
		}else {
			holder.tv_sp_remark.setText("审批备注：无");
		}
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a view is first inflated.
	 */
	public class ViewHolder {
		TextView tv_time_commit;
		TextView tv_reson;
		TextView tv_m;
		TextView tv_go;
		TextView tv_shenp_date;

		TextView tv_time_duan_start;
		TextView tv_time_duan_end;
		TextView tv_leixing;

		LinearLayout lin_bottom;

		TextView tv_sp_result;
		TextView tv_sp_people;
		TextView tv_sp_remark;

		TextView tv_sy;
		TextView tv_lx;
	}
}
