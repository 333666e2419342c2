package com.galdetec.lbs.Impl.inter;

import android.os.Handler;

import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.EmployeeImpl;

/**
 * Employee screen actions. onInforDate takes a page number and a what code. onGuiJ, onXiaoShou,
 * onItemDaily and onEmployeeChild each take an activity class and the User concerned. onGetHandler
 * returns the Handler of this logic.
 */
public interface EmployeeInterface
{
	/**
	 * 从缓存中读取数据
	 */
	public void onInforDataFromCache();

	/**
	 * 接收网络数据
	 */
	public void onInforDate(int pagenow, int what);

	/**
	 * 电话
	 */
	public void onPhone(User user);

	/**
	 * 短信
	 */
	public void onSms(User user);

	/**
	 * 跳转到同行足迹界面
	 * 
	 * @param AssociatedClientActivity
	 */
	public void onGuiJ(Class<?> AssociatedClientActivity, User user);

	/**
	 * 跳到我的员工添加界面
	 * 
	 * @param EmployeeChildAddActivity
	 */
	public void onSingleAdd(Class<?> EmployeeChildAddActivity);

	/**
	 * 从SDCARD导入到员工添加界面
	 * 
	 * @param EmployeeChildAddActivity
	 */
	public void onImportAdd(Class<?> EmployeeChildAddActivity);

	/**
	 * 跳转到员工销售教育
	 * 
	 * @param EmployeePersonalSEactivity
	 */
	public void onXiaoShou(Class<?> EmployeePersonalSEactivity, User user);

	/**
	 * 跳转到员工日报界面
	 * 
	 * @param EmployeePersonalDaily
	 */
	public void onItemDaily(Class<?> EmployeePersonalDaily, User user);

	/**
	 * 跳转到员工吧
	 * 
	 * @param EmployeeChildActivity
	 *            (员工吧界面)
	 */
	public void onEmployeeChild(Class<?> EmployeeChildActivity, User user);

	/**
	 * 返回事件
	 */
	public void onBack();

	/**
	 * 标签跳转事件
	 * 
	 * @param I
	 */
	public void onSetTab(int I);

	/**
	 * 设置员工界面接口
	 * 
	 * @param EmployeeImplInterface
	 */
	public void setOnEmployeeImplInterface(EmployeeImpl.EmployeeImplInterface EmployeeImplInterface);

	/**
	 * 获取Handler
	 * 
	 * @return
	 */
	public Handler onGetHandler();
}
