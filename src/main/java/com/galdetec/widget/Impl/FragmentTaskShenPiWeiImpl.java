/*
 * Loads pages of approval tasks with list type 0 from the server or from cache into the listener
 * set through setFragmentTaskShenPiWeiImplInterf, and lets the user decide on one task.
 * onShenPiDone records the task, adapter and row, passes the task to the listener's getMap, and
 * opens a popup. The popup's buttons save the task with status 2 or 3 and the typed description,
 * after which onGetResult removes the row and calls noticeTaskShenPiOkUpDate. Voice replies play
 * as in the other task lists: PlayAudio requests the file, onGetObj plays the path, and the inner
 * PlayAudio task releases the player when it stops.
 */
package com.galdetec.widget.Impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.galdetec.adapter.FragmentTaskShenPiWeiAdater;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Result;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.Impl.inter.FragmentTaskShenPiWeiInterfaceF;

import java.io.IOException;
import java.util.List;

public class FragmentTaskShenPiWeiImpl extends BaseImpl implements FragmentTaskShenPiWeiInterfaceF,OnClickListener{
	private FragmentTaskShenPiWeiImplInterf fragmentTaskShenPiWeiImplInterf=null;
	public int page=1;
	public int pageSize=15;
	public Boolean scroll_boole=true;
	/**
	 * Shared by the approval flow and audio playback: onShenPiDone and PlayAudio both overwrite
	 * it, and onGetResult removes the row from whichever adapter it holds last.
	 */
	private FragmentTaskShenPiWeiAdater fragmentTaskShenPiWeiAdater=null;
	/**
	 * Task chosen in onShenPiDone, paired with the position field. onClick edits this task and
	 * onGetResult removes that row, so both must stay the same between the button press and the
	 * reply.
	 */
	private ObjTaskNew objTaskNew=null;
	/**播放音频*/
	private MediaPlayer mMediaPlayer=null;
	
	/**
	 * Text field of the most recently opened popup; a new one is inflated each time WorkTaskDone
	 * runs.
	 */
	private EditText edit_content=null;
	private int position=0;
	
	public FragmentTaskShenPiWeiImpl(LBSApplication app, Context context) {
        super(app, context);
	}

	@Override
	public void onInforDate() {
		// Uses list type 0 and what code 10. The key is "my_sehnpe_task_wei" plus the user id, for
		// example "my_sehnpe_task_wei42" for user 42, and onInforCacheDate uses the same key.
		TaskManageNew.getTaskShenPiList(getContext(), page, pageSize, 0, getHandler(), 10, "my_sehnpe_task_wei"+getApp_().getCurUser().getId());
	}
	@Override
	public void onInforCacheDate() {
		LoadDataFromCacheUtil.loadshenPiTaskListFromCache(getContext(), cacheHandler,"my_sehnpe_task_wei"+getApp_().getCurUser().getId());
	};

