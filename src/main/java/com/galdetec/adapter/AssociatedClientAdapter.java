/*
 * Backs a list of customer names that only grows: onUpList appends each batch to the held list and
 * refreshes, and getView fills one text field per row. getList hands out the live list, so a
 * caller's edits to it show at the next refresh.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.Customer;
import com.galdetec.lbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联客户 列表: customer names; each page is appended to the ones already shown.
 */
public class AssociatedClientAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Starts empty, and nothing in this adapter removes entries, so starting over means clearing
	 * the list returned by getList.
	 */
	private List<Customer> list = new ArrayList<Customer>();

	public AssociatedClientAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void onUpList(List<Customer> list) {
		// A null batch makes addAll throw NullPointerException.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<Customer> getList() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; a recycled row keeps its layout and
			// only gets new text below.
			convertView = inflater.inflate(R.layout.associatedclientadapter_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.associatedclientadapter_tv_name);
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		tv_name.setText(list.get(position).getName() + "");
		return convertView;
	}
}
