/*
 * Android list adapter that shows one row per UserVisitStat: the customer name, a "记录" line with
 * the trace count, and the status name, or the fixed text "无状态" when LBSUtils.onPanDuan rejects
 * the status. onUpdateDate swaps in the caller's list and asks the list view to redraw. getCount,
 * getItem and getView all read that same field, so they always describe the list passed in last.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.UserVisitStat;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报-销售记录适配器
 * 
 */
public class DailyXSJLListviewAdapter extends BaseAdapter {

	// 选项卡总记录数数据源
	private List<UserVisitStat> list = new ArrayList<UserVisitStat>();

	private Context context = null;
	private LayoutInflater inflater = null;

	public DailyXSJLListviewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 刷新
	 */
	public void onUpdateDate(List<UserVisitStat> list) {
		// The caller's list object itself is kept, not copied, so later changes the caller makes
		// to it appear on the next redraw.
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	
	
	public List<UserVisitStat> getList() {
		return list;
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
		// The row id is just the position, so ids do not follow a given record when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its three text views; a recycled row takes the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dailyxsjladapter_item, null);
			holder.xsjl_tv_new = (TextView) convertView.findViewById(R.id.xsjl_tv_new);
			holder.xsjl_tv_name = (TextView) convertView.findViewById(R.id.xsjl_tv_name);
			holder.xsjl_tv_jilu = (TextView) convertView.findViewById(R.id.xsjl_tv_jilu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// StringBuilder.append writes a null customer name as the text "null" instead of failing.
		holder.xsjl_tv_name.setText(new StringBuilder().append(list.get(position).getCustomerName()).toString());
		holder.xsjl_tv_jilu.setText("记录  " + list.get(position).getTraceNum());
		// Both branches set the status text, so a recycled row never keeps the previous row's
		// status.
		if (LBSUtils.onPanDuan(list.get(position).getStatusName())) {
			holder.xsjl_tv_new.setText(new StringBuilder().append(list.get(position).getStatusName()).toString());
		} else {
			holder.xsjl_tv_new.setText("无状态");
		}

		return convertView;
	}
	
	public class ViewHolder {

		/**
		 * 销售机率
		 */
		public TextView xsjl_tv_new = null;
		/*
		 * 客户名称
		 */
		public TextView xsjl_tv_name = null;
		/**
		 * 记录
		 */
		public TextView xsjl_tv_jilu = null;

	}

}
