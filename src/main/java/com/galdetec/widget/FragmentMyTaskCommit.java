/*
 * Shows the paged list of submitted tasks. onCreate builds a FragmentMyTaskCommitImpl worker and
 * registers this fragment as its callback. onCreateView inflates the layout once, attaches the
 * adapter and the scroll listener, then asks the worker for cached data followed by a regular
 * load. The worker answers through upCacheList, upList or noDate. Reaching the bottom of the list
 * requests the next page while the worker's scroll flag allows it. The page number and that flag
 * live in the worker and are read and written from both sides, so onCreate must run before
 * onCreateView.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentMyTaskCommitAdater;
import com.galdetec.adapter.FragmentMyTaskCommitAdater.FragmentMyTaskCommitAdaterInterfa;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskMyActivity;
import com.galdetec.widget.Impl.FragmentMyTaskCommitImpl;
import com.galdetec.widget.Impl.FragmentMyTaskCommitImpl.FragmentMyTaskCommitImplInterf;
import com.galdetec.widget.Impl.inter.FragmentMyTaskCommitInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务：已提交任务列表
 */
@SuppressLint("ValidFragment")
public class FragmentMyTaskCommit extends Fragment implements OnClickListener, OnLongClickListener, OnScrollListener, FragmentMyTaskCommitImplInterf, FragmentMyTaskCommitAdaterInterfa{
	private View rootView = null;
	/**
	 * Set only through setFragmentMyTaskCommitInterface; nothing in this class calls it.
	 */
	public FragmentMyTaskCommitInterface fragmentMyTaskCommitInterface = null;
	private Context context = null;
	
	private LBSApplication app_ = null;
	
	private FragmentMyTaskCommitInterfaceF fragmentMyTaskCommitInterfaceF = null;

	private TaskMyActivity myTaskActivity = null;
	
	public FragmentMyTaskCommitAdater fragmentMyTaskCommitAdater = null;
	
	private LinearLayout no_date_lin = null;
	private ListView listview = null;
	
	private int index = 0;
	
