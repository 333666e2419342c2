/*
 * Declares submitting from a RegisterActivity and registering the nested RegisterImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.RegisterImpl;
import com.galdetec.lbs.RegisterActivity;

public interface RegisterInterface {

	public void onCommit(RegisterActivity activity);
	
	public void setRegisterImplInter(RegisterImpl.RegisterImplInter impl);
	
}
