/*
 * Backs a flat list of pushed messages, each row showing the message content and its add time
 * formatted by TimeUtil.formatMDHMSimple. Records arrive only through addUpList, which appends and
 * refreshes; nothing here removes them.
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

/**
 * 消息推送
 */
public class TuiMessageAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * Same instance that getList returns, so callers can change it directly, but must then notify
	 * themselves.
	 */
	private List<ObjMessag> list = new ArrayList<ObjMessag>();

	public TuiMessageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void addUpList(List<ObjMessag> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<ObjMessag> getList() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tuimessage_item, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.mainmessageadapter_tv_date);
			holder.tv_message = (TextView) convertView.findViewById(R.id.mainmessageadapter_tv_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ObjMessag objMessag = list.get(position);
		// Concatenating with "" turns a null content into the text "null" instead of throwing.
		holder.tv_message.setText(objMessag.getContent() + "");
		// The add time is turned into a string the same way before formatting, so a null reaches
		// the formatter as "null".
		holder.tv_date.setText(TimeUtil.formatMDHMSimple(objMessag.getAddTime() + ""));

		return convertView;
	}

	public class ViewHolder {
		TextView tv_date;
		TextView tv_message;
	}

}
