/*
 * Shows the user's task list and sends a sign-in, photo, video, recorded audio or text for the
 * task whose row was tapped. TaskManage loads the list into handler. Each submission stores the
 * selected index in position_task and fills shared fields on the application object (handler,
 * task, type, name, path, status "3"). It then configures and starts the location client and opens
 * a progress dialog. handler uses HANDLER_TYPE to tell a list load (0) from a submission reply
 * (1). On a successful reply it marks the task done and adds to update_add, which goes back to the
 * caller when the screen closes.
 */
package com.galdetec.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetec.adapter.TaskAdapter;
import com.galdetec.common.TaskManage;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.PullToRefreshListView;

import java.util.List;

public class TaskActivity extends BaseActivity implements
		PullToRefreshListView.ScrollJT, PullToRefreshListView.OnRefreshListener,
		com.galdetec.adapter.TaskAdapter.ClickTask {

	private LocationClient mLocClient;
	private LBSApplication app = null;
	private Vibrator mVibrator01 = null;
	private MainUtil mainUtil = null;// 页面公共控制

	private PullToRefreshListView task_listview = null;
	private TaskAdapter taskAdapter = null;
	private TextView task_tv = null;
	private List<Task> listTask = null;
	/**
	 * Index into listTask of the task being acted on. onClicktask sets it before any submission,
	 * and handler, onSendDate and the text send button read it.
	 */
	private int position_task = 0;// item位置。

	/**
	 * Starts at 0 for the list load. Every submission path sets it to 1 and nothing sets it back,
	 * so every later message is treated as a submission reply.
	 */
	private int HANDLER_TYPE = 0;// 区分下载数据类型。0是下载，1是接口。
	/**
	 * Set to the same value as app.strType on every path that sets HANDLER_TYPE to 1, so handler
	 * never compares a null type.
	 */
	private String type = null;// 接口类型。

	private LayoutInflater inflater = null;

	private TextView tv_title = null;

	private EditText edit_txt = null;

	/**
	 * Counts successful submissions. It is returned as the "update_add" result extra and copied
	 * into LBSBean.guiji_flag when nonzero.
	 */
	private int update_add = 0;// 标示执行有效 数据。处理等需要发送消息，更新列表。

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*
		 * 返回按钮监听。
		 */
		case R.id.btn_back:
			// Puts the count into the launching intent and returns it with RESULT_OK, so the
			// caller's onActivityResult receives it in data.
			getIntent().putExtra("update_add", update_add);
			setResult(Activity.RESULT_OK, getIntent());
			TaskActivity.this.finish();
			break;
		case R.id.main_btn_txt:
			String str_send = edit_txt.getText().toString();// 获取输入内容。
			LBSUtils.closePopwindow();// 关闭文字popwindow。
			// Empty input sends nothing; the popup is already closed at this point.
			if (!str_send.equals("")) {
				String txtName = listTask.get(position_task).getName();
				Log.e("txtName", txtName + "----");
				// Same shared-field setup as onSendDate, but with leixing 4 and the typed text in
				// textString instead of a file path.
				app.leixing_task = 5;
				app.leixing = 4;
				app.handler = handler;
				HANDLER_TYPE = 1;
				app.status = "3";
				app.strName = txtName;
				app.task = listTask.get(position_task);
				app.textString = str_send;
				app.strType = "text";
				type = "text";
				// Options must be applied before start() so this request uses them.
				setLocationOption();// 获取定位
				mLocClient.start();
				LBSUtils.onOpenDialog(TaskActivity.this);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Expects every message to carry a Result under the key "HBS".
			Result rs = (Result) bundle.getSerializable("HBS");
			int code = rs.getCode();
			// Codes 0 and 103 both count as success. Any other code only closes the dialog below.
			if (code == 0 || code == 103) {
				if (HANDLER_TYPE == 0) {
					listTask = (List<Task>) rs.getList();
					// Listeners are attached only for a non-empty list, so onScrollJT never
					// indexes an empty listTask.
					if (listTask.size() != 0) {
						taskAdapter = new TaskAdapter(TaskActivity.this,
								listTask, mainUtil);
						task_listview.setAdapter(taskAdapter);
						task_listview.setOnRefreshListener(TaskActivity.this);
						task_listview.setScrollJT(TaskActivity.this);
						taskAdapter.setClickTask(TaskActivity.this);
					} else {
						Toast.makeText(TaskActivity.this, "暂无任务！",
								Toast.LENGTH_SHORT).show();
					}
				} else if (HANDLER_TYPE == 1) {
					/* 设置状态 */
					// 签到状态
					if (type.equals("signin")) {// 签到
						listTask.get(position_task).setStatus("3");
					} else if (type.equals("image")) {// 图片
						listTask.get(position_task).setStatus("3");
					} else if (type.equals("voice")) {// 录音
						listTask.get(position_task).setStatus("3");
					} else if (type.equals("video")) {// 视频
						listTask.get(position_task).setStatus("3");
					} else if (type.equals("text")) {// 文字提交
						listTask.get(position_task).setStatus("3");
					}
					update_add += 1;
					LBSUtils.closedDialog();
					// taskAdapter exists here because a submission starts from a tap on a list
					// row.
					taskAdapter.notifyDataSetChanged();
				}
			}
			// Closes the dialog after every message, whatever its code.
			LBSUtils.closedDialog();
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog still showing when the activity goes away.
		LBSUtils.closedDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_layout);
		app = (LBSApplication) LBSApplication.getInstance();// 获取全局对象
		mLocClient = ((LBSApplication) getApplication()).mLocationClient;
		mVibrator01 = (Vibrator) ((LBSApplication) getApplication())
				.getSystemService(Context.VIBRATOR_SERVICE);
		((LBSApplication) getApplication()).mVibrator01 = mVibrator01;
		mainUtil = new MainUtil(this);
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("任务管理");
		inflater = this.getLayoutInflater();// 对象。
		task_listview = (PullToRefreshListView) findViewById(R.id.task_listview);
		task_tv = (TextView) findViewById(R.id.task_tv);
		/* 设置数据 */
		TaskManage.getTaskListAsync("order", handler);
		LBSUtils.onOpenDialog(this);
	}

	/**
	 * Does not reload data. It waits 1 second on a background thread, then ends the
	 * pull-to-refresh indicator on the UI thread.
	 */
	public void loadData() {
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... arg0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				task_listview.onRefreshComplete();
			}

		}.execute();
	}

	@Override
	public void onScrollJT(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Picks the item one before the first visible position: firstVisiableItem 3 shows the date
		// of listTask[2], while 0 shows listTask[0].
		int i = firstVisiableItem > 0 ? firstVisiableItem - 1
				: firstVisiableItem;// 找到该项
		/* 设置显示日期 */
		task_tv.setText(TimeUtil.formatDateSimple(listTask.get(i).getAddTime()));
	}

	@Override
	public void onScrollStateChangedJT(AbsListView view, int scrollState) {

	}

	@Override
	public void onRefresh() {
		Toast.makeText(this, "正在刷新当中！！！！", Toast.LENGTH_SHORT).show();
		loadData();
	}

	/* 实现接口 */
	@Override
	public boolean onClicktask(View v, String neixing, int num, int positon) {
		// num 0 runs the action named by neixing. num 1 flips the boolean at positon in
		// taskAdapter.list_f and redraws the list.
		if (num == 0) {
			// Only records the target and opens the camera under request code 1. The upload
			// happens in onActivityResult.
			if (neixing.equals("image")) {// 图片
				LBSBean.sumsung_f = 0;
				if (update_add != 0) {
					LBSBean.guiji_flag = update_add;
				}

				position_task = positon;// 位置
				LBSBean.task_flag = position_task;
				LBSBean.IMAGE_NAME = listTask.get(position_task).getName();
				// The file path is the image directory, then the task name, then the image
				// extension.
				LBSBean.IMAGE_PATH = LBSBean.LBS_IMG + LBSBean.IMAGE_NAME
						+ LBSBean.IMG_FORMAT;
				Intent intent = new Intent(TaskActivity.this,
						UseCameraActivity.class);
				intent.putExtra("path", LBSBean.IMAGE_PATH);// 图片路径
				startActivityForResult(intent, 1);
			} else if (neixing.equals("video")) {// 视频

				position_task = positon;// 位置
				LBSBean.task_flag = position_task;
				LBSBean.VIDIO_NAME = listTask.get(position_task).getName();
				LBSBean.VIDIO_PATH = LBSBean.LBS_VIDEO + LBSBean.VIDIO_NAME
						+ LBSBean.VIDEO_FORMAT;
				if (update_add != 0) {
					LBSBean.guiji_flag = update_add;
				}

				Intent intent = new Intent(TaskActivity.this,
						UseVideoActivity.class);
				intent.putExtra("path", LBSBean.VIDIO_PATH);
				startActivityForResult(intent, 2);
			} else if (neixing.equals("upLuYng")) {// 录音

				position_task = positon;// 位置
				LBSBean.sumsung_f = 0;
				if (update_add != 0) {
					LBSBean.guiji_flag = update_add;
				}
				position_task = positon;// 位置
				LBSBean.task_flag = position_task;
				LBSUtils.closePopwindow();// 关闭录音popwindow。
				onSendDate(1, LBSBean.AUDIO_NAME,
						"voice", LBSBean.AUDIO_PATH);// 上传服务。
				LBSUtils.closePopwindow();// 关闭录音popwindow。

			} else if (neixing.equals("text")) {// 文字提交

				position_task = positon;// 位置
				if (update_add != 0) {
					LBSBean.guiji_flag = update_add;
				}
				LBSBean.task_flag = position_task;
				View view = inflater.inflate(R.layout.transmange_text_fragment,
						null);
				edit_txt = (EditText) mainUtil.onStarTxt(view);
			} else if (neixing.equals("signin")) {// 签到，调用该接口。
				position_task = positon;// 位置
				if (update_add != 0) {
					LBSBean.guiji_flag = update_add;
				}
				LBSBean.task_flag = position_task;
				String singeName = listTask.get(position_task).getName();
				Log.e("singeName", singeName + "---");
				HANDLER_TYPE = 1;
				app.leixing = 3;
				app.leixing_task = 5;
				app.strName = singeName;
				app.handler = handler;
				app.task = listTask.get(position_task);
				app.strType = "signin";
				app.status = "3";
				type = "signin";
				setLocationOption();// 获取定位
				mLocClient.start();
				LBSUtils.onOpenDialog(this);
			} else if (neixing.equals("voice")) {// 语音
				Toast.makeText(this, "长按进入录音---" + positon + "--",
						Toast.LENGTH_SHORT).show();
			}
		} else if (num == 1) {
			boolean boole = taskAdapter.list_f.get(positon);
			if (boole) {
				taskAdapter.list_f.set(positon, false);
			} else {
				taskAdapter.list_f.set(positon, true);
			}
			taskAdapter.notifyDataSetChanged();// 刷新
		}

		// Always reports the event as handled.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uploads the photo only if the file is non-empty and the camera returned RESULT_OK.
		if (requestCode == 1) {
			long lon = FileUtils.getFileSize(LBSBean.IMAGE_PATH);
			if (lon != 0) {
				if (resultCode == Activity.RESULT_OK) {
					onSendDate(0, LBSBean.IMAGE_NAME,
							"image", LBSBean.IMAGE_PATH);
				}
			}
		} else if (requestCode == 2) {
			long lon = FileUtils.getFileSize(LBSBean.VIDIO_PATH);
			Log.e("视频文件大小::::::::", lon + "_--");
			if (resultCode == Activity.RESULT_OK) {
				if (lon != 0) {
					// Sends videos up to LBSBean.VIDEO_SIZE bytes. A larger file is deleted and a
					// warning dialog is shown instead.
					if (lon <= LBSBean.VIDEO_SIZE) {
						onSendDate(2, LBSBean.VIDIO_NAME,
								"video", LBSBean.VIDIO_PATH);
					} else {
						FileUtils.deleteFileWithPath(LBSBean.VIDIO_PATH);
						LBSUtils.onShowDiogMedia(null, TaskActivity.this,
								"文件过大，请保证在10秒钟以内！");
					}
				}
			}
		}
	}

	// 接收消息
	private void onReceiveDate() {

	}

	/**
	 * Shared upload path. Callers pass lexin 0 for image, 1 for recorded audio and 2 for video.
	 * The app fields are filled before the location client starts, then the progress dialog opens;
	 * handler closes it.
	 */
	private void onSendDate(int lexin, String strName, String strType,
			String strPath) {

		Log.e("strName", strName + "----");
		HANDLER_TYPE = 1;
		app.handler = handler;
		app.task = listTask.get(position_task);
		app.leixing_task = 5;
		app.leixing = lexin;
		app.strName = strName;
		app.strType = strType;
		type = strType;
		app.strPath = strPath;
		app.status = "3";
		setLocationOption();// 获取定位
		mLocClient.start();
		LBSUtils.onOpenDialog(this);
	}

	/**
	 * Requests GPS fixes in the bd09ll coordinate type every 500 ms, with address and up to 10
	 * POIs, and with cached locations disabled.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true); // 时候获取信息
		option.setAddrType("all");
		option.setScanSpan(500);
		option.setPoiNumber(10);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns update_add exactly like the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getIntent().putExtra("update_add", update_add);
			setResult(Activity.RESULT_OK, getIntent());
			TaskActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
