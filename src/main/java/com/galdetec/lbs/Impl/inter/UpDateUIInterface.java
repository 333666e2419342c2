/*
 * Declares two callbacks that each receive a list of any element type.
 */
package com.galdetec.lbs.Impl.inter;

import java.util.List;

public interface UpDateUIInterface {

    public void onUpDate(List<?> list);
	
	public void onInforDate(List<?> list);
	
}
