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

import java.util.ArrayList;
import java.util.List;

/**
 * 员工适配器
 * 
 */
public class EmployeeDailyAdapter extends BaseAdapter {

	// 选项卡总记录数数据源
	private List<WorkReport> list = new ArrayList<WorkReport>();

	private Context context = null;
	private LayoutInflater inflater = null;

	public EmployeeDailyAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public List<WorkReport> getList() {
		return list;
	}
	
	
	/**
	 * Appends instead of replacing, so repeated calls add pages one after another. clearList
	 * empties the list before a fresh load. getList returns this live list.
	 */
	public void setUpdateList(List<WorkReport> listlll) {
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
			convertView = inflater.inflate(R.layout.employeedailyadapter_item,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.employeedailyadapter_img);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.employeedailyadapter_tv_name);
			holder.tv_xiaoshou = (TextView) convertView
					.findViewById(R.id.employeedailyadapter_tv_xiaoshou);
			holder.tv_guiji = (TextView) convertView
					.findViewById(R.id.employeedailyadapter_tv_guiji);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.employeedailyadapter_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getRealname());
		holder.tv_xiaoshou.setText("销售  "
				+ list.get(position).getCustomerTraceNum());

		holder.tv_guiji.setText("轨迹  " + list.get(position).getInstructionNum());

		holder.tv_content.setText(new StringBuilder().append(list.get(position).getContent()).toString());

		// 对日报已阅读以及未读状态进行显示
		String str_tag = list.get(position).getIsReadStatus();

		// "1" shows the read icon and "0" the unread one. Any other value sets no image, so a
		// recycled row keeps the icon it already had.
		if (LBSUtils.onPanDuan(str_tag) && str_tag.equals("1")) {
			// 1已读
			holder.image.setImageResource(R.drawable.icon_yuangongribao_01_p);
		} else if (LBSUtils.onPanDuan(str_tag) && str_tag.equals("0")) {
			// 0未读
			holder.image.setImageResource(R.drawable.icon_yuangongribao_01);
		}

		return convertView;
	}
	
	/**
	 * 清空数据
	 */
	public void clearList() {
		
		// Empties the list without notifying the view. The rows change on the next setUpdateList
		// call.
		if(list!=null){
			list.clear();
		}
		
	}

	public class ViewHolder {

		/**
		 * 图片
		 */
		public ImageView image = null;
		/**
		 * 名称
		 */
		public TextView tv_name = null;

		/**
		 * 销售
		 */
		public TextView tv_xiaoshou = null;
		/**
		 * 轨迹
		 */
		public TextView tv_guiji = null;

		/**
		 * 日报内容
		 */
		public TextView tv_content = null;

	}

}
