/*
 * Lists comments with user name, formatted time, text and an avatar, and hands the comment of a
 * tapped reply area to the listener set through setDailyPLListviewAdapterInterface. Avatars follow
 * a per-position state kept in list_thread_f. Based on that state, getView reloads an avatar whose
 * path is already known, starts a fetch through ThumbnailManage, or shows the progress layout
 * while a fetch is pending. Fetches past the limit wait in list_thread_cache until onDone, the
 * ImageLoadUtils callback, frees a slot and starts the oldest one.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.common.ThumbnailManage;
import com.galdetec.entity.Comment;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.ObjImgeA;
import com.galdetec.entity.Result;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * 类名：DailyPLListviewAdapter 
 * 描述：评论的适配器
 ******************************************************************************/
public class DailyPLListviewAdapter extends BaseAdapter implements ImageLoadUtils.ImageLoadInterface{

	/** 异步加载图片的工具*/
	private ImageLoadUtils imageLoadUtils = null;
	
	/**	 上下文*/
	private Context context = null;
	
	/**用来启动线程的容器*/
	private List<ObjImgeA> list_thread_f = new ArrayList<ObjImgeA>();
	
	/**假如请求线程大于5个了，就把线程放到另外一个地方*/
	private List<ObjImgeA> list_thread_cache = new ArrayList<ObjImgeA>();
	
	/**线程为5个*/
	private int int_tread_num = 5;
	
	/**线程每改变一次加1,如果小于5就添加到线程中去*/
	private int int_tread_num_change = 0;
	
	/**转换成View*/
	private LayoutInflater inflater = null;
	
	/**评论容器*/
	private List<Comment> list_pl = new ArrayList<Comment>();
	
	/** 缓存图片*/
	public LruCache<String, Bitmap> mMemoryCache;
	
	/**接口*/
	private DailyPLListviewAdapterInterface dailyPLListviewAdapterInterface = null;
	
