/*
 * Validates a password change and sends it. onCommit runs YanZ on the three inputs and, only if
 * they pass, shows progress and calls UserManage.setXiuGaiMiMa under request code 10002. When that
 * reply reaches onGetObj, the activity is finished.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.widget.Toast;

import com.galdetec.common.UserManage;
import com.galdetec.lbs.Impl.inter.IndividualCenterXiuGMiMInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

public class IndividualCenterXiuGMiMImpl extends BaseImpl implements IndividualCenterXiuGMiMInterface {
	
	// 接口对象
	private IndividualCenterXiuGMiMImplInterf individualCenterXiuGMiMImplInterf = null;

	public IndividualCenterXiuGMiMImpl(LBSApplication app, Context context) {
		super(app, context);
	}
	
	@Override
	public void onCommit(String str_old_mima, String str_new_mima, String str_new_mima_ok) {
		if(YanZ(str_old_mima,str_new_mima,str_new_mima_ok)){	
			
			onOpenProgress();
			
			// The confirmation is sent as the new password; YanZ has already shown it equals
			// str_new_mima.
			UserManage.setXiuGaiMiMa(str_old_mima, str_new_mima_ok,
                    getHandler(),
                    10002);
		}
	}
	
	/**
	 * Checks run in order, and only the first failure shows a toast. For example, "a", "b", "c"
	 * passes the three emptiness checks but fails the match, giving the mismatch toast.
	 */
	private boolean YanZ(String str_old_mima, String str_new_mima, String str_new_mima_ok){
		boolean boole = false;
		if (!LBSUtils.onPanDuan(str_old_mima)) {
			Toast.makeText(getContext(), "原始密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!LBSUtils.onPanDuan(str_new_mima)) {
			Toast.makeText(getContext(), "新密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!LBSUtils.onPanDuan(str_new_mima_ok)) {
			Toast.makeText(getContext(), "确认密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!str_new_mima.equals(str_new_mima_ok)){
			Toast.makeText(getContext(), "密码不一致!", Toast.LENGTH_SHORT).show();
		}else{
			boole = true;
		}
		
		return boole;
	}
	
	
	@Override
	public void onGetObj(Object obj, int what) {
		super.onGetObj(obj, what);
		switch (what) {
		// Code 10002 matches the request in onCommit, so only a password-change reply closes the
		// screen.
		case 10002:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void setIndividualCenterXiuGMiMImplInterf(IndividualCenterXiuGMiMImplInterf individualCenterXiuGMiMImplInterf) {
		this.individualCenterXiuGMiMImplInterf = individualCenterXiuGMiMImplInterf;
	}

	public interface IndividualCenterXiuGMiMImplInterf {
		void Update();
	}

}
