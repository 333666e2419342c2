/*
 * Shows the paged list of overdue tasks, with the same shape as the submitted-task list but with
 * no cached load. onCreate builds a FragmentMyTaskOverdueImpl worker and registers this fragment
 * as its callback. onCreateView inflates the layout once, attaches the adapter and the scroll
 * listener, and starts the first load. Reaching the bottom asks the worker for the next page, but
 * only while its scroll flag is set. Within this class that flag is only ever set to false, and
 * upList simply appends each result to the adapter.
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

import com.galdetec.adapter.FragmentMyTaskOverdueAdater;
import com.galdetec.adapter.FragmentMyTaskOverdueAdater.FragmentMyTaskOverdueAdaterrInterfa;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskMyActivity;
import com.galdetec.widget.Impl.FragmentMyTaskOverdueImpl;
import com.galdetec.widget.Impl.FragmentMyTaskOverdueImpl.FragmentMyTaskOverdueImplInterf;
import com.galdetec.widget.Impl.inter.FragmentMyTaskOverdueInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务：逾期任务列表
 */
@SuppressLint("ValidFragment")
public class FragmentMyTaskOverdue extends Fragment implements OnClickListener, OnLongClickListener, OnScrollListener, FragmentMyTaskOverdueImplInterf, FragmentMyTaskOverdueAdaterrInterfa{
	private View rootView = null;
	public FragmentMyTaskOverdueInterface fragmentMyTaskOverdueInterface = null;
	private Context context = null;
	
	private LBSApplication app_ = null;
	
	/**
	 * The worker holds the page number and the scroll flag used by onScroll; it is created in
	 * onCreate, which must run before onCreateView.
	 */
	private FragmentMyTaskOverdueInterfaceF fragmentMyTaskOverdueInterfaceF = null;

	private TaskMyActivity myTaskActivity = null;
	
	public FragmentMyTaskOverdueAdater fragmentMyTaskOverdueAdapter = null;
	
	private LinearLayout no_date_lin = null;
	
	
	private int index = 0;
	
	public FragmentMyTaskOverdue() {
	}
	
	public FragmentMyTaskOverdue( int index, TaskMyActivity myTaskActivity){
		this.index = index;
		this.myTaskActivity = myTaskActivity;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is taken from the activity on every onCreate, whichever constructor built
		// the fragment.
		context = getActivity();
	    app_ = (LBSApplication) context.getApplicationContext();
	    
	    fragmentMyTaskOverdueInterfaceF = new FragmentMyTaskOverdueImpl(app_, context);
	    // The callback is registered before onCreateView starts the first load, which reports back
	    // through upList or noDate.
	    fragmentMyTaskOverdueInterfaceF.setFragmentMyTaskOverdueImplInterf(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the single view across view recreation: it is detached from its old parent so it
		// can be returned again, and the already loaded rows are kept without reloading.
		if (rootView != null){
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null)
	            parent.removeView(rootView);
	    }else{ 
	    	rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);
	    	no_date_lin = (LinearLayout) rootView.findViewById(R.id.no_date_lin);
	    	// Held only in a local variable; after creation the list is reached through the
	    	// adapter and the scroll listener.
	    	ListView listview = (ListView) rootView.findViewById(R.id.listview);
	    	
	    	fragmentMyTaskOverdueAdapter = new FragmentMyTaskOverdueAdater(context);
	    	fragmentMyTaskOverdueAdapter.setFragmentMyTaskOverdueAdaterrInterfa(this);
	    	listview.setAdapter(fragmentMyTaskOverdueAdapter);
	    	
	    	listview.setOnScrollListener(this);
	    	
	    	fragmentMyTaskOverdueInterfaceF.onInforDate();
	    }
		return rootView;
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
	 * @param fragmentMyTaskOverdueInterface the fragmentMyTaskOverdueInterface to set
	 */
	public void setFragmentMyTaskOverdueInterface(
			FragmentMyTaskOverdueInterface fragmentMyTaskOverdueInterface) {
		this.fragmentMyTaskOverdueInterface = fragmentMyTaskOverdueInterface;
	}

	public interface FragmentMyTaskOverdueInterface{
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
		// One past the last visible row; it equals totalItemCount once the last row is on screen,
		// e.g. 15 + 5 = 20 of 20.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		
		// 滚动到底部时翻页
		if(totalItemCount >= fragmentMyTaskOverdueInterfaceF.PageSize() && int_tatlTtemCount == totalItemCount){
			if(fragmentMyTaskOverdueInterfaceF.ScrollBoole()){
				// The flag is cleared first so repeated scroll callbacks at the bottom request a
				// page only once.
				fragmentMyTaskOverdueInterfaceF.setScrollBoole(false);
				fragmentMyTaskOverdueInterfaceF.setPage(fragmentMyTaskOverdueInterfaceF.Page() + 1);
				fragmentMyTaskOverdueInterfaceF.onInforDate();
			}
		} 
	}


	@Override
	public void upList(List<ObjTaskNew> list) {
		// Appends every result without clearing existing rows or changing the scroll flag.
		fragmentMyTaskOverdueAdapter.upList(list);
	}


	@Override
	public void noDate() {
		// Only shows the empty-state panel; the rows already in the adapter stay.
		no_date_lin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskDone(ObjTaskNew objTaskNew) {
		
	}


	@Override
	public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		// Playback is left to the worker, which receives the positions and the adapter that holds
		// the item.
		fragmentMyTaskOverdueInterfaceF.PlayAudio(groupPosition, childPosition, baseAdapter);
	}

	@Override
	public void toSeeMap(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		// The cast requires the caller to pass this fragment's adapter type; the full list is sent
		// and the positions pick the item inside it.
		FragmentMyTaskOverdueAdater fto = (FragmentMyTaskOverdueAdater) baseAdapter;
		List<ObjTaskNew> list_tasknew = fto.getList();
		
		Intent intent_dan_item = new Intent(context, LocationOverlayActivity.class);
		intent_dan_item.putExtra("TAB", 43); // 查看巡检轨迹
		intent_dan_item.putExtra("groupPosition", groupPosition);
		intent_dan_item.putExtra("childPosition", childPosition);
		// The cast through Serializable to a raw ArrayList only satisfies the compiler; at runtime
		// the adapter's list must be an ArrayList of Parcelable elements.
		intent_dan_item.putParcelableArrayListExtra("taskGuiJi", (ArrayList) (Serializable) list_tasknew);
		startActivity(intent_dan_item);
	}
	
}
