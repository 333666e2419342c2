/*
 * Runs the add or edit customer screen: each contact is an inflated row in a LinearLayout whose
 * tag is its Contact, with an operate code tracking the row's state. On commit the rows are read
 * back into Contacts, the customer is validated, and it is saved through CustomerManage with a
 * progress dialog open. The reply arrives on the handler built in the constructor, which closes
 * the dialog and finishes the activity on success. The status is chosen from a popup list built
 * from the current user's statuses. onAddContect or onXiuGaiContect must run before onCommit,
 * because reading the rows needs layoutContect_add.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.PopWindowMenueAdapter;
import com.galdetec.common.CustomerManage;
import com.galdetec.entity.Contact;
import com.galdetec.entity.Customer;
import com.galdetec.entity.CustomerStatus;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.MyClientAddInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyClientAddImpl implements MyClientAddInterface,View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * APP
	 */
	private LBSApplication app_ = null;
	
	/**
	 * 上下文对象
	 */
	private Context context = null;
	
	/**
	 * 反输
	 */
	private Handler handler = null;
	
	private LayoutInflater inflater = null;
	/**
	 * 客户
	 */
	private Customer customer = null;
	
	private LinearLayout layoutContect_add = null;
	
	private TextView myclientadd_tv_yxkh = null;
	
	/**
	 * 显示层的
	 */
	private ListView mListView = null;
	
	
	private List<CustomerStatus> lis_cstatus = null;
	
	/**
	 * Request kind for the handler; only 0, a customer save, is handled.
	 */
	private int TAB = 0;
	
	public MyClientAddImpl(Context context,LBSApplication app) {
		this.app_ = app;
		this.context = context;
		// Reused to inflate every contact row.
		inflater = LayoutInflater.from(this.context);
		onHandler();
	}

	@Override
	public void onBack() {
		//finish
		((Activity)this.context).finish();
	}



	@Override
	public void onGetAddress(Class<?> ob) {
		Intent intent = new Intent(this.context,ob);
		// These extras are read by the started activity; request code 0 returns its result to this
		// context's activity.
		intent.putExtra("TAB", 3);
		intent.putExtra("TAB_LCATION", 1);
		((Activity)this.context).startActivityForResult(intent, 0);
	}


	@Override
	public void onCommit(String name,Customer customer) {
		TAB = 0;
		customer.setName(name+"");
		customer.setCustomerContactEntityList(getListContact());
		
		if (onVerification(customer)) {
			//提交
			LBSUtils.onOpenDialog(this.context);
			CustomerManage.saveCustomer(customer, handler);
		}
	}
	
	/**
	 * 数据验证
	 * @return
	 */
	private boolean onVerification(Customer customer){
		// Checks in order: every contact phone must pass StringUtils.isNumeric, then name, status
		// name and address. Only the first failure shows a toast; for example, a filled name with
		// an empty status shows the status message and returns false.
		boolean bl = false;
		//获取联系人
		List<Contact> list_contact = customer.getCustomerContactEntityList();
		for (Contact contact : list_contact) {
			//判断是否数字
			if (!StringUtils.isNumeric(contact.getTelephone())) {
				Toast.makeText(context, "电话号码格式不正确", Toast.LENGTH_LONG).show();
				return bl;
			}
		}
		if (!LBSUtils.onPanDuan(customer.getName())) {
			Toast.makeText(context, "请输入名称！", Toast.LENGTH_SHORT).show();
		}
		else if (!LBSUtils.onPanDuan(customer.getStatusName())) {
			Toast.makeText(context, "请选择客户状态！", Toast.LENGTH_SHORT).show();
		}else if (!LBSUtils.onPanDuan(customer.getAddress())) {
			Toast.makeText(context, "请输入地址！", Toast.LENGTH_SHORT).show();
		}else {
			bl = true;
		}
		return bl;
	}
	
	private void onHandler() {
		// Any message closes the progress dialog and reads a Result stored under "HBS"; a nonzero
		// code shows its message, and code 0 with TAB 0 sets RESULT_OK and finishes.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//关闭
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				if (rs.getCode()!=0) {
					Toast.makeText(context,rs.getMessage()+"" , Toast.LENGTH_SHORT).show();
				}else {
					switch (TAB) {
					case 0://新建客户
						Toast.makeText(context,rs.getMessage()+"" , Toast.LENGTH_SHORT).show();
						((Activity)context).setResult(Activity.RESULT_OK);
						((Activity)context).finish();
						break;
					}
				}
			}
		};
	}
	

	@Override
	public void onAddContect(View v) {
		
		layoutContect_add = (LinearLayout)v;
		View view = inflater.inflate(R.layout.model_add_contect, null);
		Button btn_deleate = (Button)view.findViewById(R.id.model_contect_deleate);
		// Id 1 lets onClick recognise this as a delete button.
		btn_deleate.setId(1);
		
		Contact contact = new Contact();
		// New rows are marked "i".
		contact.setOperate("i");
		view.setTag(contact);
		btn_deleate.setOnClickListener(this);
		layoutContect_add.addView(view);
	}


	@Override
	public void onXiuGaiContect(View v,List<Contact> list) {
		layoutContect_add = (LinearLayout)v;
		
		for (int i = 0; i < list.size(); i++) {
			layoutContect_add = (LinearLayout)v;
			View view = inflater.inflate(R.layout.model_add_contect, null);
			Button btn_deleate = (Button)view.findViewById(R.id.model_contect_deleate);
			btn_deleate.setId(1);
			btn_deleate.setOnClickListener(this);
			EditText edit_name = (EditText)view.findViewById(R.id.model_contect_edit_name);
			EditText edit_phone = (EditText)view.findViewById(R.id.model_contect_edit_phone);
			edit_name.setText(list.get(i).getName()+"");
			edit_phone.setText(list.get(i).getTelephone()+"");
			Contact contact = list.get(i);
			// Loaded contacts are marked "r", and the list's own Contact objects become the row
			// tags, so later edits change them in place.
			contact.setOperate("r");
			view.setTag(contact);
			layoutContect_add.addView(view);
	
		}
	}
	
	/**
	 * 获取联系人列表
	 */
	private List<Contact> getListContact(){
		List<Contact> list = new ArrayList<Contact>();
		// A row is collected only when both fields pass LBSUtils.onPanDuan, so half-filled rows
		// are dropped. Hidden rows marked "d" keep their text and are still collected with "d".
		for (int i = 0; i<layoutContect_add.getChildCount(); i++) {
			View view = layoutContect_add.getChildAt(i);
			
			EditText edit_name = (EditText)view.findViewById(R.id.model_contect_edit_name);
			EditText edit_phone = (EditText)view.findViewById(R.id.model_contect_edit_phone);
			
			String str_name = edit_name.getText().toString();
			String str_phone = edit_phone.getText().toString();
			
			Contact contact = (Contact) view.getTag();
			
			if (LBSUtils.onPanDuan(str_name) && LBSUtils.onPanDuan(str_phone)) {
				String str_c_name = contact.getName();
				String str_c_phone = contact.getTelephone();
				// Only "r" rows are compared with their loaded values; for example, a phone
				// changed from "123" to "124" turns "r" into "u".
				if (contact.getOperate().equals("r")) {
					if (!(str_c_name.equals(str_name) && str_c_phone.equals(str_phone))) {
						//修改
						contact.setOperate("u");
					}
				}
				contact.setName(str_name);
				contact.setTelephone(str_phone);
				list.add(contact);
			}
		}
		return list;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1://删除
			
			// The button is three levels below the inflated row root that holds the Contact tag,
			// so this depends on model_add_contect's nesting.
			View view_layout = (View)v.getParent().getParent().getParent();
			Contact contact = (Contact) view_layout.getTag();
			// Loaded rows are hidden and marked "d" so the deletion is still sent with the save;
			// rows added in this session are simply removed.
			if (contact.getOperate().equals("r") || contact.getOperate().equals("u")) {
				contact.setOperate("d");
				view_layout.setVisibility(View.GONE);
			}else {
				layoutContect_add.removeView(view_layout);
			}
			break;
		}
	}

	@Override
	public void onCustomerStatus(Customer customer,View v) {
		this.customer = customer;
		myclientadd_tv_yxkh = (TextView)v;
		
		// Statuses come from the current user; if there are none, no popup is shown.
		lis_cstatus = app_.getCurUser().getLis_cstatus();
		
		if (lis_cstatus!=null) {
			List<String> list_n = new ArrayList<String>();
			for (int i = 0; i < lis_cstatus.size(); i++) {
				list_n.add(lis_cstatus.get(i).getStatusName()+"");
			}
			
			popupWindow(myclientadd_tv_yxkh, 0, list_n);
		}
	}
	
	

	/**
	 * 弹出显示层
	 * @param v1
	 * @param id
	 * @param list_n
	 */
	@SuppressLint("NewApi")
	public void popupWindow(View v1,int id,List<String> list_n){
		// Shows the status list in a popup anchored to v1, 30px wider than the anchor and shifted
		// 30px left; an anchor 200px wide at x 100 gives width 230 and x 70.
		PopWindowMenueAdapter popWindowMenueAdapter = new PopWindowMenueAdapter(context,list_n);
		
		mListView = new ListView(context);
		mListView.setId(id);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setBackgroundColor(0xff4b4b4b);
		mListView.setCacheColorHint(00000000);
		mListView.setAdapter(popWindowMenueAdapter);
		//设置显示层
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		int width = v1.getWidth()+30;
		int x = (int)v1.getX()-30;
		LBSUtils.onOpenPopwindowMenue_a(mListView, Gravity.LEFT, v1, x, width, height);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from the current popup list are handled.
		if (parent == mListView) {
			// The row's first child holds the status text, which is also stored as the anchor's
			// tag.
			TextView tv = (TextView)((LinearLayout)view).getChildAt(0);
			myclientadd_tv_yxkh.setTag(tv.getText().toString()+"");
			
			LBSUtils.onClosePopwindowMenue_a();
			if (lis_cstatus!=null) {
				// The position indexes lis_cstatus directly because the popup labels were built
				// from it in the same order; the id is stored on the customer as text.
				int sss = lis_cstatus.get(position).getId();
				String statusName = lis_cstatus.get(position).getStatusName()+"";
				
				customer.setStatus(sss+"");
				customer.setStatusName(statusName);
				myclientadd_tv_yxkh.setText(statusName);
			}
		}
	}

}
