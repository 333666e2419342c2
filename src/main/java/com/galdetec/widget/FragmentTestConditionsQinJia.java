/*
 * Shows a paged list of leave (请假) records of type ObjKQinQingJ, with an add button, using a
 * FragmentTestConditionsQinJiaImpl built in onCreate that calls back into this fragment. On the
 * first view creation the fragment requests cached records and then fresh ones. These come back
 * through upCacheList for the cache, upList for each fresh page, and noDate when nothing is found.
 * Page number, page size and the flag that allows the next request are held by the Impl and are
 * read and set here through its accessors. Reaching the bottom of the list in onScroll requests
 * the next page, and the add button hands the adapter to the Impl's onQinJiaDone.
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
import android.widget.Toast;

import com.galdetec.adapter.FragmentTestConditionsQinJiaAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.lbs.Impl.FragmentTestConditionsQinJiaImpl;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsQinJiaIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * 请假
 *
 */
@SuppressLint("ValidFragment")
public class FragmentTestConditionsQinJia extends Fragment implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, FragmentTestConditionsQinJiaImpl.FragmentTestConditionsQinJiaImplInterface{

	/**
	 * 界面
	 */
	private View rootView = null;
	/**
	 * 主逻辑接口
	 */
	private FragmentTestConditionsQinJiaIntefaceF fragmentTestConditionsQinJiaIntefaceF = null;
	/**
	 * 用于接收  expandList_
	 */
	public	FragmentTestConditionsQinJiaInterface fragmentTestConditionsQinJiaInterface = null;
	/**
	 * 上下文
	 */
	private	Context	context	= null;
	
	/**
	 * The application object, cast in onCreate and handed to the Impl.
	 */
	private	LBSApplication	app_	= null;
	
	/**
	 * The host activity from the two-argument constructor. It stays null when the platform
	 * rebuilds the fragment through the no-argument constructor.
	 */
	private	TestConditionsActivity testConditionsActivity = null;
	/**
	 * 适配器
	 */
	public	FragmentTestConditionsQinJiaAdapter fragmentTestConditionsQinJiaAdapter = null;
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
	public FragmentTestConditionsQinJia () {}
	
