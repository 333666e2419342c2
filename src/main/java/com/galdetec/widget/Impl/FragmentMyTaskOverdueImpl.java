/*
 * Pages through the current user's overdue tasks, requesting status 3 under request code 1114, and
 * passes each page or an empty-state signal to a listener the fragment registers; there is no
 * cache path. Reply voices play through a toggle: PlayAudio marks the adapter as playing and
 * requests the voice path under code 3, onGetObj starts a MediaPlayer, and a background watcher
 * releases it when playback ends. The listener must be set before results arrive, because the
 * callbacks call it without a null check.
 */
package com.galdetec.widget.Impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentMyTaskOverdueAdater;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.widget.Impl.inter.FragmentMyTaskOverdueInterfaceF;

import java.io.IOException;
import java.util.List;

/**
 * 我的任务 已过期
 */
public class FragmentMyTaskOverdueImpl extends BaseImpl implements FragmentMyTaskOverdueInterfaceF {

	private FragmentMyTaskOverdueImplInterf fragmentMyTaskOverdueImplInterf = null;
	
	/**
	 * Implemented by the fragment: upList receives each loaded page, and noDate is sent only when
	 * the first page fails.
	 */
	public interface FragmentMyTaskOverdueImplInterf{
		/**
		 * 更新列表
		 * @param list
		 */
		public void upList(List<ObjTaskNew> list);
		/**
		 * 没有数据
		 */
		public void noDate();
		
	}
	
	public int page = 1;//页数
	public int pageSize = 15;//每页显示条数
	public Boolean scroll_boole = true;//滚动条是否可用
	public FragmentMyTaskOverdueAdater fragmentMyTaskOverdueAdapter = null;
	
	public FragmentMyTaskOverdueImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void onInforDate() {
		// Code 1114 comes back as what in onGetList and onGetListError, which react to no other
		// value; the key appends the user id, so user 7 gets "my_task_overdue7".
		TaskManageNew.getTaskList(getContext(), page, pageSize, 3, getHandler(), 1114, "my_task_overdue" + getApp_().getCurUser().getId());
	}

	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 1114:
			 fragmentMyTaskOverdueImplInterf.upList((List<ObjTaskNew>)list);
			break;
		}
	}

	@Override
	public void onGetListError(com.galdetec.entity.Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 1114:
			// Only a first-page failure shows the empty state; on page 2 or later the rows already
			// loaded stay.
			if(page == 1){
				fragmentMyTaskOverdueImplInterf.noDate();//没有数据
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
	public void setFragmentMyTaskOverdueImplInterf(
			FragmentMyTaskOverdueImplInterf fragmentMyTaskOverdueImplInterf) {
		this.fragmentMyTaskOverdueImplInterf = fragmentMyTaskOverdueImplInterf;
		
	}

	@Override
	public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
		fragmentMyTaskOverdueAdapter = (FragmentMyTaskOverdueAdater)baseAdapter;
		// A single flag covers the whole adapter, so while any reply plays, tapping any row stops
		// it instead of starting that row.
		if (!fragmentMyTaskOverdueAdapter.isplay) {
			fragmentMyTaskOverdueAdapter.isplay = true;
			ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) ((ObjTaskNew) fragmentMyTaskOverdueAdapter.getList().get(groupPosition)).getTaskReplyList().get(childPosition);
			// Requests the playable path for the reply's voice index; nothing plays until onGetObj
			// receives that path under what 3.
			VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
			fragmentMyTaskOverdueAdapter.groupItem = groupPosition;
			fragmentMyTaskOverdueAdapter.childItem = childPosition;
			fragmentMyTaskOverdueAdapter.notifyDataSetChanged();
		} else {
			// 停止播放
			if (mMediaPlayer != null) {
				// This only stops the player; the watcher then sees isPlaying false, exits its
				// loop and releases the player in onPostExecute.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			}
			fragmentMyTaskOverdueAdapter.isplay = false;
			fragmentMyTaskOverdueAdapter.notifyDataSetChanged();
		}
		
	}
	
	private MediaPlayer mMediaPlayer = null;

	@Override
	public void onGetObj(Object obj, int what) {
		super.onGetObj(obj, what);
		switch (what) {
		case 3:
			String path = (String) obj;
			Log.e("eeeeeeee:", path + "---");
			// Skips playback if the user toggled off before the path arrived.
			if (fragmentMyTaskOverdueAdapter!=null&&fragmentMyTaskOverdueAdapter.isplay) {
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
		boolean started = false;
		try {
			mMediaPlayer.setDataSource(audioPath);
			// prepare() blocks until ready. On any caught exception the watcher is not started, so
			// the player is released and isplay is cleared below.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			new PlayAudio().execute(mMediaPlayer);
			started = true;

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!started) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			fragmentMyTaskOverdueAdapter.isplay = false;
			fragmentMyTaskOverdueAdapter.notifyDataSetChanged();
		}
		// Returns null when setup failed, otherwise the player that is now playing.
		return mMediaPlayer;
	}

	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			// Polls every 500 ms, so the release and the flag reset can come up to half a second
			// after playback stops.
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
			result.release();
			// The watched player is always released, but the field is cleared only if it still
			// points at that player, so a newer one keeps its reference.
			if (result == mMediaPlayer) {
				mMediaPlayer = null;
			}
			fragmentMyTaskOverdueAdapter.isplay = false;
			fragmentMyTaskOverdueAdapter.notifyDataSetChanged();
		}

	}

}
