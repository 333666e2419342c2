package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.R;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyAdater extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<WorkReport> list = new ArrayList<WorkReport>();

	public DailyAdater(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public List<WorkReport> getList() {
		return list;
	}

	/**
	 * Adopts the caller's list by reference. clearList therefore empties the caller's list too.
	 */
	public void onUpdata(List<WorkReport> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dailyadater_item, null);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.dailyadapter_item_tv_date);
			holder.tv_guiji = (TextView) convertView
					.findViewById(R.id.dailyadapter_item_tv_guiji);
			holder.tv_xiaoliang = (TextView) convertView
					.findViewById(R.id.dailyadapter_item_tv_xiaoliang);
			holder.tv_fangwen = (TextView) convertView
					.findViewById(R.id.dailyadapter_item_tv_fangwen);
			holder.tv_huifu = (TextView) convertView
					.findViewById(R.id.dailyadapter_item_tv_huifu);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.dailyadapter_item_tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The date is turned into a string before formatting, so a null date reaches TimeUtil as
		// "null".
		String str_time = TimeUtil.formatDateSimple(list.get(position).getDate()
				+ "");

		holder.tv_date.setText(str_time + "");
		// Each count follows a fixed label, so an instruction count of 3 shows as "轨迹/3".
		holder.tv_guiji.setText("轨迹/" + list.get(position).getInstructionNum()
				+ "");
		holder.tv_xiaoliang.setText("销售/"
				+ list.get(position).getCustomerTraceNum() + "");
		holder.tv_fangwen.setText("审阅" + list.get(position).getAuditNum() + "");
		holder.tv_huifu.setText("评论" + list.get(position).getMsgNum() + "");
		// Content must not be null, or equals throws. Empty content clears the view's text.
		if (!list.get(position).getContent().equals("")) {
			holder.tv_content
					.setText(list.get(position).getContent() + "");
		} else {
			holder.tv_content.setText("");
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_date = null;
		public TextView tv_guiji = null;
		public TextView tv_xiaoliang = null;
		public TextView tv_fangwen = null;
		public TextView tv_huifu = null;
		public TextView tv_content = null;
	}

	/**
	 * Empties the list without notifyDataSetChanged. Rows stay on screen until the next notify.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
		}
	}

}
