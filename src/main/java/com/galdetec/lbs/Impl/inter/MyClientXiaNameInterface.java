/*
 * Declares loading data by cat and type, going back, and registering the nested
 * MyClientXiaNameImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.MyClientXiaNameImpl;

public interface MyClientXiaNameInterface {
	
	public void  setMyClientXiaNameImplInterface(MyClientXiaNameImpl.MyClientXiaNameImplInterface impl);

	public void  onInitializationData(int cat,int type);
	
	public void onBack();
}
