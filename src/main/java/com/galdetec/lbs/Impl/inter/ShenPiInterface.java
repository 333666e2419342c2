/*
 * Declares loading ShenPi data fresh or from cache, and three request handlers that each take the
 * adapter, a ShenPFenLei state, a row index and a time. It also declares opening a history screen
 * by class, KaoQinLiShi loading into a View and a ListView, and registering the nested ShenPiImpl
 * callback.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;
import android.widget.ListView;

import com.galdetec.adapter.ShenPiAdapter;
import com.galdetec.lbs.Impl.ShenPiImpl;

public interface ShenPiInterface {
	public void UpDateKaoQinLiShi();

	public void onInforDate();

	public void onInforCacheDate();
	/**
	 *    请假申请
	 */
	public void onQingJia(ShenPiAdapter adapter,ShenPiAdapter.ShenPFenLei state,int index,int time);
	/**
	 *    加班申请
	 */
	public void onJiaBan(ShenPiAdapter adapter,ShenPiAdapter.ShenPFenLei state,int index,int time);
	/**
	 *    出差申请
	 */
	public void onChuChai(ShenPiAdapter adapter,ShenPiAdapter.ShenPFenLei state,int index,int time);

	public void onHistoryShenPi(Class<?> className);

	public void setShenPiImplInterface(ShenPiImpl.ShenPiImplInterface impl);

	void onKaoQinLiShiFromCache();

	void onKaoQinLiShi(View lv, ListView yl);
}
