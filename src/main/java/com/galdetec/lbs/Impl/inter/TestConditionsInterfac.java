/*
 * Declares an action that takes a main View and a FragmentTestConditionsSign, plus access to the
 * implementation's Handler.
 */
package com.galdetec.lbs.Impl.inter;

import android.os.Handler;
import android.view.View;

import com.galdetec.widget.FragmentTestConditionsSign;

public interface TestConditionsInterfac {

	public void onDaka(View mainView,FragmentTestConditionsSign xx);
	
	public Handler getHandler();
}
