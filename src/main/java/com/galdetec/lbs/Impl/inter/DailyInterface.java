/*
 * Contract for the daily report list. It covers loading a given page, commenting on a WorkReport
 * or answering a Comment, and opening the footprint screen. It also handles likes, audio playback
 * and the sales record views. Results return through a DailyImpl.ReceiveHandler, which
 * onSetReceiveHandler registers.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;

import com.galdetec.entity.Comment;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.DailyImpl;

public interface DailyInterface
{
	/**
	 * 返回事件
	 */
	public void onBack();

	/**
	 * 获取网络数据
	 */
	public void onInfor(int pagenow);

	/**
	 * 点击评论事件
	 */
	public void onClickPingLun(WorkReport workReport, View popWindowView, View button1, View button2, View button3,
			View et_share, int item);

	public void onAnswerPingLun(Comment comment, int what);

	/**
	 * 跳转到同行足迹界面
	 */
	public void onClickGuiJ(WorkReport workReport, Class<?> AssociatedClientActivity, String email);

	/**
	 * 点赞事件
	 */
	public void onClickShenYue(View district_bottom_air_img, View district_bottom_bottom_yuyin_palying_animal);

	/**
	 * 录音事件
	 */
	public void onAudio(View lyFile, View tvMsg, String str_rizhi);

	/**
	 * 销售记录
	 */
	public void onClickXSJL(View v, View v1);

	public void onSetReceiveHandler(DailyImpl.ReceiveHandler handler);
}