	public FragmentMyTaskCommit() {
	}
	
	
	public FragmentMyTaskCommit( int index, TaskMyActivity myTaskActivity){
		this.index = index;
		this.myTaskActivity = myTaskActivity;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is always taken from the activity here, so either constructor leads to the
		// same setup.
		context = getActivity();
	    app_ = (LBSApplication) context.getApplicationContext();
	    
	    // The worker needs the application and the context, and it must know its callback before
	    // onCreateView starts the loads that report back.
	    fragmentMyTaskCommitInterfaceF = new FragmentMyTaskCommitImpl(app_, context);
	    fragmentMyTaskCommitInterfaceF.setFragmentMyTaskCommitImplInterf(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses one view across view recreation. The view is first detached from its old parent
		// so returning it to a new container does not throw, and the reload is skipped, so the
		// rows already loaded are kept.
		if (rootView != null){
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null)
	            parent.removeView(rootView);
	    }else{ 
	    	rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);
	    	no_date_lin = (LinearLayout) rootView.findViewById(R.id.no_date_lin);
	    	listview = (ListView) rootView.findViewById(R.id.listview);
	    	
	    	fragmentMyTaskCommitAdater = new FragmentMyTaskCommitAdater(context);
	    	fragmentMyTaskCommitAdater.setFragmentMyTaskCommitAdaterInterfa(this);
	    	listview.setAdapter(fragmentMyTaskCommitAdater);
	    	
	    	listview.setOnScrollListener(this);
	    	
	    	// Cached data comes first, then the regular load; upCacheList switches paging off
	    	// until upList gets a full page.
	    	fragmentMyTaskCommitInterfaceF.onInforCacheDate();
	    	fragmentMyTaskCommitInterfaceF.onInforDate();
	    }
		return rootView;
	}
	
	
	/**
	 * Refresh: goes back to page 1, re-enables paging, empties the old adapter, installs a new one
	 * and loads again. It must be called only after onCreateView, which creates the list view and
	 * the adapter.
	 */
	public void inforUpDate(){
		fragmentMyTaskCommitInterfaceF.setPage(1);
		fragmentMyTaskCommitInterfaceF.setScrollBoole(true);
		fragmentMyTaskCommitAdater.ClearList();
		fragmentMyTaskCommitAdater = new FragmentMyTaskCommitAdater(context);
		fragmentMyTaskCommitAdater.setFragmentMyTaskCommitAdaterInterfa(this);
    	listview.setAdapter(fragmentMyTaskCommitAdater);
    	
    	listview.setOnScrollListener(this);
		fragmentMyTaskCommitInterfaceF.onInforDate();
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
	
	/**
	 * @param fragmentMyTaskCommitInterface the fragmentMyTaskCommitInterface to set
	 */
	public void setFragmentMyTaskCommitInterface(
			FragmentMyTaskCommitInterface fragmentMyTaskCommitInterface) {
		this.fragmentMyTaskCommitInterface = fragmentMyTaskCommitInterface;
	}

	public interface FragmentMyTaskCommitInterface{
		public void getExpandableListView(ExpandableListView expandableListView,
				TestConditionsSignAdapter testExpandableListViewAdapter, int index);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The index one past the last visible row; it equals totalItemCount when the last row is
		// on screen (first 12 + visible 8 = 20 of 20 rows).
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		
		// 滚动到底部时加载下一页
		if(totalItemCount >= fragmentMyTaskCommitInterfaceF.PageSize() && int_tatlTtemCount == totalItemCount){
			if(fragmentMyTaskCommitInterfaceF.ScrollBoole()){
				// The flag is cleared before requesting, so repeated onScroll callbacks while
				// still at the bottom do not request the same page twice.
				fragmentMyTaskCommitInterfaceF.setScrollBoole(false);
				fragmentMyTaskCommitInterfaceF.setPage(fragmentMyTaskCommitInterfaceF.Page() + 1);
				fragmentMyTaskCommitInterfaceF.onInforDate();
			}
		} 
	}


	@Override
	public void upList(List<ObjTaskNew> list) {
		
		// A full page means more rows may follow, so paging is re-enabled. With a page size of 10,
		// 10 items turn it on, while 4 items leave it off and paging stops.
		if(fragmentMyTaskCommitInterfaceF.PageSize() == list.size()){
			fragmentMyTaskCommitInterfaceF.setScrollBoole(true);
		}
		// Page 1 replaces whatever is shown, including cached rows from upCacheList; later pages
		// append.
		if(fragmentMyTaskCommitInterfaceF.Page() == 1) {
			// 清空list
			fragmentMyTaskCommitAdater.ClearList();
		}
		fragmentMyTaskCommitAdater.upList(list);
		
		// The empty-state panel is hidden whenever a result list arrives.
		no_date_lin.setVisibility(View.GONE);
	}


	@Override
	public void upCacheList(List<ObjTaskNew> list) {
		// Cached rows are shown but cannot trigger paging until a real result arrives.
		fragmentMyTaskCommitInterfaceF.setScrollBoole(false);
		fragmentMyTaskCommitAdater.upList(list);
	}


	
	@Override
	public void noDate() {
		// Clears the rows and writes the message into the panel's first child, which must be a
		// TextView.
		fragmentMyTaskCommitAdater.ClearList();
		((TextView) no_date_lin.getChildAt(0)).setText("当前没有已提交任务数据！");
		no_date_lin.setVisibility(View.VISIBLE);
	}


	@Override
	public void onTaskDone(ObjTaskNew objTaskNew) {
		
	}


	@Override
	public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		fragmentMyTaskCommitInterfaceF.PlayAudio(groupPosition, childPosition, baseAdapter);
	}


	@Override
	public void toSeeMap(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		// The cast requires the caller to pass this fragment's adapter type; the whole list is
		// sent and the two positions pick the item.
		FragmentMyTaskCommitAdater fto = (FragmentMyTaskCommitAdater) baseAdapter;
		List<ObjTaskNew> list_tasknew = fto.getList();
		
		Intent intent_dan_item = new Intent(context, LocationOverlayActivity.class);
		intent_dan_item.putExtra("TAB", 43); // 查看巡检轨迹
		intent_dan_item.putExtra("groupPosition", groupPosition);
		intent_dan_item.putExtra("childPosition", childPosition);
		// The cast through Serializable to a raw ArrayList satisfies the extra's signature at
		// compile time; at runtime the list must really be an ArrayList of Parcelable elements.
		intent_dan_item.putParcelableArrayListExtra("taskGuiJi", (ArrayList) (Serializable) list_tasknew);
		startActivity(intent_dan_item);
	}
	
}
