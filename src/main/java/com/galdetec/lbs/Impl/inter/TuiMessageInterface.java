/*
 * Declares data loading and registration of the nested TuiMessageImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.TuiMessageImpl;

public interface TuiMessageInterface {

	public void onInforDate();
	
	public void setTuiMessageImplInterface(TuiMessageImpl.TuiMessageImplInterface impl);
}
