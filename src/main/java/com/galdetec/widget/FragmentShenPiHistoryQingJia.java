/*
 * Lists ObjKQinQingJ records in a ListView and fetches further pages when the user scrolls to the
 * bottom. onCreate makes a FragmentShenPiHistoryQingJiaImpl from the application and activity and
 * registers this fragment as its callback. onCreateView then asks it for cached rows followed by
 * fresh rows, which come back through upListCache, upList or noDate. The Impl holds the page
 * number, the page size and the flag that allows another load. onScroll turns that flag off for
 * each request, and upList turns it on again for a full page.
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

import com.galdetec.adapter.FragmentShenPiHistoryQingJiaAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.lbs.Impl.FragmentShenPiHistoryQingJiaImpl;
import com.galdetec.lbs.Impl.inter.FragmentShenPiHistoryQinJiaIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsShenPiHistoricalActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * The lint warning for the argument constructor is suppressed. If Android rebuilds the fragment it
 * calls the empty constructor instead, so index and the activity keep their defaults and the
 * LBSConstants values are not reset.
 */
@SuppressLint("ValidFragment")
public class FragmentShenPiHistoryQingJia extends Fragment implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, FragmentShenPiHistoryQingJiaImpl.FragmentShenPiHistoryQingJiaImplInterface {
	private View rootView = null;//rootView视图
	private FragmentShenPiHistoryQinJiaIntefaceF fragmentShenPiHistoryQinJiaIntefaceF = null;//当前fragment的功能接口
	public FragmentShenPiHistoryQingJiaInterface fragmentShenPiHistoryQingJiaInterface = null;//fragment到Activity的接口
	private Context context = null;//上下文变量
	private LBSApplication app_ = null;//程序全局变量
	private TestConditionsShenPiHistoricalActivity shenPiHistoricalActivity = null;//获取父容器程序全局变量
	public FragmentShenPiHistoryQingJiaAdapter fragmentShenPiHistoryQingJiaAdapter = null;//考勤adapter
	private LinearLayout no_date_lin = null;//没有数据提示容器
	
	private int index = 0; // fragment位置编号
	
	public FragmentShenPiHistoryQingJia(){
		
	}
	
	public FragmentShenPiHistoryQingJia(int index, TestConditionsShenPiHistoricalActivity shenPiHistoricalActivity){
		this.index = index;
		this.shenPiHistoricalActivity = shenPiHistoricalActivity;
		// These are static fields shared with other code, and they are reset on every construction
		// through this constructor.
		LBSConstants.FragmentTestConditionsSign_BOOF = true;
		LBSConstants.FragmentTestConditionsSign_PAGE_NOW = 1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app_ = (LBSApplication)context.getApplicationContext();
		// onCreateView needs this object, and the fragment lifecycle runs it after onCreate.
		fragmentShenPiHistoryQinJiaIntefaceF = new FragmentShenPiHistoryQingJiaImpl(app_, context);
		fragmentShenPiHistoryQinJiaIntefaceF.setFragmentShenPiHistoryQingJiaImplInterface(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the inflated tree keeps the adapter and its rows. The tree is removed from its
		// previous parent first, because a view attached to one parent cannot be added to another.
		if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
        	rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);//fragment的rootView视图
        	no_date_lin = (LinearLayout)rootView.findViewById(R.id.no_date_lin);
        	ListView listview = (ListView)rootView.findViewById(R.id.listview);
        	fragmentShenPiHistoryQingJiaAdapter = new FragmentShenPiHistoryQingJiaAdapter(context);
        	listview.setAdapter(fragmentShenPiHistoryQingJiaAdapter);
        	listview.setOnScrollListener(this);
        	// The cache is read before the fresh load, so rows can appear before that load
        	// completes.
        	fragmentShenPiHistoryQinJiaIntefaceF.inforDataFromCache();
        	fragmentShenPiHistoryQinJiaIntefaceF.inforDate();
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
	
	public void setFragmentShenPiHistoryQingJiaInterface(FragmentShenPiHistoryQingJiaInterface fragmentShenPiHistoryQingJiaInterface){
		this.fragmentShenPiHistoryQingJiaInterface = fragmentShenPiHistoryQingJiaInterface;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public interface FragmentShenPiHistoryQingJiaInterface{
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
		// Example: with 10 rows, first visible 6 and 4 visible, this gives 10. That matches
		// totalItemCount, so the last row is showing.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if( totalItemCount >= fragmentShenPiHistoryQinJiaIntefaceF.PageSize() && int_tatlTtemCount == totalItemCount && fragmentShenPiHistoryQinJiaIntefaceF.ScrollBoole()){
			// Turning the flag off first means further onScroll calls during this load do not
			// request the same page.
			fragmentShenPiHistoryQinJiaIntefaceF.setScrollBoole(false);
			fragmentShenPiHistoryQinJiaIntefaceF.setPage(fragmentShenPiHistoryQinJiaIntefaceF.Page() + 1);
			fragmentShenPiHistoryQinJiaIntefaceF.inforDate();
        }
	}
	
	@Override
	public void upList(List<ObjKQinQingJ> list) {
		// A page of exactly PageSize rows means more may follow. A shorter one leaves the flag as
		// it is, which is off after a scroll-triggered load, so paging stops.
		if(list.size() == fragmentShenPiHistoryQinJiaIntefaceF.PageSize()){
			fragmentShenPiHistoryQinJiaIntefaceF.setScrollBoole(true);
		}
		// On page 1 the adapter is emptied first, which drops any cached rows. Other pages are
		// added after the existing rows.
		if(fragmentShenPiHistoryQinJiaIntefaceF.Page() == 1){
			fragmentShenPiHistoryQingJiaAdapter.Clear();
		}
		fragmentShenPiHistoryQingJiaAdapter.upList(list);
	}

	@Override
	public void upListCache(List<ObjKQinQingJ> list) {
		// Cached rows do not enable paging; a full page arriving in upList does.
		fragmentShenPiHistoryQinJiaIntefaceF.setScrollBoole(false);
		fragmentShenPiHistoryQingJiaAdapter.upList(list);
	}

	@Override
	public void noDate() {
		// An empty reply shows the message only if the list has no rows, so rows from earlier
		// pages stay. no_date_lin must start with a TextView.
		if(fragmentShenPiHistoryQingJiaAdapter == null || fragmentShenPiHistoryQingJiaAdapter.getCount() == 0){
			((TextView)no_date_lin.getChildAt(0)).setText("当前没有请假审批数据！");
			no_date_lin.setVisibility(View.VISIBLE);
		}
	}
	
}
