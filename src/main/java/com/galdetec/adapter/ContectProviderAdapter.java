package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galdetec.entity.BaseEntity;
import com.galdetec.entity.User;
import com.galdetec.lbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable contact list. list_boof holds one checked flag per row at the same index.
 */
public class ContectProviderAdapter extends BaseAdapter implements
		SectionIndexer {
	private List<BaseEntity> list = new ArrayList<BaseEntity>();
	private List<Boolean> list_boof = new ArrayList<Boolean>();
	private Context mContext;

	public ContectProviderAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replacing the list resets every flag to false, so checks never carry over. Entries must be
	 * User, because getView casts them.
	 */
	public void updateListView(List<BaseEntity> list) {
		this.list = list;
		onInfor_boof();
		notifyDataSetChanged();
	}

	private void onInfor_boof() {
		list_boof.clear();
		for (int i = 0; i < list.size(); i++) {
			list_boof.add(false);
		}
	}

	/**
	 * Returns a new list with only the checked rows, in display order.
	 */
	public List<BaseEntity> getList() {
		List<BaseEntity> list_user = new ArrayList<BaseEntity>();
		for (int i = 0; i < list.size(); i++) {
			if (list_boof.get(i)) {
				list_user.add(list.get(i));
			}
		}
		return list_user;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		User c = (User) list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.sortlist_item,
					null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.cb = (CheckBox) view.findViewById(R.id.sort_list_item_cb);
			viewHolder.cb.setTag(c);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (list_boof.get(position)) {
			viewHolder.cb.setChecked(true);
		} else {
			viewHolder.cb.setChecked(false);
		}
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(c.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(((User) this.list.get(position)).getRealname());
		// Tapping the row toggles the flag and redraws. The checkbox only mirrors list_boof.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (list_boof.get(position)) {
					list_boof.set(position, false);
				} else {
					list_boof.set(position, true);
				}
				notifyDataSetChanged();
			}
		});
		return view;

	}

	public class ViewHolder {
		public CheckBox cb;
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * The section is the raw char code of the first sort letter, for example 'A' gives 65. An
	 * empty sort string throws.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan that returns the first row whose uppercased first sort letter equals the
	 * section, or -1. A header shows only where the first sort letter is already uppercase.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