	/**获取缓存数据*/
	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = (Result) msg.getData().getSerializable("HBS");
			// A non-zero code leaves the list unchanged.
			if (result.getCode() == 0) {
				List<ObjTaskNew> list=(List<ObjTaskNew>) result.getList();
				fragmentTaskShenPiWeiImplInterf.upCacheList(list);
			}
		}
	};
	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 10:
			fragmentTaskShenPiWeiImplInterf.upList((List<ObjTaskNew>) list);
			break;
		}
	}
	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 10:
			//只有在首页获取到第一页数据失败时才显示逻辑
			if (page==1) {
				fragmentTaskShenPiWeiImplInterf.noDate();
			}
			break;
		}
	}
	
	@Override
	public void setFragmentTaskShenPiWeiImplInterf(
			FragmentTaskShenPiWeiImplInterf fragmentTaskShenPiWeiImplInterf) {
		this.fragmentTaskShenPiWeiImplInterf=fragmentTaskShenPiWeiImplInterf;
	}
	@Override
	public int Page() {
		return page;
	}

	@Override
	public void setPage(int Page) {
		page=Page;
	}

	@Override
	public int PageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(int PageSize) {
		pageSize=PageSize;
	}

	@Override
	public boolean ScrollBoole() {
		return scroll_boole;
	}

	@Override
	public void setScrollBoole(boolean ScrollBoole) {
		scroll_boole=ScrollBoole;
	}
	@Override
	public void onShenPiDone(FragmentTaskShenPiWeiAdater fragmentTaskShenPiWeiAdater, ObjTaskNew objTaskNew,int position) {
		this.objTaskNew=objTaskNew;
		this.fragmentTaskShenPiWeiAdater=fragmentTaskShenPiWeiAdater;
		this.position=position;
		fragmentTaskShenPiWeiImplInterf.getMap(objTaskNew);
		// In this class the commit buttons get their listener only in WorkTaskDone, so onClick
		// runs after the fields above are set.
		WorkTaskDone();
	}
	
	private void WorkTaskDone(){
		View v=getInflater().inflate(R.layout.model_fragmenttaskshenpiweiimpl_layout, null);
		edit_content=(EditText) v.findViewById(R.id.task_shenpi_edt__content);
		Button btn_ok=(Button) v.findViewById(R.id.task_shenpi_btn_commit_ok);
		Button btn_cancle=(Button) v.findViewById(R.id.task_shenpi_btn_commit_cancle);
		btn_ok.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		WindowUtils.oPenpopupWindow(v, Gravity.CENTER, -1, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_shenpi_btn_commit_ok:
			// Both buttons send the same task with the description typed in the popup; only the
			// status (2 here, 3 for the other button) and the what code (101 or 102) differ. The
			// popup closes before the progress display opens.
			objTaskNew.setDescription(edit_content.getText().toString());
			objTaskNew.setStatus(2);
			TaskManageNew.addTask(objTaskNew, getHandler(), 101);
			WindowUtils.closePopwindow();
			onOpenProgress();
			break;
        case R.id.task_shenpi_btn_commit_cancle:
        	objTaskNew.setStatus(3);
        	objTaskNew.setDescription(edit_content.getText().toString());
			TaskManageNew.addTask(objTaskNew, getHandler(), 102);
			WindowUtils.closePopwindow();
			onOpenProgress();
			break;
		}
	}
	@Override
	public void onGetResult(Result rs, int what) {
		super.onGetResult(rs, what);
		switch (what) {
		// Both what codes handle the reply the same way: the row at position is removed through
		// setDealet and the listener is told via noticeTaskShenPiOkUpDate.
		case 101:
			fragmentTaskShenPiWeiAdater.setDealet(position);
			fragmentTaskShenPiWeiImplInterf.noticeTaskShenPiOkUpDate();
			break;
		case 102:
			fragmentTaskShenPiWeiAdater.setDealet(position);
			fragmentTaskShenPiWeiImplInterf.noticeTaskShenPiOkUpDate();
			break;
		}
	}
	
	@Override
	public void PlayAudio(int groupPosition, int childPosition,
			BaseAdapter baseAdapter) {
		fragmentTaskShenPiWeiAdater=(FragmentTaskShenPiWeiAdater) baseAdapter;
		// isplay is one flag per adapter, so while a clip is loading or playing, any tap takes the
		// stop branch.
		if(!fragmentTaskShenPiWeiAdater.isplay){//准备播放
			fragmentTaskShenPiWeiAdater.isplay=true;
			ObjTaskHuiF objTaskHuiF=(ObjTaskHuiF) ((ObjTaskNew) fragmentTaskShenPiWeiAdater.getList().get(groupPosition)).getTaskReplyList().get(childPosition);
			//下载音频
			VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
			fragmentTaskShenPiWeiAdater.groupItem=groupPosition;
			fragmentTaskShenPiWeiAdater.childItem=childPosition;
			fragmentTaskShenPiWeiAdater.notifyDataSetChanged();
		}else{//停止播放
			// This only stops the player; the polling task sees isPlaying turn false within about
			// 500 ms and releases it. With isplay cleared, a late download path is ignored in
			// onGetObj.
			if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		    fragmentTaskShenPiWeiAdater.isplay=false;
		    fragmentTaskShenPiWeiAdater.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetObj(Object obj, int what) {
		super.onGetObj(obj, what);
		switch (what) {
		case 3:
			String path=(String) obj;
			Log.e("eeeeeeee:", path+"---");
			if (fragmentTaskShenPiWeiAdater!=null&&fragmentTaskShenPiWeiAdater.isplay) {
				onPlayAudio(path);
			}
			break;
		}
	}
	
	/**
     * 播放音频
     * */
    private MediaPlayer onPlayAudio(String audioPath){
    	// The old player is only stopped here; its own polling task releases it.
    	if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
    		mMediaPlayer.stop();
    	}
    	mMediaPlayer= new MediaPlayer();  
    	boolean started=false;
		try {  
		   mMediaPlayer.setDataSource(audioPath);  
		   mMediaPlayer.prepare();
		   mMediaPlayer.start();
		   new PlayAudio().execute(mMediaPlayer);
		   started=true;
		} catch (IllegalArgumentException e) {  
		   e.printStackTrace();  
		} catch (SecurityException e) {  
		   e.printStackTrace();  
		} catch (IllegalStateException e) {  
		   e.printStackTrace();  
		} catch (IOException e) {  
		   e.printStackTrace();  
		}
		// If any caught call threw, the unstarted player is released and isplay is reset, so the
		// next tap can retry.
		if (!started) {
			mMediaPlayer.release();
			mMediaPlayer=null;
			fragmentTaskShenPiWeiAdater.isplay=false;
			fragmentTaskShenPiWeiAdater.notifyDataSetChanged();
		}
		return mMediaPlayer;
    }
    
    /**
             * 监听是否停止播放音频
    */
    private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {  
    	@Override
    	protected MediaPlayer doInBackground(MediaPlayer... params) {
    		// Polls every 500 ms on a background thread until the clip ends or is stopped.
    		while (Boolean.valueOf(params[0].isPlaying())) {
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
    		// Releases the finished player and nulls the field only when it is still the current
    		// one; isplay is cleared in either case.
    		if (result!=null) {
    			result.release();
    			if (mMediaPlayer==result) {
    				mMediaPlayer=null;
    			}
    		}
    		fragmentTaskShenPiWeiAdater.isplay=false;
    		fragmentTaskShenPiWeiAdater.notifyDataSetChanged();
    	}
	}
	
	/**
	 * Besides the list callbacks, getMap receives the task picked for a decision, and
	 * noticeTaskShenPiOkUpDate follows each saved decision.
	 */
	public interface FragmentTaskShenPiWeiImplInterf{
		public void upList(List<ObjTaskNew> objTaskNews);
		public void noticeTaskShenPiOkUpDate();
		public void noDate();
		public void getMap(ObjTaskNew objTaskNew);
		public void upCacheList(List<ObjTaskNew> objTaskNews);
	}
}
