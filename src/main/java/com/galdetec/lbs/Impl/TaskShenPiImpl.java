/*
 * Connects the task approval interface to BaseImpl; the only member it adds is a constructor that
 * passes on the application and context.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;

import com.galdetec.lbs.Impl.inter.TaskShenPiInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;

public class TaskShenPiImpl extends BaseImpl implements TaskShenPiInterface
{

	public TaskShenPiImpl(LBSApplication app, Context context)
	{
		super(app, context);
	}

}
