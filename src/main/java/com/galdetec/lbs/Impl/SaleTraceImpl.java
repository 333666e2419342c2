/*
 * Loads a paged list of sale-trace records from the server or from a per-user cache, hands the
 * results to a listener, and plays voice clips attached to the entries. inforDate and
 * inforCacheDate start the loads; results come back through the base class callbacks onGetList,
 * onGetListError and the cacheHandler, which forward to the SaleTraceImplInterface set by
 * setSaleTraceImplInterface. That listener is called without a null check, so it must be set
 * before any load returns. Audio playback runs as playAudio, then VoiceManage.getVoice with code
 * 3, then onGetObj, then onPlayAudio, then the PlayAudio watcher. The adapter's isplay flag and
 * mMediaPlayer are the state these steps share.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galdetec.adapter.SaleExAdapter;
import com.galdetec.common.VisitManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.ObjSaleTrace;
import com.galdetec.entity.Result;
import com.galdetec.entity.Visit;
import com.galdetec.lbs.Impl.inter.SaleTraceInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.widget.ZDYExpandabaListView;

import java.io.IOException;
import java.util.List;

public class SaleTraceImpl extends BaseImpl implements SaleTraceInterface
{
	/**
	 * Receives list, cached-list and no-data events; every callback below calls it directly.
	 */
	private SaleTraceImplInterface saleTraceImplInterface=null;
	//保存播放音频的adapter
	private SaleExAdapter saleExAdapter=null;
	/**
	 * The player for the clip now playing; it is null when nothing plays, after a failed start, or
	 * once the watcher has released it.
	 */
	private MediaPlayer mMediaPlayer=null;
	
	/**
	 * The page counter is a static field shared by every instance, so creating a new instance also
	 * restarts paging for any other user of SALETRACE_PAGE_NOW.
	 */
	public SaleTraceImpl(LBSApplication app, Context context)
	{
		super(app, context);
		//设置从第一页开始
		LBSConstants.SALETRACE_PAGE_NOW=1;
	}

	/**
	 * backType 2 sets RESULT_OK before finishing so the caller can detect a change; backType 1
	 * adds a slide transition after finish(); any other value only finishes.
	 */
	@Override
	public void onBack(int backType)
	{
		if (backType==2)
			getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
		if (backType==1)
			getActivity().overridePendingTransition(R.anim.old_dync_out_to_left, R.anim.old_dync_in_from_right);
	}

	@Override
	public void inforDate(int flag,String date,int id)
	{
		LBSUtils.onOpenDialog(getContext());
		// Requests the current page with a page size of 25, filtered by date and id, with flag as
		// the request code; the cache key is the same per-user key that inforCacheDate reads.
		VisitManage.getTraceVisitList(getContext(), LBSConstants.SALETRACE_PAGE_NOW, 25,date,id, getHandler(), flag,"my_sale_trace"+getApp_().getCurUser().getId());
	}

	@Override
	public void inforCacheDate()
	{
		LoadDataFromCacheUtil.loadSaleTraceListFromCache(getContext(), cacheHandler,"my_sale_trace"+getApp_().getCurUser().getId());
	}
	
	/**
	 * Reads the Result stored under "HBS" and forwards only code 0 with a non-empty list; an empty
	 * or failed cache read is dropped without calling noDate.
	 */
	private Handler cacheHandler=new Handler(){
		public void handleMessage(Message msg)
		{
			Result RS=(com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
			if (RS.getCode()==0)
			{
				List<ObjSaleTrace> list=(List<ObjSaleTrace>) RS.getList();
				if (list!=null&&list.size()!=0)
					saleTraceImplInterface.UpCacheListDate(list);
			}
		}
	};

	@Override
	public void onGetList(List<?> list,int what)
	{
		super.onGetList(list, what);
		switch (what)
		{
		// Code 0 is the code that the list request in inforDate is expected to carry.
		case 0:
			saleTraceImplInterface.UpListDate((List<ObjSaleTrace>) list);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAllDateView(View tv_saleTrace_buttom, View menu,
			View content, View btn_menu, View tv_saleTrace_top)
	{
		
	}

	/**
	 * Switches to single-date mode: the bottom bar, content and menu button are shown, while the
	 * menu panel and top bar are hidden.
	 */
	@Override
	public void onSingleDateView(View tv_saleTrace_buttom, View menu,
			View content, View btn_menu, View tv_saleTrace_top,String date)
	{
		tv_saleTrace_buttom.setVisibility(View.VISIBLE);
		menu.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		btn_menu.setVisibility(View.VISIBLE);
		tv_saleTrace_top.setVisibility(View.GONE);
	}
	
	@Override
	public void onGetListError(Result rs,int what)
	{
		super.onGetListError(rs, what);
		switch (what)
		{
		// A failed list request with code 0 tells the listener there is no data.
		case 0:
			saleTraceImplInterface.noDate();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefreshDone(final ZDYExpandabaListView expandalistview)
	{
		expandalistview.onRefreshComplete();
	}

	/**
	 * Only waits about one second on a background thread and then ends the pull-to-refresh on the
	 * UI thread; no data is requested here.
	 */
	public void loadData(final ZDYExpandabaListView expandalistview) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>(){
			@Override
			protected String doInBackground(String... params) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				expandalistview.onRefreshComplete();
			}
		};
		task.execute();
	}
	
	@Override
	public void setSaleTraceImplInterface(
			SaleTraceImplInterface saleTraceImplInterface)
	{
		this.saleTraceImplInterface=saleTraceImplInterface;
	}
	
	public interface SaleTraceImplInterface
	{
		void UpListDate(List<ObjSaleTrace> list);
		void UpCacheListDate(List<ObjSaleTrace> list);
		void noDate();
	}

	/**
	 * Code 3 carries the local path of a clip requested in playAudio; isplay is checked again
	 * because the user may have toggled playback off while the clip was being fetched.
	 */
	@Override
	public void onGetObj(Object obj, int what)
	{
		super.onGetObj(obj, what);
		switch (what)
		{
		case 3:
			String path=(String) obj;
			if (saleExAdapter!=null&&saleExAdapter.isplay) {
				onPlayAudio(path);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Toggles playback through the adapter's isplay flag. For example, tapping child 2 of group 0
	 * while idle sets isplay, records groupItem 0 and childItem 2 for highlighting, and fetches
	 * that clip. A second tap stops the player and clears isplay, and the watcher then sees
	 * playback ended and releases it.
	 */
	@Override
	public void playAudio(int groupPosition ,int childPosition,SaleExAdapter saleExAdapter)
	{
		this.saleExAdapter=saleExAdapter;
		if (!saleExAdapter.isplay)
		{
			saleExAdapter.isplay=true;
			// Group positions index the adapter's list; child positions index that group's trace
			// list of Visit entries.
			Visit visti=(Visit) ((ObjSaleTrace) saleExAdapter.getList().get(groupPosition)).getTraceList().get(childPosition);
			VoiceManage.getVoice(visti.getVoiceIndex(), getHandler(), 3);
			saleExAdapter.groupItem=groupPosition;
			saleExAdapter.childItem=childPosition;
			saleExAdapter.notifyDataSetChanged();
		}else{
			// If the clip is still being fetched, no player is running; clearing isplay makes
			// onGetObj skip the clip when it arrives.
			if (mMediaPlayer!=null&&mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			saleExAdapter.isplay=false;
			saleExAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * prepare() runs on the calling thread. If any step throws, the watcher task never starts, so
	 * the player is released and isplay is cleared here.
	 */
	private MediaPlayer onPlayAudio(String audioPath)
	{
		// Each call replaces the field with a new player; an earlier player stays referenced by
		// its own watcher, which releases it.
		mMediaPlayer = new MediaPlayer();
		boolean started=false;
        try {
        	mMediaPlayer.setDataSource(audioPath);
        	mMediaPlayer.prepare();
        	mMediaPlayer.start();
        	new PlayAudio().execute(mMediaPlayer);
        	// started is set only after the watcher is queued, so any exception above leaves it
        	// false and triggers the cleanup below.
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
        if (!started)
        {
        	mMediaPlayer.release();
        	mMediaPlayer=null;
        	saleExAdapter.isplay=false;
        	saleExAdapter.notifyDataSetChanged();
        }
        // The method returns null when starting failed.
        return mMediaPlayer;
	}
	
    /**
     * Checks every 500 ms whether playback has stopped, either at its end or by stop(), then
     * releases the player and clears isplay on the UI thread.
     */
    private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer>
    {
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params)
		{
			// The watcher polls on a background thread and ends as soon as isPlaying turns false.
			while(params[0].isPlaying())
			{
				try
				{
					Thread.sleep(500);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(MediaPlayer result)
		{
			super.onPostExecute(result);
			result.release();
			// The field is cleared only if it still points to this player, so a newer player
			// started meanwhile is not lost.
			if (mMediaPlayer==result)
				mMediaPlayer=null;
			saleExAdapter.isplay=false;
			saleExAdapter.notifyDataSetChanged();
		}
    }
    

}
