/*
 * Loads subordinates' work reports for a list screen, both from a local cache and page by page
 * from the server, using the key "my_employee_daily" plus the current user's id. Each source has
 * its own Handler, and both forward lists to the ReceiveInter set through setReceiveInter. The
 * constructor resets the shared static paging state to page 1 before building both handlers.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdetec.adapter.EmployeeDailyAdapter;
import com.galdetec.common.WorkReportManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.inter.EmployeeDailyInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class EmployeeDailyImpl implements EmployeeDailyInterface{
	private Context context = null;
	private LBSApplication app = null;
	private ReceiveInter receiveInter = null;
	private Handler handler = null;  
	private Handler cacheHandler;
	private int TAB = 0;
	
	public EmployeeDailyImpl(Context context, LBSApplication app) {               //构造方法
		this.context = context;
		this.app = app;
		// These are static in LBSConstants, so each new instance resets paging for the whole app.
		LBSConstants.EMPLOYEEDAILY_ONSCROLL = true;                               //加载第一页
		LBSConstants.EMPLOYEEDAILY_PAGE = 1; 
		onHandler();
		onCacheHandler();
	}

	@Override
	public void onBack() {
		((Activity) context).finish();
	}

	@Override
	public void onItemDone(Class<?> ob, EmployeeDailyAdapter employeeDailyAdapter, int position) {
		Intent intent = new Intent(context, ob);
		WorkReport workReport = (WorkReport) employeeDailyAdapter.getList().get(position);
		// Marks the report read locally and redraws the list before the detail screen opens.
		workReport.setIsReadStatus("1");
		employeeDailyAdapter.notifyDataSetChanged();
		intent.putExtra("workReport", workReport);
		context.startActivity(intent);
	}

	/**
	 * 缓存回调
	 */
	private void onCacheHandler() {
		cacheHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable("HBS");
				// A failed or empty cache read is ignored, and no dialog is closed here since
				// onInfoCacheData opens none.
				if (rs.getCode() == 0) {
					List<WorkReport> list = (List<WorkReport>) rs.getList();
					if (list != null && list.size() != 0) {
						receiveInter.onCacheDataUpdate(list);
					}
				}
			}
		};
	}
	
	@SuppressLint("HandlerLeak")
	private Handler onHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				// Any failure is toasted; only a successful reply reaches the list branch.
				if (rs.getCode() != 0) {
					Toast.makeText(context, rs.getMessage() + "", Toast.LENGTH_SHORT)
							.show();
				}
				switch (TAB) {
				case 0:
					if (rs.getCode() == 0) {
						List<WorkReport> list = (List<WorkReport>) rs.getList();
						// An empty or null page calls onExistDate instead of onUpdate, which lets
						// the screen tell there is no further data.
						if (list != null && list.size() != 0) {
							receiveInter.onUpdate(list);
						}else{
							receiveInter.onExistDate();
						}
					}
					break;

				}
			}
		};
		return handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setReceiveInter(ReceiveInter receiveInter) {
		this.receiveInter = receiveInter;
	}

	public interface ReceiveInter {
		public void onExistDate();
		public void onUpdate(List<WorkReport> list);
		public void onCacheDataUpdate(List<WorkReport> list);
	}

	@Override
	public void onInforUpdate(int page) {
		TAB = 0;
		LBSUtils.onOpenDialog(context);                      //仅仅下级日报
		// Requests 15 reports per page for the current user and passes the same key the cache read
		// uses.
		WorkReportManage.getWorkReportListAsync(context, app.getCurUser().getId(), page, 15, handler, "my_employee_daily"+app.getCurUser().getId());
	}

	@Override
	public void onInfoCacheData() {
		LoadDataFromCacheUtil.loadEmployeeDaily(context, cacheHandler, "my_employee_daily"+app.getCurUser().getId());
	}
}
