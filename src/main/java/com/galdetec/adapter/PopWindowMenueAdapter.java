/*
 * Builds popup menu rows in code with no layout file. Each row is a LinearLayout holding one
 * TextView, made once and afterwards only relabelled with the string at its position.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出菜单：每行一个文字
 */
public class PopWindowMenueAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public PopWindowMenueAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		// Callers read the chosen text as child 0 of a LinearLayout row.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// A recycled row is cast to LinearLayout, so this adapter's list must only ever get
			// back rows it made itself.
			row = new LinearLayout(context);
			TextView tv = new TextView(context);
			// setPadding takes pixels, not dp, so the padding looks smaller on denser screens;
			// setTextSize(16) is in sp.
			tv.setPadding(24, 20, 24, 20);
			tv.setTextSize(16);
			// 菜单背景为深灰色
			tv.setTextColor(0xFFFFFFFF);
			row.addView(tv);
		}
		((TextView) row.getChildAt(0)).setText(list.get(position));
		return row;
	}
}
