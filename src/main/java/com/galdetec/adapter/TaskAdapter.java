/*
 * Binds a list of Task records to rows of R.layout.task_adapter_item, choosing the background,
 * icon and which of two status labels shows from each task's status and type, and forwards row
 * taps to a ClickTask listener through starClickTask. Voice tasks also record audio in place: a
 * long press starts a LimtTimeMedia timer and a MediaRecorder through sound_start. Whichever of
 * finger-up or the timer ends first stops the recorder and shows a popup whose buttons send the
 * file through the listener or play it through onPlayAudio and PlayAudio. The recorder, popup
 * view, timer, recorded position and the boole and audio_play flags are single fields shared by
 * all rows, so only one recording and one playback are tracked at a time.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Task;
import com.galdetec.lbs.R;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainUtil;
import com.galdetec.utls.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
	private ClickTask clickTask = null;
	/**
	 * These view fields are reassigned on every getView call, so they point at the row bound most
	 * recently; the listeners that change a row's icon use the final local img_media instead.
	 */
	private TextView tv_long_click,tv_time,tv_yes_no,tv_xiangqing, tv_content;
	private LinearLayout lin_media,lin_xiangqing,lin_content;
	private Context context = null;
	private ImageView img_intor;
	public List<Task> list = null;// 任务集合
	/**
	 * Holds one flag per task, filled with true by boole(); for completed tasks true means the
	 * detail area is collapsed. getView indexes it by position, so it must hold at least as many
	 * entries as list.
	 */
	public List<Boolean> list_f = new ArrayList<Boolean>();
	private LayoutInflater inflater = null;
	/**
	 * Null when sound_start skipped or failed to start it; after stop and release it is not
	 * cleared.
	 */
	private MediaRecorder mRecorder;
	private Button btn_send = null;
	/**
	 * Popup content with the send and play buttons, built anew on each voice long press and shown
	 * only once recording ends.
	 */
	private View vc = null;
	private boolean boole = false;
	private LimtTimeMedia limtTimeMedia = null;
	/**
	 * Row position of the task last recorded, read later by the send button.
	 */
	private int postion_audio = 0;
	/**
	 * False while a recording is playing, so further taps on the play button start no second
	 * player; onPlayEnd sets it back to true.
	 */
	private boolean audio_play = true;

	/**
	 * Keeps the caller's list reference and fills list_f with one true per task present at
	 * construction.
	 */
	public TaskAdapter(Context context, List<Task> list, MainUtil sy_id) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		boole();
	}

	// 判断给数组赋值
	private void boole() {
		for (int i = 0; i < list.size(); i++) {
			list_f.add(true);
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not task ids.
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so every findViewById below runs on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_adapter_item, null);
		}
		TextView tv_send_shibai = (TextView) convertView
				.findViewById(R.id.task_adapter_tv_send_shibai);
		// Only an issync value of exactly "0" shows the send-failure label; null or any other
		// value hides it, which recycled rows need because they may still show it from a previous
		// task.
		if (list.get(position).getIssync() != null && list.get(position).getIssync().equals("0")) {
			tv_send_shibai.setVisibility(View.VISIBLE);
		}else{
			tv_send_shibai.setVisibility(View.GONE);

		}
		tv_time = (TextView) convertView.findViewById(R.id.task_adapter_tv_time);
		lin_media = (LinearLayout) convertView
				.findViewById(R.id.task_adapter_lin_media);// 背景
		tv_yes_no = (TextView) convertView
				.findViewById(R.id.task_adapter_tv_yes_or_no);// 已完成/未完成（点击）
		final ImageView img_media = (ImageView) convertView
				.findViewById(R.id.task_adapter_img_media);
		tv_xiangqing = (TextView) convertView
				.findViewById(R.id.task_adapter_tv_xiangqing);// 详情
		lin_xiangqing = (LinearLayout) convertView
				.findViewById(R.id.task_adapter_lin_xiangqing);// 点击背景
		img_intor = (ImageView) convertView
				.findViewById(R.id.task_adapter_img_intor_xiangqing);// 箭头
		lin_content = (LinearLayout) convertView
				.findViewById(R.id.task_adapter_lin_content);// 点击出现详情
		tv_content = (TextView) convertView
				.findViewById(R.id.task_adapter_tv_xiangqing_content);// 详情
		tv_long_click = (TextView) convertView
				.findViewById(R.id.task_adapter_tv_yes_or_no_longclick);// 长按

		tv_time.setText(TimeUtil.formatDateSimple(list.get(position)
				.getAddTime()));
		
		// 判断状态 已完成 执行的判断

		if (list.get(position).getStatus().equals("3")) {

			// Status "3" takes this completed branch; any other status takes the else branch.
			lin_media.setBackgroundColor(0xfffff1f1);// 已完成则变淡红色背景
			if (list.get(position).getType().equals("image")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_img_yes_wancheng_icon);//已完成 图片
			} else if (list.get(position).getType().equals("voice")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_audio_yes_wancheng_icon);//已完成 音频

			} else if (list.get(position).getType().equals("video")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_video_yes_wancheng_icon);//已完成  视频

			} else if (list.get(position).getType().equals("text")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_wenben_yes_wancheng_icon);//已完成  文本

			} else if (list.get(position).getType().equals("signin")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_qiandao_yes_wancheng_icon);// 已完成 签到

			}

			tv_yes_no.setTextColor(context.getResources().getColor(R.color.task_text_weiwanc));
			tv_long_click.setTextColor(context.getResources().getColor(R.color.task_text_weiwanc));
			tv_long_click.setText("已完成");
			tv_yes_no.setText("已完成");
			tv_xiangqing.setText("任务详情");
			img_intor.setVisibility(View.VISIBLE);// 详情显示
			tv_content.setText(list.get(position).getDescription());// 详情内容

			// Completed rows show the arrow, and list_f chooses between collapsed (true: right
			// arrow, content hidden) and expanded (down arrow, content shown).
			boolean boole = list_f.get(position);
			if (boole) { // 已完成默认收起
				img_intor.setImageResource(R.drawable.widget_right_task_icon);
				lin_content.setVisibility(View.GONE);
			} else {
				img_intor.setImageResource(R.drawable.widget_down_task_icon);
				lin_content.setVisibility(View.VISIBLE);
			}

			// 未完成
		} else {
			// Uncompleted rows put the description in the header text instead and hide the arrow
			// and content area, so list_f has no effect on them.
			lin_media.setBackgroundColor(context.getResources().getColor(R.color.title_background));

			if (list.get(position).getType().equals("image")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_img_no_wancheng_icon);// 未完成  图片

			} else if (list.get(position).getType().equals("voice")) {
				// Voice and signin tasks show the long-press label instead of the clickable one,
				// because they start from the long-click handler below.
				img_media
						.setImageResource(R.drawable.widget_audio_no_wancheng_icon);// 未完成  音频
				tv_long_click.setVisibility(View.VISIBLE);
				tv_yes_no.setVisibility(View.GONE);
			} else if (list.get(position).getType().equals("video")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_video_no_wancheng_icon);// 未完成 视频

			} else if (list.get(position).getType().equals("text")) {
				tv_long_click.setVisibility(View.GONE);
				tv_yes_no.setVisibility(View.VISIBLE);
				img_media
						.setImageResource(R.drawable.widget_wenben_no_wancheng_icon);// 未完成  文本

			} else if (list.get(position).getType().equals("signin")) {
				tv_long_click.setVisibility(View.VISIBLE);
				tv_yes_no.setVisibility(View.GONE);
				img_media
						.setImageResource(R.drawable.widget_qiandao_no_wancheng_icon);// 未完成 签到

			}
			tv_yes_no.setTextColor(context.getResources().getColor(R.color.white));
			tv_long_click.setTextColor(context.getResources().getColor(R.color.white));

			tv_yes_no.setText("未完成");
			tv_long_click.setText("未完成");
			tv_xiangqing.setText(list.get(position).getDescription());
			img_intor.setVisibility(View.GONE);// 详情隐藏
			lin_content.setVisibility(View.GONE);// 详情内容

		}

		// 点击 展开收起 详情和編輯
		lin_xiangqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// num 1 with a null type reports a tap on the detail header; the action callbacks
				// below pass num 0 with the task type.
				starClickTask(v, null, 1, position);
			}
		});
		// 工作项完成 其他页面
		tv_yes_no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only status "0" acts. Image, video and text are routed here because voice and
				// signin hide this label while uncompleted.
				if (list.get(position).getStatus().equals("0")) {// 等于未完成状态执行的方法
					if (list.get(position).getType().equals("image")) {
						starClickTask(v, list.get(position).getType(), 0,
								position);// 图片
					} else if (list.get(position).getType().equals("video")) {
						img_media
								.setImageResource(R.drawable.widget_video_no_wancheng_icon);
						starClickTask(v, list.get(position).getType(), 0,
								position);// 视频

					} else if (list.get(position).getType().equals("text")) {
						img_media
								.setImageResource(R.drawable.widget_wenben_no_wancheng_icon);
						starClickTask(v, list.get(position).getType(), 0,
								position);// 文本
					}
					// Rebinds all rows from list after the listener has run.
					notifyDataSetChanged();

				}
			}
		});

		// 工作项完成 执行 长按功能

		tv_long_click.setOnClickListener(new OnClickListener() {// 点击事件判断那个需要提示
					@Override
					public void onClick(View v) {
						// A plain tap on the long-press label only shows a toast telling the user
						// to hold; the work happens in the long-click handler.
						if (list.get(position).getStatus().equals("0")
								&& list.get(position).getType()
										.equals("voice")) {
							Toast.makeText(context, "长按开始录音！",
									Toast.LENGTH_SHORT).show();
						}else if (list.get(position).getStatus().equals("0")
								&& list.get(position).getType()
										.equals("signin")) {
							Toast.makeText(context, "长按开始签到！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		tv_long_click.setOnLongClickListener(new OnLongClickListener() {// 签到与音频的长按事件

					@Override
					public boolean onLongClick(View v) {
						// There is no status check here: this label is visible only for
						// uncompleted voice and signin tasks, per the binding above.
						if (list.get(position).getType().equals("signin")) {// 签到
							img_media
									.setImageResource(R.drawable.widget_qiandao_no_wancheng_icon);
							starClickTask(v, list.get(position).getType(), 0,
									position);

						} else if (list.get(position).getType()
								.equals("voice")) {// 音频：录音超过5秒自动结束

							// Recording needs external storage present and enough free space for
							// LBSBean.SD_AUDIO_SIZE as judged by LBSUtils.SD_SIZE_Boolen;
							// otherwise a toast is shown and nothing starts.
							if (LBSUtils.ExistSDCard()) {
								if (!LBSUtils
										.SD_SIZE_Boolen(LBSBean.SD_AUDIO_SIZE)) {// 录音内存不足提示
									Toast.makeText(context, "内存不足！",
											Toast.LENGTH_SHORT).show();
								} else {
									postion_audio = position;
									// The timer gets a limit of 5 one-second loops and the pressed
									// view. It starts before sound_start, so if the recorder
									// fails, boole stays false and the timer's onPostExecute does
									// nothing.
									limtTimeMedia = (LimtTimeMedia) new LimtTimeMedia().execute(5,v);
									LBSUtils.popupWindow(inflater.inflate(
											R.layout.anim_audio, null),
											Gravity.CENTER);
									// The path is LBSBean.LBS_AUDIO + task name +
									// LBSBean.AUDIO_FORMAT, kept in LBSBean so the touch handler
									// and the play button read the same file.
									LBSBean.AUDIO_NAME = list.get(postion_audio).getName();
									LBSBean.AUDIO_PATH = LBSBean.LBS_AUDIO
											+ LBSBean.AUDIO_NAME
											+ LBSBean.AUDIO_FORMAT;
									sound_start(LBSBean.AUDIO_PATH);

									vc = inflater.inflate(
											R.layout.transmange_speekmain_fragment, null);
									btn_send = (Button) vc
											.findViewById(R.id.trans_fragment_speekmain_btn_audio_send);// 发送
									btn_send
											.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {

													// Reports the tag "upLuYng" with the recorded row's
													// position, leaving the upload itself to the
													// ClickTask listener.
													starClickTask(
															v,
															"upLuYng",
															0,
															postion_audio);
												}
											});
									Button imageV = (Button) vc
											.findViewById(R.id.trans_fragment_speekmain_imgbtn_audio_player); // 播放
									imageV.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (audio_play) {
												audio_play = false;
												onPlayAudio(LBSBean.AUDIO_PATH);
											}
										}
									});
									// Marks a recording as in progress when the recorder started.
									// Whichever of finger-up or
									// the timer comes first clears it and releases the recorder,
									// so the other does nothing.
									boole = mRecorder != null;
									// If sound_start left no recorder, the recording popup is
									// closed at once.
									if (!boole) {
										LBSUtils.closePopwindow();
									}
								}
							}else{
								Toast.makeText(context,
										"请检查SD卡是否插好！", Toast.LENGTH_SHORT)
										.show();
							}
						}
						// Returning true consumes every long press, voice or not, so Android does
						// not also deliver the plain click afterwards.
						return true;
					}
				});

		// 松开后停止录音
		tv_long_click.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on a finger lift while a recording runs and before the timer has ended
				// it; setLimttime makes the timer's remaining loops skip their sleeps.
				if (event.getAction() == MotionEvent.ACTION_UP && boole
						&& limtTimeMedia.getLimttime() && limtTimeMedia != null)// 抬起
				{
					limtTimeMedia.setLimttime();
					LBSUtils.closePopwindow();
					mRecorder.stop();
					mRecorder.release();
					boole = false;
					long lon = FileUtils.getFileSize(LBSBean.AUDIO_PATH);
					Log.e("音频文件大小::::::::", lon + "_--");
					// Recordings of zero bytes or of no more than LBSBean.AUDIO_SIZE bytes are
					// deleted with a toast instead of offering the send popup.
					if (lon != 0 && lon > LBSBean.AUDIO_SIZE) {
						LBSUtils.popupWindow(vc, Gravity.CENTER);
					} else {
						Toast.makeText(context, "文件内容过小！",
								Toast.LENGTH_LONG).show();
						FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
					}
				}
				// Returning false leaves the event unconsumed so long-click and click detection
				// still receive it.
				return false;
			}
		});

		return convertView;
	}

	public void setClickTask(ClickTask clickTask) {
		this.clickTask = clickTask;
	}

	/**
	 * neixing carries the task type, null, or "upLuYng"; num is 1 for the detail header and 0 for
	 * actions.
	 */
	public interface ClickTask {
		public boolean onClicktask(View view, String neixing, int num,
				int positon);
	}

	// 点击事件 回调
	public void starClickTask(View v, String Type, int num, int positon) {
		// With no listener set, every tap and recording send is silently dropped; the listener's
		// boolean result is ignored.
		if (clickTask != null) {
			clickTask.onClicktask(v, Type, num, positon);
		}

	}

	// 播放音频 异步 播放完调用监听
	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {

		@Override
		protected MediaPlayer doInBackground(MediaPlayer... mediaPlayers) {
			// Polls every 500 ms off the main thread until playback ends. It then returns the player,
			// and onPostExecute runs on the UI thread.
			while (mediaPlayers[0].isPlaying()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return mediaPlayers[0];
		}

		/**
		 * Runs on the UI thread, where onPlayEnd can close the progress view.
		 */
		protected void onPostExecute(MediaPlayer result) {
			super.onPostExecute(result);
			onPlayEnd(result);
		}
	}

	// 录音限时，到时结束录音
	private class LimtTimeMedia extends AsyncTask<Object, Object, Object> {

		/**
		 * True while the timer should keep sleeping; cleared by setLimttime on finger-up or by
		 * onPostExecute.
		 */
		private Boolean boole_ff = true;

		@Override
		protected View doInBackground(Object... limttime) {
			// With a limit of 5 this sleeps 5 × 1000 ms, about 5 s; once boole_ff is false the
			// remaining iterations return immediately.
			for (int i = 0; i < (Integer) limttime[0]; i++) {
				try {
					if (boole_ff) {
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The view argument is returned unchanged, and onPostExecute does not use it.
			return (View) limttime[1];
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs when the loop ends; if finger-up already stopped the recording, boole is false
			// and nothing happens.
			if (boole) {// 时间到仍在录音则自动结束
				boole_ff = false;
				LBSUtils.closePopwindow();
				mRecorder.stop();
				mRecorder.release();
				boole = false;
				LBSUtils.popupWindow(vc, Gravity.CENTER);

			}
		}

		// 结束 定时任务
		public Boolean setLimttime() {
			// Returns the new value, which is always false.
			boole_ff = false;
			return boole_ff;
		}

		// 判断定时任务 结束？
		public Boolean getLimttime() {
			// Stays true until setLimttime runs or the timer ends a running recording.
			return boole_ff;
		}

	}

	// 配置基础录音 Audio
	private void sound_start(String s) {
		// Cleared first so that a missing SD card or a failed start leaves null, which the
		// long-press handler reads as no recording.
		mRecorder = null;
		if(LBSUtils.ExistSDCard()){
			LBSUtils.onCreateFiles(s);
		mRecorder = new MediaRecorder();
		// MediaRecorder requires this order: source, then output format, then encoder and file,
		// then prepare before start; RAW_AMR with AMR_NB writes a raw AMR narrowband file.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 麦克风
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(s);
		try {
			mRecorder.prepare();
			mRecorder.start();// 开始录制
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// A failed prepare or start releases the recorder and nulls it, so boole becomes false
			// in the caller.
			mRecorder.release();
			mRecorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
		}else{
			Toast.makeText(context,
					"请检查SD卡是否插好！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 播放录音，播放完由PlayAudio关闭进度框
	private void onPlayAudio(String s) {
		// This player is handed to PlayAudio, which waits for playback to end and then releases it.
		MediaPlayer mMediaPlayer = new MediaPlayer();
		// The progress view is shown before preparing, and both the success path and the failure
		// path close it through onPlayEnd.
		LBSUtils.onShowprogress(LayoutInflater.from(context).inflate(
				R.layout.anim_audio, null), Gravity.CENTER);
		try {
			mMediaPlayer.setDataSource(s);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// Started only when playback began; the catch blocks end playback directly.
			new PlayAudio().execute(mMediaPlayer);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onPlayEnd(mMediaPlayer);
		} catch (SecurityException e) {
			e.printStackTrace();
			onPlayEnd(mMediaPlayer);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onPlayEnd(mMediaPlayer);
		} catch (IOException e) {
			e.printStackTrace();
			onPlayEnd(mMediaPlayer);
		}
	}

	// 播放结束或失败时释放播放器并关闭进度框
	private void onPlayEnd(MediaPlayer mp) {
		// Called on the UI thread from PlayAudio.onPostExecute or a failed onPlayAudio; resetting
		// audio_play re-enables the play button.
		mp.release();
		audio_play = true;
		LBSUtils.closeShowprogress();
	}


}
