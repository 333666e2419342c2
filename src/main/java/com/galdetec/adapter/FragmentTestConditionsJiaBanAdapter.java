/*
 * Supplies list rows for ObjKQinJiaBan approval records, one row per record, each built from a row
 * layout it shares with FragmentTestConditionsQinJiaAdapter. Records build up through upList and
 * are removed only by Clear, and each of these triggers a redraw. getView inflates a row once and
 * keeps its views in a ViewHolder stored as the view's tag. On every bind it rewrites the labels,
 * sizes a separator line by the row's position, and fills in the submit time, reason, start and
 * end times, the hour total and the approval fields.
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

import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentTestConditionsJiaBanAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Grows only through upList and is emptied only by Clear; getCount and getView read it on each
	 * call.
	 */
	private List<ObjKQinJiaBan> list = new ArrayList<ObjKQinJiaBan>();
	
	public FragmentTestConditionsJiaBanAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	/**
	 * Appends instead of replacing, so reloading without calling Clear first shows old and new
	 * records together; loading 3 records and then 2 gives 5 rows.
	 */
	public void upList(List<ObjKQinJiaBan> list){
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public void Clear(){
		this.list.clear();
		this.notifyDataSetChanged();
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
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; a recycled row gets its holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragmenttestconditionsother_item, null);
			holder.tv_time_commit = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_time_commit);
			holder.tv_reson = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_reson);
			holder.tv_shenp_date = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_date);
			holder.tv_time_duan_start = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_time_duan_start);
			holder.tv_time_duan_end = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_time_duan_end);
			holder.tv_leixing = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_leixing);
			holder.lin_bottom = (LinearLayout) convertView.findViewById(R.id.fragmenttestconditionsother_lin_bottom);
			holder.tv_sp_result = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_reson);
			holder.tv_sp_people = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_people);
			holder.tv_sp_remark = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_remark);
			holder.tv_sy = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sy);
			holder.tv_lx = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_lx);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind because the row layout is shared with the leave adapter, which writes
		// its own labels into these two views.
		holder.tv_sy.setText("加班事由：");
		holder.tv_lx.setText("加班时长：");
		
		// Looked up on each call instead of being cached in the holder, and its params object is
		// changed in place, so height and rule are reset first; without this a recycled row would
		// keep the last row's 20-pixel height.
		TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);
		// With exactly one record the separator is hidden; that single row at position 0 also goes
		// through the last-row branch below.
		if((this.list.size()-1) == 0){
			children_fenggexian.setVisibility(View.GONE);
		}else{
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		
		// The last row gets a 20-pixel separator, the first row is anchored below children_img,
		// and the middle rows keep the reset full-height params; with 4 records, position 3 gets
		// height 20, position 0 is anchored, and positions 1 and 2 stretch.
		if(position == this.list.size()-1){
			params.height = 20;
			children_fenggexian.setLayoutParams(params);
		}else if(position == 0){
			params.addRule(RelativeLayout.BELOW,R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		}else{
			children_fenggexian.setLayoutParams(params);
		}
		
		ObjKQinJiaBan objKQin = list.get(position);
		/**审批状态**/	
		if(objKQin.getStatus() ==0){
			holder.lin_bottom.getChildAt(0).setVisibility(View.VISIBLE);
			holder.lin_bottom.getChildAt(1).setVisibility(View.GONE);
		}else{
			holder.lin_bottom.getChildAt(0).setVisibility(View.GONE);
			holder.lin_bottom.getChildAt(1).setVisibility(View.VISIBLE);
		}
		// Each time value is turned into a string by concatenation before TimeUtil formats it.
		holder.tv_time_commit.setText(""+TimeUtil.formatTimeSimple2(objKQin.getAddTime()+""));
		holder.tv_reson.setText(""+objKQin.getContent());
		holder.tv_time_duan_start.setText(""+TimeUtil.formatTimeSimple2(objKQin.getStartTime()+""));
		holder.tv_time_duan_end.setText(""+TimeUtil.formatTimeSimple2(objKQin.getEndTime()+""));
		holder.tv_leixing.setText(""+objKQin.getTotalHours()+"（小时）");
		/**审批结果**/
		if(objKQin.getStatus()==0){
			holder.tv_sp_result.setText("审批结果：待审");
		}else if(objKQin.getStatus()==1){
			holder.tv_sp_result.setText("审批结果：同意");
		}else if(objKQin.getStatus()==2){
			holder.tv_sp_result.setText("审批结果：驳回");
		}
		holder.tv_sp_people.setText("审批人："+objKQin.getAuditName());
		holder.tv_shenp_date.setText("审批时间："+TimeUtil.formatTimeSimple2(objKQin.getAuditTime()+""));
		// The memo text is shown only when LBSUtils.onPanDuan accepts it; otherwise a fixed
		// placeholder follows the label.
		if(LBSUtils.onPanDuan(objKQin.getAuditMemo())){
			holder.tv_sp_remark.setText("审批备注："+objKQin.getAuditMemo());
		}else{
			holder.tv_sp_remark.setText("审批备注：无");
		}
		return convertView;
	}
	/**
	 * Caches a row's views so that findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder{
		TextView tv_time_commit;//提交时间
		TextView tv_reson;//事由
		TextView tv_shenp_date;//审批时间
		TextView tv_time_duan_start;//时间段开始
		TextView tv_time_duan_end;//时间段结束
		TextView tv_leixing;//类型
		TextView tv_sp_result;//审批结果
		TextView tv_sp_people;//审批人
		TextView tv_sp_remark;//审批备注
		LinearLayout lin_bottom;
		TextView tv_sy;
		TextView tv_lx;
	}
}
