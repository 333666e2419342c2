package com.galdetec.lbs.Impl.inter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galdetec.entity.ObjMessag;
import com.galdetec.lbs.Impl.MainImpl;

/**
 * Main screen actions. Most navigation methods take an activity class. onsetHandler returns a
 * Handler for the named parent activity. onGetObjMessage extracts the pushed message from a
 * Bundle, and onGetTuiSItemDone handles it.
 */
public interface MainInterface
{
	/**
	 * Registers the onRecHandle receiver for results of the main screen.
	 */
	public void setonRecHandleDO(MainImpl.onRecHandle onRecHandle);

	/**
	 * Fetches customer follow-up state from the network; onInforCacheClientState reads the cached
	 * copy.
	 */
	public void onInforClientState();

	/**
	 * 缓存客户回访状态
	 */
	public void onInforCacheClientState();

	/**
	 * 获取消息和阅读数
	 */
	public void onInforMessage();

	/**
	 * 缓存消息和阅读数
	 */
	public void onInforCacheMessage();

	/**
	 * 取得消息列表中的推送
	 * 
	 * @param b
	 */
	public ObjMessag onGetObjMessage(Bundle b);

	/**
	 * 推送Item事件
	 * 
	 * @param extr
	 */
	public void onGetTuiSItemDone(ObjMessag extr);

	/**
	 * 我的轨迹
	 */
	public void onGuiJ(Class<?> AssociatedClientActivity);

	/**
	 * 异常信息
	 * 
	 * @param MainActivity
	 */
	public void onForm(Class<?> MainActivity, String str_err);

	/**
	 * 日报Activity
	 * 
	 * @param DailyActivity
	 */
	public void onDaily(Class<?> DailyActivity);

	/**
	 * 员工Activity
	 * 
	 * @param EmployeeActivity
	 */
	public void onEmployee(Class<?> EmployeeActivity);

	/**
	 * 员工日报
	 * 
	 * @param EmployeeDailyActivity
	 */
	public void onEmployeeDaily(Class<?> EmployeeDailyActivity);

	/**
	 * 公告Activity
	 * 
	 * @param CompanyAnnouncementActivity
	 */
	public void onGongG(Class<?> CompanyAnnouncementActivity);

	/**
	 * 新增客户Activity
	 * 
	 * @param CustomerCreatedActivity
	 */
	public void onAddClient(Class<?> CustomerCreatedActivity);

	/**
	 * 我的客户Activity
	 * 
	 * @param MyClientActivity
	 */
	public void onMyClient(Class<?> MyClientActivity);

	/**
	 * 公耐营定
	 */
	public void onGongNYD(View v);

	/**
	 * 新增日报
	 * 
	 * @param DailyCreateActivity
	 */
	public void onAddRiBao(Class<?> DailyCreateActivity);

	/**
	 * 日报历史
	 * 
	 * @param rizhiLiShi
	 */
	public void onShareDate(Class<?> rizhiLiShi);

	/**
	 * 公司交流
	 * 
	 * @param activityCompanyCommunicstion
	 */
	public void onCompanyCommunicstion(Class<?> activityCompanyCommunicstion);

	/**
	 * 更换头像
	 * 
	 * @param uploadUrlPath_125
	 */
	public void onUpImage(String uploadUrlPath_125);

	/**
	 * 取得Handler
	 * 
	 * @param str_ParentActivityName
	 */
	public Handler onsetHandler(String str_ParentActivityName);

	/**
	 * 添加足迹
	 */
	public void onAddJiLu();

	/**
	 * 请假审批
	 * 
	 * @param vacationsApprovalActivity
	 */
	public void onKaiQinShenPi(Class<?> vacationsApprovalActivity);

	/**
	 * 考勤定位
	 * 
	 * @param attendancePositioningActivity
	 */
	public void onKaoQing(Class<?> attendancePositioningActivity);

	/**
	 * 个人中心
	 * 
	 * @param individualCenterActivity
	 */
	public void onGeRenZhongX(Class<?> individualCenterActivity);

	/**
	 * 修改本地图像
	 * 
	 * @param data2
	 */
	public void onImgBenDiUpdate(Intent data2);

	/**
	 * 任务
	 * 
	 * @param MyTaskActivity
	 */
	public void onTask(Class<?> MyTaskActivity);

	/**
	 * 查看所有消息
	 * 
	 * @param MessageActivity
	 */
	public void onChaKAllMessage(Class<?> MessageActivity);

	/**
	 * 注销
	 */
	public void onCancellation();
}
