/*
 * Requests a user's visit statistics one page of 15 at a time and forwards each returned list to a
 * listener. The page number and the scroll flag are static fields in LBSConstants, so the
 * constructor resets them to 1 and true.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;

import com.galdetec.common.VisitManage;
import com.galdetec.entity.User;
import com.galdetec.entity.UserVisitStat;
import com.galdetec.lbs.Impl.inter.SalePersonalRecordInterface;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;

import java.util.List;

public class SalePersonalRecordImpl extends BaseImpl implements SalePersonalRecordInterface{
	public interface SalePersonalRecordImplInterface{
		void onUpdateList(List<UserVisitStat> list);
	}
	private SalePersonalRecordImplInterface salePersonalRecordImplInterface=null;

	public SalePersonalRecordImpl(Context context) {
		super(context);
		LBSConstants.SALEPERSONALRECORD_PAGE_NOW=1;
		LBSConstants.SALEPERSONALRECORD_ONSCROLL_BOOF=true;
	}

	@Override
	public void onInforDate(User user) {
		onOpenProgress();
		// The page is read from the shared static at call time, so whatever value it holds then is
		// the page requested.
		VisitManage.getVisitStat(LBSConstants.SALEPERSONALRECORD_PAGE_NOW, 15,user.getId(), getHandler());
	}

	@Override
	public void onGetList(List<?> list) {
		super.onGetList(list);
		List<UserVisitStat> list_visit=(List<UserVisitStat>)list; 
		// The listener must be set before a reply arrives, because it is called without a null
		// check.
		salePersonalRecordImplInterface.onUpdateList(list_visit);
	}

	@Override
	public void setSalePersonalRecordImplInterface(SalePersonalRecordImplInterface salePersonalRecordImplInterface) {
		this.salePersonalRecordImplInterface=salePersonalRecordImplInterface;
	}

	@Override
	public void onBack() {
		// The caller always receives RESULT_OK when leaving through onBack.
		getActivity().setResult(Activity.RESULT_OK);
		onFinish();
	}

}
