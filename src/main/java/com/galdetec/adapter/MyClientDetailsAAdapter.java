/*
 * Shows a customer's contacts, one row per contact with name and phone, from a list set through
 * setList. getList returns the held list, so a caller can read or edit the shown contacts
 * directly. Rows keep their two text views in a ViewHolder tag, so a recycled row is only
 * refilled, not looked up again.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.Contact;
import com.galdetec.lbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情 联系人列表 (name and phone of each contact; a tap on a row calls the phone).
 */
public class MyClientDetailsAAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<Contact> list = new ArrayList<Contact>();

	public MyClientDetailsAAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the shown contacts; null shows none.
	 */
	public void setList(List<Contact> list) {
		// Never stores null, so getCount and getView need no null check; a non-null list is kept
		// as the caller's own object.
		this.list = list == null ? new ArrayList<Contact>() : list;
		notifyDataSetChanged();
	}

	public List<Contact> getList() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myclientdetailsaadapter_item, null);
			// Both lookups run only here, on first inflation; the holder then carries them for
			// every reuse of this row.
			holder.tv_name = (TextView) convertView.findViewById(R.id.myclientdetailsaadapter_item_tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.myclientdetailsaadapter_item_tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" shows the text "null" for an unset name or phone rather than passing null
		// to setText.
		holder.tv_name.setText(list.get(position).getName() + "");
		holder.tv_phone.setText(list.get(position).getTelephone() + "");
		return convertView;
	}

	/**
	 * Its fields are set only when a row is inflated and are read on every bind.
	 */
	private class ViewHolder {
		TextView tv_name = null;
		TextView tv_phone = null;
	}
}
