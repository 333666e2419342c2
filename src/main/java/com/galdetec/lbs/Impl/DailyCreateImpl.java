/*
 * Drives the screen for writing a daily report: it loads the report for a chosen date, records and
 * plays a voice note, starts a camera or gallery pick, uploads media and submits the report. Each
 * call that starts async work first sets TAB. The single Handler built in the constructor reads
 * TAB when a Result arrives and treats it as a voice, photo, gallery image, loaded report or
 * submit reply. Results go to the ReceiveHandler given through onSetReceiveHandler, so it must be
 * set before any request starts. Recording and playback share the static LBSBean.AUDIO_PATH and
 * three views stored by onLuYing.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.DailyCreateAdapter;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.common.WorkReportManage;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.Result;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.DailyHistoryActivity;
import com.galdetec.lbs.Impl.inter.DailyCreateInterface;
import com.galdetec.lbs.R;
import com.galdetec.lbs.UseCameraActivity;
import com.galdetec.utls.AudioUtils;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainUtil;
import com.galdetec.utls.StringUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyCreateImpl implements DailyCreateInterface, View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener {
	private View firstView, secondView, thirdView;
	private ReceiveHandler receiveHandler = null;
	private Context context = null;
	private Handler handler = null;
	private Object targetClass = null;
	private LayoutInflater inflater = null;
	private MediaPlayer mMediaPlayer = null;
	private MediaRecorder mRecorder = null;
	/**
	 * bool_f is true only between the long press that starts the recorder and the ACTION_UP that
	 * stops it; boo_stop is false while a PlayAudio task runs, which blocks a second player.
	 */
	private boolean bool_f = false, boo_stop = true;// 是否正在录音，播放是否已停止
	private boolean bool_shij_tix = true;// 时间提醒
	/**
	 * Date text as yyyy-MM-dd; filled from the view on the first picker opening, then replaced by
	 * each picked date.
	 */
	private String str_time = null;
	/**
	 * Year, month and day strings; the month is 1-based here, so it is lowered by one when passed
	 * to the picker.
	 */
	private String[] date = null;// 日期
	/**
	 * Which reply the shared handler expects next: 0 voice upload, 1 camera photo, 2 gallery
	 * image, 3 report load, 4 submit.
	 */
	private int TAB = 0;// 识别接口区分

	// 构造函数
	public DailyCreateImpl(Context context) {
		super();
		this.context = context;
		// The no-argument Handler binds to the Looper of the thread running this constructor; that
		// must be the UI thread, since the handler shows toasts and changes views.
		handler = onHandler();
		inflater = LayoutInflater.from(this.context);
		// 重新生成录音文件路径
		LBSBean.AUDIO_NAME = "LBS_" + System.currentTimeMillis();
		LBSBean.AUDIO_PATH = LBSBean.LBS_AUDIO + LBSBean.AUDIO_NAME
				+ LBSBean.AUDIO_FORMAT;
	}

	// 点击回退事件
	@Override
	public void onBack() {
		((Activity) context).finish();
	}

	// 执行时间获取后续事件
	@SuppressLint("SimpleDateFormat")
	@Override
	public void ReceiveDataInfor() {
		LBSUtils.onOpenDialog(context);
		TAB = 3;
		// The current moment is formatted and run through TimeUtil.parseDateSimple; the string
		// form of that value is what initWorkReportAsync receives, and its reply is handled as TAB
		// 3.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		String t = sdf.format(new Date());
		t = String.valueOf(TimeUtil.parseDateSimple(t));
		Log.e("msg", t);
		WorkReportManage.initWorkReportAsync(t, handler);
	}

	@Override
	public void onAdd(Class<?> targetClass) {
		Intent intent = new Intent(context, targetClass);
		context.startActivity(intent);
	}

	@Override
	public void onAddress() {

	}

	@Override
	public String onTime(final View timeView, final long num_time) {
		// Works in two steps. The first call only warns and returns the shown date; the next call
		// opens the picker. The flag is reset so the warning shows again next time.
		if (bool_shij_tix) {
			bool_shij_tix = false;
			Toast.makeText(context, "设置时间，会导致初始化数据!", Toast.LENGTH_SHORT).show();
			return ((TextView) timeView).getText().toString();
		} else {
			if (str_time == null)
				str_time = ((TextView) timeView).getText().toString();// 当前字符串时间
			bool_shij_tix = true;
			// Seeds the picker with the current date; the listener writes the pick back into the
			// same array.
			date = LBSUtils.onCurrentDate_str();
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					date[0] = year + "";
					// DatePicker months are 0-based: picking March 5 gives monthOfYear 2, so
					// date[1] becomes formatTime(3).
					date[1] = LBSUtils.formatTime(monthOfYear + 1);
					date[2] = LBSUtils.formatTime(dayOfMonth);
					str_time = date[0] + "-" + date[1] + "-" + date[2];

					// A date whose parsed value is above num_time is rejected and the view keeps
					// its old text; otherwise the report for that date is reloaded.
					if (num_time < TimeUtil.parseDateSimple(str_time)) {
						Toast.makeText(context, "不能编写未来日报！", Toast.LENGTH_SHORT)
								.show();
					} else {
						((TextView) timeView).setText(str_time);
						String tt = str_time;
						tt = String.valueOf(TimeUtil.parseDateSimple(tt));
						Log.e("msg", tt);
						TAB = 3;
						WorkReportManage.initWorkReportAsync(tt, handler);
						// The caller learns of the new date only when LBSUtils.onPanDuan accepts
						// the string.
						if (LBSUtils.onPanDuan(str_time))
							receiveHandler.onUpdate_time(str_time);
					}
				}
			}, Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
					Integer.parseInt(date[2])).show();
		}
		// The dialog is asynchronous, so this returns the date shown now; an accepted pick comes
		// back through onUpdate_time.
		return ((TextView) timeView).getText().toString();
	}

	@Override
	public void onXiaoShou(View contentView, View imgArrow) {
		// isShown is also false when an ancestor is hidden, so in that case the content is made
		// visible instead of hidden.
		if (contentView.isShown()) {
			contentView.setVisibility(View.GONE);
			((ImageView) imgArrow).setImageDrawable(context.getResources()
					.getDrawable(R.drawable.widget_right_icon));
		} else {
			((ImageView) imgArrow).setImageDrawable(context.getResources()
					.getDrawable(R.drawable.widget_down_icon));
			contentView.setVisibility(View.VISIBLE);
		}
	}

	// 我的足迹查询,全部列表查看
	@Override
	public void onGuij(Class<?> targetClass, String date) {
		// The date string is converted the same way as in onTime and sent with FLAG_SINGLE_ALL set
		// to 1.
		String s = String.valueOf(TimeUtil.parseDateSimple(date));
		Intent intent = new Intent(context, targetClass);
		intent.putExtra("FLAG_SINGLE_ALL", 1);
		intent.putExtra("date", s);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.new_dync_in_from_right, R.anim.new_dync_out_to_left);
	}

	// 编写日报邮件发送
	@Override
	public boolean onEmail(View view) {
		ImageView img_view = ((ImageView) view);
		// The tag must already hold a Boolean before the first tap; it is flipped together with
		// the icon and the new state is returned.
		if ((Boolean) img_view.getTag()) {// 点击时是否已选中
			img_view.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_youjian_n));
			img_view.setTag(false);
		} else {
			img_view.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icon_youjian_p));
			img_view.setTag(true);
		}
		return (Boolean) img_view.getTag();
	}

	// 点击发送事件
	@Override
	public void onCommit(String str_time, String address, String latitude,
			String longitude, String content, WorkReport obj, Class<?> cla) {
		// A null report or empty content stops with a toast; otherwise the target class is kept so
		// the submit reply (TAB 4) can open it.
		if (obj == null)
			Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
		else if (StringUtils.isEmpty(content)) {
			Toast.makeText(context, "请先输入日报内容！", Toast.LENGTH_SHORT).show();
		} else {
			this.targetClass = cla;
			TAB = 4;
			// Uses the str_time parameter, which hides the field of the same name.
			obj.setDate(String.valueOf(TimeUtil.parseDateSimple(str_time)));
			obj.setContent(content);
			obj.setLatitude(latitude);
			obj.setLongitude(longitude);
			obj.setAddress(address);
			LBSUtils.onOpenDialog(context);
			WorkReportManage.addWorkReportAsync(obj, handler);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler onHandler() {
		Handler hand = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply closes the progress dialog first; the Result is read under the key
				// HBS, and a non-zero code only shows its message.
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				if (rs.getCode() != 0)
					Toast.makeText(context, rs.getMessage() + "", 0).show();
				if (rs.getCode() == 0) {
					// TAB is read when the reply arrives, so if another request changed it in the
					// meantime the reply is dispatched by the newer value.
					switch (TAB) {
					case 0:
						Multimedia voice = (Multimedia) rs.getObj();
						if (voice != null)
							receiveHandler.onReceiveHandler(voice, 0);
						break;
					case 1:
						Multimedia pic = (Multimedia) rs.getObj();
						if (pic != null)
							receiveHandler.onReceiveHandler(pic, 1);
						break;
					case 2:
						Multimedia pic2Thum = (Multimedia) rs.getObj();
						if (pic2Thum != null)
							receiveHandler.onReceiveHandler(pic2Thum, 2);
						break;
					case 3:
						WorkReport reportObj = (WorkReport) rs.getObj();
						if (rs.getCode() == 0 && reportObj != null) {
							if (reportObj.getHint() != null) {
								// The hint must be a decimal integer string; other text makes
								// Integer.parseInt throw NumberFormatException.
								int mesg_int = Integer.parseInt(reportObj
										.getHint());
								// Hints 36 to 39 open the reminder popup with the server message;
								// the report is passed on in every case.
								if (mesg_int == 36 || mesg_int == 37
										|| mesg_int == 38 || mesg_int == 39)
									// 判断是否返回状态36,37,38,39,准备弹出适当UI
									ShowWindow(rs.getMessage() + "");
							}
							receiveHandler.onReceiveHandler(reportObj);
						}
						break;
					case 4:
						Toast.makeText(context, rs.getMessage() + "",
								Toast.LENGTH_SHORT).show();
						if (rs.getCode() == 0) {
							// Opens the class stored by onCommit and closes this screen.
							Intent intent = new Intent(context,
									(Class<?>) targetClass);
							context.startActivity(intent);
							((Activity) context).finish();
						}
						break;
					}
				}
			}
		};
		return hand;
	}

	// 获得handler
	@Override
	public Handler onGetHandler() {
		return handler;
	}

	// 接收到的Result写成接口
	public interface ReceiveHandler {
		void onReceiveHandler(Multimedia multi, int tab);

		void onReceiveHandler(WorkReport obj);

		void onUpdate_time(String str_time);
	}

	// 设置新接口
	@Override
	public void onSetReceiveHandler(ReceiveHandler receiveHandler) {
		this.receiveHandler = receiveHandler;
	}

	@Override
	public void onPaiZhao(MainUtil utils, DailyCreateAdapter adapter) {
		// Without enough free storage for SD_IMGE_SIZE no path is made and the camera is not
		// started.
		if (!LBSUtils.SD_SIZE_Boolen(LBSBean.SD_IMGE_SIZE)) {
			Toast.makeText(context, "内存不足！", Toast.LENGTH_SHORT).show();
		} else {
			// The timestamped path goes to the camera screen and stays in LBSBean; request code 1
			// separates this from the gallery pick's 2.
			LBSBean.IMAGE_NAME = "LBS_" + System.currentTimeMillis();
			LBSBean.IMAGE_PATH = LBSBean.LBS_IMG + LBSBean.IMAGE_NAME
					+ LBSBean.IMG_FORMAT;
			TAB = 1;
			Intent intent = new Intent(context, UseCameraActivity.class);
			intent.putExtra("path", LBSBean.IMAGE_PATH);
			((Activity) context).startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onImgBenDi() {
		// Lets the user choose any image through ACTION_GET_CONTENT, with request code 2.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		((Activity) context).startActivityForResult(intent, 2);
	}

	// 实现录音
	@Override
	public void onLuYing(View view, View FristView, View topView, int key) {
		// The views are stored before the switch so that onClick, onTouch and PlayAudio can toggle
		// them later; secondView also gets this class as click listener.
		this.firstView = view;
		this.secondView = FristView;
		this.thirdView = topView;
		switch (key) {
		case 0:
			// Key 0 opens the bottom popup whose button sends tap, touch and long press here; key
			// 3 hides all three views, and other keys only store them.
			View viewLuYing = LayoutInflater.from(context).inflate(
					R.layout.model_buttom_luying, null);
			Button model_buttom_luying_btn = ((Button) viewLuYing
					.findViewById(R.id.model_buttom_luying_btn));
			model_buttom_luying_btn.setOnClickListener(this);
			model_buttom_luying_btn.setOnTouchListener(this);
			model_buttom_luying_btn.setOnLongClickListener(this);
			secondView.setOnClickListener(this);
			LBSUtils.onOpenPopwindowLuYing(viewLuYing, Gravity.BOTTOM);
			break;
		case 3:
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.GONE);
			thirdView.setVisibility(View.GONE);
			break;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A short tap only tells the user to hold the button.
		case R.id.model_buttom_luying_btn:
			Toast.makeText(context, "长按开始录音！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.progressbar_b:
			// 播放录音
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.GONE);
			if (boo_stop) {
				boo_stop = false;
				mMediaPlayer = AudioUtils.onPlayAudio(LBSBean.AUDIO_PATH);
				new PlayAudio().execute(mMediaPlayer);
			}
			break;
		// These two buttons come from the popup built in ShowWindow.
		case R.id.daily_btn_chakan: // 打开日报历史记录界面
			WindowUtils.closePopwindow();
			Intent intent = new Intent(context, DailyHistoryActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
			break;
		case R.id.daily_btn_send_new:
			WindowUtils.closePopwindow();
			break;
		}
	}

	// 开始录音
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.model_buttom_luying_btn:
			// Flags the recording so the later ACTION_UP in onTouch stops it; returning true
			// consumes the long press, so no click follows on release.
			bool_f = true;
			mRecorder = AudioUtils.onSound_start(LBSBean.AUDIO_PATH, context);
			LBSUtils.onShowprogress(
					LayoutInflater.from(context)
							.inflate(R.layout.anim_audio, null),
					Gravity.CENTER);
			break;
		}
		return true;
	}

	// 语音按钮
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (v.getId()) {
		case R.id.model_buttom_luying_btn:
			// Acts only on a release after a long press; returning false leaves the button's own
			// click and long-click handling in place.
			if (ev.getAction() == MotionEvent.ACTION_UP && bool_f) {
				LBSUtils.closeShowprogress();
				bool_f = false;
				mRecorder.stop();
				mRecorder.release();
				long lon = FileUtils.getFileSize(LBSBean.AUDIO_PATH);
				Log.e("音频文件大小::::::::", lon + "_--");
				// Recordings at or under LBSBean.AUDIO_SIZE are deleted instead of uploaded.
				if (lon == 0 || lon <= LBSBean.AUDIO_SIZE) {
					Toast.makeText(context, "文件内容过小！", 1).show();
					FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
				} else {
					secondView.setVisibility(View.VISIBLE);
					firstView.setVisibility(View.GONE);
					thirdView.setVisibility(View.VISIBLE);
					// TAB is set before the upload starts so the reply is read as a voice
					// Multimedia.
					TAB = 0;
					Log.e("LBSBean.AUDIO_PATH:", LBSBean.AUDIO_PATH + "--");
					// 上传录音文件
					VoiceManage.simpleUploadVoiceAsync(LBSBean.AUDIO_PATH,
							handler, 0);
					LBSUtils.onOpenDialog(context);
				}
			}
			break;
		}
		return false;
	}

	// 本地图片处理
	@Override
	public void onImgBenDiUpdate(Intent data, DailyCreateAdapter adapter) {
		TAB = 2;
		// The picked image's path is taken from index 0 of the array and replaces the static image
		// path before the existence check.
		Object[] obj = LBSUtils.onGetMediaDate(data, context);
		LBSBean.IMAGE_PATH = (String) obj[0];
		// 检查文件是否存在
		if (FileUtils.checkFilePathExists(LBSBean.IMAGE_PATH)) {
			ThumbnailManage.simpleUploadBitMapAsync(LBSBean.IMAGE_PATH,
					handler, 2);
			LBSUtils.onOpenDialog(context);
		} else {
			Toast.makeText(context, "文件实际不存在！", Toast.LENGTH_SHORT).show();
		}
	}

	// ---------------------------异步类:播放音频------------------------------------------
	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			// Polls every 500 ms off the UI thread until playback ends; the returned value is
			// unused.
			while (params[0].isPlaying()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(MediaPlayer result) {
			super.onPostExecute(result);
			// Runs on the UI thread: stops and releases the player held in the field, clears the
			// playback lock and restores the views.
			mMediaPlayer.stop();
			mMediaPlayer.release();
			boo_stop = true;
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
		}
	}

	// ---------------------------------------------------------
	// 提示框
	private void ShowWindow(String mesg) {
		// Shows the server message full-screen with two buttons wired to onClick: one opens the
		// history screen and closes this one, the other only closes the popup.
		View v = inflater.inflate(R.layout.model_daily_tixing, null);
		TextView tv = ((TextView) v.findViewById(R.id.daily_tv_tixing));
		tv.setText(mesg + "");
		Button btn_see = (Button) v.findViewById(R.id.daily_btn_chakan);
		Button btn_send_new = (Button) v.findViewById(R.id.daily_btn_send_new);
		btn_see.setOnClickListener(this);
		btn_send_new.setOnClickListener(this);
		WindowUtils.oPenpopupWindow(v, Gravity.CENTER, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
}
