/*
 * Shows one customer's details: name, counts of trace records, attachments and joint followers, a
 * contact list, a paged trace list and a follower grid. Loading and actions are delegated to
 * MyClientDetailsImpl through MyClientDetailsInterface, and results come back through callbacks
 * such as onUpdate, onUpdateJiLu and onUpdateLHGJ. The customer id read from the "id" extra is
 * passed to the load and update calls. Static fields in LBSConstants hold the active tab, the
 * current record page and whether another page may be requested, and onScroll reads them for
 * paging. boof_new_xsjl_exist records that something changed so that onBack can pass this on when
 * the screen closes.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetec.adapter.MyClientDetailsAAdapter;
import com.galdetec.adapter.MyClientDetailsGridviewAdapter;
import com.galdetec.adapter.MyClientDetailsPLListviewAdapter;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.UserManage;
import com.galdetec.common.VisitManage;
import com.galdetec.entity.Comment;
import com.galdetec.entity.Contact;
import com.galdetec.entity.Customer;
import com.galdetec.entity.User;
import com.galdetec.entity.Visit;
import com.galdetec.exception.UserException;
import com.galdetec.lbs.Impl.MyClientDetailsImpl;
import com.galdetec.lbs.Impl.inter.MyClientDetailsInterface;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.widget.FuJView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */
public class MyClientDetailsActivity extends BaseActivity implements View.OnTouchListener,MyClientDetailsPLListviewAdapter.MyClientDetailsPLListviewAdapterInterface,
																MyClientDetailsImpl.MyClientDetailsImplInterface,MyClientDetailsGridviewAdapter.MyClientDetailsGridviewAdapterInterface
																,AbsListView.OnScrollListener,FuJView.FuJViewInterface
{

	/**
	 * Count labels filled in onUpdate; tv_jilu_num is also parsed and incremented locally whenever
	 * a record is added, without a reload.
	 */
	private TextView tv_gongsi ,tv_jilu_num,tv_fujian_num,tv_lianhgj_num,tv_name,tv_phone;
	private MyClientDetailsInterface myClientDetailsInterface = null;
	/**
	 * Current customer, null until the first onUpdate; the edit and back actions pass it to the
	 * Impl as it stands.
	 */
	private Customer customer = null;
	private Intent intent = null;
	/**
	 * Last visit handed over by onCommitJiLu or onGetMap; onGetLocation writes the address into
	 * tv_map_address only while this is non-null.
	 */
	private Visit visit = null;
	
	private Button btn_add = null;
	
	private TextView tv_title = null;
	
	private ListView mylistview_a = null;
	private MyClientDetailsAAdapter myClientDetailsAAdapter = null;
	
	
	private ListView mylistview = null;
	private MyClientDetailsPLListviewAdapter myClientDetailsPLListviewAdapter = null;
	
	private GridView mygridview = null;
	private MyClientDetailsGridviewAdapter myClientDetailsGridviewAdapter = null;
	
	private FuJView fuJView = null;
	
	private LinearLayout myclientdetails_lin_fujian;
	private LinearLayout myclientdetails_lin_jilu = null,myclientdetails_lin_lhgj = null,
            myclientdetail_lin_record = null,myclientdetail_lin_fujian = null,
            myclientdetail_lin_lhgj  = null,myclientdetailsactivity_lin_contact = null;
	
	
	private TextView myclientdetails_tv_yxkh = null,tv_map_address = null;
	
	/**
	 * id is the customer id from the launching intent, 0 if the extra is absent;
	 * first_num_onscorll is the pixel top of the first visible child, written in onScroll and read
	 * in onTouch to tell whether the list sits at its very top.
	 */
	private int id = 0,first_num_onscorll = 0;
	
	/**
	 * Set to true when a record, attachment or the customer itself changes; handed to onBack and
	 * used to decide whether the back key calls onBack.
	 */
	private boolean boof_new_xsjl_exist = false;
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclientdetailsactivity_layout);
		// The Impl and its listener must be set up before infor(), because infor ends with
		// onInfor(id), whose result is delivered back through onUpdate.
		myClientDetailsInterface = new MyClientDetailsImpl(context, app_);
		myClientDetailsInterface.onSetMyClientDetailsImplInterface(this);
		intent = getIntent();
		id = intent.getIntExtra("id", 0);
		Log.e("客户ID:::", id+"--");
		infor();
	}

	private void infor()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);;
		tv_title.setText("客户详情");
		btn_add.setText("修改");
		myclientdetails_tv_yxkh = (TextView) findViewById(R.id.myclientdetails_tv_yxkh);
		tv_gongsi = (TextView) findViewById(R.id.myclientdetailsactivity_tv_gongsi);
		tv_jilu_num = (TextView) findViewById(R.id.myclientdetailsactivity_tv_jilu);
		tv_fujian_num = (TextView) findViewById(R.id.myclientdetailsactivity_tv_fujian);
		tv_lianhgj_num = (TextView) findViewById(R.id.myclientdetailsactivity_tv_lianhegenjin);
		mylistview_a = (ListView) findViewById(R.id.listview_a);
		mylistview_a.setVisibility(View.VISIBLE);
		myClientDetailsAAdapter = new MyClientDetailsAAdapter(context);
		mylistview_a.setAdapter(myClientDetailsAAdapter);
		// Contact rows; a tap is handled in onItemClick, which calls the contact's telephone
		// number.
		mylistview_a.setOnItemClickListener(this);
		
		mylistview = (ListView) findViewById(R.id.listview_pinglun);
		mylistview.setVisibility(View.VISIBLE);
		// The trace list uses this activity both as scroll listener, for paging, and as touch
		// listener, for showing and hiding the contact header.
		mylistview.setOnScrollListener(this);
		mylistview.setOnTouchListener(this);
		myClientDetailsPLListviewAdapter = new MyClientDetailsPLListviewAdapter(context);
		myClientDetailsPLListviewAdapter.setMyClientDetailsPLListviewAdapterInterface(this);
		mylistview.setAdapter(myClientDetailsPLListviewAdapter);
		
		mygridview = (GridView) findViewById(R.id.gridview);
        mygridview.setOnScrollListener(this);
        mygridview.setOnTouchListener(this);
		mygridview.setVisibility(View.VISIBLE);
		myClientDetailsGridviewAdapter = new MyClientDetailsGridviewAdapter(context);
		myClientDetailsGridviewAdapter.setMyClientDetailsGridviewAdapterInterface(this);
		mygridview.setAdapter(myClientDetailsGridviewAdapter);
		
		myclientdetail_lin_record = (LinearLayout) findViewById(R.id.myclientdetail_lin_record);
		myclientdetail_lin_fujian = (LinearLayout) findViewById(R.id.myclientdetail_lin_fujian);
		// FuJView receives the attachment container and the customer id; it must exist before
		// onActivityResult and onDestroy, which call it without a null check.
		fuJView = new FuJView(context, app_, myclientdetail_lin_fujian, id);
		fuJView.setFuJViewInterface(this);
		myclientdetail_lin_lhgj = (LinearLayout) findViewById(R.id.myclientdetail_lin_lhgj);
		
		myclientdetails_lin_jilu = (LinearLayout) findViewById(R.id.myclientdetails_lin_jilu);
		myclientdetails_lin_fujian = (LinearLayout) findViewById(R.id.myclientdetails_lin_fujian);
		myclientdetails_lin_lhgj = (LinearLayout) findViewById(R.id.myclientdetails_lin_lhgj);
		myclientdetailsactivity_lin_contact = (LinearLayout) findViewById(R.id.myclientdetailsactivity_lin_contact);
		fuJView.setShowView(myclientdetailsactivity_lin_contact, tv_fujian_num);
		
		// Records tab is active at start, so onScroll paging applies to the trace list from the
		// first scroll.
		LBSConstants.MYCLIENTDETAILS_XSJL_TAB_ONSCROLL = 1;
		myClientDetailsInterface.onInfor(id);
		
	}

	/**
	 * smoothScrollToPosition exists from API level 8; older devices jump straight to the row with
	 * setSelection.
	 */
	private void setListViewPos(int pos) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			mylistview.smoothScrollToPosition(pos);
		} else {
			mylistview.setSelection(pos);
		}
	}
	
	private void setGridViewPos(int pos) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			mylistview.smoothScrollToPosition(pos);
		} else {
			mylistview.setSelection(pos);
		}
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
			// The edit button and the "view details" text both open MyClientAddActivity with the
			// current customer.
			case R.id.btn_add:
				myClientDetailsInterface.onXiuGai(MyClientAddActivity.class,customer);
				break;
			case R.id.btn_back:
				myClientDetailsInterface.onBack(boof_new_xsjl_exist,customer);
				break;
			case R.id.myclientdetails_tv_chakanxiangqing:
				myClientDetailsInterface.onXiuGai(MyClientAddActivity.class,customer);
				break;
			// Switching to the records tab sets the static tab back to 1 so paging in onScroll
			// resumes, then scrolls the trace list to its first row and redraws it.
			case R.id.myclientdetails_lin_jilu:
				LBSConstants.MYCLIENTDETAILS_XSJL_TAB_ONSCROLL = 1;
				myClientDetailsInterface.onRecord(myclientdetail_lin_record,
						myclientdetail_lin_fujian, myclientdetail_lin_lhgj);
				mylistview.setSelected(true);
				setListViewPos(0);
				myClientDetailsPLListviewAdapter.notifyDataSetChanged();
				break;
			// The attachments tab leaves the static tab value unchanged, so paging follows
			// whichever of tab 1 or 2 was set last.
			case R.id.myclientdetails_lin_fujian:
				myClientDetailsInterface.onFuJian(myclientdetail_lin_record,
						myclientdetail_lin_fujian, myclientdetail_lin_lhgj, id);
				break;
			case R.id.myclientdetails_lin_lhgj:
				// Tab 2 stops record paging, since onScroll does nothing for case 2.
				LBSConstants.MYCLIENTDETAILS_XSJL_TAB_ONSCROLL = 2;
				myClientDetailsInterface.onLHGJ(myclientdetail_lin_record,
						myclientdetail_lin_fujian, myclientdetail_lin_lhgj, id);
				mygridview.setSelected(true);
				break;
			case R.id.myclientdetails_tv_yxkh:
				myClientDetailsInterface.onKHYX(id, myclientdetails_tv_yxkh);
				break;
			case R.id.myclientdetail_btn_record://添加记录
				myClientDetailsInterface.onCreateRecord();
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
		switch (parent.getId()) {
		case R.id.listview_a:
			
			// The position indexes the adapter's list directly; ACTION_CALL places the call at
			// once instead of opening the dialer, which needs the CALL_PHONE permission.
			String phone_num = ((Contact) myClientDetailsAAdapter.getList().get(position)).getTelephone();
	        Intent intent = new Intent();
	        intent.setAction("android.intent.action.CALL");
	        intent.setData(Uri.parse("tel:"+ phone_num));
	        startActivity(intent);
			break;

		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.BaseActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// FuJView sees every result first, whatever the request and result codes, with -1 as its
		// last argument.
		fuJView.onATResult(arg0, arg1, arg2, -1);
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			// Request 0 returns an image path; it is uploaded only when the file size is non-zero,
			// the upload reports to the Impl's handler with what 0, and a dialog is opened
			// meanwhile.
			case 0:

				if (FileUtils.getFileSize(arg2.getStringExtra("image_path")) != 0 && arg1 == RESULT_OK) {
					ThumbnailManage.simpleUploadBitMapAsync(arg2.getStringExtra("image_path"), myClientDetailsInterface.getHandler(),
							0);
					LBSUtils.onOpenDialog(this);
				}
				break;

			case 2:
				if (arg2 != null) {
					// Request 2 hands the whole result intent to the Impl as a local image update.
					myClientDetailsInterface.onImgBenDiUpdate(arg2);
				}
				break;
			case 3:
				// Clearing the static edit flag before the reload makes onUpdate replace the trace
				// list; the change is recorded for onBack.
				LBSConstants.MYCLIENTDETAILS_XIUGAI_RESULT = false;
				boof_new_xsjl_exist = true;
				myClientDetailsInterface.onInfor(id);
				break;
			case 11:
				if (arg1 == RESULT_OK) {
					// Request 11 is the picker opened by onAddLHGJ; its result intent carries the
					// chosen user, which the Impl adds as a joint follower.
					myClientDetailsInterface.onAddHLGJ(arg2,id);
				}
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.galdetec.adapter.MyClientDetailsPLListviewAdapter.MyClientDetailsPLListviewAdapterInterface#onHuiFu(com.galdetec.entity.Comment, int)
	 */
	@Override
	public void onHuiFu(Comment comm, int position) {
		myClientDetailsInterface.onAnswerPingLun(comm, position,myClientDetailsPLListviewAdapter);
	}

	@Override
	public void onUpdate(Customer customer) {
		// Stores the customer and fills the header and contacts; the trace list is replaced only
		// while MYCLIENTDETAILS_XIUGAI_RESULT is false, otherwise the list already shown is kept.
		this.customer = customer;
		Log.e("customer.getTraceNum():::", customer.getTraceNum()+"---");
	    tv_gongsi.setText(customer.getName()+"");
        tv_jilu_num.setText(customer.getTraceNum()+"");
        tv_fujian_num.setText(customer.getAttachmentNum()+"");
        tv_lianhgj_num.setText(customer.getFollowerNum()+"");
        
        // The Impl decides how the intention label shows for this customer.
        myClientDetailsInterface.onShowViewKHYX(myclientdetails_tv_yxkh,this.customer);
        
        myClientDetailsAAdapter.setList(customer.getCustomerContactEntityList());
        if (!LBSConstants.MYCLIENTDETAILS_XIUGAI_RESULT) {
        	myClientDetailsPLListviewAdapter.clearList();
      		myClientDetailsPLListviewAdapter.setAddList(customer.getCustomerTraceEntityList());
		}
	}

	/* (non-Javadoc)
	 * @see com.galdetec.adapter.MyClientDetailsPLListviewAdapter.MyClientDetailsPLListviewAdapterInterface#onGetHuiFuDate(int, int)
	 */
	@Override
	public void onGetHuiFuDate(int id, int postion) {
		// Forwards the adapter with the ids so the Impl can load replies into the right row.
		myClientDetailsInterface.onLookHuiFu(myClientDetailsPLListviewAdapter, id, postion);
	}

	/* (non-Javadoc)
	 * @see com.galdetec.adapter.MyClientDetailsPLListviewAdapter.MyClientDetailsPLListviewAdapterInterface#onPayAudio(java.lang.String, int)
	 */
	@Override
	public void onPayAudio(String audio_index, int postin) {
		myClientDetailsInterface.onPlayAudio(myClientDetailsPLListviewAdapter, postin, audio_index);
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.Impl.MyClientDetailsImpl.MyClientDetailsImplInterface#onCommitJiLu(com.galdetec.entity.Visit)
	 */
	@Override
	public void onCommitJiLu(Visit visit) {
		// Completes the visit with the customer id and the address and coordinates kept from the
		// last location fix in onGetLocation, then sends it; the reply goes to the Impl's handler
		// with what 7.
		this.visit = visit;
		try {
			// Log only; a UserException is printed and the visit is still sent.
			Log.e("DDDDD:::", UserManage.getUser().getId()+"");
		} catch (UserException e) {
			e.printStackTrace();
		}
		visit.setCustomerId(id);
		visit.setAddress(address);
		visit.setLatitude(latitude);
		visit.setLongitude(longitude);
		VisitManage.addVisit(visit, myClientDetailsInterface.getHandler(),
				7);
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.Impl.MyClientDetailsImpl.MyClientDetailsImplInterface#onGetMap(com.galdetec.entity.Visit, android.view.View)
	 */
	@Override
	public void onGetMap(Visit visit, View v) {
		try {
			Log.e("DDDDD:::", UserManage.getUser().getId()+"");
		} catch (UserException e) {
			e.printStackTrace();
		}
		// The passed view must be a TextView; it is kept so the address can be written into it
		// when the fix arrives.
		tv_map_address = (TextView) v;
		this.visit = visit;
		// Requests a fix tagged 1, which onGetLocation matches to fill this record's address.
		startLocationOption_(1);
	}

	@Override
	public void onGetLocation(BDLocation location, int what) {
		super.onGetLocation(location, what);
		// 添加记录模块的定位
		if (what == 1) {
			// Fix for the add-record flow: address and coordinates are kept as strings, e.g.
			// latitude 31.2 becomes "31.2", and onCommitJiLu later copies them into the visit.
			address = location.getAddrStr();

			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";

			try {
				Log.e("DDDDD:::", UserManage.getUser().getId()+"");
			} catch (UserException e) {
				e.printStackTrace();
			}
			if (visit != null) {
				if (tv_map_address != null) {
					tv_map_address.setText(address+"");
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets FuJView release what it holds once the activity goes away.
		fuJView.detroy();
	}

	@Override
	public void onUpdateJiLu() {
		// After a record is added the list is emptied and page 1 is requested again, so pages load
		// afresh from the start.
		myClientDetailsPLListviewAdapter.clearList();
		myClientDetailsPLListviewAdapter.notifyDataSetChanged();
		LBSConstants.MYCLIENTDETAILS_XSJL_PAGE = 1;
		myClientDetailsInterface.onUpdateRecord(LBSConstants.MYCLIENTDETAILS_XSJL_PAGE,id);
		boof_new_xsjl_exist = true;
		String str_jilu_num  = tv_jilu_num.getText().toString();
		Log.e("添加记录：：：", tv_jilu_num.getText().toString()+"---");
		// The shown count is bumped only if its text passes onPanDuan, e.g. "5" becomes "6",
		// avoiding a full reload of the customer.
		if (LBSUtils.onPanDuan(str_jilu_num)) {
			
			int  jilu_num = Integer.parseInt(str_jilu_num);
			 jilu_num++;
			
			tv_jilu_num.setText(jilu_num+"");
		}
	}

	@Override
	public void updateTrace(Visit visit) {
		List<Visit> list = myClientDetailsPLListviewAdapter.getVisitList();
		// The copy is made before clearList runs, so the existing items survive even if clearList
		// empties the very list getVisitList returned.
		List<Visit> cloneList = new ArrayList<Visit>();
		for(Visit _visit:list){
			cloneList.add(_visit);
		}
		// The new visit goes to index 0, and the list then scrolls there so it is visible at once.
		cloneList.add(0, visit);
		myClientDetailsPLListviewAdapter.clearList();
		myClientDetailsPLListviewAdapter.setAddList(cloneList);
		mylistview.smoothScrollToPosition(0);
		boof_new_xsjl_exist = true;
		String str_jilu_num  = tv_jilu_num.getText().toString();
		if (LBSUtils.onPanDuan(str_jilu_num)) {
			int  jilu_num = Integer.parseInt(str_jilu_num);
			 jilu_num++;
			tv_jilu_num.setText(jilu_num+"");
		}
	}

	@Override
	public void onUpdateJiLu(List<Visit> list) {
		myClientDetailsPLListviewAdapter.setAddList(list);
		// A page of exactly 20 items means more may follow, so paging is re-enabled; with 13 items
		// the flag stays false and no further page is asked for.
		if (list.size() == 20) {
			LBSConstants.MYCLIENTDETAILS_XSJL_BOOF_ONSCROLL = true;
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (LBSConstants.MYCLIENTDETAILS_XSJL_TAB_ONSCROLL) {
		case 1:
			
			break;
		case 2:

			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only when the list has rows is the first child read; its top is 0 only when the list is
		// scrolled fully up, which onTouch relies on.
		int int_count = view.getCount();
		if (int_count > 0) {
			View vvvv = view.getChildAt(0);
			first_num_onscorll = vvvv.getTop();
		}
		switch (LBSConstants.MYCLIENTDETAILS_XSJL_TAB_ONSCROLL) {
		case 1:
			int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
			// 判断是否加载更多
			if (totalItemCount >= 10) {
				if (int_tatlTtemCount == totalItemCount) {
					if (LBSConstants.MYCLIENTDETAILS_XSJL_BOOF_ONSCROLL) {
						LBSConstants.MYCLIENTDETAILS_XSJL_BOOF_ONSCROLL = false;
						LBSUtils.onOpenDialog(context);
						LBSConstants.MYCLIENTDETAILS_XSJL_PAGE++;
						myClientDetailsInterface.onUpdateRecord(LBSConstants.MYCLIENTDETAILS_XSJL_PAGE,id);
					}
				}
			}
			break;
		case 2:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.Impl.MyClientDetailsImpl.MyClientDetailsImplInterface#onUpdateLHGJ(java.util.List)
	 */
	@Override
	public void onUpdateLHGJ(List<User> list) {
		// Replaces the follower grid with the list the Impl loaded.
		myClientDetailsGridviewAdapter.onUpdate(list);
	}

	/* (non-Javadoc)
	 * @see com.galdetec.adapter.MyClientDetailsGridviewAdapter.MyClientDetailsGridviewAdapterInterface#onAddLHJR(com.galdetec.entity.User)
	 */
	@Override
	public void onAddLHJR(User user) {
		// The adapter adds the user and updates the follower count label itself.
		myClientDetailsGridviewAdapter.onAddUser(user,tv_lianhgj_num);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galdetec.lbs.Impl.MyClientDetailsImpl.MyClientDetailsImplInterface#onAddLHGJ()
	 */
	@Override
	public void onAddLHGJ()
	{
		// Opens the user picker in mode 2 for joint followers; request code 11 routes the chosen
		// user back through onActivityResult.
		Intent intent = new Intent(context, MyClientXiaNameActivity.class);
		intent.putExtra("customerId", id);
		intent.putExtra("tab", 2);
		startActivityForResult(intent, 11);
	}

	/* (non-Javadoc)
	 * @see com.galdetec.lbs.Impl.MyClientDetailsImpl.MyClientDetailsImplInterface#onSuoL()
	 */
	@Override
	public void onSuoL() {
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onBack runs only when something changed; super still runs, so the default back
			// handling follows in every case.
			if (boof_new_xsjl_exist) {
				myClientDetailsInterface.onBack(boof_new_xsjl_exist,customer);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see com.galdetec.widget.FuJView.FuJViewInterface#onBackSX()
	 */
	@Override
	public void onBackSX()
	{
		boof_new_xsjl_exist = true;
	}

	/**
	 * Y coordinates of the last touch down and up, compared in onTouch.
	 */
	float y0,y1;
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			y0 = event.getY();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			y1 = event.getY();
			// A move of less than 10 px upward, or any move downward, with the list at its top,
			// shows the contact header: down 300, up 350 gives -50. Otherwise the header hides:
			// 300 to 200 gives 100. True consumes the up event only when the visibility actually
			// changed.
			if ((y0-y1) < 10 && first_num_onscorll == 0) {
				if (!myclientdetailsactivity_lin_contact.isShown()) {
					myclientdetailsactivity_lin_contact.setVisibility(View.VISIBLE);
					return true;
				}
			}
			else {
				if (myclientdetailsactivity_lin_contact.isShown()) {
					myclientdetailsactivity_lin_contact.setVisibility(View.GONE);
					return true;
				}
			}
		}
		return false;
	}

}
