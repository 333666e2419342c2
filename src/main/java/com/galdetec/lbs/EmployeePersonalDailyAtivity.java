/*
 * Lists one employee's daily reports, 15 to a page, for the User passed as the "user" extra. Pages
 * come from EmployeePersonalDailyImpl through onUpdateList. Paging state is kept in the static
 * LBSConstants fields EMPLOYEEDAILYHISTORY_PAGE and EMPLOYEEDAILYHISTORY_ONSCROLL. A full page
 * enables loading, and reaching the last row opens a dialog and requests the next page. Both the
 * back button and the back key call onBack.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.EmployeeDailyHistoryAdapter;
import com.galdetec.entity.User;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.EmployeePersonalDailyImpl;
import com.galdetec.lbs.Impl.inter.EmployeeDailyHistoryInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;

import java.util.List;

/**
 * @Description :员工日报
 */
public class EmployeePersonalDailyAtivity extends BaseActivity implements AbsListView.OnScrollListener,EmployeePersonalDailyImpl.EmployeePersonalDailyImplInterface {
	private Context context = null;
	private EmployeeDailyHistoryInterface employeeDailyHistoryInterface = null;
	private EmployeeDailyHistoryAdapter employeeDailyHistoryAdapter = null;// 员工日报界面适配器
	//控件定义
	private ListView listview = null;//日报列表
	private TextView tv_title = null;//标题
	
	private User user = null;//传过来的员工
	private int id = 0;//用户id 
	private String name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employeedailyhistoryativity_layout);
		context = this;
		employeeDailyHistoryInterface = new EmployeePersonalDailyImpl(context);
		employeeDailyHistoryInterface.setEmployeePersonalDailyImplInterface(this);
		// The "user" extra is required; without it the getId call fails.
		user = (User) getIntent().getSerializableExtra("user");
		id = user.getId();
		name = user.getRealname();
		Log.e("di::::::::"+id+"--","name:::"+name+"--");
		infor();
	}


	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(""+name+"  日报");
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		employeeDailyHistoryAdapter = new EmployeeDailyHistoryAdapter(context);
		listview.setAdapter(employeeDailyHistoryAdapter);
		// Requests whatever page the static EMPLOYEEDAILYHISTORY_PAGE holds, since nothing in this
		// screen resets it to 1.
		employeeDailyHistoryInterface.onInforUpdate(id,LBSConstants.EMPLOYEEDAILYHISTORY_PAGE);//第一次进来刷新
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back://退出
			employeeDailyHistoryInterface.onBack();
			break;
		default:break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no footer here, so every position maps to an adapter row.
		employeeDailyHistoryInterface.onItemDone(DailyActivity.class,employeeDailyHistoryAdapter,position);
	}

	@Override
	public void onUpdateList(List<WorkReport> list) {
		// Only an exact page of 15 enables the next load; a shorter page leaves the flag
		// unchanged.
		if(list.size()==15){
			LBSConstants.EMPLOYEEDAILYHISTORY_ONSCROLL = true;
		}
		employeeDailyHistoryAdapter.onUpdateList(list);
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	//只要listview滚动了就会被执行
	//第一个参数listview  //第2个是当前滚动的第一个item的位置  //3:是当前的一个屏幕多少个item  //4,是当前数据的总和
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int int_tatlTtemCount = firstVisibleItem+visibleItemCount;
		// totalItemCount counts only reports here. For example, with 15 rows, first visible row 9
		// and 6 rows visible, 9 + 6 = 15, which triggers a load.
		if(totalItemCount>=15){
			if(int_tatlTtemCount==totalItemCount){
				if(LBSConstants.EMPLOYEEDAILYHISTORY_ONSCROLL){
					// The flag is cleared first so further scroll callbacks do not repeat the
					// request; the dialog is opened before the next page is asked for.
					LBSConstants.EMPLOYEEDAILYHISTORY_ONSCROLL=false;
					LBSUtils.onOpenDialog(context);
					LBSConstants.EMPLOYEEDAILYHISTORY_PAGE++;
					employeeDailyHistoryInterface.onInforUpdate(id,LBSConstants.EMPLOYEEDAILYHISTORY_PAGE);
				}
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// After onBack, super.onKeyDown still runs, so the default back handling also applies.
			employeeDailyHistoryInterface.onBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
