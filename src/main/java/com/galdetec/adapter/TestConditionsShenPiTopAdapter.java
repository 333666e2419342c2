/*
 * Lists attendance history entries, each row showing a formatted date, the number of people with
 * normal attendance and the names of those who did not clock in. Callers fill it with UpDateList,
 * which appends rather than replaces, and empty it with Clear; both notify the attached list view.
 * getView reuses row views through the ViewHolder stored in each view's tag.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdetec.entity.ObjNowKaoQinLishi;
import com.galdetec.entity.ObjNowNoAttNames;
import com.galdetec.lbs.R;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TestConditionsShenPiTopAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<ObjNowKaoQinLishi> list = new ArrayList<ObjNowKaoQinLishi>();

	public TestConditionsShenPiTopAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/*
	 * 追加数据并刷新
	 * 
	 * @param list
	 */
	public void UpDateList(List<ObjNowKaoQinLishi> list) {
		// Appends to the current rows, so passing the same page twice duplicates it; call Clear
		// first to replace the contents.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void Clear() {
		list.clear();
		notifyDataSetChanged();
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
		// The holder is created only when a view is first inflated and is stored in its tag, so
		// each view runs findViewById only once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.testconditionsshenpitopadapter_item, null);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.testconditionsshenpitopadapter_item_tv_date);
			holder.tv_peploe_ok = (TextView) convertView
					.findViewById(R.id.testconditionsshenpitopadapter_item_tv_pepole_ok);
			holder.tv_pepole_weidaka = (TextView) convertView
					.findViewById(R.id.testconditionsshenpitopadapter_item_tv_pepole_weidaka);
			holder.btn_lishi = (ImageButton) convertView
					.findViewById(R.id.testconditionsshenpitopadapter_item_btn_lishi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ObjNowKaoQinLishi obj = this.list.get(position);
		// The history button is hidden for every row.
		holder.btn_lishi.setVisibility(View.GONE);
		holder.tv_date.setText(TimeUtil.formatDateSimple(obj.getDate()));
		holder.tv_peploe_ok.setText("正常考勤：" + obj.getNormalAttUserCnt() + "人");
		// The bracketed count comes from getNoAttUserCnt, not from the size of the name array. For
		// a count of 2 and names A and B the text is 未打卡（2）：A，B; an empty array leaves only the
		// prefix.
		String str_weidaka = "未打卡（" + obj.getNoAttUserCnt() + "）：";
		for (int i = 0; i < obj.getNoAttUserArray().size(); i++) {
			if (i == 0) {
				str_weidaka += ((ObjNowNoAttNames) obj.getNoAttUserArray().get(i)).getRealname();
			} else {
				str_weidaka += "，"
						+ ((ObjNowNoAttNames) obj.getNoAttUserArray().get(i)).getRealname();
			}
		}
		holder.tv_pepole_weidaka.setText(str_weidaka + "");
		return convertView;
	}

	public class ViewHolder {
		TextView tv_date;
		ImageButton btn_lishi;
		TextView tv_peploe_ok;
		TextView tv_pepole_weidaka;

	}

}
