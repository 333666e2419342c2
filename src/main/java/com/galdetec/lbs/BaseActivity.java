/*
 * Base for the app's activities: it sets a portrait, title-less window that pans for the keyboard,
 * shares the application's Baidu location client and vibrator, reports resume and pause to Umeng
 * analytics, and on destroy closes the popups and dialogs held by LBSUtils before calling the
 * onChildDestroy hook. Subclasses start location with startLocationOption_, and onGetLocation
 * stores the address and coordinates. The Dialog* methods build one AlertDialog step by step:
 * DialogCreate first, then title, message and buttons, then DialogShow.
 */
package com.galdetec.lbs;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.galdetec.utls.LBSUtils;

/**
 * 公共单元(所有其它单元继承于此单元)
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public Context context = null;
	public Vibrator mVibrator01_ = null; // 震动类对象
	public LocationClient mLocClient_ = null;
	public LBSApplication app_ = null;

	public TextView tv_map_address = null;
	
	public String address =null;
	public String latitude = null;
	public String longitude = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// requestWindowFeature must come before setContentView; subclasses call setContentView
		// only after super.onCreate, so this order holds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置默认竖屏
		context = this;
		app_ = LBSApplication.getInstance();
		mLocClient_ = ((LBSApplication) getApplication()).mLocationClient;
		mVibrator01_ = (Vibrator) ((LBSApplication) getApplication())
				.getSystemService(Service.VIBRATOR_SERVICE);
		((LBSApplication) getApplication()).mVibrator01 = mVibrator01_;
		// Creating any activity of this base clears the application-wide boof_ZHU_XIAO flag that
		// onRestart checks.
		app_.boof_ZHU_XIAO = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// While the application's boof_ZHU_XIAO flag is set, every activity of this base that
		// restarts finishes itself at once.
		if (app_.boof_ZHU_XIAO) {
			finish();
		}
	}

	/**
	 * The flag and this activity are stored on the application before the options are set and the
	 * shared client is started.
	 */
	public void startLocationOption_(int activity_Flag) {
		((LBSApplication) getApplication()).activity_Flag = activity_Flag;
		infor_super();
		setLocationOption_();
		mLocClient_.start();
		
	}
	/**
	 * 用于传送到application
	 */
	protected void infor_super(){
		((LBSApplication) getApplication()).baseActivity = this;
	}
	/**
	 * 需要时，可以重写此方法 如果不重写，不需要调用此方法
	 */
	public void onGetLocation(BDLocation location, int what) {
		// Coordinates are kept as decimal strings; the address view is updated only if a subclass
		// has assigned tv_map_address.
		address = location.getAddrStr();
		latitude = new StringBuilder(String.valueOf(location.getLatitude())).toString();
		longitude = new StringBuilder(String.valueOf(location.getLongitude())).toString();
		if(tv_map_address!=null){
			tv_map_address.setText(address);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LBSUtils.closePopwindow();
		LBSUtils.closeDiogMedia();
		LBSUtils.closedDialog();
		LBSUtils.closeShowprogress();
		onChildDestroy();
	}
	
	protected void onChildDestroy(){
		
	}
	/**
	 * 定位
	 */
	public void setLocationOption_() {
		// Requests bd09ll coordinates with the full address and up to 10 POIs, with GPS on and the
		// cache off; the option replaces any earlier one on the shared client.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(500);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient_.setLocOption(option);
	}

	/**
	 * 关闭当前单元
	 */
	public void onFinish(){
		finish();
	}
	
	// 对话框
	private AlertDialog alertDialog;
	private android.app.AlertDialog.Builder builder = null;

	public void DialogCreate() {
		// A dialog still showing from an earlier build is dismissed before a fresh Builder
		// replaces the old one.
		if (builder != null && alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		builder = new android.app.AlertDialog.Builder(context);
	}

	public void DialogShow() {
		// DialogShow and every Dialog* setter do nothing until DialogCreate has made a builder.
		if (builder != null) {
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	public void DialogsetMessage(String Message) {
		if (builder != null) {
			builder.setMessage(Message);
		}
	}

	public void DialogsetTitle(String title) {
		if (builder != null) {
			builder.setTitle(title);
		}
	}

	/**
	 * The positive button, labeled by the argument, calls onDialogClickCancle, and the negative
	 * button calls onDialogClickOk; subclasses override those hooks to react.
	 */
	public void DialogsetPositiveButton(String Cancle) {
		if (builder != null) {
			builder.setPositiveButton(Cancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onDialogClickCancle(dialog, which);
						}
					});
		}
	}
	
	public void DialogsetNegativeButton(String ok) {
		if (builder != null) {
			builder.setNegativeButton(ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onDialogClickOk(dialog, which);
						}
					});
		}
	}
	/**
	 * 重写取消事件
	 */
	public void onDialogClickCancle(DialogInterface dialog, int which){}
	/**
	 * 重写确认事件
	 */
	public void onDialogClickOk(DialogInterface dialog, int which){}
}
