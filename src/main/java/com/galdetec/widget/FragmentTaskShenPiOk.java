/*
 * Lists ObjTaskNew records in a ListView with page-by-page loading, a reload from page 1 through
 * inforUpdate, and per-row actions passed up by the adapter. onCreate builds a
 * FragmentTaskShenPiOkImpl and registers this fragment as its callback. onCreateView loads cached
 * rows and then fresh rows, which return through upCacheList, upList or noDate. The Impl owns the
 * page number, the page size and the flag that gates loading more, and onScroll and upList read
 * and change it. Audio playback is handed to the Impl, and the map action starts
 * LocationOverlayActivity with the adapter's list.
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

import com.galdetec.adapter.FragmentTaskShenPiOkAdater;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskShenPiActivity;
import com.galdetec.widget.Impl.FragmentTaskShenPiOkImpl;
import com.galdetec.widget.Impl.inter.FragmentTaskShenPiOkInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed for the two-argument constructor. A fragment recreated by Android comes
 * through the no-arg constructor, so index and taskShenPiActivity keep their defaults.
 */
@SuppressLint("ValidFragment")
public class FragmentTaskShenPiOk extends Fragment implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, FragmentTaskShenPiOkImpl.FragmentTaskShenPiOkImplInterf, FragmentTaskShenPiOkAdater.FragmentTaskShenPiOkAdaterInterfa{
	private View rootView = null;//rootView视图
	public FragmentTaskShenPiOkInterfaceF fragmentTaskShenPiOkInterfaceF = null;//当前fragment的功能接口
	private Context context = null;//上下文变量
	private LBSApplication app_ = null;//程序全局变量
	private FragmentTaskShenPiOkInterf fragmentTaskShenPiOkInterf = null;//fragment到Activity的接口

	private TaskShenPiActivity taskShenPiActivity = null;//获取父容器程序全局变量
	public FragmentTaskShenPiOkAdater fragmentTaskShenPiOkAdater = null;//已审批任务adapter
	private LinearLayout no_date_lin = null;//没有数据提示容器
	/**
	 * This is kept so inforUpdate can swap in a new adapter. It stays null until onCreateView has
	 * run, so inforUpdate must not be called before then.
	 */
	private ListView listview = null;//ListView容器
	private int index = 0; // fragment位置编号
	
	public FragmentTaskShenPiOk(){
		
	}
	
	public FragmentTaskShenPiOk(int index, TaskShenPiActivity taskShenPiActivity){
		this.index = index;
		this.taskShenPiActivity = taskShenPiActivity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app_ = (LBSApplication)context.getApplicationContext();
		fragmentTaskShenPiOkInterfaceF = new FragmentTaskShenPiOkImpl(app_, context);//当前fragment的功能接口实现
		fragmentTaskShenPiOkInterfaceF.setFragmentTaskShenPiOkImplInterf(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
        	rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);//fragment的rootView视图
        	no_date_lin = (LinearLayout)rootView.findViewById(R.id.no_date_lin);
        	listview = (ListView)rootView.findViewById(R.id.listview);
        	fragmentTaskShenPiOkAdater = new FragmentTaskShenPiOkAdater(context);
        	// Through this registration the adapter reports PlayAudio, toSeeMap and onTaskDone
        	// back to this fragment.
        	fragmentTaskShenPiOkAdater.setFragmentMyTaskCommitAdaterInterfa(this);
        	listview.setAdapter(fragmentTaskShenPiOkAdater);
        	listview.setOnScrollListener(this);
        	fragmentTaskShenPiOkInterfaceF.onInforCacheDate();
        	fragmentTaskShenPiOkInterfaceF.onInforDate();
        }
		
