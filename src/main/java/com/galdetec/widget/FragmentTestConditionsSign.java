/*
 * Shows a paged list of Locus records in an ExpandableListView whose header row holds a sign
 * button, using a FragmentTestConditionsSignImpl built in onCreate that calls back into this
 * fragment. Paging state is the pair of static fields in LBSConstants. The constructor resets
 * them, onScroll clears the flag and increments the page, and upList and upCacheList set the flag,
 * all with a fixed page size of 10. On the first view creation the fragment loads the cache
 * (inforDateCache) and then fresh data (inforDate). A tap on the sign button only shows a hint,
 * while a long press passes the button and this fragment to the host activity's onLongClickDaKa.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.Locus;
import com.galdetec.lbs.Impl.FragmentTestConditionsSignImpl;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsSignInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * After a no-argument recreation testConditionsActivity is null until onLongClick takes it from the host activity.
 */
@SuppressLint("ValidFragment")
public class FragmentTestConditionsSign extends Fragment implements View.OnClickListener, View.OnLongClickListener , FragmentTestConditionsSignImpl.FragmentTestConditionsSignImplInterface, AbsListView.OnScrollListener {

	/**
	 * 界面
	 */
	private View rootView = null;
	/**
	 * 主逻辑接口
	 */
	public	FragmentTestConditionsSignInterface fragmentTestConditionsSignInterface = null;
	/**
	 * 接口
	 */
	private FragmentTestConditionsInterface fragmentTestConditionsInterface = null;
	/**
	 * 上下文
	 */
	private	Context	context	= null;
	
	private	LBSApplication	app_	= null;
	
	private	TestConditionsActivity testConditionsActivity = null;
	
	/**
	 * This is a public field that is also returned by getTestConditionsSignAdapter, so outside
	 * code works on the same adapter the list shows. It is null until onCreateView first runs.
	 */
	public	TestConditionsSignAdapter testConditionsSignAdapter = null;
	/**
	 * 没有数据 布局
	 */
	private	LinearLayout	no_date_lin	= null;
	
	/**
	 * Returned by getListView. It is null until onCreateView first runs.
	 */
	private	ExpandableListView	expandelistview	= null;
	/**
	 * 打卡按钮
	 */
	private	ImageButton		btn_sign	= null;
	/**
	 * 位置
	 */
	private int index = 0;
	/**
	 * 构造方法
	 */
	public FragmentTestConditionsSign () {}
	
	/**
	 * 构造函数
	 * @param index
	 * @param testConditionsActivity
	 */
	public FragmentTestConditionsSign(int index, TestConditionsActivity testConditionsActivity ) {
		// Resetting these process-wide statics restarts this list's paging at page 1 with requests
		// allowed. Because the statics are shared, a later constructor of any fragment that writes
		// them does the same.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		// A ClassCastException is thrown here if the application class is not LBSApplication.
		this.app_ = (LBSApplication)this.context.getApplicationContext();
		this.fragmentTestConditionsSignInterface = new FragmentTestConditionsSignImpl(app_, context);
		// Makes this fragment the target of upList, upCacheList and noDate.
		this.fragmentTestConditionsSignInterface.setFragmentTestConditionsSignImplInterface(this);
	}
	
	/**
	 * 获得 适配器
	 * @return
	 */
	public	TestConditionsSignAdapter getTestConditionsSignAdapter() {
		return this.testConditionsSignAdapter;
	}
	
