/*
 * One page of the company contact list, built by the activity with a page index that also selects
 * the adapter's grouping. The view is inflated once and reused on later onCreateView calls.
 * Contacts can arrive through setUpdate before or after the view exists: they are stored first and
 * handed to the adapter once it is there. When its view is first built, page 0 asks the activity's
 * interface to load from cache and then update.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdetec.adapter.CompanyCommunicstionAdater;
import com.galdetec.entity.Contact;
import com.galdetec.lbs.CompanyCommunicstionActivity;
import com.galdetec.lbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司通讯录的一页：0 按姓名分组，1 按部门分组。第 0 页在建立视图时开始加载通讯录。
 */
@SuppressLint("ValidFragment")
public class FragmentCommunicastion extends Fragment {

	private View rootView = null;
	private CompanyCommunicstionActivity companyCommunicstionActivity = null;
	private int index = 0;

	private ListView listview = null;
	private CompanyCommunicstionAdater companyCommunicstionAdater = null;
	private List<Contact> list = null;

	/**
	 * This constructor leaves the activity null, so a page 0 built this way never starts loading.
	 */
	public FragmentCommunicastion() {
	}

	public FragmentCommunicastion(CompanyCommunicstionActivity companyCommunicstionActivity, int index) {
		this.companyCommunicstionActivity = companyCommunicstionActivity;
		this.index = index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			// A view can have only one parent, so the reused view is detached before it is
			// returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else {
			rootView = inflater.inflate(R.layout.model_listview_a, container, false);
			listview = (ListView) rootView.findViewById(R.id.listview_a);
			companyCommunicstionAdater = new CompanyCommunicstionAdater(getActivity());
			listview.setAdapter(companyCommunicstionAdater);
			// 数据在视图建立之前已到达时，在这里补上
			if (list != null) {
				companyCommunicstionAdater.setList(list);
				companyCommunicstionAdater.inforNme(index);
			}
			// 先读缓存，再向服务器取通讯录
			if (index == 0 && companyCommunicstionActivity != null) {
				companyCommunicstionActivity.companyCommunicstionInterface.onInforCacheData();
				companyCommunicstionActivity.companyCommunicstionInterface.onUpDateUI();
			}
		}
		return rootView;
	}

	/**
	 * 更新数据，每页持有自己的副本，两页排序互不影响
	 */
	public void setUpdate(List<Contact> list) {
		// A null list is ignored and the previous contacts stay.
		if (list == null) {
			return;
		}
		this.list = new ArrayList<Contact>(list);
		if (companyCommunicstionAdater != null) {
			// Before onCreateView the list is only kept; the adapter receives it there.
			companyCommunicstionAdater.setList(this.list);
		}
	}

	/**
	 * 按姓名(0)或部门(1)分组
	 */
	public void onInforNme(int position) {
		if (companyCommunicstionAdater != null) {
			// With no adapter yet the call is dropped, though onCreateView applies index itself
			// once a list is stored.
			companyCommunicstionAdater.inforNme(position);
		}
	}
}
