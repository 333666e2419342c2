/*
 * Hands the view to a registered callback before every draw pass, through a pre-draw listener that
 * is never removed. Returning true lets each draw go ahead.
 */
package com.galdetec.utls;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewParamsUtil {
	
	private ViewParamsUtilInterface viewParamsUtilInterface=null;
	
	public void getViewParamsUtil(final View v){
		ViewTreeObserver viewTreeObserverAll=v.getViewTreeObserver();
		viewTreeObserverAll.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// setViewParamsUtilInterface must be called before the first draw, because the
				// callback is called without a null check.
				viewParamsUtilInterface.viewParamsUI(v);
				return true;
			}
		});
		
	}
	public interface ViewParamsUtilInterface{
		public void viewParamsUI(View v);
	}
	public void setViewParamsUtilInterface(ViewParamsUtilInterface viewParamsUtilInterface) {
		this.viewParamsUtilInterface = viewParamsUtilInterface;
	}
	
}
