/*
 * Shows the completed-task list as a paged ListView. onCreate builds a FragmentMyTaskWanCImpl
 * loader and registers this fragment as its callback. onCreateView inflates the layout once,
 * attaches a FragmentMyTaskWanCAdapter, and asks the loader for cached rows and then server rows.
 * The loader answers through upCacheList, upList or noDate. onScroll asks for the next page when
 * the last row comes into view; the page number, page size and ScrollBoole flag live in the loader
 * and are shared by the scroll handler and the list callbacks.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentMyTaskWanCAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskMyActivity;
import com.galdetec.widget.Impl.FragmentMyTaskWanCImpl;
import com.galdetec.widget.Impl.inter.FragmentMyTaskWanCCInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务 完成
 * ClassName: FragmentMyTaskWanC 
 *
 */
@SuppressLint("ValidFragment")
public class FragmentMyTaskWanC extends Fragment implements View.OnClickListener, View.OnLongClickListener,AbsListView.OnScrollListener,FragmentMyTaskWanCImpl.FragmentMyTaskWanCImplInterf,FragmentMyTaskWanCAdapter.FragmentMyTaskWanCAdapterInterf {
	/**
	 * Kept across view re-creation so the inflated tree, the adapter and the loaded rows survive;
	 * see onCreateView.
	 */
	private View rootView = null;
	public FragmentMyTaskWanCInterface fragmentMyTaskWanC = null;
	/**Activity上下文*/
	private Context context = null;
	/**LBSApplication*/
	private LBSApplication app_ = null;
	
	/**
	 * Loader that owns the paging state (page, page size, ScrollBoole) and reports back through
	 * upList, upCacheList and noDate.
	 */
	private FragmentMyTaskWanCCInterfaceF fragmentMyTaskWanCCInterfaceF = null;
	
	private TaskMyActivity myTaskActivity = null;
	
	public FragmentMyTaskWanCAdapter fragmentMyTaskWanCAdapter = null;
	
	/**无数据提示*/
	private LinearLayout no_date_lin = null;
	
	private int index = 0;
	
	
	public FragmentMyTaskWanC() { }
	
	public FragmentMyTaskWanC(int index,TaskMyActivity myTaskActivity) {
		this.index = index;
		this.myTaskActivity = myTaskActivity;
	}
	
	/**
	 * 设置接口类
	 * @title setFragmentMyTaskWanCInterface 
	 * @return void
	 */
	public void setFragmentMyTaskWanCInterface(FragmentMyTaskWanCInterface fragmentMyTaskWanC) {
		this.fragmentMyTaskWanC = fragmentMyTaskWanC;
	}
	
	public interface FragmentMyTaskWanCInterface {
		/**
		 * 返回数据
		 * @title getExpandableListView 
		 * @param expandableListView
		 * @param xianGuanDocumentAdapter
		 * @param index
		 * @return void
		 */
		public void getExpandableListView(ExpandableListView expandableListView,TestConditionsSignAdapter xianGuanDocumentAdapter,int index);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Precondition: the application object must be an LBSApplication, or this cast throws
		// ClassCastException.
		app_ = (LBSApplication) context.getApplicationContext();
		fragmentMyTaskWanCCInterfaceF = new FragmentMyTaskWanCImpl(app_, context);
		// The callback is registered here, before onCreateView starts any loading, so every result
		// has a receiver.
		fragmentMyTaskWanCCInterfaceF.setFragmentMyTaskWanCImplInterf(this);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-creation the cached rootView is detached from its old parent, because a View that
		// already has a parent cannot be added to a new container; nothing is reloaded on this
		// path.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);
			
			no_date_lin = (LinearLayout) rootView.findViewById(R.id.no_date_lin);
			ListView listview = (ListView)rootView.findViewById(R.id.listview);
			
			// The adapter and scroll listener are attached before the two loads start, because
			// their results go straight into the adapter; cached rows arrive first and are
			// replaced when server page 1 arrives.
			fragmentMyTaskWanCAdapter = new FragmentMyTaskWanCAdapter(context);
			fragmentMyTaskWanCAdapter.setFragmentMyTaskWanCAdapter(this);
			listview.setAdapter(fragmentMyTaskWanCAdapter);
			
