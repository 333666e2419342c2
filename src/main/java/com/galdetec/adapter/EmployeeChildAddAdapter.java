/*
 * Shows departments as a list of names and passes the department of a tapped row to the listener
 * set through setEmployeeChildAddAdapterInterface. setUpdateList swaps in the caller's list
 * object, keeps the old one when given null, and refreshes either way. With no listener set, taps
 * do nothing.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.Department;
import com.galdetec.lbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择列表，点击一行把该部门交给调用者
 */
public class EmployeeChildAddAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Starts empty, so getCount is 0 before any setUpdateList call.
	 */
	private List<Department> list = new ArrayList<Department>();
	private EmployeeChildAddAdapterInterface employeeChildAddAdapterInterface = null;

	public EmployeeChildAddAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public void setEmployeeChildAddAdapterInterface(EmployeeChildAddAdapterInterface employeeChildAddAdapterInterface) {
		this.employeeChildAddAdapterInterface = employeeChildAddAdapterInterface;
	}

	public void setUpdateList(List<Department> list) {
		if (list != null) {
			// Keeps the caller's own list object, so the caller's later edits show at the next
			// refresh.
			this.list = list;
		}
		// Refreshes even when null left the list unchanged.
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.employeechildaddadapter_item, null);
		}
		final Department department = list.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.employeechildaddadapter_tv_name);
		tv_name.setText(department.getName() + "");
		// A new listener is set on every bind, so a recycled row reports the department of its
		// current position, not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (employeeChildAddAdapterInterface != null) {
					employeeChildAddAdapterInterface.getDepartment(department);
				}
			}
		});
		return convertView;
	}

	/**
	 * Receives the department of a tapped row, on the thread that dispatches the click.
	 */
	public interface EmployeeChildAddAdapterInterface {
		void getDepartment(Department department);
	}
}
