/*
 * Loads pages of approval tasks with list type 1 for the current user, from the server or from a
 * local cache, and passes them to the listener given to setFragmentTaskShenPiOkImplInterf; every
 * callback uses that listener without a null check. The caller drives paging through the page,
 * pageSize and scroll_boole accessors before calling onInforDate. Voice replies play in three
 * steps: PlayAudio requests the file, onGetObj receives its path and starts a MediaPlayer, and the
 * inner PlayAudio task waits for playback to end before releasing the player.
 */
package com.galdetec.widget.Impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentTaskShenPiOkAdater;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Result;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.widget.Impl.inter.FragmentTaskShenPiOkInterfaceF;

import java.io.IOException;
import java.util.List;

public class FragmentTaskShenPiOkImpl extends BaseImpl implements FragmentTaskShenPiOkInterfaceF{
	private FragmentTaskShenPiOkImplInterf fragmentTaskShenPiOkImplInterf=null;
	public int page=1;
	public int pageSize=15;
	public Boolean scroll_boole=true;
	
	public FragmentTaskShenPiOkAdater fragmentTaskShenPiOkAdater=null;
	/**播放音频*/
	private MediaPlayer mMediaPlayer=null;
	public FragmentTaskShenPiOkImpl(LBSApplication app, Context context) {
        super(app, context);
	}

	@Override
	public void onInforDate() {
		// The same key is built here and in onInforCacheDate, so user id 42 gives
		// "my_sehnpe_task_yi42" in both. The reply comes back through onGetList or onGetListError
		// with what code 11.
		TaskManageNew.getTaskShenPiList(getContext(), page, pageSize, 1, getHandler(), 11, "my_sehnpe_task_yi"+getApp_().getCurUser().getId());
	}

	@Override
	public void onInforCacheDate() {
		LoadDataFromCacheUtil.loadshenPiTaskListFromCache(getContext(), cacheHandler,"my_sehnpe_task_yi"+getApp_().getCurUser().getId());
	};

	/**获取缓存数据*/
	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any non-zero code leaves the list untouched.
			Result result = (Result) msg.getData().getSerializable("HBS");
			if (result.getCode() == 0) {
				List<ObjTaskNew> list=(List<ObjTaskNew>) result.getList();
				fragmentTaskShenPiOkImplInterf.upCacheList(list);
			}
		}
	};
	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 11:
			fragmentTaskShenPiOkImplInterf.upList((List<ObjTaskNew>) list);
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
				fragmentTaskShenPiOkImplInterf.noDate();
			}
			break;
		}
	}
	
	@Override
	public void setFragmentTaskShenPiOkImplInterf(
			FragmentTaskShenPiOkImplInterf fragmentTaskShenPiOkImplInterf) {
		this.fragmentTaskShenPiOkImplInterf=fragmentTaskShenPiOkImplInterf;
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
		fragmentTaskShenPiOkAdater=(FragmentTaskShenPiOkAdater) baseAdapter;
		// isplay is one flag for the whole adapter, so while any clip is downloading or playing, a
		// tap on any row takes the stop branch.
		if(!fragmentTaskShenPiOkAdater.isplay){//准备播放
			fragmentTaskShenPiOkAdater.isplay=true;
			ObjTaskHuiF objTaskHuiF=(ObjTaskHuiF) ((ObjTaskNew) fragmentTaskShenPiOkAdater.getList().get(groupPosition)).getTaskReplyList().get(childPosition);
			//下载音频
			VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
			fragmentTaskShenPiOkAdater.groupItem=groupPosition;
			fragmentTaskShenPiOkAdater.childItem=childPosition;
			fragmentTaskShenPiOkAdater.notifyDataSetChanged();
		}else{//停止播放
			// The player is stopped but not released here; the PlayAudio task sees isPlaying turn
			// false within about 500 ms and releases it. Clearing isplay also makes onGetObj drop
			// a path that arrives later.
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
    	// The old player is only stopped; its own PlayAudio task releases it once its loop ends.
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
		// If any of the caught calls threw, the player is released and isplay is cleared, so the
		// next tap starts a fresh download.
		if (!started) {
			mMediaPlayer.release();
			mMediaPlayer=null;
			fragmentTaskShenPiOkAdater.isplay=false;
			fragmentTaskShenPiOkAdater.notifyDataSetChanged();
		}
		return mMediaPlayer;
    }
    
    /**
             * 监听是否停止播放音频
    */
    private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {  
    	@Override
    	protected MediaPlayer doInBackground(MediaPlayer... params) {
    		// Polls every 500 ms, so the release comes up to about half a second after a clip
    		// ends.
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
    		// Nulls the field only if no newer clip has replaced this player; isplay is cleared
    		// either way.
    		if (mMediaPlayer==result) {
    			mMediaPlayer=null;
    		}
    		fragmentTaskShenPiOkAdater.isplay=false;
    		fragmentTaskShenPiOkAdater.notifyDataSetChanged();
    	}
	}
	
	public interface FragmentTaskShenPiOkImplInterf{
		public void upList(List<ObjTaskNew> objTaskNews);
		public void noDate();
		public void upCacheList(List<ObjTaskNew> objTaskNews);
	}
}
