/*
 * Single-method contract for the back action of the employee information screen.
 */
package com.galdetec.lbs.Impl.inter;

public interface EmployeeInformationInterface
{
	/**
	 * 返回事件
	 */
	public void onBack();
}
