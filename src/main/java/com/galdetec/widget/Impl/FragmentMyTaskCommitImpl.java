/*
 * Pages through the current user's submitted tasks, requesting status 1 under request code 1112,
 * and passes each page, the cached list or an empty-state signal to a listener the fragment
 * registers. Reply voices play through a toggle: PlayAudio marks the adapter as playing and
 * requests the voice path under code 3, onGetObj starts a MediaPlayer once that path arrives, and
 * a background watcher releases the player and clears the flag when playback ends. The listener
 * must be registered before any result or cache message comes back, because every callback calls
 * it without a null check.
 */
package com.galdetec.widget.Impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentMyTaskCommitAdater;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.widget.Impl.inter.FragmentMyTaskCommitInterfaceF;

import java.io.IOException;
import java.util.List;

/**
 * 我的任务 已提交
 */
public class FragmentMyTaskCommitImpl extends BaseImpl implements FragmentMyTaskCommitInterfaceF{
	
	private FragmentMyTaskCommitImplInterf fragmentMyTaskCommitImplInterf = null;
	
	/**
	 * Implemented by the fragment: upList receives a network page, upCacheList receives the cached
	 * list, and noDate is sent only when the first page fails.
	 */
	public interface FragmentMyTaskCommitImplInterf{
		/**
		 * 更新列表
		 * @param list
		 */
		public void upList(List<ObjTaskNew> list);
		/**
		 * 更新缓存
		 * @param list
		 */
		public  void upCacheList(List<ObjTaskNew> list);
		/**
		 * 没有数据
		 */
		public void noDate();
	}
	
	public int page = 1;//页数
	public int pageSize = 15;//每页显示条数
	public Boolean scroll_boole = true;//滚动条是否可用
	public FragmentMyTaskCommitAdater fragmentMyTaskCommitAdater = null;
	
	public FragmentMyTaskCommitImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void onInforDate() {
		// The cache key joins a fixed prefix with the user id, so user 42 gets "my_task_commit42"
		// and each user id has its own cache entry; onInforCacheDate reads the same key.
		TaskManageNew.getTaskList(getContext(), page, pageSize, 1, getHandler(),1112,"my_task_commit"+getApp_().getCurUser().getId());
	}

	@Override
	public void onInforCacheDate() {
		LoadDataFromCacheUtil.loadMyTaskListFromCache(getContext(), cacheHandler,"my_task_commit"+getApp_().getCurUser().getId());//缓存数据
	}

	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 1112:
			 fragmentMyTaskCommitImplInterf.upList((List<ObjTaskNew>)list);
			break;
		}
	}

	@Override
	public void onGetError(com.galdetec.entity.Result rs) {
		super.onGetError(rs);
		
	}

	@Override
	public void onGetListError(com.galdetec.entity.Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 1112:
			// A first-page failure means nothing is listed, so the empty state is shown; a failure
			// on page 2 or later keeps the rows already loaded.
			if(page == 1){
				fragmentMyTaskCommitImplInterf.noDate();//没有数据
			}
			break;
		}
	}

	@Override
	public void setFragmentMyTaskCommitImplInterf(
			FragmentMyTaskCommitImplInterf fragmentMyTaskCommitImplInterf) {
		this.fragmentMyTaskCommitImplInterf = fragmentMyTaskCommitImplInterf;
	}

	@Override
	public int Page() {
		return page;
	}

	@Override
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int PageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(int PageSize) {
		this.pageSize = PageSize;
		
	}

	@Override
	public boolean ScrollBoole() {
		return scroll_boole;
	}

	@Override
	public void setScrollBoole(boolean ScrollBoole) {
		this.scroll_boole = ScrollBoole;
		
	}
	
	@Override
	public void PlayAudio(int groupPosition, int childPosition,
			BaseAdapter baseAdapter) {
		fragmentMyTaskCommitAdater = (FragmentMyTaskCommitAdater)baseAdapter;
		// isplay is one flag for the whole adapter, so while any reply plays, a tap on any row
		// stops it rather than starting the tapped one.
		if (!fragmentMyTaskCommitAdater.isplay) {
			fragmentMyTaskCommitAdater.isplay = true;
			// groupPosition indexes the adapter's task list and childPosition indexes that task's
			// reply list; the voice index found there is sent off, and the path comes back later
			// through onGetObj with what 3.
			ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) ((ObjTaskNew) fragmentMyTaskCommitAdater.getList().get(groupPosition)).getTaskReplyList().get(childPosition);
			VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
			fragmentMyTaskCommitAdater.groupItem = groupPosition;
			fragmentMyTaskCommitAdater.childItem = childPosition;
			fragmentMyTaskCommitAdater.notifyDataSetChanged();
		} else {
			// 停止播放
			if (mMediaPlayer != null) {
				// This only stops the player; once isPlaying turns false, the watcher's loop ends
				// and its onPostExecute releases the player.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			}
			fragmentMyTaskCommitAdater.isplay = false;
			fragmentMyTaskCommitAdater.notifyDataSetChanged();
		}
	}
	
	private MediaPlayer mMediaPlayer = null;

	/**
	 * 获得VOiCE地址 播放
	 */
	@Override
	public void onGetObj(Object obj, int what) {
		super.onGetObj(obj, what);
		switch (what) {
		case 3:
			String path = (String) obj;
			Log.e("eeeeeeee:", path + "---");
			// The path arrives after PlayAudio has returned, so playback starts only if the flag
			// is still set, meaning the user has not toggled off in the meantime.
			if (fragmentMyTaskCommitAdater!=null&&fragmentMyTaskCommitAdater.isplay) {
				onPlayAudio(path);
			}
			break;
		}
	}


	/**
	 * 传入音频地址 播放响应
	 * 
	 * @param audioPath
	 * @return
	 */
	private MediaPlayer onPlayAudio(String audioPath) {
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(audioPath);
			// prepare() blocks until the source is ready. If any step throws, the watcher never
			// starts, so the catch blocks release the player and clear isplay.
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
	 * Frees the half-built player and clears isplay, so the next tap takes the start branch again
	 * instead of the stop branch.
	 */
	private void onPlayFailed() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (fragmentMyTaskCommitAdater != null) {
			fragmentMyTaskCommitAdater.isplay = false;
			fragmentMyTaskCommitAdater.notifyDataSetChanged();
		}
	}

	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			// Polls twice a second, and both a natural end and a stop from PlayAudio end the loop,
			// so cleanup can trail playback by up to 500 ms.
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
			if (result != null) {
				result.release();
				// Clears the field only if it still holds this player, so a newer player started
				// in the meantime keeps its reference.
				if (mMediaPlayer == result) {
					mMediaPlayer = null;
				}
			}
			fragmentMyTaskCommitAdater.isplay = false;
			fragmentMyTaskCommitAdater.notifyDataSetChanged();
		}

	}
	
	/**
	 * 更新缓存Handler
	 */
	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			com.galdetec.entity.Result result = (com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
			// Code 0 is success; any other code is dropped and the listener hears nothing.
			if (result.getCode() == 0) {// 成功
				List<ObjTaskNew> list = (List<ObjTaskNew>) result.getList();
				fragmentMyTaskCommitImplInterf.upCacheList(list);
			}

		}
	};
}
