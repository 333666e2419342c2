/*
 * Backs the personal-info edit screen: it copies edited fields into a User, starts user, save,
 * avatar-upload and department-list requests through handlers from BaseImpl, and routes each reply
 * in onGetResult. Every request method sets TAB just before sending, and onGetResult switches on
 * TAB, so a reply is handled as the most recently started request. The department flow needs
 * onBuMen, then the reply that shows the picker, then getDepartment, because the dialog, user and
 * activity fields are filled in that order.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.EmployeeChildAddAdapter;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.UserManage;
import com.galdetec.entity.Department;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.inter.IndividualCenterXiuGaiInterface;
import com.galdetec.lbs.IndividualCenterXiuGaiActivity;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

import java.util.List;

public class IndividualCenterXiuGaiImpl extends BaseImpl implements IndividualCenterXiuGaiInterface,EmployeeChildAddAdapter.EmployeeChildAddAdapterInterface{

	
	/**
	 * Receives the loaded User for TAB 2 replies; it stays null until
	 * setIndividualCenterXiuGaiInterface is called, so that call must come before onInforDate.
	 */
	private IndividualCenterXiuGaiImplInterface IndividualCenterXiuGaiImplInterface = null;
	
	/**
	 * Department picker created by onShow and dismissed in getDepartment.
	 */
	private Dialog dialog = null;
	
	//当前用户
	private User user = null;
	
	private IndividualCenterXiuGaiActivity individualCenterActivity = null;
	
	
	private TextView tv_position = null;
	
	private ImageView employeechildadd_image = null;
	
	
	/**
	 * Pending request kind read by onGetResult: 2 user load, 3 save, 4 avatar upload, 5 department
	 * list.
	 */
	private int TAB = 0;
	
	public IndividualCenterXiuGaiImpl(LBSApplication app, Context context) {
		super(app, context);
		
	}


	@Override
	public void onBack() {
		onFinish();
	}
	
	
	@Override
	public void onCommit(IndividualCenterXiuGaiActivity individualCenterActivity,User user) {
		this.user = user;
		// Set before the save is sent so its reply is handled by case 3.
		TAB = 3;
		String str_name = individualCenterActivity.edit_name.getText().toString();
		String str_position = individualCenterActivity.edit_position.getText().toString();
		String str_phone = individualCenterActivity.edit_phone.getText().toString();
		String str_bumen = individualCenterActivity.tv_bumen.getText().toString();
		String str_email = individualCenterActivity.edit_email.getText().toString();
		
		this.user.setRealname(str_name);
		this.user.setPosition(str_position);
		this.user.setMobile(str_phone);
		this.user.setEmail(str_email);
		//保存用户信息
		UserManage.saveStaff(this.user, getHandler());
		
	}

	@Override
	public void onGetResult(Result rs) {
		super.onGetResult(rs);
		switch (TAB) {
		case 2://刷新道用户信息页面
			// Case 2 expects the reply object to be a User and passes it to the listener.
			IndividualCenterXiuGaiImplInterface.onUpdate((User)rs.getObj());
			break;
		case 3:
			Toast.makeText(getContext(), "提交完成！", Toast.LENGTH_SHORT).show();
			// Tells the activity that started this screen that the save succeeded, then closes it.
			getActivity().setResult(Activity.RESULT_OK);
			onFinish();
			break;
		case 4:
			Toast.makeText(getContext(), "上传成功！", Toast.LENGTH_SHORT).show();
			Multimedia mul = (Multimedia)rs.getObj();
			
			// The uploaded media's index string becomes the avatar, and only now is the bitmap
			// stored as the view's tag by onUpImage shown.
			user.setAvatar(mul.getIndexStr());
			
			Log.e("dddddddddddddd", mul.getIndexStr()+"---");
			employeechildadd_image.setImageBitmap((Bitmap)employeechildadd_image.getTag());
			
			break;

		case 5:
			// Case 5 expects a Department list in the reply and opens the picker with it.
			List<Department> list_department = (List<Department>)rs.getList();
			onShow(list_department);
			break;
		}
	}
	

	
	/**
	 * Shows the departments in a list inside an AlertDialog; registering this object on the
	 * adapter makes a tap come back through getDepartment.
	 */
	private void onShow(List<Department> list_department) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("请选择");
		
		ListView listview = new ListView(getContext());
		
		
		EmployeeChildAddAdapter employeeChildAddAdapter = new EmployeeChildAddAdapter(getContext());
		employeeChildAddAdapter.setEmployeeChildAddAdapterInterface(this);
		
		listview.setAdapter(employeeChildAddAdapter);
		employeeChildAddAdapter.setUpdateList(list_department);
		
		builder.setView(listview);
		dialog = builder.create();
		dialog.show();
		
		
	}


	@Override
	public void onInforDate(int id) {
		
		TAB = 2;
		LBSUtils.onOpenDialog(getContext());
		// The trailing 2 matches the TAB value set above.
		UserManage.getStaff(id, "false", getHandler(), 2);
	}
	
	@Override
	public void setIndividualCenterXiuGaiInterface(IndividualCenterXiuGaiImplInterface individualCenterImplInterface) {
		this.IndividualCenterXiuGaiImplInterface = individualCenterImplInterface;
	}
	

	
	@Override
	public void onXunPosition(View v) {
		// Only the tapped text view changes: which 0 writes the first choice, 1 the second.
		tv_position = (TextView)v;
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("请选择");
		builder.setItems(new String[] {"管理员", "员工" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							tv_position.setText("管理员");
							break;
						case 1:
							tv_position.setText("员工");
							break;
						}
					}
				});
		builder.show();
	}



	@Override
	public void onUpImage(View v, String path, Bitmap bit, User user) {
		this.user = user;
		employeechildadd_image = (ImageView)v;
		// The bitmap is kept on the view until the upload reply arrives in case 4.
		employeechildadd_image.setTag(bit);
		
		TAB = 4;
		ThumbnailManage.simpleUploadBitMapAsync(path, getHandler(), 4);
		LBSUtils.onOpenDialog(getContext());
	}



	@Override
	public void onBuMen(IndividualCenterXiuGaiActivity individualCenterActivity,User user) {
		this.user = user;
		// Kept so getDepartment can write the chosen name into tv_bumen.
		this.individualCenterActivity = individualCenterActivity;
		
		LBSUtils.onOpenDialog(getContext());
		TAB = 5;
		UserManage.getDepartmentList(getHandler());
		
		
	}
	
	

	@Override
	public void getDepartment(Department department) {
		// Relies on onShow having created the dialog and on onBuMen having set the activity and
		// user.
		dialog.dismiss();
		individualCenterActivity.tv_bumen.setText(department.getName()+"");
		//保存部门
		user.setDepId(department.getId()+"");
	}






	public interface IndividualCenterXiuGaiImplInterface{
		public void onUpdate(User user);
	}

}
