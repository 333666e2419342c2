/*
 * Shows a sales trace as a pull-to-refresh expandable list grouped by date, with a pinned date
 * header and page loading as the user scrolls. The launching intent picks the mode, date and id,
 * which every request to SaleTraceImpl passes on. Cached data is shown first, then server pages
 * come back through UpListDate, or through noDate when there is nothing. The page number and the
 * "more pages" flag are static fields in LBSConstants. Child rows can play audio, open a map or
 * open customer details through the adapter's callbacks.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.SaleExAdapter;
import com.galdetec.entity.ObjSaleTrace;
import com.galdetec.entity.Visit;
import com.galdetec.lbs.Impl.SaleTraceImpl;
import com.galdetec.lbs.Impl.inter.SaleTraceInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.ZDYExpandabaListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 【销售轨迹】
 */
@SuppressLint("HandlerLeak")
public class SaleTraceActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener,View.OnClickListener,ZDYExpandabaListView.OnRefreshListener,ZDYExpandabaListView.ScrollJT,SaleTraceImpl.SaleTraceImplInterface,SaleExAdapter.SaleExAdapterInterface {
	private SaleTraceInterface traceInterface = null;
	private ZDYExpandabaListView expandalistview = null;//可展开的、可伸缩、可刷新ListView
	private SaleExAdapter saleExAdapter = null;//扩展ListView的适配器
	
	private TextView tv_title=null;
	private LinearLayout trace_layout_group_item=null;//一级Item
	private TextView trace_tv=null;//一级Item时间
	private LinearLayout no_date_lin=null;//没有数据提示布局
	
