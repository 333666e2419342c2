package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.entity.Customer;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists customers with name, last-contact text, follower count, status and person in charge, plus
 * a marker for unread entries.
 */
public class MyClientAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Customer> list = new ArrayList<Customer>();
	private int flag = 0;

	public MyClientAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Copies each element into the adapter's own list, after any already held. The flag replaces
	 * its previous value.
	 */
	public void setList(List<Customer> list,int flag){
		this.flag = flag;
		for (int i = 0; i < list.size(); i++) {
			this.list.add(list.get(i));
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the adapter's own list, not a copy. Changes made through it reach the screen only
	 * after notifyDataSetChanged.
	 */
	public List<Customer> getList(){
		return list;
	}
	public void setclearList(){
		list.clear();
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

	/**
	 * Ids are positions, so they move when the list is cleared or extended.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myclientadapter_item, null);
			holder.tv_gongsi = (TextView) convertView.findViewById(R.id.myclientadapter_item_tv_gongshi);
			holder.tv_num1 = (TextView) convertView.findViewById(R.id.myclientadapter_item_tv_num1);
			holder.tv_num2 = (TextView) convertView.findViewById(R.id.myclientadapter_item_tv_num2);
			holder.tv_gengjin = (TextView) convertView.findViewById(R.id.myclientadapter_item_tv_genjin);
			holder.tv_name = (TextView) convertView.findViewById(R.id.myclientadapter_item_tv_name);
			holder.myclientadapter_item_img = (ImageView) convertView.findViewById(R.id.myclientadapter_item_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Customers with isRead 0 show the marker image. Any other value hides it.
		if(list.get(position).getIsRead() == 0){
			holder.myclientadapter_item_img.setVisibility(View.VISIBLE);
		}else{
			holder.myclientadapter_item_img.setVisibility(View.GONE);
		}
		holder.tv_gongsi.setText(""+list.get(position).getName());
		holder.tv_num1.setText(""+LBSUtils.WeekStr(list.get(position).getLastConnectTime()));
		holder.tv_num2.setText(""+list.get(position).getFollowerNum()+"");
		// Concatenating with "" turns a null status name into the text "null", so onPanDuan always
		// receives a string, never null.
		String str_gengjin_ = ""+list.get(position).getStatusName();
		if(LBSUtils.onPanDuan(str_gengjin_)){
			holder.tv_gengjin.setText(str_gengjin_);
			// ARGB value, fully opaque.
			holder.tv_gengjin.setBackgroundColor(0xFF7ECDF4);
		}else{
			holder.tv_gengjin.setText("无");
		}
		
		holder.tv_name.setText(""+list.get(position).getChargeName());
		holder.tv_name.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_gongsi = null;
		public TextView tv_num1 = null;
		public TextView tv_num2 = null;
		public TextView tv_gengjin = null;
		public TextView tv_name = null;
		public ImageView myclientadapter_item_img = null;
	}
}
