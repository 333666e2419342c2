/*
 * Drives a paged list of shared files inside a supplied layout. The constructor wires the list and
 * the add button, builds one Handler, and requests page 1 (20 items) for user_id. Each list
 * request and the upload report to that same Handler, and the tab field tells it what a reply
 * means: 0 appends a page, 1 means an upload finished and triggers a reload from page 1. A
 * broadcast receiver asks for the next page or a full refresh, and touches on the list show or
 * hide a contact panel. The host Activity must forward results to onATResult and call detroy.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.adapter.FileShareAdapter;
import com.galdetec.common.ShareFileManage;
import com.galdetec.common.UIHelper;
import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.Logger;
import com.galdetec.utls.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FuJView implements SlidingListView.ScrollInterface, View.OnClickListener, View.OnTouchListener {

	private ListRefreshListReceiver listRefreshListReceiver = null;
	private FuJViewInterface fuJViewInterface = null;

	private Context context = null;
	private LBSApplication app_ = null;
	private LinearLayout layout = null;
	private int user_id = 0;
	private Handler listHandler = null;
	private int tab = 0;
	private FileShareAdapter fsa = null;

	private Button model_fujian_btn_add = null;

	private LinearLayout myclientdetailsactivity_lin_contact = null;
	private TextView tv_fujian_num = null;

	private List<ShareFile> shareFileList = new ArrayList<ShareFile>();
	private SlidingListView fileshare_listview;

	/**
	 * Next page to request, starting at 1; it advances only when a page brings at least one item,
	 * so an empty page leaves it unchanged.
	 */
	private int curPageIndex = 1;
	private boolean isPageDone = false;
	/**
	 * Index of the first visible row, taken from the scroll callback; onTouch treats 0 as the list
	 * being at its top.
	 */
	private int first_num_onscorll = 0;

	/**
	 * Y positions of the last ACTION_DOWN and ACTION_UP, compared in onTouch.
	 */
	private float y0, y1;

	public FuJView(Context context, LBSApplication app_, LinearLayout layout, int user_id) {
		this.context = context;
		this.app_ = app_;
		this.layout = layout;
		this.user_id = user_id;

		infor();
		registerReceiver();

	}

	public void setShowView(View contact, View num) {
		myclientdetailsactivity_lin_contact = (LinearLayout) contact;
		tv_fujian_num = (TextView) num;
	}

	private void infor() {
		fileshare_listview = (SlidingListView) layout.findViewById(R.id.fileshare_listview_fujian);
		model_fujian_btn_add = (Button) layout.findViewById(R.id.model_fujian_btn_add);
		model_fujian_btn_add.setOnClickListener(this);

		fsa = new FileShareAdapter(context, shareFileList);
		fileshare_listview.setAdapter(fsa);
		fileshare_listview.setCanScroll(true);
		fileshare_listview.setScrollInterface(this);
		fileshare_listview.setOnTouchListener(this);

		// Must run before the request below, since it creates the listHandler that the request is
		// given.
		getShareFileList();
		tab = 0;
		ShareFileManage.getShareFileListAsync(false, context, curPageIndex, 20, user_id, listHandler, "");
	}

	@SuppressLint("HandlerLeak")
	private void getShareFileList() {
		// A no-argument Handler uses the looper of the thread that builds FuJView, so the list and
		// adapter are changed on that thread.
		listHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				LBSUtils.closedDialog();
				Bundle data = msg.getData();
				Result rs = (Result) data.getSerializable("HBS");
				// A reply without a Result under "HBS" is dropped with no message.
				if (rs != null) {
					if (rs.getCode() == 0) {
						if (tab == 0) {
							@SuppressWarnings("unchecked")
							List<ShareFile> list = (List<ShareFile>) rs.getList();
							if (list.size() > 0) {
								shareFileList.addAll(list);
								curPageIndex += 1;
							}
							// tv_fujian_num is set only through setShowView, which must be
							// called before the first successful page arrives. An empty reload
							// (the last file deleted) also updates the count and the list.
							tv_fujian_num.setText("" + shareFileList.size());
							fsa.notifyDataSetChanged();
						} else if (tab == 1) {
							// tab is reset first so that the reply to this reload is handled as a
							// page. Clearing the list and restarting at page 1 keeps the uploaded
							// file from being added twice.
							tab = 0;
							curPageIndex = 1;
							shareFileList.clear();
							ShareFileManage.getShareFileListAsync(false, context, curPageIndex, 20, user_id, listHandler, "");
						}
					} else {
						UIHelper.ToastMessage(context, rs.getMessage());
					}
				}
			}
		};
	}

	public void setFuJViewInterface(FuJViewInterface fuJViewInterface) {
		this.fuJViewInterface = fuJViewInterface;
	}

	@Override
	public void Scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		first_num_onscorll = firstVisibleItem;

	}

	@Override
	public void Scroll(AbsListView view, int scrollState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.model_fujian_btn_add:
			showFileChooser();
			break;
		}
	}

	public static final int FILE_SELECT_CODE = 101;

	/**
	 * 选择文件
	 */
	private void showFileChooser() {
		// Without a save location no chooser is opened and only a toast is shown.
		if(!FileUtils.checkSaveLocationExists()){
			UIHelper.ToastMessage(context, "SD卡未准备好");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*audio/*video/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			((Activity) context).startActivityForResult(Intent.createChooser(intent, "请选择一个文件"), FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Logger.e("********FileShareActivity********", ex.toString());
		}
	}

	/**
	 * The caller passes its own RESULT_OK value, which is compared with resultCode.
	 */
	public void onATResult(int requestCode, int resultCode, Intent data, int RESULT_OK) {
		switch (requestCode) {
		case FILE_SELECT_CODE:
			if (RESULT_OK == resultCode) {
				Uri uri = data.getData();
				String path = null;
				// A content URI is turned into a file path through its "_data" column, a file URI
				// gives its path directly, and any other scheme leaves path null.
				if ("content".equalsIgnoreCase(uri.getScheme())) {
					String[] projection = { "_data" };
					Cursor cursor = null;
					try {
						cursor = context.getContentResolver().query(uri, projection, null, null, null);
						// If the provider has no "_data" column this throws. The catch shows one
						// toast, and because path stays null the failure toast below is shown as
						// well.
						int column_index = cursor.getColumnIndexOrThrow("_data");
						if (cursor.moveToFirst()) {
							path = cursor.getString(column_index);
						}
					} catch (Exception e) {
						Logger.e("********FileShareActivity********", e.toString());
						UIHelper.ToastMessage(context, "选择文件异常");
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				} else if ("file".equalsIgnoreCase(uri.getScheme())) {
					path = uri.getPath();
				}
				if (!StringUtils.isEmpty(path)) {
					LBSUtils.onOpenDialog(context);
					fileUpload(path);
				} else {
					UIHelper.ToastMessage(context, "选择文件失败");
				}

			}else{
				UIHelper.ToastMessage(context, "没有选择文件");
			}
			break;
		}
	}

	public void fileUpload(String filePath) {
		// Set before the upload so the Handler treats its reply as a finished upload and reloads
		// from page 1.
		tab = 1;
		ShareFileManage.uploadShareFileAsync(user_id, filePath, listHandler);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean result = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			y0 = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			y1 = event.getY();

			// Example: down at y=300 and up at y=295 gives 5, under 10, so with row 0 at the top
			// the panel is shown. Up at y=200 gives 100, so the panel is hidden.
			if ((y0 - y1 < 10) && first_num_onscorll == 0) {
				if (!myclientdetailsactivity_lin_contact.isShown()) {
					myclientdetailsactivity_lin_contact.setVisibility(View.VISIBLE);
					result = true;
				}
			} else {
				if (myclientdetailsactivity_lin_contact.isShown()) {
					myclientdetailsactivity_lin_contact.setVisibility(View.GONE);
					result = true;
				}
			}
		}

		return result;
	}

	/** 动态注册列表刷新广播 */
	private void registerReceiver() {

		listRefreshListReceiver = new ListRefreshListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdetec.lbs.sharefile.listrefresh");
		context.registerReceiver(listRefreshListReceiver, filter);
	}

	class ListRefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "updatelist" extra selects the action: "3" loads the next page, "2" reloads from
			// the start, and any other value does nothing.
			String UPDATE_LIST = (String) intent.getExtras().get("updatelist");
			if (UPDATE_LIST.equals("3")) {
				pageList();
			} else if (UPDATE_LIST.equals("2")) {
				refreshList();
			}
		}
	}

	private void pageList() {

		// The next page is requested only while isPageDone is false.
		if (!isPageDone) {
			tab = 0;
			ShareFileManage.getShareFileListAsync(false, context, curPageIndex, 20, user_id, listHandler, "");
		}
	}

	private void refreshList() {

		tab = 0;
		// The list is cleared before the request so the first page replaces the old rows instead
		// of being appended to them.
		shareFileList.clear();
		curPageIndex = 1;
		ShareFileManage.getShareFileListAsync(false, context, curPageIndex, 20, user_id, listHandler, "");
	}

	/**
	 * Unregisters the receiver registered in the constructor; the host should call this before its
	 * context is destroyed.
	 */
	public void detroy() {
		if (listRefreshListReceiver != null) {
			context.unregisterReceiver(listRefreshListReceiver);
		}
	}

	public interface FuJViewInterface {
		public void onSuoL();
	}

}
