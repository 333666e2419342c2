package com.galdetec.lbs.Impl.inter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galdetec.adapter.DailyCreateAdapter;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.DailyCreateImpl;
import com.galdetec.utls.MainUtil;

/**
 * Contract between the create-daily-report screen and DailyCreateImpl. onTime returns the chosen
 * time as text and onEmail returns a boolean. onCommit receives the report fields as strings, plus
 * the WorkReport and an activity class.
 */
public interface DailyCreateInterface
{

	/**
	 * 接收网络数据
	 */
	public void ReceiveDataInfor();

	/**
	 * 返回事件
	 */
	public void onBack();

	/**
	 * 获取地址
	 */
	public void onAddress();

	/**
	 * 选择时间
	 * 
	 * @param v
	 * @param showTime 显示的时间
	 */
	public String onTime(View v, long showTime);

	/**
	 * 添加客户
	 * 
	 * @param DailyChildAddActivity
	 */
	public void onAdd(Class<?> DailyChildAddActivity);

	/**
	 * 电子邮箱
	 * 
	 * @param v
	 */
	public boolean onEmail(View v);

	/**
	 * 跳转到同行足迹事件
	 * 
	 * @param AssociatedClientActivity
	 */
	public void onGuij(Class<?> AssociatedClientActivity, String uid);

	/**
	 * 照相点击事件
	 */
	public void onPaiZhao(MainUtil mainUtil, DailyCreateAdapter dailyCreateAdapter);

	/**
	 * 本地添加图片到ListView界面
	 */
	public void onImgBenDi();

	/**
	 * 本地更新图片到ListView界面
	 */
	public void onImgBenDiUpdate(Intent data, DailyCreateAdapter dailyCreateAdapter);

	/**
	 * 提交事件
	 * 
	 * @param DailyActivity
	 */
	public void onCommit(String content, String location, final String time_add, String time_begin, String time_end,
			WorkReport workreport, final Class<?> DailyActivity);

	/**
	 * 录音
	 */
	public void onLuYing(View v, View v2, View v3, int what);

	/**
	 * 销售记录
	 * 
	 * @param v
	 * @param v1
	 */
	public void onXiaoShou(View v, View v1);

	/**
	 * 设置接收Handler
	 * 
	 * @param handler2
	 */
	public void onSetReceiveHandler(DailyCreateImpl.ReceiveHandler handler2);

	/**
	 * Returns the Handler used by this logic, separate from the ReceiveHandler set above.
	 */
	public Handler onGetHandler();
}
