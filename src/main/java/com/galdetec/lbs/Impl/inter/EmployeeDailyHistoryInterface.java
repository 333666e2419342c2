/*
 * Contract for one employee's daily history: paged loading, item detail navigation, back, and
 * registering the EmployeePersonalDailyImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.adapter.EmployeeDailyHistoryAdapter;
import com.galdetec.lbs.Impl.EmployeePersonalDailyImpl;

public interface EmployeeDailyHistoryInterface
{
	public void onInforUpdate(int now, int item);

	public void onItemDone(Class<?> cls, EmployeeDailyHistoryAdapter employeHistoryAdapter, int item);

	/**
	 * 返回事件 
	 */
	public void onBack();

	public void setEmployeePersonalDailyImplInterface(
			EmployeePersonalDailyImpl.EmployeePersonalDailyImplInterface employeePersonalDailyImplInterface);
}
