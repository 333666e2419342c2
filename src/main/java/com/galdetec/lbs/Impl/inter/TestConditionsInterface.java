/*
 * Declares one no-argument method that starts loading data.
 */
package com.galdetec.lbs.Impl.inter;

public interface TestConditionsInterface{

	public void onInforDate();
	
}
