package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.IndividualCenterImpl;

/**
 * Personal center actions. The navigation methods each take an activity class, and onCancellation
 * logs out. Results go to the callback set with setIndividualCenterImplInterf.
 */
public interface IndividualCenterInterface
{
	/**
	 * 接收网络数据
	 */
	public void onInforDate();

	/**
	 * 个人设置跳转
	 * 
	 * @param GeRenSheZiActivity
	 */
	public void onGeRenSheZ(Class<?> GeRenSheZiActivity);

	/**
	 * 修改密码
	 * 
	 * @param ActivityXiuGaiMiMa
	 */
	public void onXiuGaiMiM(Class<?> ActivityXiuGaiMiMa);

	/**
	 * 通知设置
	 * 
	 * @param activityXiaoXiTongZhiSheZhi
	 */
	public void onNotify(Class<?> activityXiaoXiTongZhiSheZhi);

	/**
	 * 关于
	 * 
	 * @param activityYouGe
	 */
	public void onAbount(Class<?> activityYouGe);

	/**
	 * 注销
	 */
	public void onCancellation();

	/**
	 * 设置IndividualCenterImplInterf
	 * 
	 * @param individualCenterImplInterf
	 */
	public void setIndividualCenterImplInterf(IndividualCenterImpl.IndividualCenterImplInterf individualCenterImplInterf);
}
