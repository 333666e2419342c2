/*
 * Form for creating or editing one customer. The "clas" intent extra picks the mode: 0 makes a new
 * Customer, starts locating and adds a contact row; 1 fills the fields from the passed "customer".
 * On confirm, the amount, address and (when adding) coordinates are written into the customer,
 * which goes to MyClientAddImpl.onCommit together with the typed company name. A map result with
 * request code 0 fills the address, latitude and longitude.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.entity.Customer;
import com.galdetec.lbs.Impl.MyClientAddImpl;
import com.galdetec.lbs.Impl.inter.MyClientAddInterface;
import com.galdetec.utls.LBSUtils;

public class MyClientAddActivity extends BaseActivity {

	private Context context = null;

	private MyClientAddInterface myClientAddInterface = null;

	private Customer customer = null;

	private EditText edit_companyname = null;
	private EditText edit_money = null;

	private TextView tv_title = null;
	private Button btn_add = null;

	private LinearLayout lin_add_contect = null;
	private TextView myclientadd_tv_yxkh = null;

	// 标题
	private String str_title = "";
	// 0 增加 1 详情修改
	private int TAB = 0;

	@Override
	/** 在Activity第一次启动时会调用这个方法。 **/
	protected void onCreate(Bundle savedInstanceState) {
		// 父类onCreate
		super.onCreate(savedInstanceState);
		// 隐藏软键盘，软键盘弹出时调整布局大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 设置布局
		setContentView(R.layout.myclientaddactivity_layout);
		// context赋值
		context = this;

		myClientAddInterface = new MyClientAddImpl(context, app_);

		// 得到标题
		str_title = getIntent().getStringExtra("title");
		// 得到客户信息
		customer = (Customer) getIntent().getSerializableExtra("customer");
		// 0 添加 1详情
		TAB = getIntent().getIntExtra("clas", 0);
		// 初始化信息
		infor();
	}

	// 初始化
	private void infor() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setText("确认");

		edit_companyname = (EditText) findViewById(R.id.myclientadd_edit_companyname);

		myclientadd_tv_yxkh = (TextView) findViewById(R.id.myclientadd_tv_yxkh);

		// 初始化地址
		tv_map_address = (TextView) findViewById(R.id.myclientadd_tv_address);

		lin_add_contect = (LinearLayout) findViewById(R.id.myclientadd_lin_add_contect);
		edit_money = (EditText) findViewById(R.id.myclientadd_edit_money);

		// 标题赋值
		tv_title.setText(str_title + "");

		// 信息加载
		infor_go();

	}

	private void infor_go() {
		switch (TAB) {
		case 0:
			// Any customer passed in add mode is replaced by an empty one.
			customer = new Customer();
			// 定位
			startLocationOption_(3);

			// 添加联系人
			myClientAddInterface.onAddContect(lin_add_contect);

			break;
		case 1:
			edit_companyname.setText(customer.getName() + "");
			// A null address is shown as an empty string.
			tv_map_address.setText(customer.getAddress() == null ? ""
					: customer.getAddress());
			edit_money.setText(customer.getContractAmount() + "");

			// Sets the status text only when LBSUtils.onPanDuan accepts the status name.
			if (LBSUtils.onPanDuan(customer.getStatusName()))
				myclientadd_tv_yxkh
						.setText(customer.getStatusName() + "");

			myClientAddInterface.onXiuGaiContect(
					lin_add_contect,
					customer.getCustomerContactEntityList());

			break;
		}

	}

	@Override
	/** 添加点击事件 **/
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_add:
		case R.id.myclientadd_btn_tijiao:

			// In add mode, copies the current address and coordinates into the customer before
			// submitting. In edit mode, coordinates change only through a map result.
			if (TAB == 0)
				onCustomer();

			// 成交金额
			if (LBSUtils.onPanDuan(edit_money.getText() + "")) {
				// Text that won't parse, such as "12a", is ignored and the previous contractAmount
				// stays.
				try {
					double contractAmount = Double.parseDouble(edit_money
							.getText() + "");
					customer.setContractAmount(contractAmount);
				} catch (NumberFormatException e) {
				}
			}

			// 将最新的地址放置到对象里面
			customer.setAddress(tv_map_address.getText() + "");

			myClientAddInterface.onCommit(edit_companyname
					.getText() + "", customer);

			break;

		case R.id.btn_back:
			myClientAddInterface.onBack();
			break;

		case R.id.myclientadd_tv_yxkh:
			// 客户状态
			myClientAddInterface.onCustomerStatus(customer, v);

			break;
		// Tapping the address text and tapping the map button both open the same map picker.
		case R.id.myclientadd_tv_address:
			// 地图获取地址回调
			myClientAddInterface.onGetAddress(LocationOverlayActivity.class);

			break;

		case R.id.myclientadd_imgbtn_map:
			// 地图获取地址回调
			myClientAddInterface.onGetAddress(LocationOverlayActivity.class);

			break;

		case R.id.myclientadd_imgbtn_add_contect:
			myClientAddInterface.onAddContect(lin_add_contect);
			break;

		default:
			break;
		}

	}

	@Override
	/** listview数据区域点击事件 **/
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 获取百度地图返回数据
				address = data.getStringExtra("TAB_ADDRESS");
				// An empty address leaves the shown address and the coordinates untouched.
				if (!address.equals("")) {
					// 选择的具体地址
					tv_map_address.setText(address);
					// 经纬度
					latitude = data.getStringExtra("TAB_LATITUDE");
					longitude = data.getStringExtra("TAB_LONGITUDE");
					// 将地址定位信息放到对象里面
					onCustomer();
				}

				break;
			default:
				break;
			}
		}

	}

	// 将地址定位信息放到对象里面
	private void onCustomer() {
		customer.setLatitude(latitude);
		customer.setLongitude(longitude);
		customer.setAddress(address);
	}

	@Override
	/** activity彻底销毁 **/
	protected void onDestroy() {
		super.onDestroy();

	}
}
