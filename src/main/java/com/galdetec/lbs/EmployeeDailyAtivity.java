/*
 * Lists employee daily reports 15 to a page, showing cached data first and then fresh data from
 * EmployeeDailyImpl through the ReceiveInter callbacks. Paging state is kept in the static
 * LBSConstants fields EMPLOYEEDAILY_PAGE and EMPLOYEEDAILY_ONSCROLL. onUpdate allows another load
 * when a full page arrives, and onScroll spends that permission to request the next page once the
 * last row is visible. The header shows the date of the first visible report, and a footer shows
 * the count.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.EmployeeDailyAdapter;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.EmployeeDailyImpl;
import com.galdetec.lbs.Impl.inter.EmployeeDailyInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.TimeUtil;

import java.util.List;

//员工日报
public class EmployeeDailyAtivity extends BaseActivity implements
		EmployeeDailyImpl.ReceiveInter, AbsListView.OnScrollListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it holds the live screen or null.
	 */
	public static EmployeeDailyAtivity employeeDailyAtivity=null;
	private Context context = null;
	private EmployeeDailyInterface employeeDailyInterface = null;
	private LayoutInflater inflater = null;
	private EmployeeDailyAdapter employeeDailyAdapter = null;// 员工日报界面适配器
	private ListView listview = null;// 员工日报界面列表控件
	private TextView tv_time = null;// 显示日期
	private TextView tv_title = null;// 标题
	private LinearLayout no_date_lin = null;// 无日报
	// foot显示控件
	private LinearLayout lin_model_listview_foot = null;
	private TextView model_listview_foot_tv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employeedailyativity_layout);
		employeeDailyAtivity = this;
		context = this;
		inflater = getLayoutInflater();
		employeeDailyInterface = new EmployeeDailyImpl(context, app_);
		employeeDailyInterface.setReceiveInter(this);
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("员工日报");
		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);
		tv_time = (TextView) findViewById(R.id.employeedailyativity_tv_time);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnScrollListener(this);
		// The first time through, the field is still null; when onDialogClickOk reruns infor, this
		// removes the old footer before a new one is added.
		listview.removeFooterView(lin_model_listview_foot);
		lin_model_listview_foot = (LinearLayout) inflater.inflate(R.layout.model_listview_foot, null);
		model_listview_foot_tv = (TextView) lin_model_listview_foot.findViewById(R.id.model_listview_foot_tv);
		model_listview_foot_tv.setText("0条员工日报");
		listview.addFooterView(lin_model_listview_foot);
		employeeDailyAdapter = new EmployeeDailyAdapter(context);
		listview.setAdapter(employeeDailyAdapter);
		listview.setOnItemClickListener(this);
		// Cached rows arrive through onCacheDataUpdate, which turns paging off until a fresh page
		// arrives.
		employeeDailyInterface.onInfoCacheData();
		employeeDailyInterface.onInforUpdate(LBSConstants.EMPLOYEEDAILY_PAGE);// 第一次进来刷新
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 退出
			employeeDailyInterface.onBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has position equal to the adapter count, so the position check keeps
		// footer taps from opening a detail.
		if (view.getParent() == listview && position < employeeDailyAdapter.getCount()) {
			//跳到详情
			employeeDailyInterface.onItemDone(DailyActivity.class, employeeDailyAdapter, position);
		}
	}

	@Override
	public void onUpdate(List<WorkReport> list) {
		// Exactly 15 rows means more may follow; a shorter page leaves the flag as it was, so
		// paging stays off.
		if (list.size() == 15) {
			LBSConstants.EMPLOYEEDAILY_ONSCROLL = true;
		}
		// Page 1 replaces everything, including cached rows; later pages append.
		if (LBSConstants.EMPLOYEEDAILY_PAGE == 1) {
			employeeDailyAdapter.clearList();
		}
		employeeDailyAdapter.setUpdateList(list);
		model_listview_foot_tv.setText("" + employeeDailyAdapter.getList().size() + "条日报");
	}

	@Override
	public void onCacheDataUpdate(List<WorkReport> list) {
		LBSConstants.EMPLOYEEDAILY_ONSCROLL = false;
		employeeDailyAdapter.setUpdateList(list);
		model_listview_foot_tv.setText("" + employeeDailyAdapter.getList().size() + "条日报");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// 只要listview滚动了就会被执行
	// 第一个参数listview //第2个是当前滚动的第一个item的位置 //3:是当前的一个屏幕多少个item //4,是当前数据的总和
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		tvShowTime(view, firstVisibleItem);
		// totalItemCount includes the footer. For example, 15 reports plus the footer give 16;
		// with the first visible row at 10 and 6 rows visible, 10 + 6 = 16, which triggers a load.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if (totalItemCount >= 15) {
			if (int_tatlTtemCount == totalItemCount) {
				if (LBSConstants.EMPLOYEEDAILY_ONSCROLL) {
					// The flag is cleared before the request so repeated scroll callbacks cannot
					// ask for the same page twice; onUpdate sets it again after a full page.
					LBSConstants.EMPLOYEEDAILY_ONSCROLL = false;
					LBSConstants.EMPLOYEEDAILY_PAGE++;
					employeeDailyInterface.onInforUpdate(LBSConstants.EMPLOYEEDAILY_PAGE);
				}
			}

		}
	}

	// 通知显示时间
	private void tvShowTime(AbsListView view, int firstVisibleItem) {
		// When the footer is the first visible row, its index equals the list size and is skipped.
		if(employeeDailyAdapter!=null && firstVisibleItem<employeeDailyAdapter.getList().size()){
			String date = ((WorkReport) employeeDailyAdapter.getList().get(firstVisibleItem)).getAddTime();
			date = TimeUtil.formatDateSimple(date);
			tv_time.setText("" + date);
		}
		
	}
	
	//判断是否显示无此日报
	public void onExistDate() {
		// Shows the no-report layout when the adapter holds no reports and hides it otherwise.
		if(employeeDailyAdapter.getList().size()<1){
			no_date_lin.setVisibility(View.VISIBLE);
		}else{
			no_date_lin.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		employeeDailyAtivity = null;
	}
	
	@Override
	public void onDialogClickOk(DialogInterface dialog, int which) {
		super.onDialogClickOk(dialog, which);
		// Resets paging to page 1 and reruns infor, which builds a new footer and adapter and
		// reloads.
		LBSConstants.EMPLOYEEDAILY_ONSCROLL = true;
		LBSConstants.EMPLOYEEDAILY_PAGE = 1;
		infor();
	}

}
