/*
 * Runs the customer list screen. It opens the status, search and sort pop-ups, turns each choice
 * into a paged request through CustomerManage.getCustomerList, and passes the results to the
 * screen's listener. Filter state (name, subordinate, status id, page index and sort order) lives
 * in static fields of LBSConstants and Constant. Each request rebuilds its arguments from those
 * fields, so a later request keeps the last filters. The context must be an Activity.
 * onSetMyClientImplInterface and the adapter setters must run before any reply arrives, because
 * both handlers call the listener and the adapter without null checks.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.MyClientAdapter;
import com.galdetec.adapter.PopWindowMenueAdapter;
import com.galdetec.common.Constant;
import com.galdetec.common.CustomerManage;
import com.galdetec.entity.Customer;
import com.galdetec.entity.CustomerStatus;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.MyClientInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.MyClientXiaNameActivity;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户
 */
public class MyClientImpl implements MyClientInterface,View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Receives list updates. It is set through onSetMyClientImplInterface, and both handlers call
	 * it without a null check.
	 */
	private MyClientImplInterface myClientImplInterface=null;
	
	public interface MyClientImplInterface{
		void onUpdateListView(List<Customer> list,int tab);
		void onExister();
	}
	
	/**
	 * Copied from flag_handler in onInfor. The response handler switches on it, so it always holds
	 * the flag of the most recent request.
	 */
	private int TAB=0;
	
	private LBSApplication app_= null;
	private Context context=null;
	private Handler handler=null;
	private Handler cacheHandler=null;
	
	private LayoutInflater inflater=null;
	
	private LinearLayout lin_state=null;
	
	private EditText edit_sousuo=null;
	
	private TextView tv_xia_name;
	
	public MyClientImpl(Context context,LBSApplication app_){
		this.context=context;
		this.app_=app_;
		inflater= LayoutInflater.from(this.context);
      
		// Clearing the static filters keeps an earlier name, subordinate or status choice out of
		// this screen's first request. The sort order starts at 1, the same value the sort toggle
		// sets in its else branch.
		LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN="";    //下属筛选
		LBSConstants.MYCLIENT_KEHU_STATUS_TAB="";
		LBSConstants.MYCLIENT_KEHU_NAME="";
		Constant.CUSTOMER_Sort_tab=1;
		
		// Both handlers are built here, so they already exist when onInfor or onInforFromCache
		// passes them on.
		onCacheHandler();
	    onHandler();
		
	}

	@Override
	public void onBack() {
		((Activity)context).finish();
	}

	@Override
	public void onAdd(Class<?> ob) {
		Intent intent = new Intent(context, ob);
		intent.putExtra("title", "添加客户");
		// Request code 0 separates this result from the subordinate picker, which uses request
		// code 2.
		intent.putExtra("clas", 0);
		((Activity)context).startActivityForResult(intent, 0);
	}
	private MyClientAdapter myClientAdapter=null;
	@Override
	public void onPopWindowMyclient(MyClientAdapter myClientAdapter,View tv) {
		this.myClientAdapter=myClientAdapter;
		tv_xia_name=(TextView) tv;
		tv_xia_name.setOnClickListener(this);
	}
	private TextView tv_clientstate;   
	private List<CustomerStatus> lis_cstatus=null;
	@Override
	public void onPopWindowMyclientState(MyClientAdapter myClientAdapter,View tv,View view,int id) {
		this.myClientAdapter=myClientAdapter;
		lin_state=(LinearLayout)view;
		tv_clientstate=(TextView) tv;
		lis_cstatus=app_.getCurUser().getLis_cstatus();
		
		if(lis_cstatus!=null){
			List<String> list_n =new ArrayList<String>();
			// Position i in the pop-up matches index i in lis_cstatus, which is how onItemClick
			// maps a clicked row back to a status id.
			for (int i = 0; i < lis_cstatus.size(); i++) {
				list_n.add(lis_cstatus.get(i).getStatusName()+"");
			}
			popupWindow(lin_state,id,list_n);
		}else
			Toast.makeText(context, "暂无数据！", 0).show();
	}

	@Override
	public void onPopWindowSouSuo() {
		LinearLayout v=(LinearLayout)inflater.inflate(R.layout.model_kehu_sousuo, null);
		edit_sousuo=(EditText) v.findViewById(R.id.edit_search_name); 
		((LinearLayout)v.getChildAt(0)).getChildAt(0).setOnClickListener(this);
		((LinearLayout)v.getChildAt(0)).getChildAt(2).setOnClickListener(this);
		WindowUtils.oPenpopupWindow(v,Gravity.CENTER,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	}
	@SuppressLint("NewApi")
	public void popupWindow(View anchor,int id,List<String> list_n){
		PopWindowMenueAdapter popWindowMenueAdapter=new PopWindowMenueAdapter(context, list_n);
		ListView mListView=new ListView(context);
		// The list's id carries the menu's identity to onItemClick.
		mListView.setId(id);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		mListView.setBackgroundColor(0xff4b4b4b);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		
		mListView.setAdapter(popWindowMenueAdapter);
	       
		int width=ViewGroup.LayoutParams.WRAP_CONTENT,height=ViewGroup.LayoutParams.WRAP_CONTENT;
		// The width replaces the WRAP_CONTENT default with the anchor's width so the menu lines up
		// with it. The height stays WRAP_CONTENT.
		width=anchor.getWidth();
		 int x=(int)anchor.getX();
		 // An x above 75 is divided by 13 using integer division: x 130 gives 10 and x 200 gives
		 // 15. An x of 60 passes unchanged.
		 if(x>75){
			 x=x/13;
		 }
		 Log.e("离左边的距离："+x+"--","控件 宽度："+width+"--");
		LBSUtils.onOpenPopwindowMenue_a(mListView, 3, anchor,x, width, height);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent of an item row is the ListView built in popupWindow, so its id tells which
		// menu was used.
		View v=(View)view.getParent();
		
		switch (v.getId()) {
		case 3:
			// Clearing the adapter first empties the list on screen while the rows for the chosen
			// status load.
			myClientAdapter.getList().clear();
			myClientAdapter.notifyDataSetChanged();
			TextView tv=(TextView)((LinearLayout)view).getChildAt(0);
			tv_clientstate.setText(tv.getText().toString()+"");
			LBSUtils.onClosePopwindowMenue_a();
			if(lis_cstatus!=null){
				int sss=lis_cstatus.get(position).getId();
				onItemKeHuSate(sss);
			}
			break;
		}
	}
	private void onItemKeHuSate(int postion){
		LBSConstants.MYCLIENT_KEHU_ONSCROLL=true;
		LBSConstants.MYCLIENT_KEHU_PAGEINDEX=1;
		// The stored status id is reused by later searches and sort toggles. This request asks for
		// page 1 with 15 rows, like the pages that follow it.
		LBSConstants.MYCLIENT_KEHU_STATUS_TAB=postion+"";
		onInfor(LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER,LBSConstants.MYCLIENT_KEHU_NAME,LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN,postion+"",LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,LBSConstants.MYCLIENT_KEHU_PAGEINDEX,15);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			WindowUtils.closePopwindow();
			break;
		case R.id.btn_search_name:
			WindowUtils.closePopwindow();
			// The text is read before the field is cleared. A search resets the subordinate filter
			// and the page but keeps the current status id.
			String str_edit_name_sousuo=edit_sousuo.getText().toString();
			edit_sousuo.setText("");
			// Handler flag 2 routes the reply to case 2 of the response handler.
			LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER=2;
			LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG="0";
			LBSConstants.MYCLIENT_KEHU_PAGEINDEX=1;
			LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN="";
			LBSConstants.MYCLIENT_KEHU_NAME=str_edit_name_sousuo;
			myClientAdapter.setclearList();
			onInfor(LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER,str_edit_name_sousuo,LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN,LBSConstants.MYCLIENT_KEHU_STATUS_TAB,LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,LBSConstants.MYCLIENT_KEHU_PAGEINDEX,15);
			
			break;
		case R.id.myclient_tv_xiashu_name:
			   Intent intent = new Intent(context, MyClientXiaNameActivity.class);
		       ((Activity)context).startActivityForResult(intent, 2);
			break;
			
		}
	}
	@SuppressLint("HandlerLeak")
	private void onHandler() {
		handler = new Handler() {
			@SuppressWarnings({ "unchecked"})
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading dialog opened by onInfor is closed on every reply, whether it
				// succeeds or fails.
				LBSUtils.closedDialog();
				Result rs=(Result)msg.getData().getSerializable("HBS");
				List<Customer> list =null;
				if (rs.getCode()==0) {
					list = (List<Customer>)rs.getList();
					// Page 1 means a fresh query, so the old rows are dropped. For later pages the
					// current rows are kept.
					if(LBSConstants.MYCLIENT_KEHU_PAGEINDEX==1){
						myClientAdapter.setclearList();
					}
				} else 
					Toast.makeText(context, "数据加载失败！", Toast.LENGTH_SHORT).show();

				// Flags 2 and 4 both report as tab 2, and flag 3 reports as tab 3. An empty or
				// failed reply skips the update, but onExister still runs. Any other flag calls
				// neither.
				switch (TAB) {
				case 2:
					if (rs.getCode()==0 && list != null && list.size() > 0) {
						myClientImplInterface.onUpdateListView(list,2);
					}
					myClientImplInterface.onExister();
					break;
				case 3:
					if (rs.getCode()==0 && list != null && list.size() > 0) {
						myClientImplInterface.onUpdateListView(list,3);
					}
					myClientImplInterface.onExister();
					break;
				case 4:
					if (rs.getCode()==0 && list != null && list.size() > 0) {
						myClientImplInterface.onUpdateListView(list,2);
					}
					myClientImplInterface.onExister();
					break;
				}
			};
		};
	}
	private void onCacheHandler() {
		cacheHandler = new Handler() {
			@SuppressWarnings({ "unchecked"})
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Cache replies never close the dialog or clear the adapter, and they always
				// report as tab 2. An empty or failed result is ignored.
				Result rs=(Result)msg.getData().getSerializable("HBS");
				List<Customer> list =null;
				if (rs.getCode()==0) {
					list = (List<Customer>)rs.getList();
				} 
				if (rs.getCode()==0 && list != null && list.size() > 0) {
					myClientImplInterface.onUpdateListView(list,2);
				}
			};
		};
	}

	@Override
	public void onInfor(int flag_handler,String name, String staffId, String status,String flag, int pageIndex, int pageSize) {
		TAB=flag_handler;
		LBSUtils.onOpenDialog(context);
		// status is passed twice, together with the current sort order. The cache key, my_customer
		// plus the user id, is the same key onInforFromCache reads.
		CustomerManage.getCustomerList(context, name, staffId, status, flag, pageIndex, pageSize,Constant.CUSTOMER_Sort_tab,status, handler, TAB,"my_customer"+app_.getCurUser().getId());
	
	}
	@Override
	public void onInforFromCache(int flag_handler) {
		LoadDataFromCacheUtil.loadCustomer(context, cacheHandler, flag_handler, "my_customer"+app_.getCurUser().getId());
	}
	@Override
	public void onSetMyClientImplInterface(MyClientImplInterface myClientImplInterface) {
		this.myClientImplInterface=myClientImplInterface;
	}
	@Override
	public void onXSJLPX(MyClientAdapter myClientAdapter,View v) {
		if(myClientAdapter!=null){
			myClientAdapter.setclearList();
		}
		ImageView imge=(ImageView)v;
		// The view's tag must already hold a Boolean, because it is unboxed here. True switches to
		// the icon_shengxu image and sort 0, false switches to icon_jiangxu and sort 1, and each
		// call flips the tag.
		if((Boolean)v.getTag()){
			imge.setImageResource(R.drawable.icon_shengxu);
			v.setTag(false);
			Toast.makeText(context, "升序操作！", Toast.LENGTH_SHORT).show();
			Constant.CUSTOMER_Sort_tab=0;
		}else{
			v.setTag(true);
			imge.setImageResource(R.drawable.icon_jiangxu);
			Toast.makeText(context, "降序操作！", Toast.LENGTH_SHORT).show();
			Constant.CUSTOMER_Sort_tab=1;
		}
		// After the order changes, the list restarts at page 1 with the current name, subordinate
		// and status filters.
		LBSConstants.MYCLIENT_KEHU_ONSCROLL=true;
		LBSConstants.MYCLIENT_KEHU_PAGEINDEX=1;
		onInfor(LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER,LBSConstants.MYCLIENT_KEHU_NAME,LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN,LBSConstants.MYCLIENT_KEHU_STATUS_TAB,LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,LBSConstants.MYCLIENT_KEHU_PAGEINDEX,15);
	}
	
}
