/*
 * Pages through the current user's finished tasks, requesting status 2 under request code 1113,
 * and passes each page, the cached list or an empty-state signal to a listener the fragment
 * registers. Reply voices play through a toggle: PlayAudio marks the adapter as playing and
 * requests the voice path under code 3, onGetObj starts a MediaPlayer, and a background watcher
 * releases it when playback ends. Here the stop branch releases the player itself, so the watcher
 * tolerates a released player and its cleanup acts only on the current instance. The listener must
 * be set before results or cache messages arrive.
 */
package com.galdetec.widget.Impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentMyTaskWanCAdapter;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.widget.Impl.inter.FragmentMyTaskWanCCInterfaceF;

import java.io.IOException;
import java.util.List;

public class FragmentMyTaskWanCImpl extends BaseImpl implements FragmentMyTaskWanCCInterfaceF {
	
	private FragmentMyTaskWanCImplInterf fragmentMyTaskWanCImplInterf = null;
	
	/**
	 * upList receives a network page, upCacheList receives the cached list, and noDate is sent
	 * only when the first page fails.
	 */
	public interface FragmentMyTaskWanCImplInterf{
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
	public FragmentMyTaskWanCAdapter fragmentMyTaskWanCAdapter = null;
	
	
	public FragmentMyTaskWanCImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void onInforDate() {
		// Code 1113 comes back as what in the callbacks below; the key, for example
		// "my_task_finish7" for user 7, must match the one onInforCacheDate reads.
		TaskManageNew.getTaskList(getContext(), page, pageSize, 2, getHandler(),1113,"my_task_finish"+getApp_().getCurUser().getId());
	}
	
	@Override
	public void onInforCacheDate() {
		LoadDataFromCacheUtil.loadMyTaskListFromCache(getContext(), cacheHandler,"my_task_finish"+getApp_().getCurUser().getId());//缓存数据
	}

	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 1113:
			 fragmentMyTaskWanCImplInterf.upList((List<ObjTaskNew>)list);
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
		case 1113:
			// A first-page failure shows the empty state; failures on page 2 or later leave the
			// loaded rows alone.
			if(page == 1){
				fragmentMyTaskWanCImplInterf.noDate();//没有数据
			}
			break;
		}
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
	public void setFragmentMyTaskWanCImplInterf(
			FragmentMyTaskWanCImplInterf fragmentMyTaskWanCImplInterf) {
		this.fragmentMyTaskWanCImplInterf = fragmentMyTaskWanCImplInterf;
		
	}

	@Override
	public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		fragmentMyTaskWanCAdapter = (FragmentMyTaskWanCAdapter)baseAdapter;
		// One flag covers the whole adapter, so while anything plays, a tap on any row stops it.
		if (!fragmentMyTaskWanCAdapter.isplay) {
			fragmentMyTaskWanCAdapter.isplay = true;
			ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) ((ObjTaskNew) fragmentMyTaskWanCAdapter.getList().get(groupPosition)).getTaskReplyList().get(childPosition);
			// The path comes back later through onGetObj with what 3; playback starts there, not
			// here.
			VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
			fragmentMyTaskWanCAdapter.groupItem = groupPosition;
			fragmentMyTaskWanCAdapter.childItem = childPosition;
			fragmentMyTaskWanCAdapter.notifyDataSetChanged();
		} else {
			// 停止播放
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				// After this release, the watcher's isPlaying throws IllegalStateException, which
				// it catches; its onPostExecute then finds the field null and returns, so the
				// player is released only once.
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			fragmentMyTaskWanCAdapter.isplay = false;
			fragmentMyTaskWanCAdapter.notifyDataSetChanged();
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
			// Drops the path if the user toggled off before it arrived.
			if (fragmentMyTaskWanCAdapter == null || !fragmentMyTaskWanCAdapter.isplay) {
				break;
			}
			Log.e("eeeeeeee:", path + "---");
			onPlayAudio(path);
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
		// Frees any earlier player before the field is replaced; that player's watcher then exits
		// through its IllegalStateException catch and returns early in onPostExecute.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(audioPath);
			// prepare() blocks until the source is ready. If any step throws, the watcher is not
			// started; the player is released and isplay is cleared at once.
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

	private void onPlayFailed() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// The adapter is non-null here because onPlayAudio runs only from onGetObj after that
		// method's null check.
		fragmentMyTaskWanCAdapter.isplay = false;
		fragmentMyTaskWanCAdapter.notifyDataSetChanged();
	}

	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			try {
				// Polls every 500 ms; a natural end, a stop or a release elsewhere all end the
				// loop.
				while (params[0].isPlaying()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (IllegalStateException e) {
				// the player was released elsewhere
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(MediaPlayer result) {
			super.onPostExecute(result);
			// Acts only for the current player, so an old watcher cannot release a newer player or
			// clear the flag that the newer playback set.
			if (result != mMediaPlayer) {
				return;
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
			fragmentMyTaskWanCAdapter.isplay = false;
			fragmentMyTaskWanCAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * 更新缓存Handler
	 */
	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			com.galdetec.entity.Result result = (com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
			// Code 0 is success; other codes are dropped without telling the listener.
			if (result.getCode() == 0) {// 成功
				List<ObjTaskNew> list = (List<ObjTaskNew>) result.getList();
				fragmentMyTaskWanCImplInterf.upCacheList(list);
			}

		}
	};


}
