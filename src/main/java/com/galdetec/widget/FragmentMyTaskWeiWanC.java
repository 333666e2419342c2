/*
 * Shows the unfinished-task list as a paged ListView and forwards row actions to a
 * FragmentMyTaskWeiWanCImpl loader or to the host TaskMyActivity. Loading follows a fixed order:
 * onCreate builds the loader and registers this fragment as its callback, and the first
 * onCreateView attaches the adapter and requests cached rows and then server rows. Results come
 * back through upCacheList, upList and noDate. The loader's page, page size and ScrollBoole flag
 * gate onScroll's next-page requests. Row actions (task done, map, audio) come from the adapter.
 * Camera and gallery results reach the loader through onActivityResult_Done.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentMyTaskWeiWanCAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskMyActivity;
import com.galdetec.utls.FileUtils;
import com.galdetec.widget.Impl.FragmentMyTaskWeiWanCImpl;
import com.galdetec.widget.Impl.inter.FragmentMyTaskWeiWanCInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务 未完成
 * ClassName: FragmentMyTaskWeiWanC 
 *
 */
@SuppressLint("ValidFragment")
public class FragmentMyTaskWeiWanC extends Fragment implements View.OnClickListener, View.OnLongClickListener,
		AbsListView.OnScrollListener, FragmentMyTaskWeiWanCImpl.FragmentMyTaskWeiWanCImplInterface,
		FragmentMyTaskWeiWanCAdapter.FragmentMyTaskWeiWanCAdapterInterfa {
	/**
	 * Reused across view re-creation so the adapter and the loaded rows survive.
	 */
	private View rootView = null;
	public FragmentMyTaskWeiWanCInterface fragmentMyTaskWeiWanCInterface = null;
	/** Activity上下文 */
	private Context context = null;
	/** LBSApplication */
	private LBSApplication app_ = null;

	/**
	 * Loader holding the paging state; every data request and upload goes through it.
	 */
	private FragmentMyTaskWeiWanCInterfaceF FragmentMyTaskWeiWanCInterfaceF = null;

	/**
	 * Host activity used by onGetMap and noticeCommitUpDate; it comes from the two-argument
	 * constructor or, failing that, from onCreate.
	 */
	private TaskMyActivity myTaskActivity = null;

	public FragmentMyTaskWeiWanCAdapter fragmentMyTaskWeiWanCAdapter = null;

	/** 无数据提示 */
	private LinearLayout no_date_lin = null;

	private int index = 0;

	/**
	 * Used when the system re-creates the fragment; index stays 0 and myTaskActivity is taken from
	 * the host activity in onCreate.
	 */
	public FragmentMyTaskWeiWanC() {

	}

	public FragmentMyTaskWeiWanC(int index, TaskMyActivity myTaskActivity) {
		this.index = index;
		this.myTaskActivity = myTaskActivity;
	}

	/**
	 * 设置接口类
	 * 
	 * @title setFragmentMyTaskWeiWanCInterface
	 * @return void
	 */
	public void setFragmentMyTaskWeiWanCInterface(FragmentMyTaskWeiWanCInterface fragmentMyTaskWeiWanCInterface) {
		this.fragmentMyTaskWeiWanCInterface = fragmentMyTaskWeiWanCInterface;
	}

	public interface FragmentMyTaskWeiWanCInterface {
		/**
		 * 返回数据
		 * 
		 * @title getExpandableListView
		 * @param expandableListView
		 * @param xianGuanDocumentAdapter
		 * @param index
		 * @return void
		 */
		public void getExpandableListView(ExpandableListView expandableListView,
				TestConditionsSignAdapter xianGuanDocumentAdapter, int index);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Filled only when the constructor did not set it, so those two callbacks need the host to
		// be a TaskMyActivity.
		if (myTaskActivity == null && context instanceof TaskMyActivity) {
			myTaskActivity = (TaskMyActivity) context;
		}
		// Precondition: the application object must be an LBSApplication, or this cast throws.
		app_ = (LBSApplication) context.getApplicationContext();
		FragmentMyTaskWeiWanCInterfaceF = new FragmentMyTaskWeiWanCImpl(app_, context);
		FragmentMyTaskWeiWanCInterfaceF.setFragmentMyTaskWeiWanCImplInterface(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On re-creation the existing view is detached from its old parent so it can be returned
		// again, and nothing is reloaded.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);

			no_date_lin = (LinearLayout) rootView.findViewById(R.id.no_date_lin);
			ListView listview = (ListView) rootView.findViewById(R.id.listview);

			fragmentMyTaskWeiWanCAdapter = new FragmentMyTaskWeiWanCAdapter(context);
			// The adapter's callback is this fragment, so row actions arrive in onTaskDone,
			// onGetMap, PlayAudio and toSeeMap.
			fragmentMyTaskWeiWanCAdapter.setFragmentMyTaskWeiWanCAdapterInterfa(this);
			listview.setAdapter(fragmentMyTaskWeiWanCAdapter);

			listview.setOnScrollListener(this);
			/** 获取本地缓存 */
			FragmentMyTaskWeiWanCInterfaceF.onInforCacheDate();
			/** 获取服务器数据 */
			FragmentMyTaskWeiWanCInterfaceF.onInforDate();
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With a page size of 10, first visible row 5 plus 5 visible rows gives 10, which equals
		// the total of 10, so the bottom is reached.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if (totalItemCount >= FragmentMyTaskWeiWanCInterfaceF.PageSize() && int_tatlTtemCount == totalItemCount) {
			// The flag is cleared before requesting so that repeated scroll events at the bottom
			// send one request; upList turns it back on only after a full page.
			if (FragmentMyTaskWeiWanCInterfaceF.ScrollBoole()) {
				FragmentMyTaskWeiWanCInterfaceF.setScrollBoole(false);
				FragmentMyTaskWeiWanCInterfaceF.setPage(FragmentMyTaskWeiWanCInterfaceF.Page() + 1);
				FragmentMyTaskWeiWanCInterfaceF.onInforDate();
			}
		}
	}

	@Override
	public void upList(List<ObjTaskNew> list) {
		// Only a page exactly PageSize long enables more scrolling; a shorter page ends paging.
		if (FragmentMyTaskWeiWanCInterfaceF.PageSize() == list.size()) {
			FragmentMyTaskWeiWanCInterfaceF.setScrollBoole(true);
		}
		// Page 1 clears rows shown from the cache before adding server rows; later pages are
		// appended.
		if (FragmentMyTaskWeiWanCInterfaceF.Page() == 1) {
			fragmentMyTaskWeiWanCAdapter.clearList();
		}
		fragmentMyTaskWeiWanCAdapter.upList(list);
		no_date_lin.setVisibility(View.GONE);
	}

	@Override
	public void upCacheList(List<ObjTaskNew> list) {
		// Cached rows keep paging off until a server page arrives.
		FragmentMyTaskWeiWanCInterfaceF.setScrollBoole(false);
		fragmentMyTaskWeiWanCAdapter.upList(list);
	}

	@Override
	public void onTaskDone(ObjTaskNew objTaskNew, int position) {
		/** 任务状态更新 */
		FragmentMyTaskWeiWanCInterfaceF.onTaskDone(fragmentMyTaskWeiWanCAdapter, objTaskNew, position);
	}

	@Override
	public void onGetMap(View v, ObjTaskHuiF objTaskHuiF) {
		myTaskActivity.getMap(v, objTaskHuiF);
	}

	/**
	 * Handles only RESULT_OK: request code 0 is a camera photo, request code 2 is a local image,
	 * and any other code is ignored.
	 */
	public void onActivityResult_Done(int requestCode, int resultCode, Intent data) {
		Activity activity = (Activity) context;
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
					/** 拍照 */
					if (FileUtils.getFileSize(data.getStringExtra("image_path")) != 0) {
						Activity context = (Activity) this.context;
						if (resultCode == context.RESULT_OK) {
							Log.e("UseCameraActivity.IMAGE_PATH", data.getStringExtra("image_path") + "--");
							FragmentMyTaskWeiWanCInterfaceF.onUpdatePai(data.getStringExtra("image_path"));
						}
					}
					break;

				case 2:
					/** 本地图片上传 */
					Log.e("11111111111111111111", "2--");
					// Case 2 hands the whole Intent to the loader; a null result is ignored.
					if (data != null) {
						FragmentMyTaskWeiWanCInterfaceF.onImgBenDiUpdate(data);
					}
					break;
			}

		}
	}

	@Override
	public void noDate() {
		// The first child of no_date_lin must be a TextView. Rows shown from the cache are dropped.
		fragmentMyTaskWeiWanCAdapter.clearList();
		fragmentMyTaskWeiWanCAdapter.notifyDataSetChanged();
		TextView tv = (TextView) no_date_lin.getChildAt(0);
		tv.setText("当前没有未完成任务数据！");
		no_date_lin.setVisibility(View.VISIBLE);
	}

	@Override
	public void noticeCommitUpDate() {
		// Asks the host to refresh, passing 1.
		myTaskActivity.tapUpDate(1);
	}

	@Override
	public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		FragmentMyTaskWeiWanCInterfaceF.PlayAudio(groupPosition, childPosition, baseAdapter);
	}

	@Override
	public void toSeeMap(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		// The adapter must be a FragmentMyTaskWeiWanCAdapter whose list is an ArrayList at
		// runtime, or the casts here and below throw.
		List<ObjTaskNew> list_tasknew = ((FragmentMyTaskWeiWanCAdapter) baseAdapter).getList();

		Intent intent_dan_item = new Intent(context, LocationOverlayActivity.class);
		// The map screen gets the whole task list plus the group and child positions of the tapped
		// item.
		intent_dan_item.putExtra("TAB", 43);
		intent_dan_item.putExtra("groupPosition", groupPosition);
		intent_dan_item.putExtra("childPosition", childPosition);
		intent_dan_item.putParcelableArrayListExtra("taskGuiJi", (ArrayList) (Serializable) list_tasknew);

		startActivity(intent_dan_item);

	}

}
