/*
 * Adapter for a list of WorkReport daily reports, each row showing the formatted add time, sales
 * and track counts, the report text and a read or unread icon. onUpdateList appends to the
 * adapter's own list rather than replacing it, so repeated calls add more reports. getView formats
 * the time through TimeUtil.formatDateSimple and picks the icon from getIsReadStatus.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报查看详情
 * 
 */
public class EmployeeDailyHistoryAdapter extends BaseAdapter {

	// 选项卡总记录数数据源
	private List<WorkReport> list = new ArrayList<WorkReport>();

	private Context context = null;
	private LayoutInflater inflater = null;

	public EmployeeDailyHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public List<WorkReport> getList() {
		return list;
	}
	
	/**
	 * 刷新
	 * 
	 * @param listlll
	 */
	public void onUpdateList(List<WorkReport> listlll) {
		// Items are copied one by one into the adapter's own list, so the caller's list is not
		// kept.
		for (int i = 0; i < listlll.size(); i++) {
			list.add(listlll.get(i));
		}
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.employeedailyhistory_item, null);
			holder.employeedailyadapter_img = (ImageView) convertView
					.findViewById(R.id.employeedailyadapter_img);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.employeedailyhistory_tv_time);
			holder.tv_xiaoshou = (TextView) convertView
					.findViewById(R.id.employeedailyhistory_tv_xiaoshou);
			holder.tv_guiji = (TextView) convertView
					.findViewById(R.id.employeedailyhistory_tv_guiji);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.employeedailyhistory_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// TimeUtil.formatDateSimple turns the stored add time into the text shown in the row.
		String date = list.get(position).getAddTime();
		
		date = TimeUtil.formatDateSimple(date);

		// StringBuilder.append writes a null date or content as the text "null" instead of
		// failing.
		holder.tv_time.setText(new StringBuilder().append(date)
				.toString());

		holder.tv_xiaoshou.setText("销售 "
				+ list.get(position).getCustomerTraceNum());

		holder.tv_guiji.setText("轨迹 " + list.get(position).getInstructionNum());

		holder.tv_content.setText(new StringBuilder().append(
				list.get(position).getContent()).toString());

		// 图片进行分组显示
		String str_tag = list.get(position).getIsReadStatus();
		// "1" sets the read icon and "0" the unread icon; any other value, or one onPanDuan
		// rejects, leaves the image unchanged, so a recycled row keeps whichever icon it showed
		// before.
		if (LBSUtils.onPanDuan(str_tag) && str_tag.equals("1")) {
			// 1已读
			holder.employeedailyadapter_img
					.setImageResource(R.drawable.icon_yuangongribao_01_p);
		} else if (LBSUtils.onPanDuan(str_tag) && str_tag.equals("0")) {
			// 0未读
			holder.employeedailyadapter_img
					.setImageResource(R.drawable.icon_yuangongribao_01);
		}

		return convertView;
	}

	public class ViewHolder {

		/**
		 * 图片
		 */
		private ImageView employeedailyadapter_img = null;

		/**
		 * 日报时间
		 */
		public TextView tv_time;

		/**
		 * 今天销售记录：
		 */
		public TextView tv_xiaoshou;
		/*
		 * 今日轨迹记录：
		 */
		public TextView tv_guiji;

		/**
		 * 今日工作总结：
		 */
		public TextView tv_content;

	}

}