	/**
	 * No default bitmap is kept here: getView sets icon_employee as a resource, and onHandler
	 * decodes it each time a fetch returns no image path.
	 */
	public DailyPLListviewAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoadUtils = new ImageLoadUtils();
		// Registers this adapter to receive ImageLoadUtils callbacks through onDone.
		this.imageLoadUtils.setImageLoadInterface(this);
		this.mMemoryCache = this.imageLoadUtils.getLruCache();
	}
	
	/**
	 * 功  能:异步更新数据
	 * 参数1：容器
	 */
	public void onUpData(List<Comment> list){
		// Each new entry is built with its own index i; entries are appended and every lookup uses
		// the comment's list position, so list_thread_f must cover every index of list_pl.
		this.list_pl = list;
		for(int i = 0;i<this.list_pl.size();i++){
			this.list_thread_f.add(new ObjImgeA(null,true,false,null,null,i,null));
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list_pl.size();
	}

	@Override
	public Object getItem(int position) {
		return list_pl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Looked up once per inflated row and kept as its tag for recycled rows.
	 */
	public class ViewHolder {
		public LinearLayout lin_img = null;
		public LinearLayout lin_proagress = null;
		public ImageView img_employee = null;
		public LinearLayout lin_huifu = null;
		public TextView tv_name = null;
		public TextView tv_time = null;
		public TextView tv_content = null;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dailypllistviewadapter_item, null);
			holder.lin_img = (LinearLayout) convertView.findViewById(R.id.dailypllistviewadapter_item_lin_img);
			holder.lin_proagress = (LinearLayout) convertView.findViewById(R.id.dailypllistviewadapter_item_lin_progress);
			holder.img_employee = (ImageView) convertView.findViewById(R.id.dailypllistviewadapter_item_img_employee_a);
			holder.lin_huifu = (LinearLayout) convertView.findViewById(R.id.dailypllistviewadapter_item_lin_huifu);
			holder.tv_name = (TextView)convertView.findViewById(R.id.dailypllistviewadapter_item_tv_name);
			holder.tv_time = (TextView)convertView.findViewById(R.id.dailypllistviewadapter_item_tv_time);
			holder.tv_content = (TextView)convertView.findViewById(R.id.dailypllistviewadapter_item_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// updateTime is turned into text first because TimeUtil.formatTimeSimple2 takes a string.
		String str_updateTime =  String.valueOf(this.list_pl.get(position).getUpdateTime());				
		String time = TimeUtil.formatTimeSimple2(str_updateTime);		

		holder.tv_name.setText(String.valueOf(this.list_pl.get(position).getUserName()));
		holder.tv_time.setText(String.valueOf(time));
		holder.tv_content.setText(String.valueOf(this.list_pl.get(position).getContent()));
		
		// The listener captures this row's position, so it is set on every bind;
		// dailyPLListviewAdapterInterface must be set before a reply area is tapped, since it is
		// called without a null check.
		holder.lin_huifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//接口回调
				dailyPLListviewAdapterInterface.onHuiFu(list_pl.get(position));
			}
			
		});

		String str_getpath = this.list_pl.get(position).getUserAvatar();
		// A null or empty avatar makes no request and shows the default icon.
		if(str_getpath != null && !str_getpath.equals("")){
				//假如已经有图片了，而且这图片不是默认图片的话，表示这个容器已经有图片了
				if(!list_thread_f.get(position).isBoole_thread() && list_thread_f.get(position).getPath() != null){
					// The entry is repointed at this row's views, which change as rows are
					// recycled, before the stored path is loaded.
					list_thread_f.get(position).setV1(holder.lin_img);
					list_thread_f.get(position).setV2(holder.lin_proagress);
					list_thread_f.get(position).setPosition(position);
					list_thread_f.get(position).setImageView(holder.img_employee);
					this.imageLoadUtils.loadBitmap(holder.lin_img, holder.lin_proagress, 
							holder.img_employee, position,list_thread_f.get(position).getPath());
				}else{
					//开始去做下载图片的业务
					if(!list_thread_f.get(position).isBoole_thread_exist()){
						//判断是否存在该线程（该线程是否用来下载当前的头像）
						//设置当前的position已经有线程
						list_thread_f.get(position).setBoole_thread_exist(true);
						//设置当前的状态改变
						list_thread_f.get(position).setV1(holder.lin_img);
						list_thread_f.get(position).setV2(holder.lin_proagress);
						list_thread_f.get(position).setPosition(position);
						list_thread_f.get(position).setImageView(holder.img_employee);
						
						// Because the count is raised before the test, with int_tread_num 5 four
						// fetches start directly and the fifth and later go to list_thread_cache.
						int_tread_num_change++;
						if(int_tread_num_change < int_tread_num){
							onHandler(list_thread_f.get(position));
						}else{
							//添加缓存队列
							list_thread_cache.add(list_thread_f.get(position));
						}
					}else{
						// A fetch is already pending for this comment, so the avatar stays hidden
						// behind the progress layout until onDone rebinds the list.
						holder.lin_img.setVisibility(View.INVISIBLE);
						holder.lin_proagress.setVisibility(View.VISIBLE);
					}	
				}
		}else{
			// Both visibilities are reset because a recycled row may still show the progress
			// layout of another comment.
			holder.img_employee.setImageResource(R.drawable.icon_employee);
			holder.lin_img.setVisibility(View.VISIBLE);
			holder.lin_proagress.setVisibility(View.GONE);
		}
			
		return convertView;
	}
	/**
	 * Fetches the avatar URL of the comment at the entry's position; the Handler is created on the
	 * calling thread, so handleMessage runs there and reads a Result under "HBS" whose obj is the
	 * path.
	 */
	@SuppressLint("HandlerLeak")
	private void onHandler(final ObjImgeA objImageA){
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				Result rs = (Result) bundle.getSerializable("HBS");
				Object obj = rs.getObj();
				String str_path = (String)obj;
				objImageA.setPath(str_path);
				// Only a path containing LBSBean.IMG_FORMAT is loaded; otherwise the default icon
				// name is stored, so the path is non-null and the row takes the reload branch
				// after onDone.
				if(str_path != null && str_path.contains(LBSBean.IMG_FORMAT)){
					imageLoadUtils.loadBitmap(objImageA.getV1(), objImageA.getV2(), objImageA.getImageView(),
							objImageA.getPosition(),objImageA.getPath());
				}else{
					objImageA.setPath("icon_employee"+LBSBean.IMG_FORMAT);
					Drawable db = context.getResources().getDrawable(R.drawable.icon_employee);
					BitmapDrawable bd = (BitmapDrawable) db;  
				    Bitmap bit = bd.getBitmap();
				    // Caches the icon keyed by position as text, e.g. "0" for the first comment,
				    // then calls onDone itself because no load was handed to ImageLoadUtils.
				    mMemoryCache.put(objImageA.getPosition()+"", bit);
					onDone(objImageA.getPosition());
				}
			}
		};
		ThumbnailManage.getImage(this.list_pl.get(objImageA.getPosition()).getUserAvatar(), handler, 0);
	}
	@Override
	public void onDone(int position) {
		this.list_thread_f.get(position).setBoole_thread_exist(false);
		this.list_thread_f.get(position).setBoole_thread(false);
		this.int_tread_num_change--;
		if(list_thread_cache.size() > 0){
			//有缓存，就去做线程
			onHandler(list_thread_cache.get(0));
			list_thread_cache.remove(0);
		}
		this.notifyDataSetChanged();
	}
	
	public void setDailyPLListviewAdapterInterface(DailyPLListviewAdapterInterface dailyPLListviewAdapterInterface){
		this.dailyPLListviewAdapterInterface = dailyPLListviewAdapterInterface;
	}
	
	/**
	 * Receives the Comment whose reply area was tapped.
	 */
	public interface DailyPLListviewAdapterInterface{
		public void onHuiFu(Comment comment);
	}
}
