/*
 * Auto-scrolls a ListView one row at a time on a timer. A background thread waits time seconds,
 * then sends an empty message every three seconds while boof_ZScroll is true. The Handler advances
 * firstVisibleItem and scrolls, wrapping to the top at the end, and setParams supplies the list's
 * current position.
 */
package com.galdetec.utls;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

/**
 * MainMessageScroll  主页消息滚动控件
 */
public class MainMessageScroll {
	
	private ListView listview = null;
	private Handler handler = null;
	private Thread thread = null;
	
	private int firstVisibleItem = 0; 
    private int visibleItemCount = 0; 
    private int totalItemCount = 0; 
	private boolean boof_ZScroll = false;
	private int  time = 2; //秒
	
	/**
	 * @param listview
	 * @param time
	 */
	public MainMessageScroll(ListView listview,int time) {
		this.listview = listview;
		this.time = time;
		// The Handler must exist before the thread starts, because the thread sends to it; the
		// no-argument Handler binds to the constructing thread's Looper.
		onHandler();
		thread = new Thread(new Run());
		thread.start();
	}

	/**
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	private void onHandler(){
		handler = new Handler() {
			@Override
			@SuppressLint("NewApi") 
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				   firstVisibleItem ++;
				   // Example: with totalItemCount 10 and visibleItemCount 3, firstVisibleItem 7
				   // becomes 8, and 8 + 3 = 11 exceeds 10, so the list returns to position 0.
				   if(totalItemCount >= firstVisibleItem+visibleItemCount) {
					   listview.smoothScrollToPositionFromTop(firstVisibleItem, 0, 100);
				   } else{
					   listview.smoothScrollToPositionFromTop(0, 0, 100);
				   }
			}
		};
	}
	
	
	/**
	 * 设置listview滚动的参数值 
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 * @param boof_ZScroll
	 */
	public void setParams(int firstVisibleItem, int visibleItemCount,
			int totalItemCount,boolean boof_ZScroll) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		this.boof_ZScroll = boof_ZScroll;
	}
	
	public void setParams(boolean boof_ZScroll) {
		this.boof_ZScroll = boof_ZScroll;
	}
	
	/**
	 * Thread Run
	 */
	private class Run implements Runnable{
		@Override
		public void run() {
			
			// The wait runs as time separate one-second sleeps; an interrupt only cuts the current
			// sleep short.
			for(int i=0;i<time;i++){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// The flag is checked only after the initial wait and between ticks; if it is false
			// then, the thread ends and a later setParams(true) does not restart it.
			while(boof_ZScroll){
				try {
					Thread.sleep(3000);
					handler.sendMessage(new Message());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

}
