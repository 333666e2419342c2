/*
 * Implements TestConditionsInterface on top of BaseImpl; the constructor only passes on the
 * application and context, and onInforDate does nothing.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;

import com.galdetec.lbs.Impl.inter.TestConditionsInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;

public class TestConditions extends BaseImpl implements TestConditionsInterface
{

	public TestConditions(LBSApplication app, Context context)
	{
		super(app, context);
	}

	@Override
	public void onInforDate()
	{

	}

}
