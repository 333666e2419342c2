/*
 * Shows leave approval records in a list view, one row per record, on the same row layout the
 * overtime list uses. upList appends records and Clear empties them, and each asks the view to
 * redraw. For each row, getView reuses cached child views, unhides the duration and leave-type
 * rows, and sizes the divider according to where the row sits. It then fills in the applicant, the
 * times, the leave type from LBSUtils.KQinReson, the day count, the status text and the audit
 * memo.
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

import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：请假申批 adapter
 */
@SuppressWarnings("unused")
public class FragmentShenPiHistoryQingJiaAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Rows come from this list in order. It grows through upList and is emptied only by Clear.
     */
    private List<ObjKQinQingJ> list = new ArrayList<ObjKQinQingJ>();

    public FragmentShenPiHistoryQingJiaAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Adds the records after the existing ones rather than replacing them, then requests a redraw;
     * ArrayList.addAll throws on a null argument.
     */
    public void upList(List<ObjKQinQingJ> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void Clear() {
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
        // Ids are plain positions, so the same record gets a new id if its place in the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The first bind of a row inflates the shared layout and stores a holder in the tag. Later
        // binds of that recycled row read the holder back and skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragmenttestconditionsother_shenpi_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_name);
            holder.tv_time_commit = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_time_commit);
            holder.tv_reson = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_reson);
            holder.tv_dates = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_dates);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_start_time);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_end_time);
            holder.tv_leixing = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_leixing);
            holder.lin_bottom = (LinearLayout) convertView.findViewById(R.id.fragmenttestconditionsother_lin_bottom);
            holder.tv_sp_result = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_reson);
            holder.tv_sp_people = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_people);
            holder.tv_sp_remark = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sp_remark);
            holder.tv_sy = (TextView) convertView.findViewById(R.id.fragmenttestconditionsother_tv_sy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ((LinearLayout) holder.tv_dates.getParent()).setVisibility(View.VISIBLE);
        ((LinearLayout) holder.tv_leixing.getParent()).setVisibility(View.VISIBLE);
        // The shared layout may hide the duration and leave-type rows, so both parents are made
        // visible on every bind and the reason label is set for leave.
        holder.tv_sy.setText("请假事由：");

        // The divider is fetched fresh on each bind. Its params go back to full height before the
        // position checks, so a height of 20 left from an earlier last row does not carry over.
        TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.BELOW);
        // A list of exactly one record shows no divider.
        if ((list.size() - 1) == 0) {
            children_fenggexian.setVisibility(View.GONE);
        } else {
            children_fenggexian.setVisibility(View.VISIBLE);
        }
        // For four records: row 0 is anchored below children_img, rows 1 and 2 stay full height,
        // and row 3 gets height 20. When the list holds one record, row 0 counts as the last and
        // gets height 20.
        if (position == (list.size() - 1)) {
            params.height = 20;
            children_fenggexian.setLayoutParams(params);
        } else if (position == 0) {
            params.addRule(RelativeLayout.BELOW, R.id.children_img);
            children_fenggexian.setLayoutParams(params);
        } else {
            children_fenggexian.setLayoutParams(params);
        }
        ObjKQinQingJ objKQin = this.list.get(position);

        // A pending record (status 0) shows the first child of the bottom section; other statuses
        // show the second child.
        if (objKQin.getStatus() == 0) {
            holder.lin_bottom.getChildAt(0).setVisibility(View.VISIBLE);
            holder.lin_bottom.getChildAt(1).setVisibility(View.GONE);
        } else {
            holder.lin_bottom.getChildAt(0).setVisibility(View.GONE);
            holder.lin_bottom.getChildAt(1).setVisibility(View.VISIBLE);
        }
        holder.tv_name.setText("申请人    ：" + objKQin.getUserName());
        holder.tv_time_commit.setText(TimeUtil.formatTimeSimple2(objKQin.getAddTime() + "") + "");
        holder.tv_reson.setText(objKQin.getContent() + "");
        // The start and end times are converted with an appended empty string and passed to
        // TimeUtil.formatTimeSimple2.
        holder.tv_start_time.setText(TimeUtil.formatTimeSimple2(objKQin.getStartTime() + ""));
        holder.tv_end_time.setText(TimeUtil.formatTimeSimple2(objKQin.getEndTime() + ""));
        // LBSUtils.KQinReson turns the leave-type value into the text shown.
        holder.tv_leixing.setText(LBSUtils.KQinReson(objKQin.getTypeOfLeave()) + "");
        // The day total is followed by the character for days.
        holder.tv_dates.setText(objKQin.getTotalDays() + "天");

        // Status 0 is pending, 1 approved and 2 rejected. Other values set nothing, so the text
        // from the row's previous use remains.
        if (objKQin.getStatus() == 0) {
            holder.tv_sp_result.setText("待审");
        } else if (objKQin.getStatus() == 1) {
            holder.tv_sp_result.setText("同意");
        } else if (objKQin.getStatus() == 2) {
            holder.tv_sp_result.setText("驳回 ");
        }
        // The audit time, formatted like the other times, goes into this field.
        holder.tv_sp_people.setText(TimeUtil.formatTimeSimple2(objKQin.getAuditTime() + "") + "");
        // The memo is shown only when LBSUtils.onPanDuan accepts it; otherwise the remark reads as
        // none.
        if (LBSUtils.onPanDuan(objKQin.getAuditMemo())) {
            holder.tv_sp_remark.setText("审批备注：" + objKQin.getAuditMemo());
        } else {
            holder.tv_sp_remark.setText("审批备注：无");
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row can be bound without searching its view tree
     * again.
     */
    public class ViewHolder {
        TextView tv_name, tv_lx, tv_reson, tv_dates, tv_start_time, tv_end_time;
        TextView tv_sp_result, tv_sp_people, tv_sp_remark, tv_time_commit, tv_sy;
        TextView tv_leixing;
        LinearLayout lin_bottom;
    }
}
