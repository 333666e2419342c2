/*
 * Declares one no-argument method that starts loading the task data.
 */
package com.galdetec.lbs.Impl.inter;

public interface MyTaskInterface {

	/**
	 *  获取任务接口
	 */
	public void onInforDate();
}
