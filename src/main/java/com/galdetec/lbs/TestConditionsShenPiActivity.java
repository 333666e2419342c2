/*
 * Runs the approval screen: a pending-approval list backed by ShenPiAdapter and an
 * attendance-history list above it backed by TestConditionsShenPiTopAdapter. ShenPiImpl is asked
 * first for cached data, then for fresh data, and results return through the callbacks upDate,
 * noDate, KaoQinNow, KaoQinLiShi and KaoQinLiShiCache. Row actions from the adapter (leave,
 * overtime, business trip) are forwarded to ShenPiInterface together with the adapter and the row
 * position. History paging shares static state with ShenPiImpl: kaoQin_boole gates whether another
 * page may be requested, and kaoQin_page_now holds the current page number.
 */
package com.galdetec.lbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.ShenPiAdapter;
import com.galdetec.adapter.TestConditionsShenPiTopAdapter;
import com.galdetec.entity.ObjKQinAllShenPi;
import com.galdetec.entity.ObjNowKaoQin;
import com.galdetec.entity.ObjNowKaoQinLishi;
import com.galdetec.lbs.Impl.ShenPiImpl;
import com.galdetec.lbs.Impl.inter.ShenPiInterface;

import java.util.List;

/**
 * 审批
 *
 * */
public class TestConditionsShenPiActivity extends BaseActivity implements
		ShenPiImpl.ShenPiImplInterface,
		ShenPiAdapter.ShenPiAdapterInterface, AbsListView.OnScrollListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so any reader must expect null once the screen is
	 * gone.
	 */
	public static TestConditionsShenPiActivity testConditionsShenPiActivity = null;
	
	private ShenPiInterface shenPiInterface = null;
	private ShenPiAdapter shenPiAdapter = null;
	private TestConditionsShenPiTopAdapter testConditionsShenPiTopAdapter = null;
	
	private Button btn_add = null;
	private TextView tv_title = null;
	private ListView listview = null;
	private LinearLayout no_date_lin = null;
	private ListView listview_top = null;

	private TextView tv_date;
	private TextView tv_pepole_ok;
	private TextView tv_pepole_cidao;
	private TextView tv_pepole_weidao;
	private ImageButton btn_lishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenpi_layout);
		testConditionsShenPiActivity = this;
		// The implementation and its callback target must exist before infor(), because infor()
		// immediately requests cached and fresh data through it.
		shenPiInterface = new ShenPiImpl(app_,context);
		shenPiInterface.setShenPiImplInterface(this);
		infor();

	}

	/*
	 * 初始化 控件
	 */
	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		tv_title.setText("审批");
		btn_add.setText("历史审批");

		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);
		listview = (ListView) findViewById(R.id.listview);
		
		listview_top = (ListView) findViewById(R.id.listview_top);
		tv_date = (TextView) findViewById(R.id.testconditionsshenpitopadapter_item_tv_date);
		tv_pepole_ok = (TextView) findViewById(R.id.testconditionsshenpitopadapter_item_tv_pepole_ok);
		tv_pepole_cidao = (TextView) findViewById(R.id.testconditionsshenpitopadapter_item_tv_pepole_cidao);
		tv_pepole_weidao = (TextView) findViewById(R.id.testconditionsshenpitopadapter_item_tv_pepole_weidaka);
		btn_lishi = (ImageButton) findViewById(R.id.testconditionsshenpitopadapter_item_btn_lishi);
		btn_lishi.setTag(true);
		

		shenPiAdapter = new ShenPiAdapter(context,app_);
		shenPiAdapter.setShenPiAdapterInterface(this);
		listview.setAdapter(shenPiAdapter);
		
		testConditionsShenPiTopAdapter = new TestConditionsShenPiTopAdapter(context);
		listview_top.setAdapter(testConditionsShenPiTopAdapter);
		listview_top.setOnScrollListener(this);
		
		shenPiInterface.onInforCacheDate();		//审批缓存数据
		shenPiInterface.onInforDate();			//审批最新数据

		btn_lishi.setOnClickListener(this);
		
	}

	



	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onFinish();
			break;
		case R.id.btn_add:
			// The history screen's class is handed to the implementation, which receives it as the
			// destination.
			shenPiInterface.onHistoryShenPi(TestConditionsShenPiHistoricalActivity.class);
			break;
			
			//考勤
		case R.id.testconditionsshenpitopadapter_item_btn_lishi:
			// Both the tapped button and the top list go to the implementation, so it can act on
			// each of them.
			shenPiInterface.onKaoQinLiShi(v, listview_top);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	@Override
	public void upDate(ObjKQinAllShenPi objKQinAllShenPi) {		//返回审批信息
		// The adapter receives the result even when it is null. A null result leaves the no-data
		// panel as it was.
		shenPiAdapter.setUpDate(objKQinAllShenPi);
		// A list with nothing pending shows the no-data panel; one with rows hides it.
		if (objKQinAllShenPi != null) {
			no_date_lin.setVisibility(View.GONE);
			if (shenPiAdapter.getCount() == 0) noDate();
		}
	}


	@Override
	public void noDate() {
		no_date_lin.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onQingJian(ShenPiAdapter.ShenPFenLei shenPFenLei, int status, int position) {	//请假
		shenPiInterface.onQingJia(shenPiAdapter,shenPFenLei,status,position);
	}



	@Override
	public void onJiaBan(ShenPiAdapter.ShenPFenLei shenPFenLei, int status, int position) {	//加班
		shenPiInterface.onJiaBan(shenPiAdapter,shenPFenLei,status,position);
	}



	@Override
	public void onChuChai(ShenPiAdapter.ShenPFenLei shenPFenLei, int status, int position) {	//出差
		shenPiInterface.onChuChai(shenPiAdapter,shenPFenLei,status,position);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		testConditionsShenPiActivity = null;
	}
	
	
	
	@Override
	public void onDialogClickOk(DialogInterface dialog, int which) {
		super.onDialogClickOk(dialog, which);
		// infor() runs again after the panels are hidden and the button background is reset. This
		// re-finds the views, builds new adapters, sets the history button's tag back to true and
		// requests cached and fresh data again.
		no_date_lin.setVisibility(View.GONE);
		((View) listview_top.getParent()).setVisibility(View.GONE);
		btn_lishi.setBackgroundResource(R.drawable.kaoq_shenpi_lishi_btn_selector);
		infor();
	}



	@Override
	public void KaoQinNow(ObjNowKaoQin objNowKaoQin) {	//当天考勤信息
		if(objNowKaoQin!=null){
			// The missing-punch count comes from getNoAttCount(), not from the size of the names
			// list. With a count of 2 and names A and B, the text becomes "未打卡（2）：A，B". An empty
			// list leaves only the prefix.
			tv_pepole_ok.setText("正常考勤："+objNowKaoQin.getAttCount()+"人");
			
			String str_wei = "未打卡（"+objNowKaoQin.getNoAttCount()+"）：";
			for(int i=0;i<objNowKaoQin.getNoAttNames().size();i++){
				if(i==0){
					str_wei+=objNowKaoQin.getNoAttNames().get(i).getRealname();
				}else{
					str_wei+="，"+objNowKaoQin.getNoAttNames().get(i).getRealname();
				}
			}
			
			tv_pepole_weidao.setText(str_wei+"");
		}
	}



	@Override
	public void KaoQinLiShi(List<ObjNowKaoQinLishi> list) {
		//小于可请求的数据，停止请求历史数据
		if(list.size()==50){
			ShenPiImpl.kaoQin_boole = true;
		}
		
		// The first page replaces the list; each later page is appended to it.
		if(ShenPiImpl.kaoQin_page_now==1){
			testConditionsShenPiTopAdapter.Clear();
		}
		
		testConditionsShenPiTopAdapter.UpDateList(list);
	}



	@Override
	public void KaoQinLiShiCache(List<ObjNowKaoQinLishi> list) {
		// Cached rows turn paging off until a fetched page of 50 turns it back on.
		ShenPiImpl.kaoQin_boole = false;
		
		testConditionsShenPiTopAdapter.UpDateList(list);
	}
	
	
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This sum equals totalItemCount only when the last row is visible. For example, first
		// index 42 plus 8 visible rows gives 50, which matches a total of 50.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if (totalItemCount>=50 && int_tatlTtemCount == totalItemCount && ShenPiImpl.kaoQin_boole) {
			// The flag is cleared before the request, so further onScroll calls made while the
			// page loads do not bump the page number again.
			ShenPiImpl.kaoQin_boole = false;
			ShenPiImpl.kaoQin_page_now += 1 ;
			shenPiInterface.UpDateKaoQinLiShi();
		}
	}

	

}
