/*
 * Lists ObjKQinJiaBan records in a ListView that loads further pages as the user scrolls to the
 * end. onCreate creates a FragmentShenPiHistoryJiaBanImpl and registers this fragment as its
 * callback. onCreateView asks it for cached rows and then for fresh rows, and results come back
 * through upCacheList, upList or noDate. The page number, the page size and a flag that gates the
 * next load live in the Impl. onScroll clears the flag before each request, and upList sets it
 * again when a full page arrives.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentShenPiHistoryJiaBanAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.lbs.Impl.FragmentShenPiHistoryJiaBanImpl;
import com.galdetec.lbs.Impl.inter.FragmentShenPiHistoryJiaBanIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsShenPiHistoricalActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * Lint is silenced because of the two-argument constructor. When Android recreates the fragment it
 * uses the no-arg one, so index and the activity reference stay at their defaults and the
 * LBSConstants values are left untouched.
 */
@SuppressLint("ValidFragment")
public class FragmentShenPiHistoryJiaBan extends Fragment implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, FragmentShenPiHistoryJiaBanImpl.FragmentShenPiHistoryJiaBanImplInterface {
	private View rootView = null;//rootView视图
	private FragmentShenPiHistoryJiaBanIntefaceF fragmentShenPiHistoryJiaBanIntefaceF = null;//当前fragment的功能接口
	public FragmentShenPiHistoryJiaBanInterface fragmentShenPiHistoryJiaBanInterface = null;//fragment到Activity的接口
	private Context context = null;//上下文变量
	private LBSApplication app_ = null;//程序全局变量
	private TestConditionsShenPiHistoricalActivity shenPiHistoricalActivity = null;//获取父容器程序全局变量
	private LinearLayout no_date_lin = null;//没有数据提示容器
	public FragmentShenPiHistoryJiaBanAdapter fragmentShenPiHistoryJiaBanAdapter = null;//加班
	
	private int index = 0; // fragment位置编号
	
	public FragmentShenPiHistoryJiaBan(){
		
	}
	
	public FragmentShenPiHistoryJiaBan(int index, TestConditionsShenPiHistoricalActivity shenPiHistoricalActivity){
		this.index = index;
		this.shenPiHistoricalActivity = shenPiHistoricalActivity;
		// These are shared static fields, so each construction through this constructor resets
		// them for all their readers.
		LBSConstants.FragmentTestConditionsSign_BOOF = true;
		LBSConstants.FragmentTestConditionsSign_PAGE_NOW = 1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app_ = (LBSApplication)context.getApplicationContext();
		// This object must exist before onCreateView, which the lifecycle calls after onCreate and
		// which uses it at once.
		fragmentShenPiHistoryJiaBanIntefaceF = new FragmentShenPiHistoryJiaBanImpl(app_, context);
		fragmentShenPiHistoryJiaBanIntefaceF.setFragmentShenPiHistoryJiaBanImplInterface(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so a kept rootView is detached from its old container
		// before being returned. The adapter and its loaded rows are then reused without
		// reloading.
		if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
        	rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);//fragment的rootView视图
        	no_date_lin = (LinearLayout)rootView.findViewById(R.id.no_date_lin);
        	ListView listview = (ListView)rootView.findViewById(R.id.listview);
        	fragmentShenPiHistoryJiaBanAdapter = new FragmentShenPiHistoryJiaBanAdapter(context);
        	listview.setAdapter(fragmentShenPiHistoryJiaBanAdapter);
        	listview.setOnScrollListener(this);
        	// Cached rows are asked for first, so the list is filled while the fresh load runs.
        	fragmentShenPiHistoryJiaBanIntefaceF.inforDateCache();
        	fragmentShenPiHistoryJiaBanIntefaceF.inforDate();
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
	
	public void setFragmentShenPiHistoryJiaBanInterface(FragmentShenPiHistoryJiaBanInterface fragmentShenPiHistoryJiaBanInterface){
		this.fragmentShenPiHistoryJiaBanInterface = fragmentShenPiHistoryJiaBanInterface;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public interface FragmentShenPiHistoryJiaBanInterface{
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
		// With firstVisibleItem 5 and visibleItemCount 5 this is 10, which equals totalItemCount
		// 10 once the last row is on screen.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if( totalItemCount >= fragmentShenPiHistoryJiaBanIntefaceF.PageSize() && int_tatlTtemCount == totalItemCount && fragmentShenPiHistoryJiaBanIntefaceF.ScrollBoole()){
			// The flag is cleared before the request, so the many onScroll calls that follow while
			// it runs do not ask for the same page again.
			fragmentShenPiHistoryJiaBanIntefaceF.setScrollBoole(false);
			fragmentShenPiHistoryJiaBanIntefaceF.setPage(fragmentShenPiHistoryJiaBanIntefaceF.Page() + 1);
			fragmentShenPiHistoryJiaBanIntefaceF.inforDate();
        }
	}
	
	@Override
	public void upList(List<ObjKQinJiaBan> list) {
		// Only a full page re-enables paging. A shorter one leaves the flag unchanged, so after a
		// scroll-triggered load it stays off and paging stops.
		if(list.size() == fragmentShenPiHistoryJiaBanIntefaceF.PageSize()){
			fragmentShenPiHistoryJiaBanIntefaceF.setScrollBoole(true);
		}
		// Page 1 replaces everything shown, including cached rows from upCacheList. Later pages
		// are appended.
		if(fragmentShenPiHistoryJiaBanIntefaceF.Page() == 1){
			fragmentShenPiHistoryJiaBanAdapter.Clear();
		}
		fragmentShenPiHistoryJiaBanAdapter.upList(list);
	}

	@Override
	public void upCacheList(List<ObjKQinJiaBan> list) {
		// Cached rows keep paging off until upList turns it back on with a full fresh page.
		fragmentShenPiHistoryJiaBanIntefaceF.setScrollBoole(false);
		fragmentShenPiHistoryJiaBanAdapter.upList(list);
	}

	@Override
	public void noDate() {
		// The message is shown only when no rows are listed, so an empty later page keeps earlier
		// rows visible. The first child of no_date_lin must be a TextView.
		if(fragmentShenPiHistoryJiaBanAdapter == null || fragmentShenPiHistoryJiaBanAdapter.getCount() == 0){
			((TextView)no_date_lin.getChildAt(0)).setText("当前没有加班审批数据！");
			no_date_lin.setVisibility(View.VISIBLE);
		}
	}

}
