/*
 * Lists users to choose from and returns the chosen one to the caller. The "tab" extra picks the
 * title (3, 1 or any other value) and is passed with "customerId" to MyClientXiaNameImpl, which
 * loads the users and delivers them through onUpdate. Tapping a row puts that User into the
 * launching intent under "user", sets RESULT_OK and closes through the Impl's onBack.
 * MyClientDetailsActivity opens it with tab 2 and request code 11.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.MyClientXiaNameAdapter;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.MyClientXiaNameImpl;
import com.galdetec.lbs.Impl.inter.MyClientXiaNameInterface;

import java.util.List;

/**
 * 我的联系人下属人员 和 联合跟进人下属人员
 */
public class MyClientXiaNameActivity extends BaseActivity implements
		MyClientXiaNameImpl.MyClientXiaNameImplInterface
{

	private Context context = null;
	private MyClientXiaNameInterface myClientXiaNameInterface = null;

	private TextView tv_title = null;

	private ListView listview = null;
	private MyClientXiaNameAdapter myClientXiaNameAdapter = null;
	private List<User> list = null;
	/**
	 * Tab defaults to 1 and customerId to 0 when the extras are missing.
	 */
	private int Tab = 0, customerId = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclientxianameactivity_layout);
		context = this;
		myClientXiaNameInterface = new MyClientXiaNameImpl(app_, context);
		myClientXiaNameInterface.setMyClientXiaNameImplInterface(this);
		customerId = getIntent().getIntExtra("customerId", 0);
		Tab = getIntent().getIntExtra("tab", 1);
		infor();
	}

	private void infor()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Any tab other than 3 or 1, such as the 2 sent from customer details, shows the joint
		// follower title.
		if (Tab == 3) {
			tv_title.setText("员工");
		} else if (Tab == 1) {
			tv_title.setText("选择下属");
		} else {
			tv_title.setText("选择联合跟进人");
		}

		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		myClientXiaNameAdapter = new MyClientXiaNameAdapter(context);
		listview.setAdapter(myClientXiaNameAdapter);

		// Loading starts only after the adapter is attached, so onUpdate can fill it directly.
		myClientXiaNameInterface.onInitializationData(Tab, customerId);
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
				myClientXiaNameInterface.onBack();
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.BaseActivity#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.listview:

			// The launching intent is reused as the result, so its customerId and tab extras
			// travel back along with the chosen user.
			Intent intent = getIntent();

			// The position indexes the list stored by onUpdate, which is the same list given to
			// the adapter, so rows and users line up.
			intent.putExtra("user", list.get(position));
			setResult(RESULT_OK, intent);
			myClientXiaNameInterface.onBack();
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galdetec.lbs.Impl.MyClientXiaNameImpl.MyClientXiaNameImplInterface#onUpdate(java.util.List)
	 */
	@Override
	public void onUpdate(List<User> list)
	{
		this.list = list;
		// The list is kept for onItemClick and handed to the adapter for display.
		myClientXiaNameAdapter.onUpdateList(list);
	}

}
