/*
 * Splash screen that restores the last signed-in user and, once a fade animation ends, routes to
 * the main screen or to login. The animation's start triggers an asynchronous read of the saved
 * user, followed by either an offline sign-in or an asynchronous network login. These can finish
 * before or after the animation, so each records its outcome in boole_main_end or
 * boole_login_user, and boole_dh_handle records that the animation has ended. Whichever side
 * finishes last performs the navigation, passing the launch extras on to MainActivity.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.common.UIHelper;
import com.galdetec.common.UserManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.NetWorkUtil;
import com.galdetec.utls.SendJPushTag;

/**
 * 
   * @ClassName: WelcomeActivity
   * @Description: caching 处理后可以作为入口页面
   *
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener{

	private User user = null;///登陆的用户对象
	private ImageView imageView = null;//view
	private Animation alphaAnimation = null;//动画
	private boolean boole_login_user = false;//需要登陆
	private boolean boole_main_end = false;//不需要登陆，直接进入主页
	private boolean boole_dh_handle = false;///动画已结束
	private String device_token = null;///设备id
	private Bundle bundle = null;
	private String str_receiver = null;//推送的消息传递
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launch extras, which may carry the JPush extra, are kept so that they can be passed
		// to MainActivity unchanged.
		bundle = getIntent().getExtras();
		if (bundle != null) {
		    str_receiver = bundle.getString(JPushInterface.EXTRA_EXTRA);
		    Log.e("str_receiver", str_receiver+"---");
		}
		getPhoneHW();
		imageView =  new ImageView(this); 
		imageView.setBackgroundResource(R.drawable.lbs_welcome);  
		setContentView(imageView); 
		alphaAnimation = AnimationUtils.loadAnimation(this,R.anim.activtity_alpha);   
		alphaAnimation.setFillEnabled(true);
        imageView.setAnimation(alphaAnimation);  
        alphaAnimation.setAnimationListener(this);   
	} 
	
	/**
	 * 
	 * <p>Title:getPhoneHW </p>
	 * <p>Description:获取手机高宽 </p>
	 */
	private void getPhoneHW(){
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is stored in static LBSConstants fields for other code to read.
		LBSConstants.SCREEN_HEIGHT = dm.heightPixels;
		LBSConstants.SCREEN_WIDTH = dm.widthPixels;
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Starting the user lookup here lets it run while the animation plays.
		initUser();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This method runs when the animation ends, and autoLogin also calls it when an offline
		// sign-in finishes after that point. When a user is stored in the field, a push tag is
		// sent first. For example, company id 7 gives "CompanyId_7,RoleIds_" followed by
		// LBSUtils.getTag of the role ids. MainActivity is then opened in a new task.
		if(boole_main_end){
			if (user!=null) {
			   String tag = "CompanyId_"+user.getCompanyId()+",RoleIds_"+LBSUtils.getTag(user.getRoleIds());
			   SendJPushTag sendJPushTag = SendJPushTag.getSendJPushTag(context);
			   sendJPushTag.setTag(tag);
				Log.e("tag::", tag+"--");
			}
			Intent  intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);///打开一个新的任务栈
			if (bundle!=null) {
				intent.putExtras(bundle);
			}
			context.startActivity(intent);
			finish();
		}
		if(boole_login_user){
			UIHelper.toLoginActivity(this);
			finish();
		}
		Log.e("boole_main_end:"+boole_main_end+"--", "boole_login_user:"+boole_login_user+"--");
		// When neither flag is set yet, LBSUtils.onOpenDialog is called. This happens, for
		// example, while a network login is still pending or when the saved user had an empty
		// account or password.
		if(!boole_main_end && !boole_login_user){
			LBSUtils.onOpenDialog(context);
		}
		// This is set last, so that callbacks finishing later navigate by themselves instead of
		// only setting flags.
		boole_dh_handle = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// The back key finishes the activity, and returning false leaves the event unconsumed.
		return false;
	}
	

	/**
	 * 
	 * <p>Title: initUser</p>
	 * <p>Description: 读取本地,查询上次登陆的用户</p>
	 */
	private void initUser(){
		Handler initUserHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result)msg.getData().getSerializable("HBS");
				// A null Result sets no flag. A missing user goes straight to login if the
				// animation has ended; otherwise it is marked for onAnimationEnd.
				if(rs != null){
					User user = (User)rs.getObj();
					if(user!=null ){
						autoLogin(user);
					}else if (boole_dh_handle) {
						UIHelper.toLoginActivity(WelcomeActivity.this);
						finish();
					}else{
						boole_login_user = true;
					}
				}
			}
		};
		
		UserManage.getLastUserAsync(initUserHandler);
	}
	
	/**
	 * 
	   * autoLogin(登陆)
	   * @Title: autoLogin
	   * @param localUser 本地保存的上次登陆的用户
	 */
	private void autoLogin(User localUser){
		String account = localUser.getMobile();//获取帐号
		String password=localUser.getPassword();//获取密码
        // If the account or password is empty, no flag is set at all.
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
        	/**
             * 验证网络,有网能做其他操作
             * 无网直接进入
             */
            if(!NetWorkUtil.isNetworkAvailable(LBSApplication.getInstance())){
            	// In offline mode the local user is installed without a server check. The field
            	// user stays null on this path, so onAnimationEnd sends no push tag.
            	UserManage.setUser(localUser);///登陆
           	    UIHelper.ToastMessage(this, "离线模式");
           	    boole_main_end = true;
           	    // Once the animation has ended, its routing is taken here instead.
           	    if (boole_dh_handle) {
           	    	onAnimationEnd(null);
           	    }
            }else{
            	netLogin(account,password);
            }
        }
	}
	/**
	 * 
	   * netLogin(是否有网络端登陆)
	   * @Title: netLogin
	   * @param account
	   * @param password
	 */
	private void netLogin(String account, String password) {
		Handler loginHandler = new Handler(){
			  @Override
			  public void handleMessage(Message msg) {
				  Result rs = (Result)msg.getData().getSerializable("HBS");
				  // Code 0 counts as success. The user is stored in the field so that
				  // onAnimationEnd can build the push tag if it runs later.
				  if(rs!=null && rs.getCode()==0){
					  user = (User)rs.getObj();
					  if (boole_dh_handle) {
						Intent  intent = new Intent(context, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (bundle!=null) {
							intent.putExtras(bundle);
						}
	                    context.startActivity(intent);
	                    
	                    String tag = "CompanyId_"+user.getCompanyId()+",RoleIds_"+LBSUtils.getTag(user.getRoleIds());
	                    SendJPushTag sendJPushTag = SendJPushTag.getSendJPushTag(context);
	                    sendJPushTag.setTag(tag);
	    				Log.e("tag::", tag+"--");
						finish();
					  }else{
						  boole_main_end = true;
					  }
				  }else{
					  if (boole_dh_handle) {
						  UIHelper.toLoginActivity(WelcomeActivity.this);
						  finish();
					  }else{
						  boole_login_user = true;
					  }
					  // A duration of 0 is Toast.LENGTH_SHORT; the server's message is shown.
					  if (rs != null) {
						  Toast.makeText(WelcomeActivity.this.context, rs.getMessage()+"", 0).show();
					  }
				  }
			  }
		  };
		  
		  // The JPush registration ID is sent with the credentials so the server can link this
		  // device to the account.
		  device_token = JPushInterface.getRegistrationID(this);
		  Log.e("device_token", device_token+"--");
		  UserManage.loginAsync(account, password,device_token, loginHandler);///登陆操作
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	
}
