/*
 * Shows a password-change form with fields for the old password, the new password and its
 * confirmation. It passes the three raw strings to IndividualCenterXiuGMiMInterface.onCommit. The
 * implementation is built in onCreate from app_ and context and registers this activity as its
 * callback, so it must exist before any click is handled. btn_add and
 * individualcenterxiugmim_btn_commit submit the same way, and btn_back calls onFinish.
 */
package com.galdetec.lbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetec.lbs.Impl.IndividualCenterXiuGMiMImpl;
import com.galdetec.lbs.Impl.inter.IndividualCenterXiuGMiMInterface;

/**
 * 
 * 个人中心修改密码类
 * 
 */
public class IndividualCenterXiuGMiMActivity extends BaseActivity
		implements
		IndividualCenterXiuGMiMImpl.IndividualCenterXiuGMiMImplInterf {

	/**
	 * 接口类
	 */
	private IndividualCenterXiuGMiMInterface individualCenterXiuGMiMInterface = null;
	/**
	 * 头标题
	 */
	private TextView tv_title = null;
	/**
	 * 确定按钮
	 */
	private Button btn_add = null;

	/**
	 * 原密码
	 */
	private EditText edt_old_mima;
	/**
	 * 新密码
	 */
	private EditText edt_new_mima;
	/**
	 * 确认新密码
	 */
	private EditText edt_new_mima_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenterxiugmim_layout);
		// This must run before infor and before any click, because onClick calls onCommit on this
		// object without a null check.
		individualCenterXiuGMiMInterface = new IndividualCenterXiuGMiMImpl(app_, context);
		individualCenterXiuGMiMInterface.setIndividualCenterXiuGMiMImplInterf(this);
		infor();
	}

	/**
	 * 初始化组件
	 */
	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		tv_title.setText("修改密码");
		// The shared header button is relabelled here so it acts as the confirm button.
		btn_add.setText("确认");
		edt_old_mima = (EditText) findViewById(R.id.individualcenterxiugmim_edt_old_mima);
		edt_new_mima = (EditText) findViewById(R.id.individualcenterxiugmim_edt_new_mima);
		edt_new_mima_ok = (EditText) findViewById(R.id.individualcenterxiugmim_edt_new_mima_ok);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The activity does no checks of its own; the three texts go out exactly as typed.
		case R.id.btn_add:
			// 提交
			individualCenterXiuGMiMInterface.onCommit(edt_old_mima.getText()
					.toString(), edt_new_mima.getText().toString(),
					edt_new_mima_ok.getText().toString());
			break;

		case R.id.individualcenterxiugmim_btn_commit:
			// 提交
			individualCenterXiuGMiMInterface.onCommit(edt_old_mima.getText()
					.toString(), edt_new_mima.getText().toString(),
					edt_new_mima_ok.getText().toString());
			break;

		case R.id.btn_back:
			// 返回
			onFinish();
            break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * This is the callback from the implementation, and it does nothing on this screen.
	 */
	@Override
	public void Update() {

	}
}
