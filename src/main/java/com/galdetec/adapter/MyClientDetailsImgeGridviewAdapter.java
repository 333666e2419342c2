/*
 * Backs a grid of image URLs, fetching each http entry's local copy through ThumbnailManage and
 * drawing it with ImageLoadUtils. list holds the URL strings and list_thread_f holds one ObjImgeA
 * tracker per index, appended by onUpData, so the two must stay index-aligned. getView starts a
 * fetch or queues it behind a counter. The Handler in onHandler passes the returned path to
 * ImageLoadUtils. onDone, the ImageLoadInterface callback, frees the slot and starts the next
 * queued tracker, and once nothing is pending it reports int_kexq_position to the registered
 * listener.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.common.ThumbnailManage;
import com.galdetec.entity.ObjImgeA;
import com.galdetec.entity.Result;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtils;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class MyClientDetailsImgeGridviewAdapter extends BaseAdapter implements ImageLoadUtils.ImageLoadInterface{

	/**
	 * Optional listener told when all fetches have finished; onDone checks it for null.
	 */
	private MyClientDetailsImgeGridviewAdapterInterface myClientDetailsImgeGridviewAdapterInterface =null;
	private ImageLoadUtils imageLoadUtils =null;
	private Context context =null;
	private List<ObjImgeA> list_thread_f =new ArrayList<ObjImgeA>();
	private List<ObjImgeA> list_thread_cache =new ArrayList<ObjImgeA>();
	private int int_tread_num =5;
	/**
	 * Counts running plus queued fetches; with a limit of 5, at most 4 run at once.
	 */
	private int int_tread_num_change =0;
	public LruCache<String, Bitmap> mMemoryCache;
	private LayoutInflater inflater =null;
	private List<String> list =new ArrayList<String>();
	/**
	 * Position set by onGroupKHXQ and only handed back through onUpdateThread.
	 */
	private int int_kexq_position =0;
	public MyClientDetailsImgeGridviewAdapter(Context context)
	{
		this.context =context;
		this.inflater =LayoutInflater.from(this.context);
		
		this.imageLoadUtils =new ImageLoadUtils();
		this.imageLoadUtils.setImageLoadInterface(this);
		mMemoryCache =imageLoadUtils.getLruCache();
	}

	public void onUpData(List<String> list)
	{
		// Trackers are appended, not replaced, so alignment with list relies on list_thread_f
		// being empty before this call.
		this.list =list;
		for(int i =0;i<this.list.size();i++)
		{
			list_thread_f.add(new ObjImgeA(null, true, false, null, null, 0, null));
		}
		this.notifyDataSetChanged();
	}
	public void onGroupKHXQ(int int_kexq_position)
	{
		this.int_kexq_position =int_kexq_position;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder
	{
		public LinearLayout lin_proagress =null;
		public LinearLayout lin_img =null;
		public ImageView img_employee =null;
		public TextView tv_name =null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder =null;
		if(convertView ==null)
		{
			holder =new ViewHolder();
			convertView =inflater.inflate(R.layout.dailyimgegridviewadapter_item, null);

			holder.lin_proagress =(LinearLayout) convertView.findViewById(R.id.dailyimgegridviewadapter_lin_progress);
			holder.lin_img =(LinearLayout) convertView.findViewById(R.id.dailyimgegridviewadapter_lin_img);
			holder.tv_name =(TextView) convertView.findViewById(R.id.tv_name_a);
			holder.img_employee =(ImageView) convertView.findViewById(R.id.img_employee_a);
			convertView.setTag(holder);
		}else
		{
			holder =(ViewHolder) convertView.getTag();
		}
		
		// The name label is hidden in every cell; only the image or progress pane shows.
		holder.tv_name.setVisibility(View.GONE);
		/**
		 * 取地址
		 */
		String str_getpath =list.get(position);
		if(str_getpath !=null && str_getpath.contains("http://"))
		{
			
			// A fetch is needed while the thread flag is set or no path is stored; after onDone
			// clears the flag, the else branch draws from the stored path.
			if(list_thread_f.get(position).isBoole_thread() || list_thread_f.get(position).getPath() ==null)
			{
				// A fetch that is already running or queued only shows the progress pane.
				if(list_thread_f.get(position).isBoole_thread_exist()){
					
					holder.lin_img.setVisibility(View.INVISIBLE);
					holder.lin_proagress.setVisibility(View.VISIBLE);
					
				}else
				{
					list_thread_f.get(position).setBoole_thread_exist(true);
					list_thread_f.get(position).setV1(holder.lin_img);
					list_thread_f.get(position).setV2(holder.lin_proagress);
					list_thread_f.get(position).setPosition(position);
					list_thread_f.get(position).setImageView(holder.img_employee);
					
					// The count rises before the test, so the first four start at once and the
					// fifth and later wait in list_thread_cache until onDone frees a slot.
					int_tread_num_change++;

					if (int_tread_num_change < int_tread_num)
					{
						onHandler(list_thread_f.get(position));
						
					} else 
					{
						list_thread_cache.add(list_thread_f.get(position));

					}
				}
			}else
			{
				// Rebinds the tracker to the current, possibly recycled, views before drawing from
				// the stored path.
				list_thread_f.get(position).setV1(holder.lin_img);
				list_thread_f.get(position).setV2(holder.lin_proagress);
				list_thread_f.get(position).setPosition(position);
				list_thread_f.get(position).setImageView(holder.img_employee);
				list_thread_f.get(position).setPosition(position);
				
				imageLoadUtils.loadBitmap(holder.lin_img, holder.lin_proagress,holder.img_employee,position,list_thread_f.get(position).getPath());
			}
			
			holder.img_employee.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 View layout =inflater.inflate(R.layout.model_window_image, null);
					
					 ImageView imgview =(ImageView) layout.findViewById(R.id.window_image);
					 Log.e("SCREEN_WIDTH:"+LBSConstants.SCREEN_WIDTH+"--", "SCREEN_HEIGHT:"+LBSConstants.SCREEN_HEIGHT+"---");
					 // Shows the stored local path, decoded at the screen size, in a full-screen
					 // popup.
					 imgview.setImageBitmap(ImageLoadUtilsproperties.onLoadBenDiBitmap(list_thread_f.get(position).getPath(),LBSConstants.SCREEN_WIDTH, LBSConstants.SCREEN_HEIGHT));
					 
					 WindowUtils.oPenpopupWindow(layout, Gravity.CENTER, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				}
			});
		}else
		{
			holder.lin_img.setVisibility(View.VISIBLE);
			holder.lin_proagress.setVisibility(View.INVISIBLE);
			holder.img_employee.setImageResource(R.drawable.icon_employee);
		}
	
		
		return convertView;
	}
	
	@SuppressLint("HandlerLeak")
	private void onHandler(final ObjImgeA objImageA)
	{
		// Runs on the calling thread's Looper; every returned path, even an empty one, is stored
		// and passed to loadBitmap, so the Result under HBS must be non-null.
		Handler handler =new Handler()
    	{
			 @Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bundle bundle =msg.getData();
					Result rs =(Result) bundle.getSerializable("HBS");
					
					String str_path =(String) rs.getObj();
					objImageA.setPath(str_path);

					imageLoadUtils.loadBitmap(objImageA.getV1(), objImageA.getV2(),objImageA.getImageView(),objImageA.getPosition(),objImageA.getPath());
				}
    	};
    	if(list.get(objImageA.getPosition()).contains("http://"))
    	{
    		
    	}
    	// The URL is read again from list by the tracker's stored position.
    	ThumbnailManage.getImage(list.get(objImageA.getPosition()), handler, 0);
	}


	public interface MyClientDetailsImgeGridviewAdapterInterface
	{
		public void onUpdateThread(int int_kexq_position);
	}
	
	@Override
	public void onDone(int position) {
	

		list_thread_f.get(position).setBoole_thread_exist(false);
		list_thread_f.get(position).setBoole_thread(false);
		// Freeing the slot before dequeuing keeps the counter equal to running plus queued
		// fetches; the dequeued tracker was counted when it was queued.
		int_tread_num_change--;

		if (list_thread_cache.size() > 0) 
		{
			onHandler(list_thread_cache.get(0));
			list_thread_cache.remove(0);
		}
		notifyDataSetChanged();
		
		// Zero means nothing is running or queued. For example, five fetches (four started, one
		// queued) reach zero on the fifth onDone, and the listener then gets int_kexq_position.
		if(int_tread_num_change ==0)
		{
			if(myClientDetailsImgeGridviewAdapterInterface !=null)
			{
				myClientDetailsImgeGridviewAdapterInterface.onUpdateThread(int_kexq_position);
			}
		}
	}
	public void onSetMyClientDetailsImgeGridviewAdapterInterface(MyClientDetailsImgeGridviewAdapterInterface myClientDetailsImgeGridviewAdapterInterface)
	{
		this.myClientDetailsImgeGridviewAdapterInterface =myClientDetailsImgeGridviewAdapterInterface;
	}
	
}