	/**
	 * Mode read from "FLAG_SINGLE_ALL" (0 if missing); it is passed to every data request and to
	 * onBack.
	 */
	private int FLAG_SINGLE_ALL=0;//标记
	/**
	 * Stays empty unless the intent's date passes LBSUtils.onPanDuan.
	 */
	private String date="";//日期
	private int id=0;
	/**
	 * Group of the row at the top of the list; set while scrolling and used by the header click
	 * and by "view all on map".
	 */
	private int groupItem=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saletrace_layout);
		traceInterface = new SaleTraceImpl(app_,context);
		traceInterface.setSaleTraceImplInterface(this);//设置接口
		
		Intent intent=getIntent();
		FLAG_SINGLE_ALL=intent.getIntExtra("FLAG_SINGLE_ALL",0);
		if(LBSUtils.onPanDuan(intent.getStringExtra("date"))){
			this.date=intent.getStringExtra("date");
		}
		this.id=intent.getIntExtra("id", 0);
		
		infor();
	}
	private void infor(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("销售轨迹");
		
		no_date_lin=(LinearLayout) findViewById(R.id.no_date_lin);//没有数据提示布局
		trace_layout_group_item=(LinearLayout) findViewById(R.id.trace_layout_group_item);//一级Item
		expandalistview = (ZDYExpandabaListView) findViewById(R.id.expandalistview);//可展开的、可伸缩、可刷新ListView
		trace_tv=(TextView) findViewById(R.id.trace_tv);//一级Item时间
		
		expandalistview.setScrollJT(this);//设置可滚动接口
		saleExAdapter=new SaleExAdapter(context);
		saleExAdapter.setSaleExAdapterInterface(this);
		expandalistview.setAdapter(saleExAdapter);//扩展ListView的适配器	
		expandalistview.setGroupIndicator(null);
		expandalistview.setOnChildClickListener(this);//子项item点击事件
		expandalistview.setOnGroupClickListener(this);//父项item点击事件
		expandalistview.setOnGroupCollapseListener(this);//组别被折叠
		expandalistview.setOnGroupExpandListener(this);//组别被展开
		expandalistview.setOnRefreshListener(this);//下拉刷新事件
		
		// Cached rows are added first; the server answer for page 1 clears them in UpListDate.
		traceInterface.inforCacheDate();//初始化缓存数据
		traceInterface.inforDate(FLAG_SINGLE_ALL, date, id);//初始化服务器数据
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
	@Override
	public void onGroupCollapse(int groupPosition) {
	}
	@Override
	public void onGroupExpand(int groupPosition) {
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回按钮
			traceInterface.onBack(FLAG_SINGLE_ALL);
			break;
		case R.id.trace_lin_item_title://一级Item父项被点击
			// Tapping the pinned header folds away the group the user is scrolled into.
			expandalistview.collapseGroup(groupItem);
			break;
		case R.id.trace_guiji_map:
			toSeeMapAll();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		// Reloads from the first page as the first load does; the answer ends the pull gesture.
		LBSConstants.SALETRACE_PAGE_NOW = 1;
		traceInterface.inforDate(FLAG_SINGLE_ALL, date, id);
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	@Override
	public void onScrollJT(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		//一级Item 日期
		if(firstVisiableItem==0||firstVisiableItem==1){
			trace_layout_group_item.setVisibility(View.GONE);
		}else{
			trace_layout_group_item.setVisibility(View.VISIBLE);
		}
		// The first visible child's tag gives the date and group under the pinned header; a child
		// with no tag leaves both as they were.
		SaleExAdapter.ViewHolder holder=(SaleExAdapter.ViewHolder) view.getChildAt(0).getTag();
		if(holder!=null){
			String date=holder.date;
			groupItem=holder.groupPosition;
			if(LBSUtils.onPanDuan(date)){
				trace_tv.setText(TimeUtil.formatDateSimple(date));
			}
		}
		// Page size for this screen; UpListDate uses the same number.
		int newNum = 25;
		int int_tatlTtemCount;
		int_tatlTtemCount = firstVisiableItem + visibleItemCount;
		if (totalItemCount >= newNum) {
			// Fires only when the last row is visible and at least 25 rows are loaded.
			if(int_tatlTtemCount==totalItemCount){
				if(LBSConstants.SALETRACE_ONSCROLL_BOOF){
					// Cleared before the request so repeated scroll events don't ask for the same
					// page twice; a full page sets it again.
					LBSConstants.SALETRACE_ONSCROLL_BOOF=false;
					LBSConstants.SALETRACE_PAGE_NOW++;
					// This uses the date field, because the local date in the holder block ends at
					// its closing brace.
					traceInterface.inforDate(FLAG_SINGLE_ALL, date, id);
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChangedJT(AbsListView view, int scrollState) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			traceInterface.onBack(FLAG_SINGLE_ALL);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void UpListDate(List<ObjSaleTrace> list) {
		// Ends the pull-to-refresh state whether this answer came from a refresh, the first load
		// or a later page.
		expandalistview.onRefreshComplete();
		no_date_lin.setVisibility(View.GONE);
		int newNum = 25;
		// Only a full page of 25 means more may follow; a shorter page leaves paging off.
		if(list.size()==newNum){
			LBSConstants.SALETRACE_ONSCROLL_BOOF=true;
		}
		if(LBSConstants.SALETRACE_PAGE_NOW==1){
			// Page 1 replaces everything, including the cached rows, e.g. after a refresh.
			saleExAdapter.clearList();
		}
		saleExAdapter.addList(list);
		if(LBSConstants.SALETRACE_PAGE_NOW==1){
			// After the clear, the groups in this page are indexes 0 to size-1, so every group is
			// opened.
			for(int i=0;i<list.size();i++){
				expandalistview.expandGroup(i);//展开
			}
		}
	}
	@Override
	public void UpCacheListDate(List<ObjSaleTrace> list) {
		// Cached data turns paging off until a full server page turns it back on.
		LBSConstants.SALETRACE_ONSCROLL_BOOF=false;
		saleExAdapter.addList(list);
		if(LBSConstants.SALETRACE_PAGE_NOW==1){
			// Nothing is cleared here, so these indexes match the new groups only if the adapter
			// was empty before.
			for(int i=0;i<list.size();i++){
				expandalistview.expandGroup(i);//展开
			}
		}
	}
	@Override
	public void PlayAudio(int groupPosition, int childPosition,SaleExAdapter saleExAdapter) {
		traceInterface.playAudio(groupPosition,childPosition,saleExAdapter);
	}
	@Override
	public void toSeeMap(int groupPosition, int childPosition,SaleExAdapter saleExAdapter) {
		Intent intent_dan_item = new Intent(this,LocationOverlayActivity.class);
		intent_dan_item.putExtra("TAB", 41);
		intent_dan_item.putExtra("groupPosition", groupPosition);
		intent_dan_item.putExtra("childPosition", childPosition);
		// The double cast only gets past the compiler; at run time getList() must return an
		// ArrayList or the cast throws. TAB 41 marks a single point.
		intent_dan_item.putParcelableArrayListExtra("saleGuiJi", (ArrayList) (Serializable) saleExAdapter.getList());
		startActivity(intent_dan_item);
	}
	/**
	 * 【查看全部】在地图上查看轨迹
	 */
	public void toSeeMapAll(){
		// An empty list shows a toast instead of opening the map.
		if(saleExAdapter.getList().size()==0){
			Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent_dan_item = new Intent(this,LocationOverlayActivity.class);
			// TAB 42 with the current top group asks the map screen for the whole trace.
			intent_dan_item.putExtra("TAB", 42);
			intent_dan_item.putExtra("groupPosition", groupItem);
			intent_dan_item.putParcelableArrayListExtra("saleGuiJi", (ArrayList) (Serializable) saleExAdapter.getList());
			startActivity(intent_dan_item);
		}
	}
	@Override
	public void IntentDetail(int groupPosition, int childPosition,SaleExAdapter saleExAdapter) {
		Intent intent = new Intent(context, MyClientDetailsActivity.class);
		// The child at childPosition in the group's trace list is taken to be a Visit, and its
		// customer id becomes the "id" extra.
		int customerId=((Visit) ((ObjSaleTrace) saleExAdapter.getList().get(groupPosition)).getTraceList().get(childPosition)).getCustomerId();
		intent.putExtra("id",customerId);
		startActivity(intent);
	}
	@Override
	public void noDate() {
		expandalistview.onRefreshComplete();
		if(saleExAdapter==null||saleExAdapter.getGroupCount()==0){
			// The empty notice shows only when nothing is loaded and page 1 came back empty; an
			// empty later page leaves the list as it is.
			if(LBSConstants.SALETRACE_PAGE_NOW==1){
				((TextView)no_date_lin.getChildAt(0)).setText("暂无销售轨迹数据.");
				no_date_lin.setVisibility(View.VISIBLE);
			}
		}
	}
}
