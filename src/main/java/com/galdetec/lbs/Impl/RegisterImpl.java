/*
 * Checks the registration form, sends it through UserManage.register with BaseImpl's handler, and
 * on reply returns the phone and the confirmed password to the caller as a RESULT_OK result before
 * finishing. onCommit stores the activity before validating, because onYanZ reads that activity's
 * fields.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdetec.common.UserManage;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.RegisterInterface;
import com.galdetec.lbs.RegisterActivity;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

/**
 * 注册
 */
public class RegisterImpl  extends BaseImpl implements RegisterInterface{
	
	public interface RegisterImplInter{
		void onCommitResult(String phone,String password);
	}
	private RegisterImplInter registerImplInter=null;
	private RegisterActivity registerActivity=null;
	private String name=null,phone=null,password=null,password_ok=null;
	public RegisterImpl(Context context) {
		super(context);
	}

	@Override
	public void onCommit(RegisterActivity registerActivity) {
		this.registerActivity=registerActivity;
		// The dialog and the request start only when every check passes. Otherwise onYanZ has
		// already shown a toast.
		if(onYanZ()){
			LBSUtils.onOpenDialog(getContext());
			UserManage.register(name, phone, password,getHandler());
		}
	}
	@Override
	public void onGetResult(Result rs) {
		super.onGetResult(rs);
		Toast.makeText(getContext(), rs.getMessage()+"",  Toast.LENGTH_SHORT).show();
		// The activity's starting intent is reused as the result, so the caller receives the
		// account and password on it.
		Intent intent = getActivity().getIntent();
		intent.putExtra("account",phone);  //手机号
		intent.putExtra("password",password_ok); //密码
		getActivity().setResult(Activity.RESULT_OK, intent);
		onFinish();
	}
	private boolean onYanZ(){
		boolean z=false;
		name=registerActivity.edit_name.getText().toString();
		phone=registerActivity.edit_phone.getText().toString();
		password=registerActivity.edit_mima.getText().toString();
		password_ok=registerActivity.edit_mima_ok.getText().toString();
		// Checks run in order and only the first failure is shown. The result is true only when
		// all four fields pass LBSUtils.onPanDuan and the two passwords are equal.
		if(!LBSUtils.onPanDuan(name)){
			Toast.makeText(getContext(), "请填写公司名!",Toast.LENGTH_SHORT).show();
		}else if(!LBSUtils.onPanDuan(phone)){
			Toast.makeText(getContext(), "请填写电话!",Toast.LENGTH_SHORT).show();
		}else if(!LBSUtils.onPanDuan(password)){
			Toast.makeText(getContext(), "请填写密码!",Toast.LENGTH_SHORT).show();
		}else if(!LBSUtils.onPanDuan(password_ok)){
			Toast.makeText(getContext(), "请填写确认密码!",Toast.LENGTH_SHORT).show();
		}else if(!password.equals(password_ok)){
			Toast.makeText(getContext(), "密码不一致!",Toast.LENGTH_SHORT).show();
		}else z=true;
		return z;
	}

	@Override
	public void setRegisterImplInter(RegisterImplInter registerImplInter) {
		this.registerImplInter=registerImplInter;
	}
}
