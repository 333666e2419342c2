/*
 * Runs the login screen: it fills the form from the last saved user and logs in automatically, or
 * logs in from what the user types. Each login result comes back to loginHandler as a Result under
 * the bundle key "HBS". On success the user becomes the application's current user, the main
 * screen opens, a push tag is set and this screen closes. The register and trial screens return an
 * account and password that are filled in and submitted the same way.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.common.UIHelper;
import com.galdetec.common.UserManage;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.NetWorkUtil;
import com.galdetec.utls.SendJPushTag;
import com.galdetec.utls.StringUtils;

/**
 * 登陆Activity
 */
public class LoginActivity extends BaseActivity {

	// 用户账号
	private EditText login_account_num;
	// 用户密码
	private EditText login_password_num;

	private String str_account_num;

	private String str_password_num;
	
	/**
	 * Push registration ID, read in onCreate and sent with every login request.
	 */
	String device_token =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏软键盘，并在输入时调整布局大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.login_layout);
		
		// Restores the saved main pager position, or 0 when nothing has been saved.
		LBSBean.main_posion_pager  =  LBSUtils.onGetShareFile(this).getInt("main_position_pager", 0);
				
		login_account_num = (EditText) findViewById(R.id.login_account_num);
		login_password_num = (EditText) findViewById(R.id.login_password_num);

		// Must come before autoInitUser, because an automatic login posts its result to
		// loginHandler.
		initLoginHandler();
		autoInitUser();
		
		device_token = JPushInterface.getRegistrationID(this);
		Log.e("device_token", device_token+"--");
	}
    Handler loginHandler ;
	@SuppressLint("HandlerLeak")
	private void initLoginHandler() {
		loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Closes the progress dialog that loginEnter opens before a manual login.
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				if (rs != null) {
					// A non-zero code shows the server message, but a user object in the same
					// Result is still accepted below.
					if (rs.getCode() != 0) {
						Toast.makeText(LoginActivity.this, rs.getMessage() + "",
								Toast.LENGTH_SHORT).show();
					}
					user = (User) rs.getObj();
					if (user != null) {
						LBSApplication.getInstance().setCurUser(user);
						UIHelper.toMainActivity(LoginActivity.this);
						
						// 设置极光推送标签
						String tag = "CompanyId_"+user.getCompanyId()+",RoleIds_"+LBSUtils.getTag(user.getRoleIds());
						SendJPushTag sendJPushTag = SendJPushTag.getSendJPushTag(context);
						sendJPushTag.setTag(tag);
						Log.e("tag::", tag+"--");
						
						// Finishing here means Back from the main screen does not return to the
						// login form.
						finishSelf();
						MessageTask messageTask = new MessageTask();
						messageTask.execute();
					}
					if (rs.getCode() == 0) {
						UIHelper.ToastMessage(LoginActivity.this, rs.getMessage());
					}
				}
			}

		};
	}

	/**
	 * Set by both handlers, and used by autoLogin's offline path as the current user.
	 */
	User user;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_enter_btn:
			loginEnter();
			break;
		case R.id.login_zhuce:
			Intent intent = new Intent(this, RegisterActivity.class);
			// Both screens use request code 1, so onActivityResult treats their results the same
			// way.
			startActivityForResult(intent, 1);
			break;
		case R.id.login_shiyong:{
			Intent intent1 = new Intent(this, TYanActivity.class);
			startActivityForResult(intent1, 1);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled screen leaves the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				login_account_num.setText(data.getStringExtra("account"));
				login_password_num.setText(data.getStringExtra("password"));
				loginEnter();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 登陆操作
	 */
	private void loginEnter() {
		str_account_num = login_account_num.getText().toString().trim();
		str_password_num = login_password_num.getText().toString().trim();

		// Input is trimmed first, so a field holding only spaces counts as empty.
		if (StringUtils.isEmpty(str_account_num)) {
			UIHelper.ToastMessage(getApplicationContext(), "请输入登录账号");
		} else if (StringUtils.isEmpty(str_password_num)) {
			UIHelper.ToastMessage(getApplicationContext(), "请输入登录密码");
		} else {
			// The dialog stays open until loginHandler receives the result.
			LBSUtils.onOpenDialog(context);
			UserManage.loginAsync(str_account_num, str_password_num,device_token, loginHandler);
		}

	}

	@SuppressLint("HandlerLeak")
	private void autoInitUser() {
		Handler initUserHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Result rs = (Result) msg.getData().getSerializable("HBS");
				if (rs != null) {
					user = (User) rs.getObj();
					if (user != null) {
						login_account_num.setText(user.getMobile());
						login_password_num.setText(user.getPassword());
						autoLogin();
					}
				}
			}
		};
		// Loads the last saved user; if one exists, its mobile number and password fill the form
		// and autoLogin runs.
		UserManage.getLastUserAsync(initUserHandler);
	}

	private void autoLogin() {
		str_account_num = login_account_num.getText().toString().trim();
		str_password_num = login_password_num.getText().toString().trim();
		// Runs only when both restored fields are non-empty after trimming.
		if (!TextUtils.isEmpty(str_account_num)
				&& !TextUtils.isEmpty(str_password_num)) {
			boolean networkConnected = NetWorkUtil
					.isNetworkAvailable(LBSApplication.getInstance());
			if (!networkConnected) {
				// 如果没网的话就不能刷新数据
				LBSApplication.getInstance().setCurUser(user);
				UIHelper.ToastMessage(this, "离线模式");
				UIHelper.toMainActivity(this);
				finishSelf();
			} else {
				// With a network, the normal login path runs and loginHandler handles the reply.
				UserManage.loginAsync(str_account_num, str_password_num,device_token, loginHandler);
			}
		}
	}

	private void finishSelf() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	class MessageTask extends AsyncTask<String, Integer, String> {

		private String msg = null;

		@Override
		protected String doInBackground(String... params) {
			return null;
		
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Sets the flag on app_ when Back is pressed, then lets the default key handling run.
			app_.boof_ZHU_XIAO = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
