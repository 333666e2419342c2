/*
 * Loads and shows one employee's work report history a page at a time. onInforUpdate sends a
 * request through the base class handler, and onGetList hands the reports to the listener set by
 * setEmployeePersonalDailyImplInterface. onItemDone opens a chosen report. The listener must be
 * set before a page arrives, since it is called without a null check.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galdetec.adapter.EmployeeDailyHistoryAdapter;
import com.galdetec.common.WorkReportManage;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.inter.EmployeeDailyHistoryInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;

import java.util.List;

public class EmployeePersonalDailyImpl extends BaseImpl implements
		EmployeeDailyHistoryInterface {

	private Context context = null;
	private LBSApplication app;

	public EmployeePersonalDailyImpl(Context context) {
		super(context);
		this.context = context;
		app = LBSApplication.getInstance();
		// Resets the shared static paging state, so each new screen starts at page 1 with scroll
		// loading on.
		LBSConstants.EMPLOYEEDAILYHISTORY_ONSCROLL = true;
		LBSConstants.EMPLOYEEDAILYHISTORY_PAGE = 1;
	}

	/**
	 * Sets RESULT_OK before finishing, so the screen that opened this one receives an OK result.
	 */
	@Override
	public void onBack() {
		((Activity) context).setResult(Activity.RESULT_OK);
		onFinish();
	}

	private int TAB = 0;

	@Override
	public void onInforUpdate(int uid, int pager) {
		super.onOpenProgress();
		TAB = 0;
		// Pages hold 15 items. The cache key is the employee's own, so the staff list's cache stays.
		WorkReportManage.getWorkReportListAsync(context, uid, pager, 15,
				getHandler(), "my_employee_daily" + uid);
	}

	@Override
	public void onGetList(List<?> list) {
		super.onGetList(list);
		// Only TAB 0 is handled, and onInforUpdate always sets it, so every delivered page goes to
		// onUpdateList.
		switch (TAB) {
		case 0:
			employeeDailyHistoryImplInterface
					.onUpdateList((List<WorkReport>) list);
			break;
		}
	}

	private EmployeePersonalDailyImplInterface employeeDailyHistoryImplInterface = null;

	public interface EmployeePersonalDailyImplInterface {
		public void onUpdateList(List<WorkReport> list);
	}

	@Override
	public void setEmployeePersonalDailyImplInterface(
			EmployeePersonalDailyImplInterface employeeDailyHistoryImplInterface) {
		this.employeeDailyHistoryImplInterface = employeeDailyHistoryImplInterface;
	}

	@Override
	public void onItemDone(Class<?> ob,
			EmployeeDailyHistoryAdapter employeeDailyHistoryAdapter, int i) {
		Intent intent = new Intent(context, ob);
		// The report is taken by position i from the adapter's current list, so i must be a valid
		// index into that list.
		WorkReport workReport = (WorkReport) employeeDailyHistoryAdapter
				.getList().get(i);
		intent.putExtra("workReport", workReport);
		context.startActivity(intent);
	}

}
