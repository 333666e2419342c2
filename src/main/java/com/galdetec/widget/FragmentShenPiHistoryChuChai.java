/*
 * Shows the business-trip approval history as a paged ListView fed by a
 * FragmentShenPiHistoryChuChaiImpl loader, which reports back through upCacheList, upList and
 * noDate. The view is inflated once; on first inflation the adapter is attached and the loader is
 * asked for cached rows and then server rows. onScroll fetches the next page at the bottom while
 * the loader's ScrollBoole flag is set. Unlike the task fragments, noDate keeps any rows already
 * listed, and the two-argument constructor also resets shared static paging values in
 * LBSConstants.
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

import com.galdetec.adapter.FragmentShenPiHistoryChuChaiAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.lbs.Impl.FragmentShenPiHistoryChuChaiImpl;
import com.galdetec.lbs.Impl.inter.FragmentShenPiHistoryChuChaiIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsShenPiHistoricalActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * 出差审批历史
 * ClassName: FragmentShenPiHistoryChuChai 
 *
 */
@SuppressLint("ValidFragment")
public class FragmentShenPiHistoryChuChai extends Fragment implements View.OnClickListener, 
View.OnLongClickListener,AbsListView.OnScrollListener,FragmentShenPiHistoryChuChaiImpl.FragmentShenPiHistoryChuChaiImplInterface {
	private View rootView = null;
	/**
	 * Loader that owns the page number, page size and ScrollBoole flag used by onScroll and
	 * upList.
	 */
	private FragmentShenPiHistoryChuChaiIntefaceF fragmentShenPiHistoryChuChaiIntefaceF = null;
	public FragmentShenPiHistoryChuChaiInterface fragmentShenPiHistoryChuChaiInterface = null;
	/**Activity上下文*/
	private Context context = null;
	/**LBSApplication*/
	private LBSApplication app_ = null;
	
	/**
	 * Host activity, set only by the two-argument constructor.
	 */
	private TestConditionsShenPiHistoricalActivity shenPiHistoricalActivity = null;
	
	public FragmentShenPiHistoryChuChaiAdapter fragmentShenPiHistoryChuChaiAdapter = null;
	
	/**无数据提示*/
	private LinearLayout no_date_lin = null;
	@SuppressWarnings("unused")
	private int index = 0;
	
	
	public FragmentShenPiHistoryChuChai() { 
		
	}
	
	/**
	 * Besides storing its arguments, this constructor resets the static LBSConstants flag to true
	 * and its page counter to 1; being static, these values are shared with any other code that
	 * reads them, and the no-argument constructor leaves them untouched.
	 */
	public FragmentShenPiHistoryChuChai(int index,TestConditionsShenPiHistoricalActivity shenPiHistoricalActivity) {
		this.index = index;
		this.shenPiHistoricalActivity = shenPiHistoricalActivity;
		
		LBSConstants.FragmentTestConditionsSign_BOOF = true;
		LBSConstants.FragmentTestConditionsSign_PAGE_NOW = 1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Precondition: the application object must be an LBSApplication, or this cast throws
		// ClassCastException.
		app_ = (LBSApplication) context.getApplicationContext();
		fragmentShenPiHistoryChuChaiIntefaceF = new FragmentShenPiHistoryChuChaiImpl(app_, context);
		// Registering before onCreateView triggers any load ensures results have a receiver.
		fragmentShenPiHistoryChuChaiIntefaceF.setFragmentShenPiHistoryChuChaiImplInterface(this);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-creation the cached view is detached from its old parent so it can be returned
		// again; the data is not reloaded.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);
			no_date_lin = (LinearLayout) rootView.findViewById(R.id.no_date_lin);
			ListView listview = (ListView)rootView.findViewById(R.id.listview);
			// No callback is registered on this adapter, unlike the task fragments' adapters.
			fragmentShenPiHistoryChuChaiAdapter = new FragmentShenPiHistoryChuChaiAdapter(context);
			listview.setAdapter(fragmentShenPiHistoryChuChaiAdapter);
			listview.setOnScrollListener(this);
			/**获取本地缓存*/
			fragmentShenPiHistoryChuChaiIntefaceF.inforCacheDate();
			/**获取服务器数据*/
			fragmentShenPiHistoryChuChaiIntefaceF.inforDate();
			
			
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

	/**
	 * 设置接口类
	 * @title setFragmentShenPiHistoryChuChaiInterface 
	 * @return void
	 */
	public void setFragmentShenPiHistoryChuChaiInterface(FragmentShenPiHistoryChuChaiInterface fragmentShenPiHistoryChuChaiInterface) {
		this.fragmentShenPiHistoryChuChaiInterface = fragmentShenPiHistoryChuChaiInterface;
	}
	
	public interface FragmentShenPiHistoryChuChaiInterface {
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
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With a page size of 10, 5 visible rows starting at row 5 give 10, equal to a total of
		// 10, so the bottom has been reached.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if (totalItemCount >= fragmentShenPiHistoryChuChaiIntefaceF.PageSize() && int_tatlTtemCount == totalItemCount) {
			// The flag is cleared first so that repeated scroll events at the bottom request the
			// next page only once.
			if (fragmentShenPiHistoryChuChaiIntefaceF.ScrollBoole()) {
				fragmentShenPiHistoryChuChaiIntefaceF.setScrollBoole(false);
				fragmentShenPiHistoryChuChaiIntefaceF.setPage(fragmentShenPiHistoryChuChaiIntefaceF.Page() + 1);
				fragmentShenPiHistoryChuChaiIntefaceF.inforDate();
			}
		}
	}

	@Override
	public void upList(List<ObjKQinChuChai> list) {
		// A full page (for example 10 rows of 10) allows another fetch; a shorter page leaves
		// paging off.
		if (list.size() == fragmentShenPiHistoryChuChaiIntefaceF.PageSize()) {
			fragmentShenPiHistoryChuChaiIntefaceF.setScrollBoole(true);
		}
		// Page 1 replaces any rows shown from the cache; later pages are appended.
		if (fragmentShenPiHistoryChuChaiIntefaceF.Page() == 1) {
			fragmentShenPiHistoryChuChaiAdapter.Clear();
		}
		
		fragmentShenPiHistoryChuChaiAdapter.upList(list);
	}

	@Override
	public void noDate() {
		// The hint appears only when the adapter is missing or empty, so rows from the cache or
		// from earlier pages stay visible when a later request returns nothing.
		if (fragmentShenPiHistoryChuChaiAdapter == null || fragmentShenPiHistoryChuChaiAdapter.getCount() == 0) {
			TextView tv = (TextView) no_date_lin.getChildAt(0);
			tv.setText("当前没有出差审批数据！");
			no_date_lin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void upCacheList(List<ObjKQinChuChai> list) {
		// Cached rows never enable paging; only a full server page does.
		fragmentShenPiHistoryChuChaiIntefaceF.setScrollBoole(false);
		fragmentShenPiHistoryChuChaiAdapter.upList(list);
	}
	
}
