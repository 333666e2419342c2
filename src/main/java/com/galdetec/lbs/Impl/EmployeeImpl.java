/*
 * Drives the staff-list screen: it fetches pages of users from the server or from a per-user
 * cache, hands them to a listener registered with setOnEmployeeImplInterface, and launches the
 * screens reached from a staff entry. Server replies come back through the base class handler into
 * onGetList. There the TAB value stored by the last onInforDate or onSetTab call picks which
 * listener method gets the list. Cached results come through a separate handler built in the
 * constructor. The listener must be set before any data arrives, as both paths call it without a
 * null check.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.galdetec.common.UserManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.inter.EmployeeInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.TimeUtil;

import java.util.List;

public class EmployeeImpl extends BaseImpl implements EmployeeInterface {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * Receives cached staff lists from LoadDataFromCacheUtil; it is built by onCacheHandler during
	 * construction, so onInforDataFromCache can be called right after the object is created.
	 */
	private Handler cacheHandler;

	public EmployeeImpl(Context context) {
		super(context);
		this.context = context;
		app = LBSApplication.getInstance();
		// Resets the shared static paging state on every new instance, so a reopened screen starts
		// again at page 1 with scroll loading enabled.
		LBSConstants.EMPLOYEE_ONSCROLL_F = true;
		LBSConstants.EMPLOYEE_PAGER = 1;
		onCacheHandler();
	}

	@Override
	public void onBack() {
		((Activity) getContext()).finish();
	}

	@Override
	public void onInforDate(int tab, int pager) {
		// TAB is stored before the request goes out because onGetList reads it when the reply
		// arrives to decide how the list is applied.
		this.TAB = tab;
		LBSUtils.onOpenDialog(getContext());
		// Requests the given page at 15 users per page. The cache key joins a fixed prefix with
		// the current user's id, so each signed-in user keeps a separate cached copy, and it is
		// the same key onInforDataFromCache reads.
		UserManage.getStaffList(true, context, pager, 15, "D", "", 0,
				getHandler(), TAB, "my_employee" + app.getCurUser().getId());
	}

	@Override
	public void onInforDataFromCache() {
		LoadDataFromCacheUtil.loadEmployee(context, cacheHandler,
				"my_employee" + app.getCurUser().getId());
	}

	@Override
	public void onSetTab(int tab) {
		this.TAB = tab;

	}

	@Override
	public void onSingleAdd(Class<?> ob) {
		// Every launch in this class that expects a reply uses request code 3, so the calling
		// activity receives all of them under one code in onActivityResult.
		Intent intent = new Intent(getContext(), ob);
		((Activity) getContext()).startActivityForResult(intent, 3);
	}

	@Override
	public void onImportAdd(Class<?> ob) {
		Intent intent = new Intent(getContext(), ob);
		// The tab extra is 0 here and 1 in onEmployeeChild, so the two entry points pass different
		// values to the target screen.
		intent.putExtra("tab", 0);
		((Activity) getContext()).startActivityForResult(intent, 3);
	}

	/**
	 * 从缓存中读取数据
	 */

	private void onCacheHandler() {
		cacheHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Result rs = (Result) msg.getData().getSerializable("HBS");
				List<User> list = null;
				if (rs.getCode() == 0) {
					list = (List<User>) rs.getList();
				}
				// A list is passed on only when the code is 0 and it holds at least one user; for
				// example, code 0 with zero users calls nothing and leaves the screen as it is.
				if (rs.getCode() == 0 && list != null && list.size() > 0) {
					employeeImplInterface.onInforCacheData(list);
				}
			}
		};
	}

	@Override
	public Handler onGetHandler() {
		return this.getHandler();
	}

	@Override
	public void onGetList(List<?> list) {
		super.onGetList(list);
		List<User> list_user = (List<User>) list;
		// Routing by TAB: 0 and 3 both go to inforInter, 1 to onRefresh, 2 to onRefreshAdd, and
		// any other value drops the list. For example, onInforDate(2, 3) stores TAB 2, so page 3
		// reaches onRefreshAdd.
		switch (TAB) {

		case 0:
			employeeImplInterface.inforInter(list_user);
			break;
		case 1:
			employeeImplInterface.onRefresh(list_user);
			break;
		case 2:
			employeeImplInterface.onRefreshAdd(list_user);
			break;
		case 3:
			employeeImplInterface.inforInter(list_user);
			break;
		}
	}

	/**
	 * Shared by onInforDate, onSetTab and onGetList; calling onSetTab while a request is pending
	 * changes where its reply goes.
	 */
	private int TAB = 0;
	private EmployeeImplInterface employeeImplInterface = null;

	public interface EmployeeImplInterface {
		public void inforInter(List<User> list);

		public void onInforCacheData(List<User> list);

		public void onRefresh(List<User> list);

		public void onNoDate();

		public void onRefreshAdd(List<User> list);
	}

	@Override
	public void setOnEmployeeImplInterface(
			EmployeeImplInterface employeeImplInterface) {
		this.employeeImplInterface = employeeImplInterface;
	}

	private LBSApplication app;

	@Override
	public void onItemDaily(Class<?> ob, User user) {
		Intent intent = new Intent(getContext(), ob);
		intent.putExtra("user", user);
		((Activity) getContext()).startActivityForResult(intent, 3);
	}


	@Override
	public void onEmployeeChild(Class<?> ob, User user) {
		Intent intent = new Intent(getContext(), ob);
		intent.putExtra("tab", 1);
		intent.putExtra("user", user);
		((Activity) getContext()).startActivityForResult(intent, 3);
	}

	@Override
	public void onGuiJ(Class<?> ob, User user) {
		String date = user.getAddTime();
		int id = user.getId();
		String day = TimeUtil.formatDateSimple(date) + "";
		Intent intent = new Intent(getContext(), ob);
		// FLAG_SINGLE_ALL 2 and the user's id are the extras sent. The transition override comes
		// after the launch so that it applies to that activity change.
		intent.putExtra("FLAG_SINGLE_ALL", 2);
		intent.putExtra("id", id);
		((Activity) getContext()).startActivityForResult(intent, 3);
		((Activity) getContext()).overridePendingTransition(
				R.anim.new_dync_in_from_right,
				R.anim.new_dync_out_to_left);
	}

	@Override
	public void onXiaoShou(Class<?> ob, User user) {
		Intent intent = new Intent(getContext(), ob);
		intent.putExtra("id", user.getId());
		// Started without a request code, so no result comes back from this screen.
		getContext().startActivity(intent);
	}

	@Override
	public void onPhone(User user) {
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + user.getMobile()));
		getContext().startActivity(intent);
	}

	@Override
	public void onSms(User user) {
		Intent intent2 = new Intent();
		intent2.setAction(Intent.ACTION_SENDTO);
		// The smsto URI addresses the user's mobile number, and the sms_body extra prefills a
		// message asking them to install the company app.
		intent2.setData(Uri.parse("smsto:" + user.getMobile()));
		intent2.putExtra(
				"sms_body",
				"您还没有安装公司管理APP,请尽快安装");
		getContext().startActivity(intent2);
	}

	@Override
	public void onGetError(Result rs) {
		super.onGetError(rs);
		switch (TAB) {
		}
	}
}
