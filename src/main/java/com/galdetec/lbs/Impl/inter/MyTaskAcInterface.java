/*
 * Declares a single callback that receives the View on which a title action completed.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;

public interface MyTaskAcInterface {
	public void onTitleDone(View eView);
}
