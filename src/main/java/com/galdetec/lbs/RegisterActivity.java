/*
 * Registration screen: binds name, phone, password and confirm-password fields and hands the work
 * to RegisterImpl. The back button finishes the screen, and commit passes the activity itself to
 * the Impl's onCommit. The fields are public and this activity is the argument to onCommit.
 * onItemClick and onCommitResult have no body here.
 */
package com.galdetec.lbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetec.lbs.Impl.RegisterImpl;
import com.galdetec.lbs.Impl.inter.RegisterInterface;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements RegisterImpl.RegisterImplInter
{

	/**
	 * Public input fields; they are bound in infor() and stay null before onCreate has run.
	 */
	public EditText edit_name, edit_phone, edit_mima, edit_mima_ok;

	private RegisterInterface registerInterface = null;
	
	private TextView tv_title = null;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity_layout);
		// The Impl is given the context at construction and this activity as its callback right
		// after.
		registerInterface = new RegisterImpl(context);
		registerInterface.setRegisterImplInter(this);
		infor();
	}

	private void infor()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("注册");

		edit_name = (EditText) findViewById(R.id.registeractivity_edit_name);
		edit_phone = (EditText) findViewById(R.id.registeractivity_edit_phone);
		edit_mima = (EditText) findViewById(R.id.registeractivity_edit_mima);
		edit_mima_ok = (EditText) findViewById(R.id.registeractivity_edit_mima_ok);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.btn_back:
				onFinish();
				break;
			case R.id.registeractivity_btn_commit:
				// The Impl receives the whole activity rather than extracted values.
				registerInterface.onCommit(this);
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.BaseActivity#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.Impl.RegisterImpl.RegisterImplInter#onCommitResult(java.lang.String, java.lang.String)
	 */
	@Override
	public void onCommitResult(String account, String password) {
		
	}
}
