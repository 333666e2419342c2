/*
 * Contract for the employee daily list. It covers paged network loading, cached data and item
 * navigation. It also registers an EmployeeDailyImpl.ReceiveInter and exposes the Handler that
 * receives replies.
 */
package com.galdetec.lbs.Impl.inter;

import android.os.Handler;

import com.galdetec.adapter.EmployeeDailyAdapter;
import com.galdetec.lbs.Impl.EmployeeDailyImpl;

public interface EmployeeDailyInterface
{
	public void onInforUpdate(int now);

	public void onInfoCacheData();

	public void onItemDone(Class<?> cls, EmployeeDailyAdapter employeeDailyAdapter, int item);

	/**
	 * 返回事件
	 */
	public void onBack();

	/**
	 * 设置员工日报界面接口
	 * 
	 * @param receiveInter
	 */
	public void setReceiveInter(EmployeeDailyImpl.ReceiveInter receiveInter);

	public Handler getHandler();
}
