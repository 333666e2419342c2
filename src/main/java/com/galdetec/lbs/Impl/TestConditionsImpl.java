/*
 * Completes a sign-in and refreshes the sign-in list afterwards. onDaka must be called first to
 * record the button and fragment, because the code-113 result delivered by the base class uses
 * both without a check. On that result, the button switches to its signed image, the fragment's
 * static paging state is reset to page 1, its adapter is reset and data is requested again, and
 * the user is marked as signed.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.galdetec.lbs.Impl.inter.TestConditionsInterfac;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.widget.FragmentTestConditionsSign;

public class TestConditionsImpl extends BaseImpl implements TestConditionsInterfac
{
	private ImageButton v=null;
	private FragmentTestConditionsSign fragmentTestConditionsSign=null;
	private Context context;

	public TestConditionsImpl(LBSApplication app, Context context)
	{
		super(app, context);
		this.context=context;
	}

	@Override
	public void onDaka(View v, FragmentTestConditionsSign fragmentTestConditionsSign)
	{
		// The view is kept as an ImageButton so its image can be switched once sign-in succeeds.
		this.v=(ImageButton) v;
		this.fragmentTestConditionsSign=fragmentTestConditionsSign;
	}
	
	@Override
	public void onGetObj(Object obj, int what)
	{
		super.onGetObj(obj, what);
		switch (what)
		{
		// Code 113 is the sign-in success reply. Resetting the static flag and page before
		// setInfor and inforDate makes the reload start from page 1.
		case 113:
			v.setImageResource(R.drawable.main_img_qiandao_down);
			LBSConstants.FragmentTestConditionsSign_BOOF=true;
			LBSConstants.FragmentTestConditionsSign_PAGE_NOW=1;
			fragmentTestConditionsSign.testConditionsSignAdapter.setInfor();
			fragmentTestConditionsSign.fragmentTestConditionsSignInterface.inforDate();
			LBSUtils.setIsSigned(context);
			break;
		default:
			break;
		}
	}
}