	/**
	 * 获得 expandelistview
	 * @return
	 */
	public	ExpandableListView	getListView () {
		return this.expandelistview;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view destruction. A reused view is first detached from its old
		// parent, because adding a view that already has a parent throws IllegalStateException.
		if	(rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();  
			if	(parent != null) {  
				parent.removeView(rootView);  
			}  
		} else {  
			rootView	= inflater.inflate(R.layout.fragmenttestconditionssign_layout, container, false);    
			// The sign button lives in a separately inflated header view, not in the fragment
			// layout.
			View	view_qiandao = inflater.inflate(R.layout.model_fragment_qiandao, null);
			no_date_lin	= (LinearLayout) rootView.findViewById(R.id.no_date_lin);
	    	btn_sign	= (ImageButton) view_qiandao.findViewById(R.id.fragmenttestconditionssign_btn_sign);
	    	// 签到列表
	    	expandelistview	= (ExpandableListView)		rootView.findViewById(R.id.fragmenttestconditionssign_expandlis);
	    	// 不显示 label
	    	expandelistview.setGroupIndicator(null);
	    	expandelistview.requestLayout();
	    	// The header is added before setAdapter, which older platform versions require. It
	    	// also counts as one row in onScroll's totalItemCount.
	    	expandelistview.addHeaderView(view_qiandao);
	    	testConditionsSignAdapter		= new TestConditionsSignAdapter(context);
	    	expandelistview.setAdapter		(testConditionsSignAdapter);
	    	// 打卡 按钮事件
			btn_sign.setOnClickListener		(this);
			btn_sign.setOnLongClickListener	(this);
			// The fragment listens to taps, long presses and scrolling. The cache request comes
			// before the fresh request, so the fresh page 1 later clears the cached rows in
			// upList.
			expandelistview.setOnScrollListener(this);
			// 先显示缓存
	    	fragmentTestConditionsSignInterface.inforDateCache();
			// 再显示数据
	    	fragmentTestConditionsSignInterface.inforDate();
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
	 * @param fragmentTestConditionsInterface
	 */
	public void setFragmentTestConditionsInterface(FragmentTestConditionsInterface fragmentTestConditionsInterface) {  
		this.fragmentTestConditionsInterface	= fragmentTestConditionsInterface;
	}    


	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		// A plain tap only shows a hint that the button must be held to sign.
		switch (v.getId()) {
		case R.id.fragmenttestconditionssign_btn_sign:
			Toast.makeText(this.context, "长按开始签到！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.fragmenttestconditionssign_btn_sign:
			if (testConditionsActivity == null && getActivity() instanceof TestConditionsActivity) {
				testConditionsActivity = (TestConditionsActivity) getActivity();
			}
			// If no activity of the right type is available, the long press does nothing.
			if (testConditionsActivity != null) {
				testConditionsActivity.onLongClickDaKa(v, this);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the long press unconsumed, so the platform still delivers onClick
		// on release and the hint also appears.
		return false;
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void upList(List<Locus> list) {
		// This hides the empty layout before any rows are added.
		this.no_date_lin.setVisibility(View.GONE);
		// 满一页 可能还有下页
		if (list.size() == 10) {
			// Only a result of exactly 10 turns paging back on. A shorter page leaves the flag
			// false, so scrolling stops requesting pages.
			LBSConstants.FragmentTestConditionsSign_BOOF = true;
		}
		// 第一页 要清空以前的数据
		if (LBSConstants.FragmentTestConditionsSign_PAGE_NOW == 1) {
			// 清空数据
			this.testConditionsSignAdapter.clearList();
		}
		// 添加集合
		testConditionsSignAdapter.addUpList(list);
		// On page 1 the adapter was just cleared, so group indices 0 to list.size()-1 are
		// expanded. For example, 10 records expand groups 0 to 9. Later pages are appended and
		// left collapsed.
		if	(LBSConstants.FragmentTestConditionsSign_PAGE_NOW == 1) {
			for (int i = 0; i < list.size(); i++)
				this.expandelistview.expandGroup(i);
		}
	}

	/**
	 * Cached rows are appended without clearing, and paging is turned off so the cache never
	 * triggers page 2.
	 */
	@Override
	public void upCacheList(List<Locus> list) {
		// 缓存数据不请求下一页
		LBSConstants.FragmentTestConditionsSign_BOOF = false;
		// 添加集合
		testConditionsSignAdapter.addUpList(list);
		// 显示界面
		if	(LBSConstants.FragmentTestConditionsSign_PAGE_NOW == 1) {
			// While the page is still 1, the cached groups are expanded too. The fresh page 1 then
			// clears and re-expands them in upList.
			for (int i = 0; i < list.size(); i++)
				this.expandelistview.expandGroup(i);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The total includes the header row. Example: 10 records plus the header gives a total of
		// 11. With first 4 and visible 7, 4 + 7 = 11, so if the flag is true the next page is
		// requested.
		int	int_tatlTtemCount	= firstVisibleItem + visibleItemCount;
		// TatlTtem > 底部第一个可显示item  表示滚动到底部    最后一页设置为 false
		if	(totalItemCount >= 10 && int_tatlTtemCount == totalItemCount && LBSConstants.FragmentTestConditionsSign_BOOF) { 
			// 请求下一页数据
			LBSConstants.FragmentTestConditionsSign_BOOF	= false;
			// The flag is cleared before the page is raised, so repeated onScroll calls cannot
			// request the same page twice. Because the page is above 1, upList will append the
			// result instead of clearing.
			LBSConstants.FragmentTestConditionsSign_PAGE_NOW	++;
			fragmentTestConditionsSignInterface.inforDate();
		}
	}

	@Override
	public void noDate() {
		// The empty layout appears only when the adapter has no groups, so cached or earlier rows
		// stay visible after an empty fresh load.
		if (this.testConditionsSignAdapter.getGroupCount() == 0) {
			this.no_date_lin.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/***************	接口		 */
	
	/**
	 * 打卡用的一些控件
	 */
	public	interface FragmentTestConditionsInterface {
		
		/**
		 * 获得 View
		 * @param expandableListView
		 * @param testConditionsSignAdapter
		 * @param position
		 */
		public void getExpandableListView(ExpandableListView expandableListView, TestConditionsSignAdapter testConditionsSignAdapter, int position);
	}
	
}
