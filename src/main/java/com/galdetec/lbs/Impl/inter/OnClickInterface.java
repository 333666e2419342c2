/*
 * Declares a click callback that receives three ints, which are passed on as given.
 */
package com.galdetec.lbs.Impl.inter;

public  interface OnClickInterface {

	public void onClickImpl(int Integer, int time,int tate);
	
}