	/**
	 * 构造函数
	 * @param index
	 * @param testConditionsActivity
	 */
	public FragmentTestConditionsQinJia(int index, TestConditionsActivity testConditionsActivity ) {
		// The static flag and page number reset below are shared through LBSConstants by every
		// fragment that writes them. This class reads its own paging values from the Impl.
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
	 * onCreate runs before onCreateView, so the Impl is ready when the view triggers the first
	 * loads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		// A ClassCastException is thrown here if the application class is not LBSApplication.
		this.app_ = (LBSApplication)this.context.getApplicationContext();
		this.fragmentTestConditionsQinJiaIntefaceF = new FragmentTestConditionsQinJiaImpl(app_, context);
		// This fragment becomes the Impl's callback target for upList, upCacheList and noDate.
		this.fragmentTestConditionsQinJiaIntefaceF.setFragmentTestConditionsQinJiaImplInterface(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeping rootView lets the list and adapter outlive a destroyed view. A reused view must
		// leave its old parent first, because adding a view that already has a parent throws
		// IllegalStateException.
		if	(rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();  
			if	(parent != null) {  
				parent.removeView(rootView);  
			}  
		} else {  
			// This runs only on the first inflation. It wires the button, the adapter and the
			// scroll listener, then asks for the cache before fresh data. The fresh first page,
			// arriving while Page() is 1, clears whatever the cache put in.
			rootView	= inflater.inflate(R.layout.fragmenttestconditionsqinjia_layout, container, false);    
			no_date_lin	= (LinearLayout) rootView.findViewById(R.id.no_date_lin);
	    	// 请假列表
	    	ListView	listview	= (ListView)		rootView.findViewById(R.id.listview);
	    	// 申请
			Button	fragment_btn_add	= (Button)	rootView.findViewById(R.id.fragment_btn_add);
			fragment_btn_add.setText("请假申请");
			fragment_btn_add.setOnClickListener(this);
	    	// The one adapter instance used by every callback and by the add button.
	    	fragmentTestConditionsQinJiaAdapter		= new FragmentTestConditionsQinJiaAdapter(context);
	    	listview.setAdapter		(fragmentTestConditionsQinJiaAdapter);
	    	listview.setOnScrollListener(this);
			// 先显示缓存
			fragmentTestConditionsQinJiaIntefaceF.inforCacheDate();
			// 再显示数据
			fragmentTestConditionsQinJiaIntefaceF.inforDate();
		} 
		// After the first call, the same view object is returned each time.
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
	 * @param fragmentTestConditionsQinJiaInterface
	 */
	public void setFragmentTestConditionsQinJiaInterface(FragmentTestConditionsQinJiaInterface fragmentTestConditionsQinJiaInterface) {  
		this.fragmentTestConditionsQinJiaInterface	= fragmentTestConditionsQinJiaInterface;
	}    


	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		// The add button passes the live adapter to the Impl's onQinJiaDone. The second case shows
		// the press-and-hold hint for a view with the sign button's id.
		switch (v.getId()) {
		case R.id.fragment_btn_add:
			this.fragmentTestConditionsQinJiaIntefaceF.onQinJiaDone(this.fragmentTestConditionsQinJiaAdapter);
			break;
		case R.id.fragmenttestconditionssign_btn_sign:
			Toast.makeText(this.context, "长按开始签到！", Toast.LENGTH_SHORT).show();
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
		// This tests whether the last row is visible. With a PageSize of 10: first 2 plus visible
		// 8 equals total 10. If ScrollBoole is true, the flag is cleared, the page goes from 1 to
		// 2, and inforDate runs. Clearing the flag before requesting keeps the many onScroll calls
		// from fetching the same page twice. Here only upList turns it back on, and only for a
		// result of exactly PageSize, so a short page stops further requests.
		int	int_tatlTtemCount	= firstVisibleItem + visibleItemCount;
		// TatlTtem > 底部第一个可显示item  表示滚动到底部    最后一页设置为 false
		if	(totalItemCount >= this.fragmentTestConditionsQinJiaIntefaceF.PageSize() && int_tatlTtemCount == totalItemCount && fragmentTestConditionsQinJiaIntefaceF.ScrollBoole()) { 
			// 请求下一页数据
			this.fragmentTestConditionsQinJiaIntefaceF.setScrollBoole(false);
			// Raising the page before the request makes upList append the result, since Page() is
			// no longer 1.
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
	public void upList(List<ObjKQinQingJ> list) {
		// 隐藏无数据布局
		this.no_date_lin.setVisibility(View.GONE);
		// 满一页 可能还有下页
		if (list.size() == this.fragmentTestConditionsQinJiaIntefaceF.PageSize())
			this.fragmentTestConditionsQinJiaIntefaceF.setScrollBoole(true);
		// 第一页 要清空以前的数据
		if (this.fragmentTestConditionsQinJiaIntefaceF.Page() == 1) {
			// 清空数据
			this.fragmentTestConditionsQinJiaAdapter.Clear();
		}
		// 添加集合
		this.fragmentTestConditionsQinJiaAdapter.upList(list);
	}

	/**
	 * Cached records are appended without clearing, and paging is disabled so the cache cannot
	 * trigger page 2. upList instead hides the empty layout, enables paging for a full page, and
	 * clears the adapter first when Page() is 1.
	 */
	@Override
	public void upCacheList(List<ObjKQinQingJ> list) {
		// 缓存数据不请求下一页
		this.fragmentTestConditionsQinJiaIntefaceF.setScrollBoole(false);
		// 添加集合
		this.fragmentTestConditionsQinJiaAdapter.upList(list);
	}

	@Override
	public void noDate() {
		// The empty layout appears only when the adapter holds no rows, so cached rows stay
		// visible after an empty fresh load. The cast requires no_date_lin's first child to be a
		// TextView.
		if	(this.fragmentTestConditionsQinJiaAdapter == null || this.fragmentTestConditionsQinJiaAdapter.getCount() == 0) {
			((TextView) this.no_date_lin.getChildAt(0)).setText("没有请假记录 点击 “请假申请” 添加！");
			this.no_date_lin.setVisibility(View.VISIBLE);
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/***************	接口		 */
	
	/**
	 * 对外接口
	 */
	public	interface FragmentTestConditionsQinJiaInterface {
		
		/**
		 * 获得 View
		 * @param expandableListView
		 * @param testConditionsSignAdapter
		 * @param position
		 */
		public void getExpandableListView(ExpandableListView expandableListView, TestConditionsSignAdapter testConditionsSignAdapter, int position);
	}
	
}
