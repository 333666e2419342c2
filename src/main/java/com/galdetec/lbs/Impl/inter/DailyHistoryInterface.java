/*
 * Contract for the daily history screen. It covers back navigation, adding, loading from the
 * network or from cache, and opening an item's details. It also registers the DailyHistoryImpl
 * callback that receives results.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.DailyHistoryImpl;

public interface DailyHistoryInterface
{
	/**
	 * 返回事件
	 */
	public void onBack();

	/**
	 * 添加客户
	 * 
	 * @param DailyChildAddActivity
	 */
	public void onAdd(Class<?> DailyChildAddActivity);

	/**
	 * 网络数据显示
	 */
	public void onReceiveDataInfor();

	/**
	 * 从缓存中读取data
	 */
	public void onInforCacheData();

	/**
	 * listView点击事件跳转到详情界面
	 */
	public void onItem();

	public void onSetDailyHistoryImplIterface(DailyHistoryImpl.DailyHistoryImplIterface dailyHistoryImplIterface);
}
