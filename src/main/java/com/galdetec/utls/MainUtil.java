/*
 * Records microphone audio to an AMR file on a long press and plays the latest recording on a tap,
 * showing an animation popup while either runs. It also starts the camera and video capture
 * activities, opens the location screen, and shows a text-entry popup. The fields form shared
 * state: boole means a recording is running, boole_play means a finished recording exists, and
 * audio_play means no playback is running. onStarLuYMain or onStarLuYTask must run first to attach
 * the listeners. A long press starts recording, and either the finger lifting or the 60-second
 * LimtTimeMedia countdown stops it, whichever comes first.
 */
package com.galdetec.utls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.entity.LBSBean;
import com.galdetec.lbs.LocationActivity;
import com.galdetec.lbs.R;

import java.io.File;
import java.io.IOException;

/**
 * 主要功能工具类
 * 语音、txt、视频、拍照
 */
public class MainUtil implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener{
	/** 声音录制类 */
	private MediaRecorder mRecorder;
	//限制时间录音
	private LimtTimeMedia limtTimeMedia=null;
	/** 上下文 */
	private Context context=null;
	/** 录音按钮 */
	private Button btn_audio=null;
	/** 录音标示 */
	private ImageView imgbtn_audio=null;
	private ImageView imgbtn_audio_main=null;
	private ImageView frame_audio_img=null;
	private TextView lin_adio_task=null;
	/**音频是否正在录制*/
	private boolean boole=false;
	/**音频是否录制成功*/
	private boolean boole_send=false;
	/**录音是否可以播放*/
	private boolean boole_play=false;
	/**录音路径*/
	private String audioName=null;
	/**录音XML文件*/
	private View layout_view=null;
	/**
	 * True while no playback runs; cleared when playback starts and restored by onPlayEnd, so
	 * repeated taps cannot start overlapping players.
	 */
	private boolean audio_play=true;
	/**
	 * takePicture and onStartVideo cast this context to Activity, so it must be an Activity for
	 * those calls.
	 */
	public MainUtil(Context context){
		this.context=context;
	}
	/**
	 * 启动录音
	 */
	public void onStarLuYMain(View v,final View layout_view){
		// Kept so that onTouch can reopen this layout as a popup after a recording from the task
		// view ends.
		this.layout_view=layout_view;
		// This single view gets long-press, touch and click callbacks from this object; the long
		// press starts recording and the touch release stops it.
		imgbtn_audio_main = (ImageView)v;
		/**播放录音*/
		Button img_adio=(Button)layout_view.findViewById(R.id.trans_fragment_speekmain_imgbtn_audio_player);
		img_adio.setOnClickListener(this);
		
		imgbtn_audio_main.setOnLongClickListener(this);
		imgbtn_audio_main.setOnTouchListener(this);
		imgbtn_audio_main.setOnClickListener(this);
	}
	public void onStarLuYTask(View v,final View layout_view,String audioName){
		lin_adio_task = (TextView)v;
		this.layout_view=layout_view;
		// This path is what the play button plays until a new long press replaces it.
		this.audioName=audioName;
		/**播放录音*/
		ImageView img_adio=(ImageView)layout_view.findViewById(R.id.trans_fragment_speekmain_imgbtn_audio_player);
		img_adio.setOnClickListener(this);
		
		lin_adio_task.setOnLongClickListener(this);
		lin_adio_task.setOnTouchListener(this);
		lin_adio_task.setOnClickListener(this);
		// Playback is refused with a toast until a new recording finishes and sets this back to
		// true.
		boole_play=false;
	}
	/**调用相机功能*/
	public void onStarPicture(String picName){
		takePicture(picName);
	}
	/** 视频调用 */
	public void onStarVideo(String vidName){
		onStartVideo(vidName);
	}
	/**显示 地图 -文本 布局*/
	public void onStarMapCurrentTude(){ 
		Intent intent=new Intent(context,LocationActivity.class);
		context.startActivity(intent);
	}
	/**专家文本操作*/
	public View onStarTxt(View v){
		// The field is looked up before v is shown as a centred popup; the caller reads the text
		// from the returned view and calls endTxt to close it.
		EditText edt_txt=(EditText)v.findViewById(R.id.main_edit_txt);
		LBSUtils.popupWindow(v, Gravity.CENTER);
		return edt_txt;
	}
	public void endTxt(){
		LBSUtils.closePopwindow();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trans_fragment_speekmain_imgbtn_audio_player:
			// Plays only when nothing is recording and a finished recording exists; while a
			// playback runs, extra taps are ignored without a toast.
			if(!boole && boole_play){
				if(audio_play){
					audio_play=false;
					onPlayAudio(audioName);
				}
			}else{
				Toast.makeText(context, "还没有录制音频文件！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 声音录制
	 * 
	 */
	private void sound_start(String audioName) {
    	if(LBSUtils.ExistSDCard()){
    		LBSUtils.onCreateFiles(audioName);
    		// MediaRecorder needs its source, format, encoder and output file set in this order
    		// before prepare(). If they fail, mRecorder ends up null, which onLongClick reads as
    		// not recording.
    		mRecorder = new MediaRecorder(); 
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); 
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); 
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
            mRecorder.setOutputFile(audioName);
            // If prepare or start throws, the error is logged and the recorder is released and cleared.
            try { 
                mRecorder.prepare(); 
                mRecorder.start(); 
            } catch (RuntimeException e) { 
                e.printStackTrace(); 
                mRecorder.release();
                mRecorder=null;
            } catch (IOException e) { 
                e.printStackTrace(); 
                mRecorder.release();
                mRecorder=null;
            } 
    	}else{
 		   Toast.makeText(context, "请检查SD卡是否插好！", Toast.LENGTH_SHORT).show();
    	}
	}

	/**
	 * 播放录音
	 * 
	 */
	private void onPlayAudio(String audioName){
		MediaPlayer mMediaPlayer=null;
		mMediaPlayer= new MediaPlayer();
		//调用自定义进度动画
		LayoutInflater inflater_main_custom = LayoutInflater.from(context);
		View layout_audio=inflater_main_custom.inflate(R.layout.anim_audio, null);
		// The animation popup stays open until onPlayEnd closes it, either after playback ends or
		// at once if setup fails.
		LBSUtils.onShowprogress(layout_audio,Gravity.CENTER);

		try {
			mMediaPlayer.setDataSource(audioName);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// prepare() runs synchronously before start(); PlayAudio then waits off the UI thread
			// for the end.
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
	/** 播放结束或失败时释放播放器并恢复播放 */
	private void onPlayEnd(MediaPlayer mp){
		mp.release();
		audio_play=true;
		LBSUtils.closeShowprogress();
	}
	/**
	 * 拍照功能
	 */
	private void takePicture(String picName) {
		if(LBSUtils.ExistSDCard()){
			LBSUtils.onCreateFiles(picName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picName)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//拍摄质量 0 低，1 高
			((Activity) context).startActivityForResult(intent, 1);
		}else{
			   Toast.makeText(context, "请检查SD卡是否插好！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 录制视频
	 */
	private void onStartVideo(String vidName) {
		if(LBSUtils.ExistSDCard()){
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			LBSUtils.onCreateFiles(vidName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(vidName)));//录制视频保存路径
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//限制时长
			// 1024*1024L is 1,048,576 bytes; together with the 10 in the duration extra, this caps
			// the clip the capture activity returns under request code 2.
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024*1024L);//限制大小
			((Activity) context).startActivityForResult(intent, 2);
		}else{
			   Toast.makeText(context, "请检查SD卡是否插好！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onLongClick(View v) {
		// Free space is checked against LBSBean.SD_AUDIO_SIZE before any file name or popup is
		// created.
		if(!LBSUtils.SD_SIZE_Boolen(LBSBean.SD_AUDIO_SIZE)){
			Toast.makeText(context, "内存不足！", Toast.LENGTH_SHORT).show();
		}else{
			// The name comes from the current milliseconds: 1234 gives "LBS_1234". The full path
			// is stored in the static LBSBean fields and in audioName for later playback.
			LBSBean.AUDIO_NAME = "LBS_"+System.currentTimeMillis() ;
			LBSBean.AUDIO_PATH=LBSBean.LBS_AUDIO+LBSBean.AUDIO_NAME+LBSBean.AUDIO_FORMAT;
			audioName=LBSBean.AUDIO_PATH;
			if(LBSUtils.ExistSDCard()){
				/**
				 * 限制时长后，执行。
				 */
				limtTimeMedia=(LimtTimeMedia)new LimtTimeMedia().execute(60,v);
				/**
				 * 设置背景图片
				 */
				LayoutInflater inflater_main_custom = LayoutInflater.from(context);
				View layout_audio=inflater_main_custom.inflate(R.layout.anim_audio, null);
				LBSUtils.popupWindow(layout_audio, Gravity.CENTER);
				// Cleared so that the check below reflects only this press: it is non-null only if
				// sound_start succeeded.
				mRecorder=null;
				// Recording starts only when the pressed view has this id; for any other view
				// boole stays false and the countdown and popup are closed at once.
				if(v.getId()==R.id.task_adapter_tv_yes_or_no_longclick){
					lin_adio_task.setBackgroundColor(context.getResources().getColor(R.color.audio_down_bg));
					sound_start(audioName);
				}
				boole=mRecorder!=null;
				if(!boole){
					// Stopping the countdown makes its loop skip the remaining sleeps; its
					// onPostExecute then sees boole false and does nothing.
					limtTimeMedia.setLimttime();
					LBSUtils.closePopwindow();
				}
			}else{
				   Toast.makeText(context, "请检查SD卡是否插好！", Toast.LENGTH_SHORT).show();
			}
		}
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			// Acts only while recording and the countdown is still active; once the countdown has
			// stopped the recording, boole is already false.
			if(boole && limtTimeMedia.getLimttime()){
				if(limtTimeMedia!=null){
					// The countdown is switched off before the stop, so its onPostExecute finds
					// boole false and does not stop the recorder a second time.
					limtTimeMedia.setLimttime();//结束异步 进程
				}
				LBSUtils.closePopwindow();
				mRecorder.stop(); 
				mRecorder.release();
				boole=false;
				boole_send=true;
				boole_play=true;
				if(v.getId()==R.id.task_adapter_tv_yes_or_no_longclick){
					lin_adio_task.setBackgroundColor(context.getResources().getColor(R.color.title_background));
					// For the task view, the layout saved by onStarLuYTask is shown again as a
					// popup after the recording is saved.
					LBSUtils.popupWindow(layout_view, Gravity.CENTER);
				}
			}
		}
		// Returning false leaves the event to the view, so long-click and click detection still
		// work.
		return false;
	}

	/**
	 * 唤出键盘
	 */
	private void popupInputMethodWindow(final EditText edit) {
		Handler handler = new Handler();
		// A zero delay still defers the toggle until after the current message on this thread's
		// looper.
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	/**
	 * 录音时间限制一分钟
	 */
	private class LimtTimeMedia extends AsyncTask<Object, Object, Object>{
		/**
		 * While true, each loop pass sleeps one second; once false, the remaining passes run
		 * without sleeping and the task ends almost at once.
		 */
		private Boolean boole_ff=true;
		@Override
		protected View doInBackground(Object... params) {
			// params[0] is the number of one-second steps (60 from onLongClick); params[1] is the
			// pressed view, passed through to onPostExecute.
			for(int i=0;i<(Integer)params[0];i++){
				try {
					if(boole_ff)
						Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return (View)params[1];
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			View v=(View)result;
			// Runs on the UI thread when the countdown ends; it stops the recorder only if the
			// finger has not lifted yet, which enforces the time limit.
			if(boole){
				boole_ff=false;
				LBSUtils.closePopwindow();
				mRecorder.stop(); 
				mRecorder.release();
				boole=false;
				boole_send=true;
				boole_play=true;
			}
		}
		/**
		 * 开关异步
		 * @return
		 */
		public Boolean setLimttime(){
			// Always returns false.
			boole_ff=false;
			return boole_ff;
		}
		public Boolean getLimttime(){
			return boole_ff;
		}
	}
	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer>{

		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			// Polls every 500 ms until the player stops, then onPostExecute releases it on the UI
			// thread through onPlayEnd.
			while(params[0].isPlaying()){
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
			onPlayEnd(result);
		}
	}
}
