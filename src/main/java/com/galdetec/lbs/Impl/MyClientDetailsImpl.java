/*
 * Drives a customer-detail screen: it opens popups to write a visit record with text, a voice clip
 * and photos, reply to comments, play comment voice clips, pick a customer status and load or add
 * followers. Each request sets TAB first, opens a progress dialog, and then passes the single
 * shared handler to a manager call such as CustomerManage.getCustomer. The handler reads a Result
 * from the message data under "HBS" and picks its branch from whatever TAB holds when the reply
 * arrives. Results go back to the host through MyClientDetailsImplInterface or to the comment-list
 * adapter, using the stored row position. The context must be an Activity, because it is cast for
 * inflating, finishing and starting activities.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.DailyCreateAdapter;
import com.galdetec.adapter.MyClientDetailsPLListviewAdapter;
import com.galdetec.adapter.PopWindowMenueAdapter;
import com.galdetec.common.CommentManage;
import com.galdetec.common.CustomerManage;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.UserManage;
import com.galdetec.common.VisitManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.Comment;
import com.galdetec.entity.Customer;
import com.galdetec.entity.CustomerStatus;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.ObjPingLun;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.entity.Visit;
import com.galdetec.lbs.Impl.inter.MyClientDetailsInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.UseCameraActivity;
import com.galdetec.utls.AudioUtils;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyClientDetailsImpl implements MyClientDetailsInterface, View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Host callback; it must be set through onSetMyClientDetailsImplInterface before
	 * onCreateRecord, the submit button or any handler branch that calls it runs, or those calls
	 * throw NullPointerException.
	 */
	private MyClientDetailsImplInterface myClientDetailsImplInterface = null;
	private LBSApplication app_ = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private MyClientDetailsPLListviewAdapter myClientDetailsPLListviewAdapter = null;
	/**
	 * Row index in the comment adapter, used by handler cases 4, 6 and 9 and by PlayAudio when a
	 * comment clip ends.
	 */
	private int position = 0;
	private User user = null;
	private List<CustomerStatus> lis_cstatus = null;
	private Comment comm = null;// 评论
	private Visit visit = null;
	private DailyCreateAdapter dailyCreateAdapter = null;
	private Handler handler = null;
	private MediaPlayer mMediaPlayer = null;
	private MediaRecorder mRecorder = null;
	/**
	 * True only between the long press that starts recording and the following ACTION_UP, so a
	 * short tap never stops a recorder that was never started.
	 */
	private boolean bool_f = false;
	/**
	 * True when no playback is running; a new player starts only while it is true, and PlayAudio
	 * sets it back once the current player finishes.
	 */
	private boolean boo_stop = true;// 是否停止
	private ImageView daily_create_img_deleat_luying = null;
	private ProgressBar progressbar_a;
	private ProgressBar progressbar_b;
	private EditText edit = null;
	private TextView tv_clientstate = null;
	// The customer shown, which the edit screen is given, and the status id sent in case 13.
	private Customer customer = null;
	private String status_new = null;
	private ListView mListView = null;
	/**
	 * Kind of the pending request, read by the handler: 0 photo, 1 voice upload, 2 gallery image,
	 * 3 customer, 4 replies, 5 followers, 6 comment clip, 7 visit submit, 8 visit page, 9 reply,
	 * 12 added follower, 13 status change.
	 */
	private int TAB = 0;
	/**
	 * Customer id saved by onKHYX and sent with the status change in onItemKeHuSate.
	 */
	private int id = 0;

	/**
	 * The no-argument Handler built in onHandler binds to the constructing thread's Looper, so
	 * this must be constructed on the UI thread.
	 */
	public MyClientDetailsImpl(Context context, LBSApplication app_) {
		super();
		this.context = context;
		this.app_ = app_;
		inflater = ((Activity) context).getLayoutInflater();
		infor();
		onHandler();
	}

	/**
	 * 初始化数据
	 */
	private void infor() {
		// These are static fields, so each new instance resets the shared paging and edit-result
		// flags to their starting values.
		LBSConstants.MYCLIENTDETAILS_XSJL_PAGE = 1;
		LBSConstants.MYCLIENTDETAILS_XSJL_BOOF_ONSCROLL = true;
		LBSConstants.MYCLIENTDETAILS_XIUGAI_RESULT = false;
	}

	@Override
	public void onBack(boolean boof, Customer customer) {
		// With boof true, the customer is returned with RESULT_OK. Otherwise the activity finishes
		// without setting a result.
		if (boof) {
			Intent intent = new Intent();
			intent.putExtra("customer", customer);
			((Activity) context).setResult(((Activity) context).RESULT_OK, intent);
			((Activity) context).finish();
		} else {
			((Activity) context).finish();
		}
	}

	/**
	 * 回复评论
	 * 
	 * @param comm
	 */
	@Override
	public void onAnswerPingLun(Comment comm, int position, MyClientDetailsPLListviewAdapter myClientDetailsPLListviewAdapter) {
		this.position = position;
		this.myClientDetailsPLListviewAdapter = myClientDetailsPLListviewAdapter;
		this.comm = comm;
		// TAB 9 tells the handler to bump the reply count of the row at position once the reply is
		// accepted.
		TAB = 9;
		View v = inflater.inflate(R.layout.model_pinglun_layout, null);
		edit = (EditText) v.findViewById(R.id.model_pinglun_edit);
		// The prefix is part of the text that is sent, because the send button reads the whole
		// field; for user "Li" the field starts as "回复Li:". The next line puts the cursor after
		// the colon.
		edit.setText("回复" + this.comm.getUserName() + ":");
		edit.setSelection(edit.getText().toString().length());
		Button btn = (Button) v.findViewById(R.id.model_pinglun_btn_send);
		btn.setOnClickListener(this);
		// -1 and -2 are the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
		LBSUtils.onOpenPopwindow2(v, Gravity.BOTTOM, -1, -2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送文本
		case R.id.btn_tijiao:
			// edit and visit come from onCreateRecord. edit is shared with the reply popup, so it
			// holds whichever popup was opened last.
			TAB = 7;
			String str_content = edit.getText().toString();
			visit.setContent(str_content);
			// The host performs the submit. Case 7 then asks it to refresh the records.
			myClientDetailsImplInterface.onCommitJiLu(visit);
			LBSUtils.onClosePopwindow2();
			LBSUtils.onOpenDialog(context);
			break;
		// 回复评论回复的内容
		case R.id.model_pinglun_btn_send:
			// TAB is still 9 from onAnswerPingLun, so the reply result lands in case 9.
			LBSUtils.onClosePopwindow2();
			String str_send = edit.getText().toString();
			comm.setContent(str_send);
			LBSUtils.onOpenDialog(context);
			CommentManage.addComment(comm, handler);
			break;
		// 播放录音
		case R.id.progressbar_b:
			// Bar a shows "playing" and bar b shows "ready"; PlayAudio swaps them back when
			// playback ends.
			progressbar_a.setVisibility(View.VISIBLE);
			progressbar_b.setVisibility(View.GONE);
			if (boo_stop) {
				boo_stop = false;
				mMediaPlayer = AudioUtils.onPlayAudio(LBSBean.AUDIO_PATH);
				new PlayAudio().execute(mMediaPlayer);

			}
			break;
		// 删除录音
		case R.id.daily_create_img_deleat_luying:
			// The two branches do the same thing: whichever bar is visible, the recorded file is
			// deleted, the controls are hidden and the visit drops its uploaded voice index. If
			// neither bar is visible, nothing happens.
			if (progressbar_a.isShown()) {
				// 删掉本地文件
				FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
				progressbar_a.setVisibility(View.GONE);
				progressbar_b.setVisibility(View.GONE);
				daily_create_img_deleat_luying.setVisibility(View.GONE);
				if (visit != null) {
					visit.setVoiceIndex(null);
				}
			}
			if (progressbar_b.isShown()) {
				// 删掉本地文件
				FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
				progressbar_a.setVisibility(View.GONE);
				progressbar_b.setVisibility(View.GONE);
				daily_create_img_deleat_luying.setVisibility(View.GONE);
				if (visit != null) {
					visit.setVoiceIndex(null);
				}
			}
			break;
		// 打开录音窗口
		case R.id.daily_create_img_lyying:
			View view = LayoutInflater.from(context).inflate(R.layout.model_buttom_luying, null);
			Button model_buttom_luying_btn = (Button) view.findViewById(R.id.model_buttom_luying_btn);
			// Long click starts recording, touch-up stops it, and a plain click only shows the
			// hint toast.
			model_buttom_luying_btn.setOnClickListener(this);
			model_buttom_luying_btn.setOnTouchListener(this);
			model_buttom_luying_btn.setOnLongClickListener(this);
			// The playback bar gets its listener here, so it responds only after the recording
			// popup has been opened.
			progressbar_b.setOnClickListener(this);
			LBSUtils.onOpenPopwindowLuYing(view, Gravity.BOTTOM);
			break;
		// 拍照片
		case R.id.daily_create_img_paizhao:
			// Each photo gets a new name "LBS_<millis>" under LBSBean.LBS_IMG. The path is static,
			// so handler case 0 and case 2 pair the upload with the most recent path.
			LBSBean.IMAGE_NAME = "LBS_" + System.currentTimeMillis();
			LBSBean.IMAGE_PATH = LBSBean.LBS_IMG + LBSBean.IMAGE_NAME + LBSBean.IMG_FORMAT;
			// TAB 0 routes the later upload reply to handler case 0. The camera result comes back
			// to the host activity with request code 0.
			TAB = 0;
			Intent intent = new Intent(context, UseCameraActivity.class);
			intent.putExtra("path", LBSBean.IMAGE_PATH);
			((Activity) context).startActivityForResult(intent, 0);
			break;
		// 添加本地图片
		case R.id.daily_create_img_bendi:
			// The picker result returns with request code 2. onImgBenDiUpdate is the method here
			// that consumes such an intent.
			Intent intent1 = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent1.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent1.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			((Activity) context).startActivityForResult(intent1, 2);
			break;

		// 长按开始录音！
		case R.id.model_buttom_luying_btn:
			Toast.makeText(context, "长按开始录音！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * 拜访记录
	 */
	@Override
	public void onRecord(View recordView, View fuJianView, View lhgjView) {
		// The three panels are exclusive: all are hidden, then one is shown.
		onViewGone(recordView, fuJianView, lhgjView);
		recordView.setVisibility(View.VISIBLE);
	}

	/**
	 * 附件
	 */
	@Override
	public void onFuJian(View recordView, View fuJianView, View lhgjView, int id) {
		// The id parameter is not used here.
		onViewGone(recordView, fuJianView, lhgjView);
		fuJianView.setVisibility(View.VISIBLE);
	}

	/**
	 * 联合跟进
	 */
	@Override
	public void onLHGJ(View recordView, View fuJianView, View lhgjView, int id) {
		onViewGone(recordView, fuJianView, lhgjView);
		lhgjView.setVisibility(View.VISIBLE);
		// Followers are loaded each time the panel opens. Case 5 passes them to onUpdateLHGJ.
		TAB = 5;
		LBSUtils.onOpenDialog(context);
		UserManage.getFollowerList(id, handler);
	}

	/**
	 * 隐藏视图
	 * 
	 * @param recordView
	 * @param fuJianView
	 * @param lhgjView
	 */
	private void onViewGone(View recordView, View fuJianView, View lhgjView) {
		recordView.setVisibility(View.GONE);
		fuJianView.setVisibility(View.GONE);
		lhgjView.setVisibility(View.GONE);
	}

	/**
	 * 创建拜访记录
	 */
	@Override
	public void onCreateRecord() {
		// A fresh Visit and a new audio file name are made per record. Recording, playback and
		// deletion all use the static LBSBean.AUDIO_PATH set here.
		visit = new Visit();
		LBSBean.AUDIO_NAME = "LBS_" + System.currentTimeMillis();
		LBSBean.AUDIO_PATH = LBSBean.LBS_AUDIO + LBSBean.AUDIO_NAME + LBSBean.AUDIO_FORMAT;
		View v = inflater.inflate(R.layout.model_media_edit, null);
		LinearLayout daily_create_lin_title = (LinearLayout) v.findViewById(R.id.daily_create_lin_title);
		daily_create_lin_title.setVisibility(View.VISIBLE);
		TextView tv = (TextView) v.findViewById(R.id.daily_create_tv_address);
		daily_create_img_deleat_luying = (ImageView) v.findViewById(R.id.daily_create_img_deleat_luying);
		daily_create_img_deleat_luying.setOnClickListener(MyClientDetailsImpl.this);
		Button btn = (Button) v.findViewById(R.id.btn_tijiao);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(MyClientDetailsImpl.this);
		edit = (EditText) v.findViewById(R.id.daily_create_edt_txt);
		edit.setHint("请输入销售记录内容");
		MyGridView mygridview = (MyGridView) v.findViewById(R.id.mygridview);
		mygridview.setVisibility(View.VISIBLE);
		dailyCreateAdapter = new DailyCreateAdapter(context);
		mygridview.setAdapter(dailyCreateAdapter);
		progressbar_a = (ProgressBar) v.findViewById(R.id.progressbar_a);
		progressbar_b = (ProgressBar) v.findViewById(R.id.progressbar_b);
		ImageView daily_create_img_lyying = (ImageView) v.findViewById(R.id.daily_create_img_lyying);
		ImageView daily_create_img_paizhao = (ImageView) v.findViewById(R.id.daily_create_img_paizhao);
		ImageView daily_create_img_bendi = (ImageView) v.findViewById(R.id.daily_create_img_bendi);
		daily_create_img_lyying.setOnClickListener(MyClientDetailsImpl.this);
		daily_create_img_paizhao.setOnClickListener(MyClientDetailsImpl.this);
		daily_create_img_bendi.setOnClickListener(MyClientDetailsImpl.this);
		// The host receives the new visit and the address TextView.
		myClientDetailsImplInterface.onGetMap(visit, tv);
		LBSUtils.onOpenPopwindow2(v, Gravity.CENTER, -1, -2);
	}

	@SuppressLint("HandlerLeak")
	private void onHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for every reply, including failures and requests that never
				// opened one.
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				// A nonzero code only shows the server message. No TAB branch runs, so shared
				// state is left as it was.
				if (rs.getCode() != 0) {
					Toast.makeText(context, rs.getMessage() + "", Toast.LENGTH_SHORT).show();
				} else {
					switch (TAB) {
					case 0:
						// 图片上传拍照
						Multimedia multimedia = (Multimedia) rs.getObj();
						ObjDailyCreate obj = new ObjDailyCreate();
						obj.setPath(LBSBean.IMAGE_PATH);
						obj.setIndexStr(multimedia.getIndexStr());
						dailyCreateAdapter.onUpdateKeHu(obj, visit);
						break;
					case 1:
						// 语音上传录音
						Multimedia multimedia1 = (Multimedia) rs.getObj();
						// The voice index is kept only if a bar is still visible, meaning the
						// recording was not deleted while the upload was in flight.
						if (progressbar_a.isShown() || progressbar_b.isShown()) {
							visit.setVoiceIndex(multimedia1.getIndexStr());
						}
						break;
					case 2:
						// 添加本地图片
						Multimedia multimedia2 = (Multimedia) rs.getObj();
						ObjDailyCreate obj1 = new ObjDailyCreate();
						obj1.setPath(LBSBean.IMAGE_PATH);
						obj1.setIndexStr(multimedia2.getIndexStr());
						dailyCreateAdapter.onUpdateKeHu(obj1, visit);
						break;
					case 3:
						Customer customer = (Customer) rs.getObj();
						if (customer != null) {
							myClientDetailsImplInterface.onUpdate(customer);
						}
						break;
					case 4:
						List<Comment> list = (List<Comment>) rs.getList();
						if (rs.getCode() == 0) {
							if (list != null) {
								((ObjPingLun) myClientDetailsPLListviewAdapter.getListObjPingLun().get(position)).setList(list);
								myClientDetailsPLListviewAdapter.inforAudio();
								myClientDetailsPLListviewAdapter.notifyDataSetChanged();
							}
						}
						break;
					case 5:
						List<User> list_user = (List<User>) rs.getList();
						if (rs.getCode() == 0) {
							if (list_user != null) {
								myClientDetailsImplInterface.onUpdateLHGJ(list_user);
							}
						}
						break;
					case 6:
						if (rs.getCode() == 0) {
							// The reply object is a local path to the fetched clip. The row icon
							// is set to its playing state before PlayAudio starts watching the
							// player.
							String path = (String) rs.getObj();
							if (boo_stop) {
								boo_stop = false;
								mMediaPlayer = AudioUtils.onPlayAudio(path);
								myClientDetailsPLListviewAdapter.setListObjImageB(position, true, 0);
								new PlayAudio().execute(mMediaPlayer);

							}
						}
						break;
					case 7:
						// 拜访记录提交
						if (rs.getCode() == 0) {
							myClientDetailsImplInterface.onUpdateJiLu();
						}
						break;
					// 下拉刷新拜访记录
					case 8:
						List<Visit> list_visit = (List<Visit>) rs.getList();
						if (rs.getCode() == 0) {
							// 返回没有判断是不是最后1页
							if (list_visit != null) {
								myClientDetailsImplInterface.onUpdateJiLu(list_visit);
							}
						}
						break;
					// 回复评论
					case 9:
						if (rs.getCode() == 0) {
							myClientDetailsPLListviewAdapter.onSetPingLun_num(position);
						}
						break;
					// 联合跟进 从添加成员过来的（更新联合跟进图标视图）
					case 12:
						// user was stored by onAddHLGJ when the request was sent.
						if (rs.getCode() == 0) {
							if (user != null) {
								myClientDetailsImplInterface.onAddLHJR(user);
							}
						}
						break;

					case 13:
						if (rs.getCode() == 0) {
							Toast.makeText(context, rs.getMessage() + "", Toast.LENGTH_SHORT).show();
							// The tag holds the chosen status text, set in onItemClick. It becomes
							// the label and the customer's status name; customer must already be
							// set by onShowViewKHYX.
							tv_clientstate.setText(tv_clientstate.getTag() + "");
							MyClientDetailsImpl.this.customer.setStatus(status_new);
							MyClientDetailsImpl.this.customer.setStatusName(tv_clientstate.getTag() + "");
							myClientDetailsImplInterface.onBackSX();
							myClientDetailsImplInterface.onUpdateJiLu();
						}

						break;
					default:
						break;
					}
				}

			}
		};
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.model_buttom_luying_btn:
			// Recording goes to the current LBSBean.AUDIO_PATH. Returning true consumes the long
			// click, so the button's click toast does not fire on release.
			bool_f = true;
			mRecorder = AudioUtils.onSound_start(LBSBean.AUDIO_PATH, context);
			LBSUtils.onShowprogress(LayoutInflater.from(context).inflate(R.layout.anim_audio, null), Gravity.CENTER);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.model_buttom_luying_btn:
			// Only the release that ends a long press stops the recorder. bool_f is cleared first
			// so a later release does nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && bool_f) {
				LBSUtils.closeShowprogress();
				bool_f = false;
				mRecorder.stop();
				mRecorder.release();
				long lon = FileUtils.getFileSize(LBSBean.AUDIO_PATH);
				Log.e("音频文件大小::::::::", lon + "_--");
				// A clip is uploaded only if its size is nonzero and larger than
				// LBSBean.AUDIO_SIZE; otherwise the file is deleted and no voice index is set.
				if (lon != 0 && lon > LBSBean.AUDIO_SIZE) {
					daily_create_img_deleat_luying.setVisibility(View.VISIBLE);
					progressbar_a.setVisibility(View.GONE);
					progressbar_b.setVisibility(View.VISIBLE);
					TAB = 1;
					Log.e("LBSBean.AUDIO_PATH:", LBSBean.AUDIO_PATH + "--");
					VoiceManage.simpleUploadVoiceAsync(LBSBean.AUDIO_PATH, handler, 1);
					LBSUtils.onOpenDialog(context);
				} else {
					Toast.makeText(context, "文件内容过小！", Toast.LENGTH_LONG).show();
					FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
				}
			}
			break;

		default:
			break;
		}

		// Returning false lets the button's own touch handling continue, which is what detects the
		// long press.
		return false;
	}

	/**
	 * 图片上传本地
	 * 
	 * @param intent
	 */
	@Override
	public void onImgBenDiUpdate(Intent intent) {
		TAB = 2;
		// The first element of the returned array is taken as the image file path.
		Object[] obj = LBSUtils.onGetMediaDate(intent, context);
		LBSBean.IMAGE_PATH = (String) obj[0];
		if (FileUtils.checkFilePathExists(LBSBean.IMAGE_PATH)) {
			ThumbnailManage.simpleUploadBitMapAsync(LBSBean.IMAGE_PATH, handler, 2);
			LBSUtils.onOpenDialog(context);
		} else {
			Toast.makeText(context, "文件实际不存在！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 客户基本详情信息
	 */
	@Override
	public void onInfor(int id) {
		// Case 3 passes the loaded customer to the host's onUpdate.
		TAB = 3;
		LBSUtils.onOpenDialog(context);
		CustomerManage.getCustomer(id, handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the status menu built in popupWindow is handled. The clicked row's text is kept in
		// the label's tag for case 13.
		if (parent == mListView) {
			LinearLayout lin = (LinearLayout) view;
			TextView tv = (TextView) lin.getChildAt(0);
			tv_clientstate.setTag(tv.getText().toString() + "");
			LBSUtils.onClosePopwindowMenue_a();
			if (lis_cstatus != null) {
				// Rows match lis_cstatus by index because onKHYX built the menu names in list
				// order.
				int statusId = lis_cstatus.get(position).getId();
				String statusName = lis_cstatus.get(position).getStatusName() + "";
				onItemKeHuSate(statusId, statusName);
			}
		}
	}

	/**
	 * 客户意向状态 设置
	 * 
	 * @param statusId
	 * @param statusName
	 */
	private void onItemKeHuSate(int statusId, String statusName) {
		TAB = 13;
		status_new = statusId + "";
		LBSUtils.onOpenDialog(context);
		// The status id is passed as a string in both of the first two status arguments; id is the
		// customer id from onKHYX.
		CustomerManage.modifyCustomerStatus(id, statusId + "", statusId + "", statusName, handler);
	}

	// 自定义线程实现播放录音！！
	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			// Polls every 500 ms in the background until the player stops, either by finishing or
			// by being stopped in onPlayAudio.
			while (params[0].isPlaying()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(MediaPlayer result) {
			super.onPostExecute(result);
			result.stop();
			result.release();
			// A player already replaced by a newer clip is only released; the shared state
			// belongs to the newer clip.
			if (result != mMediaPlayer) {
				return;
			}
			mMediaPlayer = null;
			boo_stop = true;
			// TAB 6 means the clip belonged to a comment row, so that row's icon is reset;
			// otherwise the local recording bars go back to "ready".
			if (TAB == 6) {
				myClientDetailsPLListviewAdapter.setListObjImageB(position, false, 1);
			} else {
				if (progressbar_a != null && progressbar_b != null) {
					progressbar_a.setVisibility(View.GONE);
					progressbar_b.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Callbacks the host screen implements to receive results and render the visit map, records,
	 * customer and followers.
	 */
	public interface MyClientDetailsImplInterface {
		public void onGetMap(Visit visit, View tv);

		public void updateTrace(Visit visit);

		public void onCommitJiLu(Visit visit);

		public void onUpdateJiLu(List<Visit> list_visit);

		public void onUpdate(Customer customer);

		public void onUpdateJiLu();

		public void onAddLHJR(User user);

		public void onUpdateLHGJ(List<User> list);

		public void onBackSX();
	}

	@Override
	public void onSetMyClientDetailsImplInterface(MyClientDetailsImplInterface myClientDetailsImplInterface) {
		this.myClientDetailsImplInterface = myClientDetailsImplInterface;
	}

	/**
	 * 查看回复
	 */
	@Override
	public void onLookHuiFu(MyClientDetailsPLListviewAdapter myClientDetailsPLListviewAdapter, int id, int postion) {
		position = postion;
		this.myClientDetailsPLListviewAdapter = myClientDetailsPLListviewAdapter;
		LBSUtils.onOpenDialog(context);
		TAB = 4;
		// Case 4 stores the replies into the row at position.
		CommentManage.getCommentList(id, "2", handler);
	}

	/**
	 * 点击录音按钮播放对应的录音！
	 */
	@Override
	public void onPlayAudio(MyClientDetailsPLListviewAdapter myClientDetailsPLListviewAdapter, int postion, String str) {
		TAB = 6;
		this.myClientDetailsPLListviewAdapter = myClientDetailsPLListviewAdapter;
		position = postion;

		// Forced true so that case 6 can start the new clip even if the old PlayAudio task has not
		// finished.
		boo_stop = true;
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				// Stopping the old player ends its PlayAudio loop. That task then releases it, and
				// if no newer player has replaced it yet, it also resets shared state.
				mMediaPlayer.stop();
			}
		}
		// The row shows its idle icon until the clip arrives and case 6 switches it to playing.
		myClientDetailsPLListviewAdapter.setListObjImageB(position, false, 1);
		VoiceManage.getVoice(str, handler, 0);
	}

	/**
	 * 更新拜访记录
	 */
	@Override
	public void onUpdateRecord(int pager, int id) {
		// No dialog is opened for paging; case 8 passes the page to the host.
		TAB = 8;
		VisitManage.getVisitList(id, pager, 20, 0, handler);
	}

	@Override
	public void onAddHLGJ(Intent intent, int id) {
		TAB = 12;
		LBSUtils.onOpenDialog(context);
		// The picked user is kept so case 12 can add it to the follower icons once the server
		// accepts it. If it is null, no request is sent.
		user = (User) intent.getSerializableExtra("user");
		if (user != null) {
			UserManage.addFollower(id, user.getId(), user.getRealname(), user.getAvatar(), handler);
		}
	}

	/**
	 * 修改客户信息
	 */
	@Override
	public void onXiuGai(Class<?> ob, Customer customer) {
		Intent intent = new Intent(context, ob);
		intent.putExtra("customer", customer);
		intent.putExtra("title", "客户详情");
		// The edit screen returns with request code 3.
		intent.putExtra("clas", 1);
		((Activity) context).startActivityForResult(intent, 3);
	}

	/**
	 * 客户意向事件
	 */

	@Override
	public void onKHYX(int id, View view) {
		this.id = id;
		tv_clientstate = (TextView) view;
		lis_cstatus = app_.getCurUser().getLis_cstatus();
		if (lis_cstatus != null) {
			List<String> list_n = new ArrayList<String>();
			for (int i = 0; i < lis_cstatus.size(); i++) {
				// Appending "" turns a null status name into the text "null", so the menu never
				// receives a null entry.
				list_n.add(lis_cstatus.get(i).getStatusName() + "");
			}
			popupWindow(tv_clientstate, id, list_n);
		} else {
			// Without statuses for the current user, no menu is shown.
			return;
		}
	}

	@SuppressLint("NewApi")
	public void popupWindow(View v1, int id, List<String> list_n) {
		PopWindowMenueAdapter popWindowMenueAdapter = new PopWindowMenueAdapter(context, list_n);
		mListView = new ListView(context);
		// The ListView id is set to the customer id.
		mListView.setId(id);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setBackgroundColor(0xff4b4b4b);
		mListView.setCacheColorHint(0x00000000);
		mListView.setAdapter(popWindowMenueAdapter);
		int num_width = 30;
		// The menu is 30 px wider than the anchor and shifted 30 px left; an anchor 200 wide at x
		// 100 gives width 230 at x 70. The final -2 is WRAP_CONTENT.
		int width = v1.getWidth() + num_width;
		int x = (int) v1.getX() - num_width;
		LBSUtils.onOpenPopwindowMenue_a(mListView, Gravity.LEFT, v1, x, width, -2);
	}

	/**
	 * 显示跟新后的视图
	 */
	@Override
	public void onShowViewKHYX(View view, Customer customer) {
		tv_clientstate = (TextView) view;
		// This customer is the object whose status case 13 updates after a successful change.
		this.customer = customer;
		tv_clientstate.setText(customer.getStatusName() + "");
	}
}
