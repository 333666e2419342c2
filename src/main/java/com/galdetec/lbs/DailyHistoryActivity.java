/*
 * Shows past daily reports in a pull-to-refresh list. DailyHistoryImpl does the loading and calls
 * back into this activity, first with cached rows through upCacheList and then with fresh rows
 * through onReceiveData. When a load ends through onExister instead, the empty view is shown only
 * if no rows are on screen. Tapping a row opens DailyActivity with that WorkReport.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.adapter.DailyAdater;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.DailyHistoryImpl;
import com.galdetec.lbs.Impl.inter.DailyHistoryInterface;
import com.galdetec.widget.PullToRefreshListView;

import java.util.List;

public class DailyHistoryActivity extends BaseActivity implements
		PullToRefreshListView.OnRefreshListener, DailyHistoryImpl.DailyHistoryImplIterface {

	private Context context = null;
	private DailyHistoryInterface dailyHistoryInterface = null;
	private DailyAdater dailyAdapter = null;

	private Button btn_add = null;
	private TextView tv_title = null;

	private PullToRefreshListView listview = null;
	private LinearLayout no_date_lin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_history_layout);
		context = this;
		dailyHistoryInterface = new DailyHistoryImpl(context);
		// The callback must be registered before infor runs, because infor starts both loads and
		// their answers come back through this reference.
		dailyHistoryInterface.onSetDailyHistoryImplIterface(this);
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setText("添加");
		btn_add.setVisibility(View.GONE);
		tv_title.setText("历史日报");

		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);

		listview = (PullToRefreshListView) findViewById(R.id.listview);

		dailyAdapter = new DailyAdater(context);
		listview.setAdapter(dailyAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);

		// The cache is read first so rows appear at once; the later network answer clears and
		// replaces them in onReceiveData.
		dailyHistoryInterface.onInforCacheData();
		dailyHistoryInterface.onReceiveDataInfor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			dailyHistoryInterface.onAdd(DailyCreateActivity.class);
			break;
		case R.id.btn_back:
			dailyHistoryInterface.onBack();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reloads the list as the first load does; the answer ends the pull gesture.
		dailyHistoryInterface.onReceiveDataInfor();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one higher than the index in the adapter's list, so a tap on
		// position 3 reads element 2.
		WorkReport workReport = (WorkReport) dailyAdapter.getList().get(position - 1);
		Log.e("------历史日报----potsition---", position + "--");
		Intent intent = new Intent(context, DailyActivity.class);
		intent.putExtra("workReport", workReport);
		startActivity(intent);
	}

	@Override
	public void onReceiveData(List<WorkReport> list) {
		dailyAdapter.clearList();
		dailyAdapter.onUpdata(list);
		listview.onRefreshComplete();
		no_date_lin.setVisibility(View.GONE);
	}

	@Override
	public void upCacheList(List<WorkReport> list) {
		// Appends without clearing, so cached rows stay until onReceiveData clears the list before
		// adding fresh ones.
		dailyAdapter.onUpdata(list);
	}

	@Override
	public void onExister() {
		// Stops the pull gesture either way; rows already shown from the cache or an earlier load
		// keep the empty view hidden.
		listview.onRefreshComplete();
		if (dailyAdapter.getList().size() < 1) {
			no_date_lin.setVisibility(View.VISIBLE);
		} else {
			no_date_lin.setVisibility(View.GONE);
		}
	}
}
