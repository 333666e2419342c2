/*
 * Drives a single work-report screen: it fetches the report, expands and collapses its sections,
 * loads and posts comments, and plays an attached audio clip. The report, comment-list and
 * add-comment requests all reply to one Handler built in the constructor. The TAB field, set just
 * before each request, decides how the reply's Result is cast and whether it goes to the
 * ReceiveHandler registered through onSetReceiveHandler. A successful comment post switches TAB to
 * 1 and reloads the list through the same handler. Audio uses the path that onAudio stores in
 * LBSBean.AUDIO_PATH, and a background task polls the player until it stops.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdetec.common.CommentManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.common.WorkReportManage;
import com.galdetec.entity.Comment;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Result;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.inter.DailyInterface;
import com.galdetec.lbs.R;
import com.galdetec.utls.AudioUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.StringUtils;
import com.galdetec.utls.TimeUtil;

import java.util.List;

public class DailyImpl implements DailyInterface,OnClickListener{
	private Context context = null;
	private WorkReport workReport = null;              //详细日报信息
	private ReceiveHandler receiveHandler = null;
	private Comment comm = null;
	private int id_ = 0;                               //日报Id
	private int refUserId = 0;                         //用户Id
	private Handler handler = null;
	
	private MediaPlayer mMediaPlayer = null;
	/**
	 * True while no clip is playing; cleared when progressbar_b starts playback and set again in
	 * PlayAudio.onPostExecute, so repeated clicks do not start a second player.
	 */
	private boolean boole_mMediaPlayer = true;
	
	private EditText edit = null;
	private View view2 = null;
	
	private View v1;
	private View v2;
	
	/**
	 * Request in flight: 0 report detail, 1 comment list, 3 add comment; a later request
	 * overwrites it, so its reply is handled as the later type.
	 */
	private int TAB = 0;
	
	public DailyImpl(Context context) {
		this.context = context;
		// The handler must exist before any request method passes it to a manager.
		onHandler();
	}

	@Override
	public void onInfor(int id) {                      //获取详细日报
		this.TAB = 0;
		LBSUtils.onOpenDialog(context);
		WorkReportManage.getWorkReportAsync(id, handler);
	}

	@Override
	public void onBack() {
		((Activity)context).finish();
	}

	@Override
	public void onClickXSJL(View v1, View v2) {       //点击展开或收起
		// isShown is false when this view or any ancestor is hidden, so a section under a hidden
		// parent is treated as collapsed and gets expanded.
		if(v1.isShown()){
			v1.setVisibility(View.GONE);
			((ImageView)v2).setImageDrawable(context.getResources().getDrawable(R.drawable.widget_right_icon));
		}else{
			((ImageView)v2).setImageDrawable(context.getResources().getDrawable(R.drawable.widget_down_icon));
			v1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickGuiJ(WorkReport wr,Class<?> ob,String title) {  //点击轨迹
		// The parsed date is turned into a string by appending "" before it goes into the intent
		// with the report owner's user id.
		String time = TimeUtil.parseDateSimple(title)+"";
		Intent intent = new Intent(context,ob);
		intent.putExtra("FLAG_SINGLE_ALL", 1);
		intent.putExtra("date", time);
		intent.putExtra("id", wr.getUserId());
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.new_dync_in_from_right,R.anim.new_dync_out_to_left);
	}

	@Override
	public void onClickShenYue(View v1, View v2) {               //点击审阅
		if(v1.isShown()){
			v1.setVisibility(View.GONE);
			((ImageView)v2).setImageDrawable(context.getResources().getDrawable(R.drawable.widget_right_icon));
		}else{
			((ImageView)v2).setImageDrawable(context.getResources().getDrawable(R.drawable.widget_down_icon));
			v1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickPingLun(WorkReport workReport,View v1,View v2_image,View v2,View edit_text,View btn_send,int id) {  //其实就是评论的点击方法
		// Stores the report, input box, report id and input panel in fields; onClick and
		// onAnswerPingLun rely on these, so this must run before sending or replying.
		this.workReport = workReport;
		edit = (EditText) edit_text;
		btn_send.setOnClickListener(this);
		this.id_ = id;
		this.view2 = v2;
		// Defaults the comment target to the report's author; onAnswerPingLun replaces it with the
		// user being replied to.
		refUserId = this.workReport.getUserId(); //评论日报，用户Id为该日报的用户
		if(v1.isShown()){
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			((ImageView)v2_image).setImageDrawable(context.getResources().getDrawable(R.drawable.widget_right_icon));
		}else{
			((ImageView)v2_image).setImageDrawable(context.getResources().getDrawable(R.drawable.widget_down_icon));
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.VISIBLE);
			// Opening clears old input and reloads comments with ref type "1" (work report);
			// closing hides both the list and the input panel.
			edit.setText("");
			TAB=1;
			LBSUtils.onOpenDialog(context);
			CommentManage.getCommentList(id, "1", handler);
		}
	}
	
	@Override
	public void onAudio(View V1,View V2,String str_http) {    //音频处理
		// Views are kept for onClick and PlayAudio; v2 is shown first as the play control.
		this.v1 = V1;
		this.v2 = V2;
		v2.setVisibility(View.VISIBLE);
		v1.setOnClickListener(this);
		v2.setOnClickListener(this);
		VoiceManage.getVoice(str_http, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Result rs = (Result) msg.getData().getSerializable("HBS");
				// The path arrives asynchronously, so a play click reads whatever AUDIO_PATH holds
				// at that moment.
				LBSBean.AUDIO_PATH = (String) rs.getObj();
			}
		},0);
	}

	@Override
	public void onClick(View v) {    //点击事件

		switch (v.getId()) {
		case R.id.model_pinglun_btn_send:         //评论的点击提交事件
			// edit is assigned in onClickPingLun; the send button only gets this listener there.
			String str_send = edit.getText().toString();
			if(StringUtils.isEmpty(str_send)){      //上传评论内容不能为空
				Toast.makeText(context, "请先输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			LBSUtils.onOpenDialog(context);
			Comment comm = new Comment();
			comm.setRefId(id_);                   //内容ID
			comm.setContent(str_send);            //评论内容
			comm.setRefType("1");                 //类型：工作日报
			comm.setRefUserId(refUserId+"");      //被评论用户ID
			// TAB 3 makes the reply show its message and, on success, refresh the list.
			TAB = 3;
			CommentManage.addComment(comm,handler);
			break;
		case R.id.progressbar_a:                 //a控件隐藏
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			// Stopping makes PlayAudio's poll see isPlaying false, so its onPostExecute runs and
			// resets the views and flag.
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.stop();
			}
			break;
		case R.id.progressbar_b:                   //b控件隐藏
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			if(boole_mMediaPlayer){
				boole_mMediaPlayer = false;
				// Playback starts here and the task polls it in the background; for a 3-second
				// clip that is about six 500 ms checks.
				mMediaPlayer = AudioUtils.onPlayAudio(LBSBean.AUDIO_PATH);
				new PlayAudio().execute(mMediaPlayer);
			}
			break;
		}
	}
	

	@SuppressLint("HandlerLeak")
	private void onHandler() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);					
				// The progress dialog is closed for every reply before any dispatch.
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				Object obj;
				WorkReport worReport = null;
				List<Comment> list = null;
				String path = null;
				if(TAB==1){
					list = (List<Comment>) rs.getList();
				}else if(TAB==0){
					worReport = (WorkReport) rs.getObj();
				}else if(TAB==2){
					obj = rs.getObj();
					path = (String)obj;
				}
				switch (TAB) {
				case 1:                                      //评论列表
					// A nonzero code is dropped without notice for the list and detail cases.
					if(rs.getCode()==0){
						receiveHandler.onReceiveHandler(list);
					}
					break;
				case 0:
					if(rs.getCode()==0){                     //请求成功
						receiveHandler.onReceiveHandler(worReport);
					}
					break;
				case 2:
					LBSBean.AUDIO_PATH = path;
					break;
				case 3:
					Toast.makeText(context, rs.getMessage(), Toast.LENGTH_SHORT).show();
					if(rs.getCode()==0){
						// After a successful post TAB goes back to 1 so the reload reply is
						// handled as a comment list, and the input panel is hidden.
						TAB = 1;
						CommentManage.getCommentList(id_, "1", handler);
						view2.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
	}

	public void onSetReceiveHandler(ReceiveHandler handler) {
		this.receiveHandler = handler;
	}

	/**
	 * The overloads are told apart by argument type: the report comes from TAB 0 replies, the list
	 * from TAB 1.
	 */
	public interface ReceiveHandler{
		public void onReceiveHandler(WorkReport workReport);
		public void onReceiveHandler(List<Comment> list);
	}
	
	public void onAnswerPingLun(Comment cm,int id_) {   //回复点击事件
		// Points the next comment at the replied-to user and prefills "回复name:" with the cursor
		// placed at the end.
		refUserId = cm.getUserId();
		this.comm = cm;
		this.id_ = id_;
		if(view2!=null){
			view2.setVisibility(View.VISIBLE);
		}
		edit.setText("回复"+cm.getUserName()+":");
		edit.setSelection(edit.getText().toString().length());
	}
	
	/**
	 * doInBackground checks the player every 500 ms until it stops and returns null;
	 * onPostExecute, on the UI thread, releases the player, clears the playing flag and shows v2
	 * again.
	 */
	private class PlayAudio extends AsyncTask<MediaPlayer,MediaPlayer,MediaPlayer>{

		@Override
		protected MediaPlayer doInBackground(MediaPlayer... mp) {
			while(mp[0].isPlaying()){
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
			mMediaPlayer.stop();
			mMediaPlayer.release();
			boole_mMediaPlayer = true;
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
		}
	}

}
