/*
 * Shows users by real name, sorted with PinyinComparatorZy, with a catalog letter header above the
 * first name of each letter group. onUpdateList takes the caller's list, removes null users and
 * those whose real name fails LBSUtils.onPanDuan, sorts the rest and redraws. getView then
 * compares each row's letter with the row above to decide whether its header shows.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.User;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.PingYinUtil;
import com.galdetec.utls.PinyinComparatorZy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyClientXiaNameAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<User> list = new ArrayList<User>();

	public MyClientXiaNameAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void onUpdateList(List<User> list) {
		// The list is adopted, not copied, so the removals and the sort below also change the
		// caller's list.
		this.list = list;
		List<User> user_list_cache = new ArrayList<User>();
		for (int i = 0; i < this.list.size(); i++) {
			// Null users are caught here first, so the name check below only runs on non-null
			// users.
			if (list != null && this.list.size() > 0 && this.list.get(i) == null) {
				user_list_cache.add(this.list.get(i));
			} else if (!LBSUtils.onPanDuan(this.list.get(i).getRealname())) {
				user_list_cache.add(this.list.get(i));
			}
		}
		Log.e("集合长度,删除前::", new StringBuilder(String.valueOf(this.list.size())).append("---").toString());
		this.list.removeAll(user_list_cache);
		Log.e("集合长度::", new StringBuilder(String.valueOf(list.size())).append("---").toString());
		// An empty result is not sorted, but the view is told of it as of any other.
		if (list != null && list.size() > 0) {
			inforNme(2);
		}
		notifyDataSetChanged();
	}

	public void inforNme(int f) {
		// The mode 2 chosen by onUpdateList goes to the comparator unchanged; Collections.sort
		// reorders the list in place.
		PinyinComparatorZy pin = new PinyinComparatorZy(f);
		Collections.sort(list, pin);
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
			convertView = inflater.inflate(R.layout.myclientxianameadapter_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.companycommunicstionadater_tv_name);
			holder.contactitem_catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null user shows an empty name and its header view is left as the recycled view had it.
		String str_name = "";
		if (list.get(position) != null) {
			str_name = list.get(position).getRealname();
		}
		holder.tv_name.setText(new StringBuilder(String.valueOf(str_name)).toString());
		if (str_name.length() >= 1)
			onNameDone(str_name, position, holder.contactitem_catalog);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_name = null;
		TextView contactitem_catalog = null;
	}

	private void onNameDone(String nickName, int position, TextView view) {
		String catalog = "";
		// The catalog letter is the first character of the converterToFirstSpell result.
		catalog = PingYinUtil.converterToFirstSpell(nickName).substring(0, 1);
		// Row 0 always shows its header; a later row hides it when its letter equals the row
		// above. Example: if rows 3 and 4 both convert to names starting "z", row 4's header is
		// hidden.
		if (position == 0) {
			view.setVisibility(View.VISIBLE);
			view.setText(catalog);
			view.setTag(catalog);
		} else {
			String lastCatalog = "";
			// A null user above gives an empty letter, so the current header shows.
			if (list.get(position - 1) != null) {
				lastCatalog = list.get(position - 1).getRealname();
			}
			if (lastCatalog.length() >= 1)
				lastCatalog = PingYinUtil.converterToFirstSpell(lastCatalog).substring(0, 1);
			if (catalog.equals(lastCatalog)) {
				view.setVisibility(View.GONE);
				view.setTag(catalog);
			} else {
				view.setVisibility(View.VISIBLE);
				view.setText(catalog);
				view.setTag(catalog);
			}
		}
	}
}
