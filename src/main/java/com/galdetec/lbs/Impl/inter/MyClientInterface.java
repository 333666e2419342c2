/*
 * Declares the actions a client list forwards to its implementation: adding through a target
 * class, loading from cache by type, onXSJLPX and popup handling on a MyClientAdapter, a state
 * change for one row, search, going back and a fetch filtered by client fields.
 * onSetMyClientImplInterface registers the nested MyClientImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;

import com.galdetec.adapter.MyClientAdapter;
import com.galdetec.lbs.Impl.MyClientImpl;

public interface MyClientInterface {
	
	public void onSetMyClientImplInterface(MyClientImpl.MyClientImplInterface impl);
	
	public void onAdd(Class<?> className);
	
	public void onInforFromCache(int type);

	public void onBack();

	public void onXSJLPX(MyClientAdapter adapter,View PXView);

	public void onPopWindowMyclient(final MyClientAdapter adapter,final View PopView);
	
  /**
   *    修改状态 
   */
	public void onPopWindowMyclientState(final MyClientAdapter adapter,final View PopView,
			final View PopStateView,final int index);
	
	public void onPopWindowSouSuo();
	
	/**
	 * Takes the client's fields one by one rather than as a Customer, plus the int flags cat and
	 * sendGps.
	 */
	public void onInfor(int customerId,String name , String mobile,String company,String position,int cat,int sendGps);

}
