/*
 * Shows a paged list of overtime (加班) records of type ObjKQinJiaBan, with an add button, using a
 * FragmentTestConditionsJiaBanImpl that is created in onCreate and reports back to this fragment.
 * The first time the view is created, the fragment asks the Impl for cached records and then for
 * fresh ones. Cached results arrive in upCacheList, fresh pages in upList, and an empty load in
 * noDate. The paging state (page number, page size and a flag that allows the next request) lives
 * in the Impl, and this class reads and writes it through the Impl's getters and setters. onScroll
 * moves to the next page and requests it when the end of the list is visible.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentTestConditionsJiaBanAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.lbs.Impl.FragmentTestConditionsJiaBanImpl;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsJiaBanIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * The platform recreates fragments through the public no-argument constructor, so after a
 * recreation index and testConditionsActivity keep their defaults and the static resets below are
 * skipped. The lint suppression hides the warning about the extra constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentTestConditionsJiaBan extends Fragment implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, FragmentTestConditionsJiaBanImpl.FragmentTestConditionsJiaBanImplInterface{

	/**
	 * 界面
	 */
	private View rootView = null;
	/**
	 * 主逻辑接口
	 */
	private FragmentTestConditionsJiaBanIntefaceF fragmentTestConditionsQinJiaIntefaceF = null;
	/**
	 * 用于接收  expandList_
	 */
	public	FragmentTestConditionsJiaBanInterface fragmentTestConditionsJiaBanInterface = null;
	/**
	 * 上下文
	 */
	private	Context	context	= null;
	
	/**
	 * The application object, cast in onCreate and passed to the Impl.
	 */
	private	LBSApplication	app_	= null;
	
	/**
	 * The host activity, set only by the two-argument constructor.
	 */
	private	TestConditionsActivity testConditionsActivity = null;
	/**
	 * 适配器
	 */
	public	FragmentTestConditionsJiaBanAdapter fragmentTestConditionsJiaBanAdapter = null;
	/**
	 * 没有数据 布局
	 */
	private	LinearLayout	no_date_lin	= null;
	/**
	 * 位置
	 */
	private int index = 0;
	/**
	 * 构造方法
	 */
	public FragmentTestConditionsJiaBan () {}
	
	/**
	 * 构造函数
	 * @param index
	 * @param testConditionsActivity
	 */
	public FragmentTestConditionsJiaBan(int index, TestConditionsActivity testConditionsActivity ) {
		// The LBSConstants statics reset below are process-wide and shared with any other fragment
		// that writes them. This class takes its own paging state from the Impl instead.
		this.index = index;
		this.testConditionsActivity = testConditionsActivity;
		/**
		 * 默认能滑动
		 */
		LBSConstants.FragmentTestConditionsSign_BOOF = true;
		/**
		 * 第一页
		 */
		LBSConstants.FragmentTestConditionsSign_PAGE_NOW = 1;
	}

	/**
	 * onCreate runs before onCreateView, so the Impl exists when the view starts the first loads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		// The cast throws ClassCastException if the application class is not LBSApplication.
		this.app_ = (LBSApplication)this.context.getApplicationContext();
		this.fragmentTestConditionsQinJiaIntefaceF = new FragmentTestConditionsJiaBanImpl(app_, context);
		// Registering this fragment as the callback is what routes the loaded data back into
		// upList, upCacheList and noDate.
		this.fragmentTestConditionsQinJiaIntefaceF.setFragmentTestConditionsJiaBanImplInterface(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept when the view is destroyed, so the list and adapter survive. Before the
		// view is returned again it must be removed from its old parent, because adding a view
		// that already has a parent throws IllegalStateException.
		if	(rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();  
			if	(parent != null) {  
				parent.removeView(rootView);  
			}  
		} else {  
			// This branch runs on the first inflation only. It builds the list, the adapter and
			// the button, then requests the cache before fresh data. The cache fills the list
			// first, and the fresh first page, arriving while Page() is 1, clears it in upList.
			rootView	= inflater.inflate(R.layout.fragmenttestconditionsqinjia_layout, container, false);    
			no_date_lin	= (LinearLayout) rootView.findViewById(R.id.no_date_lin);
			// 加班列表
	    	ListView	listview	= (ListView)		rootView.findViewById(R.id.listview);
	    	// 申请
			Button	fragment_btn_add	= (Button)	rootView.findViewById(R.id.fragment_btn_add);
			fragment_btn_add.setText("加班申请");
	    	// The adapter is created once. upList, upCacheList, noDate and the add button all work
	    	// on this same instance.
	    	fragmentTestConditionsJiaBanAdapter		= new FragmentTestConditionsJiaBanAdapter(context);
	    	listview.setAdapter	(fragmentTestConditionsJiaBanAdapter);
	    	// The fragment is its own scroll listener, and that listener drives paging in
	    	// onScroll.
	    	listview.setOnScrollListener(this);
			fragment_btn_add.setOnClickListener(this);
	    	// 先显示缓存
	    	fragmentTestConditionsQinJiaIntefaceF.inforCacheDate();
			// 再显示数据
			fragmentTestConditionsQinJiaIntefaceF.inforDate();
		} 
		// Every call after the first returns the same view object.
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
	 * 设置接口
	 * @param fragmentTestConditionsJiaBanInterface
	 */
	public void setFragmentTestConditionsJiaBanInterface(FragmentTestConditionsJiaBanInterface fragmentTestConditionsJiaBanInterface) {  
		this.fragmentTestConditionsJiaBanInterface	= fragmentTestConditionsJiaBanInterface;
	}    


	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the add button is given this listener here. It passes the live adapter to the
		// Impl's onAddJiaBan.
		switch (v.getId()) {
		case R.id.fragment_btn_add:
			this.fragmentTestConditionsQinJiaIntefaceF.onAddJiaBan(this.fragmentTestConditionsJiaBanAdapter);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * 滚动 到顶部、底部、滚动停止
	 * @param view
	 * @param visibleItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is visible when firstVisibleItem + visibleItemCount equals totalItemCount.
		// Example with a PageSize of 10: first 3 plus visible 7 equals total 10, so if ScrollBoole
		// is true the flag is cleared, the page goes from 1 to 2, and inforDate runs. Clearing the
		// flag first stops the repeated onScroll calls from requesting the same page again. In
		// this class only upList sets the flag back, and only for a full page, so a short page
		// ends paging.
		int	int_tatlTtemCount	= firstVisibleItem + visibleItemCount;
		// TatlTtem > 底部第一个可显示item  表示滚动到底部    最后一页设置为 false
		if	(totalItemCount >= this.fragmentTestConditionsQinJiaIntefaceF.PageSize() && int_tatlTtemCount == totalItemCount && fragmentTestConditionsQinJiaIntefaceF.ScrollBoole()) { 
			// 请求下一页数据
			this.fragmentTestConditionsQinJiaIntefaceF.setScrollBoole(false);
			// The page is raised before inforDate, so when the result comes back upList sees
			// Page() above 1 and appends instead of clearing.
			this.fragmentTestConditionsQinJiaIntefaceF.setPage(this.fragmentTestConditionsQinJiaIntefaceF.Page()+1);
			this.fragmentTestConditionsQinJiaIntefaceF.inforDate();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * 刷新界面
	 */
	@Override
	public void upList(List<ObjKQinJiaBan> list) {
		// 隐藏无数据布局
		this.no_date_lin.setVisibility(View.GONE);
		// 满一页 可能还有下页
		if (list.size() == this.fragmentTestConditionsQinJiaIntefaceF.PageSize())
			this.fragmentTestConditionsQinJiaIntefaceF.setScrollBoole(true);
		// 第一页 要清空以前的数据
		if (this.fragmentTestConditionsQinJiaIntefaceF.Page() == 1) {
			// 清空数据
			this.fragmentTestConditionsJiaBanAdapter.Clear();
		}
		// 添加集合
		this.fragmentTestConditionsJiaBanAdapter.upList(list);
	}

	/**
	 * Cached rows are appended without clearing, and paging is turned off, so scrolling over the
	 * cache never asks for page 2. upList, by contrast, hides the empty layout, turns paging on
	 * only when the result size equals PageSize, and clears the adapter first when Page() is 1.
	 */
	@Override
	public void upCacheList(List<ObjKQinJiaBan> list) {
		// 缓存数据不请求下一页
		this.fragmentTestConditionsQinJiaIntefaceF.setScrollBoole(false);
		// 添加集合
		this.fragmentTestConditionsJiaBanAdapter.upList(list);
	}

	@Override
	public void noDate() {
		// The empty layout is shown only when the adapter has no rows, so an empty fresh load
		// leaves the cached rows on screen. The first child of no_date_lin must be a TextView for
		// the cast to work.
		if	(this.fragmentTestConditionsJiaBanAdapter == null || this.fragmentTestConditionsJiaBanAdapter.getCount() == 0) {
			((TextView) this.no_date_lin.getChildAt(0)).setText("没有加班记录 点击 “加班申请” 添加！");
			this.no_date_lin.setVisibility(View.VISIBLE);
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/***************	接口		 */
	
	/**
	 * 对外接口
	 */
	public	interface FragmentTestConditionsJiaBanInterface {
		
		/**
		 * 获得 View
		 * @param expandableListView
		 * @param testConditionsSignAdapter
		 * @param position
		 */
		public void getExpandableListView(ExpandableListView expandableListView, TestConditionsSignAdapter testConditionsSignAdapter, int position);
	}
	
}
