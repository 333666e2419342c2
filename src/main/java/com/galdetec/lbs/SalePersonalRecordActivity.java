/*
 * Shows one user's sales records as a paged list and opens a customer's details when a row is
 * tapped. The user arrives as the "user" extra and is handed to SalePersonalRecordImpl, which
 * loads each page and calls back onUpdateList. The page number and the "more pages" flag are
 * static fields in LBSConstants, shared with the impl. Reaching the bottom of the list bumps the
 * page and asks for more rows.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.DailyXSJLListviewAdapter;
import com.galdetec.entity.User;
import com.galdetec.entity.UserVisitStat;
import com.galdetec.lbs.Impl.SalePersonalRecordImpl;
import com.galdetec.lbs.Impl.inter.SalePersonalRecordInterface;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * 【个人销售记录】
 */
public class SalePersonalRecordActivity extends BaseActivity implements AbsListView.OnScrollListener,SalePersonalRecordImpl.SalePersonalRecordImplInterface{
	private SalePersonalRecordInterface salePersonalRecordInterface;//接口处理层
	private User user=null;//用户对象
	/** 每日销售记录ListView的适配器 */
	private DailyXSJLListviewAdapter dailyXSJLListviewAdapter = null;
	
	private TextView tv_title=null;
	private ListView listview=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salepersonalrecordactivity_layout);
		// The callback must be set before infor() asks for data, or the first page would have
		// nowhere to go.
		salePersonalRecordInterface=new SalePersonalRecordImpl(context);//接口处理层
		salePersonalRecordInterface.setSalePersonalRecordImplInterface(this);//设置接口处理层的回调接口

		// infor() reads the real name right away, so the starting intent must carry a non-null
		// "user" extra.
		user=(User) getIntent().getSerializableExtra("user");
		infor();
	}
	//初始化信息
	private void infor(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(user.getRealname()+"的销售记录");
		
		listview=(ListView) findViewById(R.id.listview);//服务器listview
		listview.setOnItemClickListener(this);
		dailyXSJLListviewAdapter = new DailyXSJLListviewAdapter(context);// 每日销售记录列表的适配器
		listview.setAdapter(dailyXSJLListviewAdapter);//设置每日销售记录Listview的适配器
		listview.setOnScrollListener(this);//滚动条事件
		
		// Asks for whatever page LBSConstants.SALEPERSONALRECORD_PAGE_NOW holds; the answer comes
		// back through onUpdateList.
		salePersonalRecordInterface.onInforDate(user);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回按钮
			salePersonalRecordInterface.onBack();
			break;

		default:
			break;
		}
	}
	/**
	 * 点击事件  跳转到客户详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent==listview){
			// The tapped position indexes straight into the adapter's list, which the adapter
			// treats as UserVisitStat rows.
			UserVisitStat user_visiteStat=(UserVisitStat) dailyXSJLListviewAdapter.getList().get(position);
			Intent intent = new Intent(context, MyClientDetailsActivity.class);
			intent.putExtra("id",user_visiteStat.getCustomerId());
			startActivity(intent);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int int_tatlTtemCount;
		int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		// Paging only starts once 15 rows or more are loaded; a shorter list is taken to be the
		// whole set.
		if (totalItemCount >= 15) {
			// True only when the last row is visible, e.g. first 10 + 5 visible = 15 of 15.
			if(int_tatlTtemCount==totalItemCount){
				if(LBSConstants.SALEPERSONALRECORD_ONSCROLL_BOOF){
					// The flag is cleared before the request, so further scroll events can't send
					// the same page again until a full page returns.
					LBSConstants.SALEPERSONALRECORD_ONSCROLL_BOOF=false;
					LBSConstants.SALEPERSONALRECORD_PAGE_NOW++;
					salePersonalRecordInterface.onInforDate(user);
				}
			}
		}
	}
	@Override
	public void onUpdateList(List<UserVisitStat> list_visit) {
		// A full page of 15 re-arms paging; later pages are added after the rows already shown.
		if (list_visit.size() == 15) LBSConstants.SALEPERSONALRECORD_ONSCROLL_BOOF = true;
		// From page 2 on, the old rows go in front of the new page, so the adapter gets the whole
		// merged list in order.
		if (LBSConstants.SALEPERSONALRECORD_PAGE_NOW > 1) list_visit.addAll(0, dailyXSJLListviewAdapter.getList());
		dailyXSJLListviewAdapter.onUpdateDate(list_visit);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key runs the impl's back handling, then still goes on to the default
			// handling.
			salePersonalRecordInterface.onBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
