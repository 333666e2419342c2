/*
 * Shows ObjMessag entries as rows that each have a date line, formatted by
 * TimeUtil.formatMDHMSimple from the add time, and the message content. setUpList swaps in a new
 * list and ClearList empties the current one, and both redraw the list. Each row is inflated once
 * and its two views are cached in a ViewHolder kept as the view's tag.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.ObjMessag;
import com.galdetec.lbs.R;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MainMessageAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<ObjMessag> list = new ArrayList<ObjMessag>();

	public MainMessageAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setUpList(List<ObjMessag> list){
		// Keeps the caller's list object instead of copying it, so changes the caller later makes
		// to that list show here, and ClearList also empties the caller's list.
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void ClearList(){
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
		// Rows are inflated only when no recycled view is passed in.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mainmessageadapter_item, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.mainmessageadapter_tv_date);
			holder.tv_message = (TextView) convertView.findViewById(R.id.mainmessageadapter_tv_message);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ObjMessag objMessage = list.get(position);
		// Concatenating with an empty string turns a null content into the text "null" instead of
		// throwing.
		holder.tv_message.setText(objMessage.getContent()+"");
		holder.tv_date.setText(TimeUtil.formatMDHMSimple(objMessage.getAddTime()+""));
		return convertView;
	}
	public class ViewHolder{
		TextView tv_date;
		TextView tv_message;
	}
}
