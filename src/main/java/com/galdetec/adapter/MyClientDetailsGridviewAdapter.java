/*
 * Backs a grid of client contacts in which each User cell shows an avatar and a real name, and a
 * trailing null entry is drawn as an add button. Item data lives in list, and list_thread_f holds
 * one ObjImgeA fetch tracker per index, so the two lists must stay index-aligned. For http
 * avatars, getView goes through onGetImage. That method asks ThumbnailManage for a local path
 * through a Handler reply and limits concurrent fetches with a counter and a waiting queue. Once a
 * path is known, ImageLoadUtils draws the bitmap. onDone, the ImageLoadInterface callback, clears
 * a tracker's flags, frees a slot, starts the next queued fetch and refreshes the grid.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.ObjImgeA;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtils;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.WindowUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyClientDetailsGridviewAdapter extends BaseAdapter implements ImageLoadUtils.ImageLoadInterface{

	/**
	 * Receives clicks on the add button; getView calls it with no null check, so it must be set
	 * before the grid is shown.
	 */
	private MyClientDetailsGridviewAdapterInterface myClientDetailsGridviewAdapterInterface =null;
	private Context context =null;
	private LayoutInflater inflater =null;
	private ImageLoadUtils imageLoadUtils =null;
	/**
	 * Per-position fetch state, indexed like list; entries are appended by infor and onAddUser and
	 * never removed here.
	 */
	private List<ObjImgeA> list_thread_f =new ArrayList<ObjImgeA>();
	
	/**
	 * Trackers waiting for a free fetch slot, started first-in first-out by onDone.
	 */
	private List<ObjImgeA> list_thread_cache =new ArrayList<ObjImgeA>();
	private int int_tread_num =5;
	/**
	 * Counts fetches started plus those queued; a new one starts only while the incremented count
	 * is below int_tread_num, so with 5 at most 4 run at once.
	 */
	private int int_tread_num_change =0;
	/**
	 * Shared with ImageLoadUtils; onHandler stores the default bitmap here, keyed by the position
	 * as a string, when no usable image path comes back.
	 */
	public LruCache<String, Bitmap> mMemoryCache;
	private List<User> list =new ArrayList<User>();
	
	/**
	 * Default avatar decoded from icon_employee in the constructor, shown when a user has no http
	 * avatar.
	 */
	private Bitmap bit =null;
	public MyClientDetailsGridviewAdapter(Context context)
	{
		this.context =context;
		this.inflater =LayoutInflater.from(this.context);
		
		this.imageLoadUtils =new ImageLoadUtils();
		this.imageLoadUtils.setImageLoadInterface(this);
		
		mMemoryCache =imageLoadUtils.getLruCache();
		
		Drawable db =context.getResources().getDrawable(R.drawable.icon_employee);
		BitmapDrawable bd =(BitmapDrawable) db;
		
		bit =bd.getBitmap();
	}
	
	
	
	/**
	 * 更新数据
	 * @param list
	 */
	public void onUpdate(List<User> list)
	{
		// The caller's list is kept by reference and then mutated: a trailing null is appended, so
		// getCount is the user count plus one.
		this.list =list;
		
		// Trackers are added before the null is appended, so the add slot gets no tracker.
		infor();
		// 末尾的 null 项显示为添加按钮
		this.list.add(null);
		this.notifyDataSetChanged();
		
	}
	
	/**
	 * 添加
	 * @param user
	 */
	public void onAddUser(User user,View v)
	{
		// Drops the trailing add slot before the duplicate scan; the list must be non-empty, so
		// onUpdate must have run first.
		this.list.remove(this.list.size()-1);
		
		Log.e("user:dddd:", user.getId()+"---");
		boolean boof =true;
		// The user is appended only if no remaining entry is null or has the same id; otherwise
		// the list is restored as it was.
		for(int i =0;i<this.list.size();i++)
		{
			if(this.list.get(i) ==null ||user.getId() ==this.list.get(i).getId())
			{
				boof =false;
			}
		}
		if(boof){
			this.list.add(user);
			// A tracker is appended together with the user so list_thread_f stays aligned with
			// list.
			this.list_thread_f.add(new ObjImgeA(null, true, false, null, null, 0, null));
		}
		this.list.add(null);
		 
		if(this.list.size()>0)
		{
			 // The shown count leaves out the add slot: with 3 users plus the null, adding a
			 // fourth gives size 5 and shows 4. v must be a TextView.
			 int num =this.list.size()-1;
			 ((TextView)v).setText(num+"");
		}
		
		this.notifyDataSetChanged();
	
	}
	
	private void infor()
	{
		for(int i =0;i<this.list.size();i++)
		{
			this.list_thread_f.add(new ObjImgeA(null, true, false, null, null, 0, null));
		}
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
		public ImageView img_employee =null;
		public TextView tv_name =null;
		public ImageView img_add =null;
		public LinearLayout lin_add=null;
		public LinearLayout lin_img=null;
		public LinearLayout lin_proagress = null;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder =null;
		if(convertView ==null)
		{
			holder =new ViewHolder();
			convertView =inflater.inflate(R.layout.myclientdetailsgridviewadapter_item, null);
			
			holder.lin_add =(LinearLayout) convertView.findViewById(R.id.dailyimgegridviewadapter_lin_add);
			holder.lin_img =(LinearLayout) convertView.findViewById(R.id.dailyimgegridviewadapter_lin_img);
			holder.lin_proagress =(LinearLayout) convertView.findViewById(R.id.dailyimgegridviewadapter_lin_progress);
			holder.tv_name =(TextView) convertView.findViewById(R.id.dailyxsjlgridviewadapter_tv_name);
			holder.img_employee =(ImageView) convertView.findViewById(R.id.dailyxsjlgridviewadapter_img_employee);
			holder.img_add =(ImageView) convertView.findViewById(R.id.dailyxsjlgridviewadapter_img_add);
			convertView.setTag(holder);
		}else
		{
			holder =(ViewHolder) convertView.getTag();
		}
		
		holder.img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myClientDetailsGridviewAdapterInterface.onAddLHGJ();
			}
		});
		
		// The null entry hides the image and progress panes and shows only the add pane.
		if(list.get(position)==null)
		{
			holder.lin_img.setVisibility(View.INVISIBLE);
			holder.lin_proagress.setVisibility(View.INVISIBLE);
			holder.lin_add.setVisibility(View.VISIBLE);
		}else
		{
			holder.lin_img.setVisibility(View.VISIBLE);
			holder.lin_proagress.setVisibility(View.VISIBLE);
			holder.lin_add.setVisibility(View.INVISIBLE);
			/**
			 * 取地址
			 */
			String str_getpath =list.get(position).getAvatar();
			if(LBSUtils.onPanDuan(str_getpath)&& str_getpath.contains("http://"))
			{
				onGetImage(position, holder.lin_img, holder.lin_proagress, holder.img_employee);

			}else
			{
				holder.lin_proagress.setVisibility(View.INVISIBLE);
				holder.lin_img.setVisibility(View.VISIBLE);
				holder.img_employee.setImageBitmap(bit);
			}
			
			
			if(list.get(position).getRealname()!=null)
			{
				holder.tv_name.setText(list.get(position).getRealname()+"");
			}else
			{
				holder.tv_name.setText("");
			}
		}
		
		holder.img_employee.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 View layout =inflater.inflate(R.layout.model_window_image, null);
				 ImageView imgview =(ImageView) layout.findViewById(R.id.window_image);
				 
				 Log.e("SCREEN_WIDTH:"+LBSConstants.SCREEN_WIDTH+"--", "SCREEN_HEIGHT:"+LBSConstants.SCREEN_HEIGHT+"---");
				 // Opens a full-screen popup holding the tracker's stored local path, decoded at
				 // the screen size.
				 imgview.setImageBitmap(ImageLoadUtilsproperties.onLoadBenDiBitmap(list_thread_f.get(position).getPath(),LBSConstants.SCREEN_WIDTH, LBSConstants.SCREEN_HEIGHT));
				 
				 WindowUtils.oPenpopupWindow(layout, Gravity.CENTER, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			}
		});
		return convertView;
	}
	
	private void onGetImage(int position ,View lin_img,View lin_proagress,ImageView img_employee)
	{
		// A fetch is needed while the tracker's thread flag is set or no path is stored; once
		// onDone clears the flag and a path exists, the else branch loads straight from that path.
		if(list_thread_f.get(position).isBoole_thread() || list_thread_f.get(position).getPath() ==null)
		{
			// This flag marks a fetch already running or queued, so repeated getView calls for the
			// position only show the progress pane.
			if(list_thread_f.get(position).isBoole_thread_exist()){
				
				lin_img.setVisibility(View.INVISIBLE);
				lin_proagress.setVisibility(View.VISIBLE);
				
			}else
			{
				list_thread_f.get(position).setBoole_thread_exist(true);
				list_thread_f.get(position).setV1(lin_img);
				list_thread_f.get(position).setV2(lin_proagress);
				list_thread_f.get(position).setPosition(position);
				list_thread_f.get(position).setImageView(img_employee);
				
				// The count rises before the test, so queued fetches are counted too: calls one to
				// four start at once, and the fifth and later wait in list_thread_cache.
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
			// Rebinds the tracker to the current, possibly recycled, views before ImageLoadUtils
			// draws from the stored path.
			list_thread_f.get(position).setV1(lin_img);
			list_thread_f.get(position).setV2(lin_proagress);
			list_thread_f.get(position).setPosition(position);
			list_thread_f.get(position).setImageView(img_employee);
			list_thread_f.get(position).setPosition(position);
			
			imageLoadUtils.loadBitmap(lin_img, lin_proagress,img_employee,position,list_thread_f.get(position).getPath());
		}
	}
	
	private void onHandler(final ObjImgeA objImageA)
	{
		// Built with no Looper argument, the Handler uses the calling thread's Looper; the reply
		// carries a serialized Result under the key HBS whose obj is the local path.
		Handler handler =new Handler()
    	{
			 @Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bundle bundle =msg.getData();
					Result rs =(Result) bundle.getSerializable("HBS");
					
					String str_path =(String) rs.getObj();
					objImageA.setPath(str_path);
					
					if(LBSUtils.onPanDuan(str_path))
					{
						// Only a path containing LBSBean.IMG_FORMAT is drawn; any other or empty
						// path caches the default bitmap and calls onDone directly, so the slot is
						// still freed.
						if(str_path.contains(LBSBean.IMG_FORMAT)){
							
							imageLoadUtils.loadBitmap(objImageA.getV1(), objImageA.getV2(),objImageA.getImageView(),objImageA.getPosition(),objImageA.getPath());
						}else
						{
							
							mMemoryCache.put(objImageA.getPosition()+"", bit);
							onDone(objImageA.getPosition());
						}
					}else
					{
						
						mMemoryCache.put(objImageA.getPosition()+"", bit);
						onDone(objImageA.getPosition());
					}
				}
    	};
    	
    	// The avatar URL is read again from list by the tracker's stored position.
    	ThumbnailManage.getImage(list.get(objImageA.getPosition()).getAvatar(), handler, 0);
	}
	
	public interface MyClientDetailsGridviewAdapterInterface
	{
		public void onAddLHGJ();
	}
	public void setMyClientDetailsGridviewAdapterInterface(MyClientDetailsGridviewAdapterInterface myClientDetailsGridviewAdapterInterface)
	{
		this.myClientDetailsGridviewAdapterInterface =myClientDetailsGridviewAdapterInterface;
	}

	@Override
	public void onDone(int position) {
		
		// With both flags cleared, the next getView for this position loads from the stored path,
		// if one was set.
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
	}
	
	
}
