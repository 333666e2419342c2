/*
 * Drives the personal-center screen: it loads the current user's staff record under code 2 and
 * passes it to the registered listener. Several methods start other activities. onCancellation
 * asks for confirmation before logging out. Offline, logout only sets getApp_().boof_ZHU_XIAO and
 * finishes the activity. Online, it calls logoutAsync under code 10001, and that reply stops
 * broadcasts, opens LoginActivity and finishes the current activity.
 */
package com.galdetec.lbs.Impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galdetec.common.UserManage;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.inter.IndividualCenterInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LoginActivity;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.BroadcastManage;
import com.galdetec.utls.NetWorkUtil;

public class IndividualCenterImpl extends BaseImpl implements
		IndividualCenterInterface {

	private IndividualCenterImplInterf individualCenterImplInterf = null;
	private User user = null;
	public IndividualCenterImpl(LBSApplication app, Context context) {
		super(app, context);
		// The user is read once at construction, so onInforDate always asks for this same user's
		// id.
		user = getApp_().getCurUser();
	}

	@Override
	public void onInforDate() {
		onOpenProgress();
		UserManage.getStaff(user.getId(), "false", getHandler(), 2);
	}
	
	@Override
	public void onGetObj(Object obj, int what) {
		super.onGetObj(obj, what);
		switch (what) {
		case 2:
			// The listener must be set before this reply arrives.
			individualCenterImplInterf.upDate((User)obj);
			break;
		case 10001:
			// Broadcasts are stopped before the login screen opens, and the current activity is
			// finished after it starts.
			BroadcastManage.StopBora(getContext());
			
			Intent intent = new Intent(getContext(), LoginActivity.class);
			getContext().startActivity(intent);
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onGeRenSheZ(Class<?> ob) {
		Intent intent = new Intent(getContext(), ob);
		// Started for a result with request code 1, so the hosting activity's onActivityResult
		// receives the outcome, unlike the other navigation methods.
		getActivity().startActivityForResult(intent, 1);
	}

	@Override
	public void onXiuGaiMiM(Class<?> ob) {
		onIntent(ob);
	}

	@Override
	public void onAbount(Class<?> ob) {
		onIntent(ob);
	}

	@Override
	public void onNotify(Class<?> ob) {
		onIntent(ob);
	}

	@Override
	public void setIndividualCenterImplInterf(IndividualCenterImplInterf individualCenterImplInterf) {
		this.individualCenterImplInterf = individualCenterImplInterf;
	}

	public interface IndividualCenterImplInterf {
		void upDate(User user);
	}


	@Override
	public void onCancellation() {
		Dialog dialog = new AlertDialog.Builder(getContext())
		.setMessage("注销当前用户？")
		.setPositiveButton("注销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without a network, no logout request is sent; the flag is set and the activity
				// is finished.
				if(!NetWorkUtil.isNetworkAvailable(getContext())){
					getApp_().boof_ZHU_XIAO = true;
					getActivity().finish();
				}else{
					UserManage.logoutAsync(getHandler(), 10001);
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create();
		dialog.show();
		
	}
}
