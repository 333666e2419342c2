/*
 * Single-method contract for the back action of the daily child-add screen.
 */
package com.galdetec.lbs.Impl.inter;

public interface DailyChildAddInterface
{
	public void onBack();
}