		return rootView;
	}
	
	/**
	 * Restarts the list from page 1. Resetting the page and the flag first means the following
	 * onInforDate fetches page 1, and upList then clears and fills the new, empty adapter,
	 * dropping all earlier rows.
	 */
	public void inforUpdate(){
		fragmentTaskShenPiOkInterfaceF.setPage(1);
		fragmentTaskShenPiOkInterfaceF.setScrollBoole(true);
		fragmentTaskShenPiOkAdater = new FragmentTaskShenPiOkAdater(context);
		fragmentTaskShenPiOkAdater.setFragmentMyTaskCommitAdaterInterfa(this);
    	// The new adapter is attached before loading, because results land in whatever the
    	// fragmentTaskShenPiOkAdater field holds.
    	listview.setAdapter(fragmentTaskShenPiOkAdater);
    	listview.setOnScrollListener(this);
    	fragmentTaskShenPiOkInterfaceF.onInforDate();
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
	
	public void setFragmentTaskShenPiOkInterfImplInterf(FragmentTaskShenPiOkInterf fragmentTaskShenPiOkInterf){
		this.fragmentTaskShenPiOkInterf = fragmentTaskShenPiOkInterf;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public interface FragmentTaskShenPiOkInterf{
		public void getExpandableListView(ExpandableListView expandableListView, TestConditionsSignAdapter adapter, int ok_no);
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with a page size of 10, rows 0 to 9 loaded and rows 6 to 9 on screen, 6 + 4 =
		// 10 equals totalItemCount. Page 2 is then requested once.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if( totalItemCount >= fragmentTaskShenPiOkInterfaceF.PageSize() && int_tatlTtemCount == totalItemCount && fragmentTaskShenPiOkInterfaceF.ScrollBoole()){
			// The flag is turned off before the request, so later onScroll calls during the load
			// do not repeat it.
			fragmentTaskShenPiOkInterfaceF.setScrollBoole(false);
			fragmentTaskShenPiOkInterfaceF.setPage(fragmentTaskShenPiOkInterfaceF.Page() + 1);
			fragmentTaskShenPiOkInterfaceF.onInforDate();
        }
	}

	@Override
	public void upList(List<ObjTaskNew> list) {
		// Only a page of exactly PageSize rows lets scrolling fetch another page.
		if(fragmentTaskShenPiOkInterfaceF.PageSize() == list.size()){
			fragmentTaskShenPiOkInterfaceF.setScrollBoole(true);
		}
		if(fragmentTaskShenPiOkInterfaceF.Page() == 1){
			fragmentTaskShenPiOkAdater.clearList();
		}
		fragmentTaskShenPiOkAdater.upList(list);
		// Once rows arrive, this hides a no-data box left by an earlier noDate.
		no_date_lin.setVisibility(View.GONE);
	}

	@Override
	public void upCacheList(List<ObjTaskNew> list) {
		// Paging stays off for cached rows until a full fresh page arrives in upList.
		fragmentTaskShenPiOkInterfaceF.setScrollBoole(false);
		fragmentTaskShenPiOkAdater.upList(list);
	}

	@Override
	public void noDate() {
		// Unlike upList, an empty result here empties the list and always shows the message,
		// whatever was loaded before.
		fragmentTaskShenPiOkAdater.clearList();
		fragmentTaskShenPiOkAdater.notifyDataSetChanged();
		((TextView)no_date_lin.getChildAt(0)).setText("当前没有已审批数据！");
		no_date_lin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskDone(ObjTaskNew objTaskNew) {
		
	}

	@Override
	public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		// Only the row positions and the adapter are forwarded; the Impl does the playback.
		fragmentTaskShenPiOkInterfaceF.PlayAudio(groupPosition, childPosition, baseAdapter);
	}

	@Override
	public void toSeeMap(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		// The adapter's whole list is sent together with the clicked group and child positions.
		List<ObjTaskNew> list_tasknew = ((FragmentTaskShenPiOkAdater)baseAdapter).getList();
		Intent intent_dan_item = new Intent(context, LocationOverlayActivity.class);
		intent_dan_item.putExtra("TAB", 43);
		intent_dan_item.putExtra("groupPosition", groupPosition);
		intent_dan_item.putExtra("childPosition", childPosition);
		// The double cast compiles as a raw ArrayList. At runtime the list from getList must
		// itself be an ArrayList, and its ObjTaskNew items must be Parcelable.
		intent_dan_item.putParcelableArrayListExtra("taskGuiJi", (ArrayList) (Serializable) list_tasknew);
		startActivity(intent_dan_item);
	}
	
}
