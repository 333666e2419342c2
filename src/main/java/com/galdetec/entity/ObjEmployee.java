/*
 * Holds up to six click listeners for one item so a caller can hand them around as one object.
 * Which listeners are present depends on the constructor used: the five-argument form fills five
 * of them, and the one-argument form fills only ZHUANG_YES_NO_ONCLICK. Fields that no constructor
 * or setter filled stay null, so callers should check a getter's result before attaching it to a
 * view.
 */
package com.galdetec.entity;

import android.view.View;

public class ObjEmployee {
	private View.OnClickListener PEPOL_ONCLICK;
	private View.OnClickListener DAILY_ONCLICK;
	private View.OnClickListener GUIJI_ONCLICK;
	private View.OnClickListener XIAOSHOU_ONCLICK;
	private View.OnClickListener PHONE_ONCLICK;
	private View.OnClickListener ZHUANG_YES_NO_ONCLICK;

	/**
	 * Sets every listener except ZHUANG_YES_NO_ONCLICK, which stays null until
	 * setZHUANG_YES_NO_ONCLICK is called.
	 */
	public ObjEmployee(View.OnClickListener pEPOL_ONCLICK,
			View.OnClickListener dAILY_ONCLICK, View.OnClickListener gUIJI_ONCLICK,
			View.OnClickListener xIAOSHOU_ONCLICK, View.OnClickListener pHONE_ONCLICK) {
		super();
		PEPOL_ONCLICK = pEPOL_ONCLICK;
		DAILY_ONCLICK = dAILY_ONCLICK;
		GUIJI_ONCLICK = gUIJI_ONCLICK;
		XIAOSHOU_ONCLICK = xIAOSHOU_ONCLICK;
		PHONE_ONCLICK = pHONE_ONCLICK;
	}

	/**
	 * Only ZHUANG_YES_NO_ONCLICK is set; the other five listeners stay null.
	 */
	public ObjEmployee(View.OnClickListener zHUANG_YES_NO_ONCLICK) {
		super();
		ZHUANG_YES_NO_ONCLICK = zHUANG_YES_NO_ONCLICK;
	}

	public View.OnClickListener getPEPOL_ONCLICK() {
		return PEPOL_ONCLICK;
	}

	public void setPEPOL_ONCLICK(View.OnClickListener pEPOL_ONCLICK) {
		PEPOL_ONCLICK = pEPOL_ONCLICK;
	}

	public View.OnClickListener getGUIJI_ONCLICK() {
		return GUIJI_ONCLICK;
	}

	public void setGUIJI_ONCLICK(View.OnClickListener gUIJI_ONCLICK) {
		GUIJI_ONCLICK = gUIJI_ONCLICK;
	}

	public View.OnClickListener getXIAOSHOU_ONCLICK() {
		return XIAOSHOU_ONCLICK;
	}

	public void setXIAOSHOU_ONCLICK(View.OnClickListener xIAOSHOU_ONCLICK) {
		XIAOSHOU_ONCLICK = xIAOSHOU_ONCLICK;
	}

	public View.OnClickListener getPHONE_ONCLICK() {
		return PHONE_ONCLICK;
	}

	public void setPHONE_ONCLICK(View.OnClickListener pHONE_ONCLICK) {
		PHONE_ONCLICK = pHONE_ONCLICK;
	}

	public View.OnClickListener getDAILY_ONCLICK() {
		return DAILY_ONCLICK;
	}

	public void setDAILY_ONCLICK(View.OnClickListener dAILY_ONCLICK) {
		DAILY_ONCLICK = dAILY_ONCLICK;
	}

	public View.OnClickListener getZHUANG_YES_NO_ONCLICK() {
		return ZHUANG_YES_NO_ONCLICK;
	}

	public void setZHUANG_YES_NO_ONCLICK(View.OnClickListener zHUANG_YES_NO_ONCLICK) {
		ZHUANG_YES_NO_ONCLICK = zHUANG_YES_NO_ONCLICK;
	}

}
