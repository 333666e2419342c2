package com.galdetec.lbs.Impl.inter;

import android.graphics.Bitmap;
import android.view.View;

import com.galdetec.entity.User;
import com.galdetec.lbs.EmployeeChildAddActivity;
import com.galdetec.lbs.Impl.EmployeeChildAddImpl;

/**
 * Add-employee screen actions. onBuMen and onCommit both take the activity and the current user.
 * onUpImage takes the view, the image path, the bitmap and the user. Results go to the callback
 * set last.
 */
public interface EmployeeChildAddInterface
{
	/**
	 * 返回
	 */
	public void onBack();

	/**
	 * 获取部们
	 * 
	 * @param employeeChildAddActivity
	 * @param curUser
	 */
	public void onBuMen(EmployeeChildAddActivity employeeChildAddActivity, User curUser);

	/**
	 * 提交事件
	 * 
	 * @param employeeChildAddActivity
	 * @param curUser
	 */
	public void onCommit(EmployeeChildAddActivity employeeChildAddActivity, User curUser);

	/**
	 * 地图扫描事件
	 * 
	 * @param v
	 */
	public void onXunPosition(View v);

	/**
	 * 上传图片
	 * 
	 * @param v
	 * @param imgUrl
	 * @param bitmap
	 * @param curUser
	 */
	public void onUpImage(View v, String imgUrl, Bitmap bitmap, User curUser);

	/**
	 * 接收网络数据
	 */
	public void onInforDate(int now);

	/**
	 * 设置EmployeeChildAddImplInterface
	 */
	public void setEmployeeChildAddImplInterface(EmployeeChildAddImpl.EmployeeChildAddImplInterface EmployeeChildAddImplInterface);
}
