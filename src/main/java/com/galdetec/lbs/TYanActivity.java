/*
 * Offers three demo accounts to pick from. Tapping one puts that account and its password on the
 * starting intent, returns it with RESULT_OK and closes the screen. The return button closes the
 * screen without setting a result.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 体验账号Activity
 */
public class TYanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tyan_layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onClick(View v) {
		// The starting intent is reused as the result, so the caller gets back its own extras plus
		// account and password.
		Intent intent=getIntent();
		switch (v.getId()) {
		case R.id.tyan_lin_return:
			onFinish();
			break;
		case R.id.tyan_lin_boss:
			// Each account case sets both extras before setResult, so the caller can read them as
			// a pair.
			intent.putExtra("account", "10000000001");
			intent.putExtra("password", "<BOSS_DEMO_PASSWORD>");
			setResult(RESULT_OK,intent);
			onFinish();
			break;
		case R.id.tyan_lin_guanly:
			intent.putExtra("account", "10000000004");
			intent.putExtra("password", "<MANAGER_DEMO_PASSWORD>");
			setResult(RESULT_OK,intent);
			onFinish();
			break;
		case R.id.tyan_lin_yuang:
			intent.putExtra("account", "10000000006");
			intent.putExtra("password", "<STAFF_DEMO_PASSWORD>");
			setResult(RESULT_OK,intent);
			onFinish();
			break;
		default:
			break;
		}
	}
}
