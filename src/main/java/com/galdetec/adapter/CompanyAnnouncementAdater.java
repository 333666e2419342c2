package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.ObjGGao;
import com.galdetec.lbs.R;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyAnnouncementAdater extends BaseAdapter{

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<ObjGGao> list = new ArrayList<ObjGGao>();
	
	public CompanyAnnouncementAdater(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Appends to the current items instead of replacing them, so each call adds rows after the
	 * existing ones. Call clearList first to start over.
	 */
	public void setUpList(List<ObjGGao> upList) {
		this.list.addAll(upList);
		notifyDataSetChanged();
	}
	
	public List<ObjGGao> getList() {
		return list;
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
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.companyannouncement_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.companyannouncement_item_tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.companyannouncement_item_tv_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ObjGGao objGGao = list.get(position);
		
		// Concatenating "" turns a null title into the text "null" instead of passing null to
		// setText.
		holder.tv_content.setText(objGGao.getTitle() + "");
		// The add time is turned into a string before formatting, so a null value reaches TimeUtil
		// as "null".
		holder.tv_time.setText(TimeUtil.formatTimeSimple2(objGGao.getAddTime() + ""));
		
		return convertView;
	}
	
	public class ViewHolder{
		TextView tv_content;
		TextView tv_time;
	}
	
	/**
	 * Empties the list without notifyDataSetChanged. The list view sees the change only at the
	 * next notify, for example from setUpList.
	 */
	public void clearList(){
		if(list != null){
			list.clear();
		}
	}

}
