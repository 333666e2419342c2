/*
 * Loads a page of the current user's customers for picking, and binds a chosen customer to a task.
 * onInforDate and onBind both start server requests that reply through the inherited handler. The
 * TAB field records which request was started. As a result, onGetList forwards customers to the
 * listener only after a load, and onGetResult closes the screen only after a bind.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.galdetec.common.Constant;
import com.galdetec.common.CustomerManage;
import com.galdetec.common.TaskManage;
import com.galdetec.entity.Customer;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.lbs.Impl.inter.AssociatedClientInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;

import java.util.List;

public class AssociatedClientImpl extends BaseImpl implements
		AssociatedClientInterface {
	
	/**
	 * Holds 0 while a customer list load is pending and 1 while a bind is pending. It is set
	 * before each request so the shared callbacks know which reply they receive.
	 */
	private int TAB=0;
	
	private Context context;
	private LBSApplication app;
	
	public AssociatedClientImpl(Context context) {
		super(context);
		this.context = context;
		app = LBSApplication.getInstance();
		// Each new instance restarts paging at page 1 and re-enables scroll loading through shared
		// static settings.
		LBSConstants.ASSOCIATEDCLIENT_PAGE_NOW = 1;
		LBSConstants.ASSOCIATEDCLIENT_ONSCROLL_BOOF = true;
		Constant.CUSTOMER_Sort_tab = 1;
		
	}

	@Override
	public void onInforDate() {
		TAB=0;
		LBSUtils.onOpenDialog(this.getContext());
		// Requests page ASSOCIATEDCLIENT_PAGE_NOW with 15 rows, using a cache key built from the
		// current user's id.
		CustomerManage.getCustomerList(context, "", "", "", "3",
				LBSConstants.ASSOCIATEDCLIENT_PAGE_NOW, 15,
				Constant.CUSTOMER_Sort_tab, "", this.getHandler(), 0,"my_customer"+app.getCurUser().getId());
	}

	@Override
	public void onGetList(List<?> list) {
		super.onGetList(list);
		switch (TAB) {
		case 0:
			if (list != null) {
				@SuppressWarnings("unchecked")
				List<Customer> mlist = (List<Customer>) list;
				// The listener must be set through setAssociatedClientImplInterface beforehand,
				// since it is used here without a null check.
				this.associatedClientImplInterface.onUpdateListView(mlist, 2);
			}
			break;

		default:
			break;
		}
	}

	private AssociatedClientImplInterface associatedClientImplInterface = null;

	@Override
	public void setAssociatedClientImplInterface(
			AssociatedClientImplInterface associatedClientImplInterface) {
		this.associatedClientImplInterface = associatedClientImplInterface;
	}

	public interface AssociatedClientImplInterface {
		void onUpdateListView(List<Customer> list, int num);
	}
	
	@Override
	public void onGetResult(Result rs) {
		super.onGetResult(rs);
		switch (TAB) {
		case 1: //绑定
			Toast.makeText(this.getContext(), rs.getMessage() + "",
					Toast.LENGTH_SHORT).show();
			getActivity().setResult(Activity.RESULT_OK);
			onFinish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBind(Task task, Customer customer) {
		TAB = 1;
		onOpenProgress();
		TaskManage.locusCustomerBind(task.getId(), customer.getId(), getHandler());
	
	}

}
