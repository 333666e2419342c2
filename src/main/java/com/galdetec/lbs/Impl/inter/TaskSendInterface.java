/*
 * Declares picking a date and a time into given Views and its line Views, a no-argument onSendUser
 * step, and submitting an ObjTaskNew.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;

import com.galdetec.entity.ObjTaskNew;

public interface TaskSendInterface {
	
	public void onDateDone(View TextDatedue,View TextDatedue_line);
	
	public void onSendUser();
	
	public void onTimeDone(View TimeTextDatedue,View TimeTextDatedue_line);

	
	/**
	 *  提交
	 */
	public void Commit(ObjTaskNew objtasknew);
	
}
