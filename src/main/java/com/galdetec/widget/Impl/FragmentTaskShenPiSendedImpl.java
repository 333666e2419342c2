/*
 * Runs the same flow as the type 1 list but with list type 2 and its own cache key, and shows a
 * progress display before each server request. Loaded and cached pages go to the listener from
 * setFragmentTaskShenPiSendedImplInterf, and a failed first page is reported through noDate. Voice
 * playback follows the same sequence of request, path, play and poll. Start failures go through
 * onPlayFailed, and the polling task resets isplay only for the player still held in mMediaPlayer.
 */
package com.galdetec.widget.Impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentTaskShenPiSendedAdater;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Result;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.widget.Impl.inter.FragmentTaskShenPiSendedInterfaceF;

import java.io.IOException;
import java.util.List;

/**
 * Same flow as the type 1 list, but for type 2 tasks. Its FragmentTaskShenPiSendedAdater has an
 * isplay flag that is shared by every row.
 */
public class FragmentTaskShenPiSendedImpl extends BaseImpl implements FragmentTaskShenPiSendedInterfaceF {
	private FragmentTaskShenPiSendedImplInterf fragmentTaskShenPiSendedImplInterf = null;
	public int page = 1;
	public int pageSize = 15;
	public Boolean scroll_boole = true;

	/**
	 * Holds the FragmentTaskShenPiSendedAdater from the last PlayAudio call; onGetObj,
	 * onPlayFailed and the polling task read its isplay flag.
	 */
	public FragmentTaskShenPiSendedAdater fragmentTaskShenPiOkAdater = null;
	/** 播放音频 */
	private MediaPlayer mMediaPlayer = null;

	public FragmentTaskShenPiSendedImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void onInforDate() {
		// Unlike the cache load, the server request shows a progress display first.
		onOpenProgress();
		// The key for user 42 is "my_sehnpe_task_fa42", the same one onInforCacheDate uses;
		// results return with what code 11.
		TaskManageNew.getTaskShenPiList(getContext(), page, pageSize, 2, getHandler(), 11, "my_sehnpe_task_fa"+getApp_().getCurUser().getId());
	}
	@Override
	public void onInforCacheDate() {
		LoadDataFromCacheUtil.loadshenPiTaskListFromCache(getContext(), cacheHandler,"my_sehnpe_task_fa"+getApp_().getCurUser().getId());
	};

	/**获取缓存数据*/
	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = (Result) msg.getData().getSerializable("HBS");
			// A non-zero code leaves the list as it is.
			if (result.getCode() == 0) {
				List<ObjTaskNew> list=(List<ObjTaskNew>) result.getList();
				fragmentTaskShenPiSendedImplInterf.upCacheList(list);
			}
		}
	};
	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 11:
			fragmentTaskShenPiSendedImplInterf.upList((List<ObjTaskNew>) list);
			break;
		}
	}
	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 11:
			//只有在首页获取到第一页数据失败时才显示逻辑
			if (page==1) {
				fragmentTaskShenPiSendedImplInterf.noDate();
			}
			break;
		}
	}

	@Override
	public void setFragmentTaskShenPiSendedImplInterf(
			FragmentTaskShenPiSendedImplInterf fragmentTaskShenPiSendedImplInterf) {
		this.fragmentTaskShenPiSendedImplInterf=fragmentTaskShenPiSendedImplInterf;
		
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
	public void PlayAudio(int groupPosition, int childPosition,
			BaseAdapter baseAdapter) {
		fragmentTaskShenPiOkAdater=(FragmentTaskShenPiSendedAdater) baseAdapter;
		// While isplay is set, any tap stops playback instead of starting another clip.
		if(!fragmentTaskShenPiOkAdater.isplay){//准备播放
			fragmentTaskShenPiOkAdater.isplay=true;
			ObjTaskHuiF objTaskHuiF=(ObjTaskHuiF) ((ObjTaskNew) fragmentTaskShenPiOkAdater.getList().get(groupPosition)).getTaskReplyList().get(childPosition);
			//下载音频
			VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
			fragmentTaskShenPiOkAdater.groupItem=groupPosition;
			fragmentTaskShenPiOkAdater.childItem=childPosition;
			fragmentTaskShenPiOkAdater.notifyDataSetChanged();
		}else{//停止播放
			// The player is stopped but not released here. Its polling task releases it and,
			// because it is still mMediaPlayer, nulls it and clears isplay again.
			if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		    fragmentTaskShenPiOkAdater.isplay=false;
		    fragmentTaskShenPiOkAdater.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onGetObj(Object obj, int what) {
		super.onGetObj(obj, what);
		switch (what) {
		case 3:
			String path=(String) obj;
			Log.e("eeeeeeee:", path+"---");
			// A path that arrives after stop was pressed is ignored, because isplay is already
			// false.
			if (fragmentTaskShenPiOkAdater!=null&&fragmentTaskShenPiOkAdater.isplay) {
				onPlayAudio(path);
			}
			break;
		}
	}
	
	/**
     * 播放音频
     * */
    private MediaPlayer onPlayAudio(String audioPath){
    	// The earlier player is only stopped. Its polling task releases it but leaves isplay
    	// alone, since mMediaPlayer now points to the new player.
    	if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()) {
    		mMediaPlayer.stop();
    	}
    	mMediaPlayer= new MediaPlayer();  
		try {  
		   mMediaPlayer.setDataSource(audioPath);  
		   mMediaPlayer.prepare();
		   mMediaPlayer.start();
		   new PlayAudio().execute(mMediaPlayer);
		} catch (IllegalArgumentException e) {  
		   e.printStackTrace();  
		   onPlayFailed();
		} catch (SecurityException e) {  
		   e.printStackTrace();  
		   onPlayFailed();
		} catch (IllegalStateException e) {  
		   e.printStackTrace();  
		   onPlayFailed();
		} catch (IOException e) {  
		   e.printStackTrace();  
		   onPlayFailed();
		}
		return mMediaPlayer;
    }

    /**
     * Called from each catch in onPlayAudio: it releases the player that failed to start and
     * clears isplay so the row no longer shows as playing.
     */
    private void onPlayFailed() {
    	mMediaPlayer.release();
    	mMediaPlayer = null;
    	fragmentTaskShenPiOkAdater.isplay=false;
    	fragmentTaskShenPiOkAdater.notifyDataSetChanged();
    }
    
    /**
             * 监听是否停止播放音频
    */
    private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {  
    	@Override
    	protected MediaPlayer doInBackground(MediaPlayer... params) {
    		// Checks isPlaying every 500 ms; the loop ends once the clip finishes or stop() is
    		// called.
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
    		result.release();
    		// Only the current player resets the UI. An older clip that ends after a new one has
    		// started therefore does not clear isplay for the new clip.
    		if (result==mMediaPlayer) {
    			mMediaPlayer=null;
    			fragmentTaskShenPiOkAdater.isplay=false;
    			fragmentTaskShenPiOkAdater.notifyDataSetChanged();
    		}
    	}
	}
	
	
	public interface FragmentTaskShenPiSendedImplInterf{
		public void upList(List<ObjTaskNew> objTaskNews);
		public void noDate();
		public void upCacheList(List<ObjTaskNew> objTaskNews);
	}
}
