package com.galdetec.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.Contact;
import com.galdetec.lbs.EmployeeInformationActivity;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.PingYinUtil;
import com.galdetec.utls.PinyinComparatorZy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyCommunicstionAdater extends BaseAdapter{

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Contact> list = new ArrayList<Contact>();
	private int flag = 0;
	public CompanyCommunicstionAdater(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Sets the grouping mode (0 by name initial, 1 by department) and re-sorts with the matching
	 * comparator. getView shows a header only where the key differs from the previous row, so
	 * equal keys must be adjacent after this sort. An empty list is not sorted or redrawn.
	 */
	public void inforNme(int flag){
		this.flag = flag;
		if (list!=null&&list.size()>0) {
			PinyinComparatorZy pin = new PinyinComparatorZy(this.flag);
			Collections.sort(list, pin);
			for (int i = 0; i < list.size(); i++) {
				Log.e("名字：" + list.get(i).getName() + "--", 
						"部门："+list.get(i).getDepartment() + "--");
			}
			Log.e("list.s", list.size() + "--");
			notifyDataSetChanged();
		}
	}
	/**
	 * A null or empty argument is ignored and the old rows stay. Names and departments that fail
	 * LBSUtils.onPanDuan are overwritten with "z" in the caller's own objects, so those rows share
	 * one group. Every accepted list resets the mode to name grouping.
	 */
	public void setList(List<Contact> list) {
		Log.e("dddddddddddd",(list == null ? 0 : list.size())+"--");
		if (list!=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				if (!LBSUtils.onPanDuan(list.get(i).getName())) {
					list.get(i).setName("z");
				}
				if (!LBSUtils.onPanDuan(list.get(i).getDepartment())) {
					list.get(i).setDepartment("z");
				}
			}
			this.list = list;
			inforNme(0);
			notifyDataSetChanged();
		}
	}

	public List<Contact> getList() {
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
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		String nickName = list.get(position).getName();
		String nickBuMen = list.get(position).getDepartment();
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.companycommunicstionadater_tv_name);
			holder.contactitem_catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A flag other than 0 or 1 leaves the catalog header as the recycled view had it.
		if (flag == 0) {
			onNameDone(nickName, position,holder.contactitem_catalog);
		}else if (flag ==1) {
			onBuMen(nickBuMen, position, holder.contactitem_catalog);
		}

		holder.tv_name.setText(list.get(position).getName() + "");
		holder.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EmployeeInformationActivity.class);
				// The cast needs Contact to be Serializable, or this throws when the name is
				// tapped.
				intent.putExtra("Contact", (Serializable) list.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/*功    能：按部门去分类
	 *参数一：部门
	 *参数二：那条数据
	 *参数三：控件*/
	private void onBuMen(String nickBuMen,int position,TextView vies){
		if (position == 0) {
			vies.setVisibility(View.VISIBLE);
			vies.setText(nickBuMen);
			vies.setTag(nickBuMen);
		} else {
			String lastCatalog = list.get(position - 1).getDepartment();
			if (nickBuMen.equals(lastCatalog)) {
				vies.setVisibility(View.GONE);
				vies.setTag(nickBuMen);
			} else {
				vies.setVisibility(View.VISIBLE);
				vies.setText(nickBuMen);
				vies.setTag(nickBuMen);
			}
		}
	}
	/*功    能：按名字分类方法
	 *参数一：名字
	 *参数二：那条数据
	 *参数三：控件*/
	private void onNameDone(String name,int position,TextView vies){
		// The header is the first character of the converted spelling. An empty result throws at
		// substring.
		String catalog = PingYinUtil.converterToFirstSpell(name).substring(0, 1);
		if (position == 0) {
			vies.setVisibility(View.VISIBLE);
			vies.setText(catalog);
			vies.setTag(catalog);
		} else {
			String lastCatalog = PingYinUtil.converterToFirstSpell(
					list.get(position - 1).getName()).substring(0, 1);
			if (catalog.equals(lastCatalog)) {
				vies.setVisibility(View.GONE);
				vies.setTag(catalog);
			} else {
				vies.setVisibility(View.VISIBLE);
				vies.setText(catalog);
				vies.setTag(catalog);
			}
		}
	}
	
	public class ViewHolder{
		TextView tv_name = null;
		TextView contactitem_catalog = null;//按姓名首字母分开或按部门分开
	}
}