			listview.setOnScrollListener(this);
			/**获取本地缓存*/
			fragmentMyTaskWanCCInterfaceF.onInforCacheDate();
			/**获取服务器数据*/
			fragmentMyTaskWanCCInterfaceF.onInforDate();
		}
		return rootView;
	}

	@Override
	public void onClick(View v) { 
		
	}
	
	@Override
	public boolean onLongClick(View v) { 
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With a page size of 10, rows 5 to 9 visible gives 5 + 5 = 10, equal to a totalItemCount
		// of 10, so the bottom is reached; a list shorter than one page never loads more.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if (totalItemCount >= fragmentMyTaskWanCCInterfaceF.PageSize() && int_tatlTtemCount == totalItemCount) {
			// ScrollBoole is cleared before the request so that further scroll events at the
			// bottom do not request the same page again.
			if (fragmentMyTaskWanCCInterfaceF.ScrollBoole()) {
				fragmentMyTaskWanCCInterfaceF.setScrollBoole(false);
				fragmentMyTaskWanCCInterfaceF.setPage(fragmentMyTaskWanCCInterfaceF.Page() + 1);
				fragmentMyTaskWanCCInterfaceF.onInforDate();
			}
		}
	}

	@Override
	public void upList(List<ObjTaskNew> list) {
		// A full page (for example 10 of 10) means more rows may exist, so scrolling is allowed
		// again; a shorter page leaves the flag false and ends paging.
		if (fragmentMyTaskWanCCInterfaceF.PageSize() == list.size()) {
			fragmentMyTaskWanCCInterfaceF.setScrollBoole(true);
		}
		// Page 1 replaces everything shown, including rows from the cache; later pages are
		// appended.
		if (fragmentMyTaskWanCCInterfaceF.Page() == 1) {
			fragmentMyTaskWanCAdapter.clearList();
		}
		fragmentMyTaskWanCAdapter.upList(list);
		no_date_lin.setVisibility(View.GONE);
	}
	
	@Override
	public void upCacheList(List<ObjTaskNew> list) {
		// Cached rows must not start paging; only a full server page turns it on.
		fragmentMyTaskWanCCInterfaceF.setScrollBoole(false);
		fragmentMyTaskWanCAdapter.upList(list);
	}

	@Override
	public void noDate() {
		// The first child of no_date_lin must be a TextView. Cached rows are dropped first.
		fragmentMyTaskWanCAdapter.clearList();
		fragmentMyTaskWanCAdapter.notifyDataSetChanged();
		TextView tv = (TextView) no_date_lin.getChildAt(0);
		tv.setText("当前没已完成任务数据！");
		no_date_lin.setVisibility(View.VISIBLE);
	}

	@Override
	public void PlayAudio(int groupPosition, int childPosition,
			BaseAdapter baseAdapter) {
		fragmentMyTaskWanCCInterfaceF.PlayAudio(groupPosition, childPosition, baseAdapter);
	}
	

	

	@Override
	public void toSeeMap(int groupPosition, int childPosition,
			BaseAdapter baseAdapter) {
		
		// The adapter passed in must be a FragmentMyTaskWanCAdapter, and its list must be an
		// ArrayList at runtime for the extra's cast to succeed.
		List<ObjTaskNew> list_tasknew = ((FragmentMyTaskWanCAdapter) baseAdapter).getList();
		
		// The map screen gets the whole task list plus the group and child positions that pick out
		// the tapped item.
		Intent intent_dan_item = new Intent(context,LocationOverlayActivity.class);
		intent_dan_item.putExtra("TAB",43);
		intent_dan_item.putExtra("groupPosition", groupPosition);
		intent_dan_item.putExtra("childPosition", childPosition);
		intent_dan_item.putParcelableArrayListExtra("taskGuiJi",(ArrayList) (Serializable) list_tasknew );
		
		
		
		
		startActivity(intent_dan_item);
	}

}
