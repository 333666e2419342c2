/*
 * One page of the employee list, built by EmployeeActivity with a page index. Its view, list and
 * adapter are created once in onCreateView and reused afterwards. At creation, the registered
 * FragmentMyEmployeeInterface receives the list, adapter and index, and page 0 has the activity
 * show cached employees and then request data.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.EmployeeAdapternew;
import com.galdetec.lbs.EmployeeActivity;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSConstants;

/**
 * 我的员工的一页：0 按姓名首字母，1 按部门。第 0 页在建立视图时开始加载员工列表。
 */
@SuppressLint("ValidFragment")
public class FragmentMyEmployee extends Fragment {

	private View rootView = null;
	private EmployeeActivity employeeActivity = null;
	private int index = 0;

	private ListView listView = null;
	private TextView employeeNumber = null;
	private EmployeeAdapternew employeeAdapternew = null;
	/**
	 * This must be set before the view is first created, because it is called only then.
	 */
	private FragmentMyEmployeeInterface fragmentMyEmployeeInterface = null;

	/**
	 * This constructor leaves employeeActivity null, so a page 0 built this way never loads.
	 */
	public FragmentMyEmployee() {
	}

	public FragmentMyEmployee(EmployeeActivity employeeActivity, int index) {
		this.employeeActivity = employeeActivity;
		this.index = index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// The reused view is detached from its old parent, since a view can have only one
			// parent.
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.model_listview_b, container, false);
			listView = (ListView) rootView.findViewById(R.id.mylistview);
			employeeNumber = (TextView) rootView.findViewById(R.id.lbs_user_num);
			employeeAdapternew = new EmployeeAdapternew(getActivity());
			listView.setAdapter(employeeAdapternew);
			if (fragmentMyEmployeeInterface != null) {
				fragmentMyEmployeeInterface.getListview(listView, employeeAdapternew, index);
			}
			// 先显示缓存，再取第一页
			if (index == 0 && employeeActivity != null) {
				employeeActivity.employeeInterface.onInforDataFromCache();
				employeeActivity.employeeInterface.onInforDate(0, LBSConstants.EMPLOYEE_PAGER);
			}
		}
		return rootView;
	}

	public void setFragmentMyEmployeeInterface(FragmentMyEmployeeInterface fragmentMyEmployeeInterface) {
		this.fragmentMyEmployeeInterface = fragmentMyEmployeeInterface;
	}

	/**
	 * This getter and the two below return null until onCreateView has run.
	 */
	public EmployeeAdapternew getEmployeeAdapternew() {
		return employeeAdapternew;
	}

	public ListView getListView() {
		return listView;
	}

	public TextView getEmployeeNumber() {
		return employeeNumber;
	}

	public interface FragmentMyEmployeeInterface {
		void getListview(ListView listview, EmployeeAdapternew employeeAdapternew, int index);
	}
}
