/*
 * Lists the user's employees on two swipeable pages, each a FragmentMyEmployee list, and offers
 * per-employee actions through popup windows. EmployeeImpl loads rows from cache and network and
 * answers through inforInter, onRefresh, onRefreshAdd, onInforCacheData and onNoDate, which write
 * into whichever adapter onSetFragmentIndex last selected. Paging runs in steps of 15 rows and
 * uses two shared static fields in LBSConstants: EMPLOYEE_PAGER holds the page number and
 * EMPLOYEE_ONSCROLL_F says whether scrolling to the end may request another page. Selecting a page
 * repoints the list fields, resets paging and reloads, and the popup actions act on the user
 * stored by AdapterItemClick.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.EmployeeAdapternew;
import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.adapter.PopWindowMenueAdapter;
import com.galdetec.common.UserManage;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.EmployeeImpl;
import com.galdetec.lbs.Impl.inter.EmployeeInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.FragmentMyEmployee;

import java.util.ArrayList;
import java.util.List;

public class EmployeeActivity extends BaseActivity implements
		FragmentMyEmployee.FragmentMyEmployeeInterface, AbsListView.OnScrollListener,
		EmployeeImpl.EmployeeImplInterface, EmployeeAdapternew.EmployeeAdapternewInter,
		ViewPager.OnPageChangeListener {

	private TextView employeeNumberView;

	/**
	 * Created in onCreate before infor, so it exists by the time the fragments call back into this
	 * activity.
	 */
	public EmployeeInterface employeeInterface = null;
	private LayoutInflater inflater = null;
	private User user = null;
	private EmployeeAdapternew employeeAdapternew = null;

	private Button btn_add = null;
	private TextView tv_title = null;

	private FrameLayout frame_layout = null;
	private ListView mListView = null;

	private ListView listView = null;
	private LinearLayout no_date_lin = null;

	/**
	 * Set by ShowWindow from the tapped employee and read by getXiaInforDate to ask for that
	 * employee's staff.
	 */
	private int id = 0;

	private ViewPager viewPager = null;
	private ImageView imageView = null;

	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	/**
	 * Screen width in pixels; the tab indicator is half of it wide and sits at x 0 or at half the
	 * width.
	 */
	private int WIDTH = 0;
	/**
	 * Passed with every list update so the adapter knows which page the rows are for.
	 */
	private int pagerIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_layout);
		employeeInterface = new EmployeeImpl(context);
		employeeInterface.setOnEmployeeImplInterface(this);
		inflater = this.getLayoutInflater();
		WIDTH = getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 得到屏幕宽度
		infor();
	}

	/**
	 * 查看下级信息数据
	 */
	private void getXiaInforDate() {
		employeeInterface.onSetTab(3);
		LBSUtils.onOpenDialog(this);
		// Paging is enabled and reset to page 1 before the request, so the answer starts a fresh
		// list.
		LBSConstants.EMPLOYEE_ONSCROLL_F = true;
		LBSConstants.EMPLOYEE_PAGER = 1;
		employeeAdapternew.setClearList();
		UserManage.getStaff(id, "true", employeeInterface.onGetHandler(), 3);
	}

	/**
	 * 重新加载员工列表
	 */
	private void onReInfor() {
		listView.scrollTo(0, 0);
		// Paging stays off until an answer of 15 rows turns it back on, so cached rows cannot set
		// off a page request.
		LBSConstants.EMPLOYEE_ONSCROLL_F = false;
		LBSConstants.EMPLOYEE_PAGER = 1;
		if (employeeAdapternew != null)
			employeeAdapternew.setClearList();
		// Cached rows are shown first; the network answer for page 1 then replaces them.
		employeeInterface.onInforDataFromCache();
		employeeInterface.onInforDate(1, LBSConstants.EMPLOYEE_PAGER);
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setText("添加");
		tv_title.setText("我的员工");

		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);

		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);

		imageView = (ImageView) findViewById(R.id.companycommunicstion_img1);
		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);

		setImageViewPosition(0, WIDTH / 2);

		viewPager = (ViewPager) findViewById(R.id.companycommunicstion_pager);
		viewPager.setOnPageChangeListener(this);

		// The two fragments are created with indexes 0 and 1, matching the pager positions handled
		// in onUpdatePager and onClick.
		list_fragment.add(new FragmentMyEmployee(this, 0));
		list_fragment.add(new FragmentMyEmployee(this, 1));

		for (int i = 0; i < list_fragment.size(); i++) {
			((FragmentMyEmployee) list_fragment.get(i))
					.setFragmentMyEmployeeInterface(this);
		}

		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list_fragment));

	}

	/**
	 * 切换到指定页的列表、适配器和员工数显示
	 */
	private void onSetFragmentIndex(int index) {
		// These three fields always point at one page's views; every data callback writes into
		// whatever they hold, so they must be switched before a reload.
		employeeAdapternew = ((FragmentMyEmployee) list_fragment.get(index))
				.getEmployeeAdapternew();
		listView = ((FragmentMyEmployee) list_fragment.get(index))
				.getListView();
		employeeNumberView = ((FragmentMyEmployee) list_fragment.get(index))
				.getEmployeeNumber();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companycommunicstion_btn1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.companycommunicstion_btn2:
			viewPager.setCurrentItem(1);
			break;

		case R.id.btn_add:
			popupWindow();
			break;
		case R.id.btn_back:
			employeeInterface.onBack();
			break;
		case R.id.window_employee_phone:
			employeeInterface.onPhone(user);
			break;
		case R.id.window_employee_sms:
			employeeInterface.onSms(user);
			break;
		case R.id.window_employee_daily:
			employeeInterface.onItemDaily(EmployeePersonalDailyAtivity.class,
					user);
			break;
		case R.id.window_employee_trace:
			employeeInterface.onGuiJ(TraceActivity.class, user);
			break;
		case R.id.window_employee_xiashourecord:
			employeeInterface.onXiaoShou(SaleTraceActivity.class, user);
			break;
		case R.id.window_employee_editext:
		case R.id.window_employee_see:
			employeeInterface.onEmployeeChild(EmployeeChildAddActivity.class,
					user);
			break;
		case R.id.window_employee_xia:
			getXiaInforDate();
			break;
		case R.id.window_employee_task:
			startActivity(new Intent(this, TaskSendActivity.class).putExtra("user", user));
			break;

		case R.id.employee_wei_btn_tixing_sms:
			employeeInterface.onSms(user);
			break;
		case R.id.employee_wei_btn_tixing_phone:
			employeeInterface.onPhone(user);
			break;
		case R.id.employee_wei_btn_cancle:
			WindowUtils.closePopwindow();
			break;
		}
		// Runs after every case, so any click here, including the tab and add buttons, also closes
		// the popup window.
		WindowUtils.closePopwindow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with RESULT_OK reloads the list from page 1; any other code or a
		// cancelled result changes nothing.
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				onReInfor();
			}
			break;
		}
	}

	/**
	 * 弹出添加菜单
	 */
	public void popupWindow() {
		List<String> list_n = new ArrayList<String>();
		list_n.add("单个添加");
		list_n.add("导入添加");
		PopWindowMenueAdapter popWindowMenueAdapter = new PopWindowMenueAdapter(
				context, list_n);

		// The menu list is kept in a field so onItemClick can tell its rows apart from other list
		// clicks.
		mListView = new ListView(this);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setBackgroundColor(-11842741);
		mListView.setCacheColorHint(0);
		mListView.setAdapter(popWindowMenueAdapter);
		mListView.setOnItemClickListener(this);
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// The menu is half as wide as the frame it is anchored to.
		int width = frame_layout.getWidth() / 2;
		LBSUtils.onOpenPopwindowMenue(mListView, 3, frame_layout, width, height);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reacts only to rows of the add menu: position 0 opens single add and position 1 opens
		// import, each after closing the menu.
		if (view.getParent() == mListView) {
			switch (position) {
			case 0:
				LBSUtils.onClosePopwindowMenue();
				employeeInterface.onSingleAdd(EmployeeChildAddActivity.class);
				break;
			case 1:
				LBSUtils.onClosePopwindowMenue();
				employeeInterface.onImportAdd(ContectProviderActivity.class);
				break;
			}
		}
	}

	private void ShowWindow(User user) {
		// Kept so the subordinate view in getXiaInforDate can ask for this employee's staff.
		id = user.getId();
		View v = inflater.inflate(R.layout.model_window_employee, null);
		WindowUtils.oPenpopupWindow(v, Gravity.CENTER, -1, -1);

		ImageView img_phone = (ImageView) v
				.findViewById(R.id.window_employee_phone);
		ImageView img_sms = (ImageView) v.findViewById(R.id.window_employee_sms);
		ImageView img_daily = (ImageView) v
				.findViewById(R.id.window_employee_daily);
		ImageView img_trace = (ImageView) v
				.findViewById(R.id.window_employee_trace);
		ImageView img_xiashourecord = (ImageView) v
				.findViewById(R.id.window_employee_xiashourecord);
		ImageView img_task = (ImageView) v.findViewById(R.id.window_employee_task);
		ImageView img_editext = (ImageView) v
				.findViewById(R.id.window_employee_editext);
		ImageView img_see = (ImageView) v.findViewById(R.id.window_employee_see);
		ImageView img_xia = (ImageView) v.findViewById(R.id.window_employee_xia);

		// The subordinate icon is hidden only when the role string is exactly "|3|"; INVISIBLE
		// keeps its space so the other icons do not move.
		if (user.getRoleIds().equals("|" + 3 + "|"))
			img_xia.setVisibility(View.INVISIBLE);
		else
			img_xia.setVisibility(View.VISIBLE);

		img_phone.setOnClickListener(this);
		img_sms.setOnClickListener(this);
		img_daily.setOnClickListener(this);
		img_trace.setOnClickListener(this);
		img_xiashourecord.setOnClickListener(this);
		img_task.setOnClickListener(this);
		img_editext.setOnClickListener(this);
		img_see.setOnClickListener(this);
		img_xia.setOnClickListener(this);
	}

	/**
	 * Offers only SMS, phone and cancel, shown at the bottom; AdapterItemClick uses it when the
	 * tapped user has an isLogin value of 0.
	 */
	private void ShowWindowWei() {
		View v = inflater.inflate(R.layout.model_window_employee_wei, null);
		Button btn_sms = (Button) v
				.findViewById(R.id.employee_wei_btn_tixing_sms);
		Button btn_phone = (Button) v
				.findViewById(R.id.employee_wei_btn_tixing_phone);
		Button btn_cansle = (Button) v.findViewById(R.id.employee_wei_btn_cancle);

		btn_sms.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
		btn_cansle.setOnClickListener(this);

		WindowUtils.oPenpopupWindow(v, Gravity.BOTTOM, -1, -1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// With 10 as the first visible row, 5 visible rows and 15 rows in total, the sum is 15 and
		// equals the total, so page 2 is requested if paging is on.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		// 当可见最后一条等于总条数的时候加载下一页
		if (totalItemCount >= 15 && int_tatlTtemCount == totalItemCount
				&& LBSConstants.EMPLOYEE_ONSCROLL_F) {

			// The flag is cleared first so the scroll events that follow do not request the same
			// page again before its answer arrives.
			LBSConstants.EMPLOYEE_ONSCROLL_F = false;
			LBSConstants.EMPLOYEE_PAGER++;
			employeeInterface.onInforDate(2, LBSConstants.EMPLOYEE_PAGER);
		}
	}

	
	  public void updateEmployeeNumber() {
	        if (employeeAdapternew != null && employeeNumberView != null) {
		    		employeeNumberView.setText(employeeAdapternew.getCount() + "个员工");
		        }
	    }

	@Override
	public void inforInter(List<User> list) {
		System.out.println("初始化数据-------------------" + list.size());
		// Exactly 15 rows means a full page and turns paging on; a shorter answer leaves the flag
		// as it was.
		if (list.size() == 15) {
			LBSConstants.EMPLOYEE_ONSCROLL_F = true;
		}

		if (employeeAdapternew != null){
			employeeAdapternew.clearList();
			employeeAdapternew.setUpList(list,pagerIndex);
			updateEmployeeNumber();
		}
	}

	@Override
	public void onRefresh(List<User> list) {
		System.out.println("tab切换刷新-------------------" + list.size());
		// A short page turns paging off, so scrolling to the end asks for no further pages.
		if (list.size() == 15) {
			LBSConstants.EMPLOYEE_ONSCROLL_F = true;
		} else {
			LBSConstants.EMPLOYEE_ONSCROLL_F = false;
		}
		if (employeeAdapternew != null) {
			employeeAdapternew.clearList();
			employeeAdapternew.setUpList(list,pagerIndex);
			updateEmployeeNumber();

		}
	}

	@Override
	public void onRefreshAdd(List<User> list) {
		System.out.println("上拉加载更多-------------------" + list.size());
		if (list.size() == 15) {
			LBSConstants.EMPLOYEE_ONSCROLL_F = true;
		} else {
			LBSConstants.EMPLOYEE_ONSCROLL_F = false;
		}
		if (employeeAdapternew != null){
			// Appends to the rows already shown instead of clearing, because this answer is the
			// next page.
			employeeAdapternew.setUpList(list,pagerIndex);
			updateEmployeeNumber();

		}
	}

	/**
	 * 没有数据显示页面
	 */
	@Override
	public void onNoDate() {
		System.out.println("网络获取数据失败-------------------");
		no_date_lin.setVisibility(View.VISIBLE);
	}

	/**
	 * 缓存加载数据
	 */
	@Override
	public void onInforCacheData(List<User> list) {
		System.out.println("缓存加载数据-------------------" + list.size());

		// Paging is turned off while only cached rows are shown, since the page counter refers to
		// network pages.
		LBSConstants.EMPLOYEE_ONSCROLL_F = false;
		if (employeeAdapternew != null){
			employeeAdapternew.setUpList(list,pagerIndex);
			updateEmployeeNumber();
		}
	}

	/**
	 * 点击事件--弹出窗口出现
	 */
	@Override
	public void AdapterItemClick(View v, User user) {
		// The user is stored here because the popup buttons report only their view, and onClick
		// acts on this field.
		this.user = user;
		if (user.getIsLogin() == 0)
			ShowWindowWei();
		else
			ShowWindow(user);
	}

	private void onUpdatePager(int index) {
		// The fields must point at the new page before onReInfor clears and reloads, or the old
		// page's list would be refilled.
		onSetFragmentIndex(index);
		this.pagerIndex = index;
		onReInfor();
		// With a width of 1080, page 0 puts the indicator at x 0 with width 540, and page 1 puts
		// it at x 540 with width 540.
		if (index == 0)
			setImageViewPosition(0, WIDTH / 2);
		else if (index == 1)
			setImageViewPosition(WIDTH / 2, WIDTH / 2);
	}

	@SuppressLint("NewApi")
	private void setImageViewPosition(int x, int with) {
		// The indicator is 4 pixels high and as wide as given; setX places it without changing its
		// layout parameters.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(with, 4));
		imageView.setX(x);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		onUpdatePager(position);
	}

	@Override
	public void getListview(ListView listview,
			EmployeeAdapternew employeeAdapternew,int index) {
		// Each fragment hands over its list and adapter here so end-of-list scrolling and row taps
		// reach this activity. The fields are then pointed at page 0, the page shown first; the
		// index argument is not read.
		listview.setOnScrollListener(this);
		employeeAdapternew.setEmployeeAdapternewInter(this);
		onSetFragmentIndex(0);
	}
}
