/*
 * Abstract ActivityGroup base that gathers the application singleton, its location client and the
 * vibrator in onCreate. Before starting the client, onStartLocation copies the last known address
 * and coordinates from the application and registers this group as the application's
 * activityGroup. onGetLocation is an empty hook for subclasses. onDestroy closes the shared
 * popups, dialogs, media controls and progress indicators through LBSUtils. Subclasses must call
 * setContentView only after super.onCreate, because this method requests the no-title feature.
 */
package com.galdetec.lbs;

import android.app.ActivityGroup;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetec.utls.LBSUtils;

/**
 * activityGroup父类
 */
public abstract class MyClientActivityGroup extends ActivityGroup implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public Context context = null;
	public Vibrator mVibrator01_ = null;
	public LBSApplication app_ = null;

	public TextView tv_map_address = null;

	public LocationClient mLocClient_;

	public String address = null;
	public String latitude = null;
	public String longitude = null;

	@Override
	/** 在Activity第一次启动时会调用这个方法。 **/
	protected void onCreate(Bundle savedInstanceState) {
		// 父类onCreate
		super.onCreate(savedInstanceState);
		// 软键盘弹出时平移布局，内容不被压缩
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// context
		context = this;
		// 获取applction
		app_ = LBSApplication.getInstance();
		// 初始化mlocclient
		mLocClient_ = ((LBSApplication) getApplication()).mLocationClient;
		// 初始化震动
		mVibrator01_ = (Vibrator) ((LBSApplication) (this.getApplication()))
				.getSystemService(Service.VIBRATOR_SERVICE);
		((LBSApplication) (this.getApplication())).mVibrator01 = mVibrator01_;

	}

	/**
	 * Copies the application's cached location fields and records this group as the application's
	 * current activityGroup.
	 */
	protected void infor_super() {
		// 从application读取定位信息
		address = ((LBSApplication) getApplication()).address;
		latitude = ((LBSApplication) getApplication()).latitude;
		longitude = ((LBSApplication) getApplication()).longitude;
		// activityGroup赋值
		((LBSApplication) getApplication()).activityGroup = this;
	}

	public void onFinish() {
		finish();
	}

	/** 开始定位 **/
	public void onStartLocation() {

		// 初始化父普通变量
		infor_super();
		// 进入页面定位
		setLocationOption_();

		mLocClient_.start();

	}

	/** 定位结果回调，由子类处理 **/
	public void onGetLocation(final BDLocation location) {

	}

	/** 初始化定位参数 **/
	public void setLocationOption_() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Asks for a location update every 500ms while the client runs.
		option.setScanSpan(500);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient_.setLocOption(option);
	}

	@Override
	/** activity彻底销毁 **/
	protected void onDestroy() {
		super.onDestroy();
		// 隐藏popwinodw
		LBSUtils.closePopwindow();

		// 隐藏语音播放控件
		LBSUtils.closeDiogMedia();
		// 隐藏dialog
		LBSUtils.closedDialog();
		// 关闭进度框
		LBSUtils.closeShowprogress();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	/** 列表项点击事件 **/
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
