/*
 * Backs an employee add/edit form: it loads a staff record, lets the user pick a role and a
 * department, uploads an avatar and saves the staff member. Requests pass BaseImpl's handler from
 * getHandler(), and replies arrive in onGetResult, where the TAB field chooses the handling: 2
 * detail, 3 save, 4 avatar, 5 department list. A department chosen in the dialog built by onShow
 * comes back through getDepartment. That path needs onBuMen to have stored the user and the
 * activity first.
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
import com.galdetec.lbs.EmployeeChildAddActivity;
import com.galdetec.lbs.Impl.inter.EmployeeChildAddInterface;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

import java.util.List;

public class EmployeeChildAddImpl extends BaseImpl implements EmployeeChildAddInterface,EmployeeChildAddAdapter.EmployeeChildAddAdapterInterface{

	private EmployeeChildAddImplInterface employeeChildAddImplInterface = null;
	private Dialog dialog = null;
	private Context context = null;
	
	private User user = null;
	private EmployeeChildAddActivity employeeChildAddActivity = null;
	
	private TextView tv_position = null;   //点击权限的控件
	private ImageView employeechildadd_image = null;  //头像
	
	/**
	 * Set just before each request; a second request started before the first reply makes that
	 * reply take the second request's branch.
	 */
	private int TAB = 0;
	
	public EmployeeChildAddImpl(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onBack() {
		onFinish();
	}

	public interface EmployeeChildAddImplInterface{
		public void onUpdate(User user);
	}
	
	@Override
	public void onCommit(EmployeeChildAddActivity employeeChildAddActivity,User user) {
		this.user = user;
		TAB = 3;
		// Form text is copied into the passed User; the avatar index set by an earlier upload
		// stays on that object.
		String str_name = employeeChildAddActivity.edit_name.getText().toString();         //获取姓名
		String str_position = employeeChildAddActivity.edit_position.getText().toString(); //获取职位
		String str_phone = employeeChildAddActivity.edit_phone.getText().toString();       //获取手机
		String str_quanxian = employeeChildAddActivity.tv_quanxian.getText().toString();   //获取权限
		String str_bumen = employeeChildAddActivity.tv_bumen.getText().toString();         //获取部门
		String str_email = employeeChildAddActivity.edit_email.getText().toString();       //获取邮箱
		
		this.user.setRealname(str_name);
		this.user.setPosition(str_position);
		this.user.setMobile(str_phone);
		this.user.setEmail(str_email);
		this.user.setDepartmentName(str_bumen);
		
		// Only the two labels offered by onXunPosition map to role ids ("|2|", "|3|"); any other
		// text leaves roleIds unchanged.
		if(str_quanxian.equals("管理员")){
			this.user.setRoleIds("|2|");
		}else if(str_quanxian.equals("员工")){
			this.user.setRoleIds("|3|");
		}
		
		// Failed validation shows a toast inside onVerification and sends nothing.
		if(onVerification(this.user)){
			UserManage.saveStaff(this.user, getHandler());
		}
	}
	
	private boolean onVerification(User user) {   //验证
		boolean boole = false;
		// Checks run in order: name, then mobile. A blank or "请选择" department is allowed and sends
		// depId "0".
		if(!LBSUtils.onPanDuan(user.getRealname())){         //姓名为空
			Toast.makeText(context, "请输入姓名！", Toast.LENGTH_SHORT).show();
			
		}else if((!LBSUtils.onPanDuan(user.getDepartmentName())||user.getDepartmentName().equals("请选择")) && LBSUtils.onPanDuan(user.getMobile())){   //部门为空
			user.setDepId("0");
			boole = true;
			
		}else if(!LBSUtils.onPanDuan(user.getMobile())){                           //手机号码为空
			Toast.makeText(context, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			
		}else{
			boole = true;
		}
		return boole;
	}

	@Override
	public void onGetResult(Result poResult) {
		super.onGetResult(poResult);
		switch (TAB) {
		case 2:                                //获取个人详情
			// Passes the loaded User to the listener set through setEmployeeChildAddImplInterface.
			employeeChildAddImplInterface.onUpdate((User)poResult.getObj());
			break;
		case 3:                                //提交事件
			Toast.makeText(this.context, "提交完成！", Toast.LENGTH_SHORT).show();
			((Activity)this.context).setResult(Activity.RESULT_OK);
			onFinish();
			break;
		case 4:                                //上传头像
			Toast.makeText(this.context, "上传成功！", Toast.LENGTH_SHORT).show();
			Multimedia mul = (Multimedia) poResult.getObj();
			// The server's avatar index is stored on the user so the next commit saves it; the
			// picked bitmap, held in the view's tag by onUpImage, is shown only now.
			user.setAvatar(mul.getIndexStr());	
			Log.e("dddddddddddddd", mul.getIndexStr()+"---");
			employeechildadd_image.setImageBitmap((Bitmap)employeechildadd_image.getTag());
			break;
		case 5:                                //获取部门列表
			List<Department> list_department = (List<Department>) poResult.getList();
			onShow(list_department);
			break;
		}
	}

	/**
	 * The dialog is kept in a field so getDepartment can dismiss it once the adapter reports a
	 * choice.
	 */
	private void onShow(List<Department> list_department) {   //显示部门列表
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择");
		ListView listview = new ListView(context);
		EmployeeChildAddAdapter employeeChildAddAdapter = new EmployeeChildAddAdapter(context);
		employeeChildAddAdapter.setEmployeeChildAddAdapterInterface(this);
		listview.setAdapter(employeeChildAddAdapter);
		employeeChildAddAdapter.setUpdateList(list_department);  //数据源
		builder.setView(listview);
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onInforDate(int id) {            //获取个人信息
		TAB = 2;
		LBSUtils.onOpenDialog(context);
		UserManage.getStaff(id, "false", getHandler(),2);
	}

	@Override
	public void setEmployeeChildAddImplInterface(EmployeeChildAddImplInterface employeeChildAddImplInterface) {
		this.employeeChildAddImplInterface = employeeChildAddImplInterface;
	}

	@Override
	public void onXunPosition(View v) {           //点击选择权限
		// The tapped TextView is kept so the item listener can write the choice into it; index 0
		// gives "管理员" and 1 gives "员工", the labels that onCommit maps to role ids.
		tv_position = (TextView) v;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("请选择");
		String[] array = new String[]{"管理员","员工"};
		dialog.setItems(array,onItemsDialog);
		dialog.show();
	}
	
	private DialogInterface.OnClickListener onItemsDialog = new DialogInterface.OnClickListener() {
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
	};

	@Override
	public void onUpImage(View v,String pathName,Bitmap bit,User user) {
		this.user = user;
		employeechildadd_image = (ImageView) v;
		// The bitmap waits in the tag until the upload reply arrives in case 4.
		employeechildadd_image.setTag(bit);
		this.TAB = 4;
		ThumbnailManage.simpleUploadBitMapAsync(pathName, getHandler(), 4);
		LBSUtils.onOpenDialog(getContext());
	}

	@Override
	public void onBuMen(EmployeeChildAddActivity employeeChildAddActivity, User user) {
		this.user = user;
		// Stored for getDepartment, which writes the chosen name into the activity's field and the
		// id onto this user.
		this.employeeChildAddActivity  = employeeChildAddActivity;
		LBSUtils.onOpenDialog(context);
		TAB = 5;
		UserManage.getDepartmentList(getHandler());
	}

	@Override
	public void getDepartment(Department department) {  //实现部门接口
		dialog.dismiss();
		employeeChildAddActivity.tv_bumen.setText(department.getName()+"");
		// The id is stored as a string, the same form as the "0" fallback in onVerification.
		user.setDepId(department.getId()+"");
	}
	
}
