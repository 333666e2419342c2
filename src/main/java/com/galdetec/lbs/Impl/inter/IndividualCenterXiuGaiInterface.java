package com.galdetec.lbs.Impl.inter;

import android.graphics.Bitmap;
import android.view.View;

import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.IndividualCenterXiuGaiImpl;
import com.galdetec.lbs.IndividualCenterXiuGaiActivity;

/**
 * Edit-profile actions: department lookup, commit, map position, image upload and loading by now.
 * The callback is set with setIndividualCenterXiuGaiInterface, whose name differs from the
 * callback type it takes.
 */
public interface IndividualCenterXiuGaiInterface
{
	/**
	 * 设置IndividualCenterXiuGaiImplInterface接口
	 * 
	 * @param individualCenterXiuGaiImplInterface
	 */
	public void setIndividualCenterXiuGaiInterface(
			IndividualCenterXiuGaiImpl.IndividualCenterXiuGaiImplInterface individualCenterXiuGaiImplInterface);

	/**
	 * 返回事件
	 */
	public void onBack();

	/**
	 * 获取部们
	 * 
	 * @param individualCenterXiuGaiActivity
	 * @param user
	 */
	public void onBuMen(IndividualCenterXiuGaiActivity individualCenterXiuGaiActivity, User user);

	/**
	 * 提交事件
	 * 
	 * @param individualCenterXiuGaiActivity
	 * @param user
	 */
	public void onCommit(IndividualCenterXiuGaiActivity individualCenterXiuGaiActivity, User user);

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
}
