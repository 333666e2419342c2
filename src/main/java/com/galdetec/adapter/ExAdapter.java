/*
 * Binds a two-level list of trace records: each group is a day with a date and a city, and each
 * child is one entry drawn as an image, a video thumbnail, a voice bar, text or a sign-in, chosen
 * by its type string. Image and video rows get their thumbnails in two stages. A GetBitmap request
 * asks ThumbnailManage or VideoManage for a file path and gets the reply on a Handler, then a
 * BitmapWorkerTask decodes and crops the file off the main thread into an LruCache. Per-item state
 * lives in map_path under a "group:child" key, and the ImageView tag holds the same key, so late
 * results only touch a row that still shows their item. thread_ID and list_thred_poo throttle path
 * requests, each finished decode starts the next queued one, and all clicks go through OnClick to
 * one ZDYClick listener.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.VideoManage;
import com.galdetec.entity.Locus;
import com.galdetec.entity.ObjImage;
import com.galdetec.entity.ObjTraceAudioBar;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExAdapter extends BaseExpandableListAdapter {

	/**
	 * Receives every click from the rows; it stays null until setOnZDYClick is called, and clicks
	 * are dropped until then.
	 */
	private ZDYClick zdyClick=null;
	
	private Context context = null;// 上下文
	
	/**
	 * These four containers are reassigned to the current row's views near the start of each
	 * getChildView, and onHideView reads them, so they refer to the row bound last.
	 */
	private LinearLayout trace_lin_media=null;//轨迹 图片、视频 容器
	private LinearLayout trace_lin_progressbar=null;//播放录音 容器
	private LinearLayout trace_lin_media_wenben=null;//轨迹界面 文本信息
	private LinearLayout trace_lin_media_qiandao=null;//轨迹界面 签到
	/**
	 * Held by reference, not copied; list_f and list_luying are built from it once, in the
	 * constructor, so its groups and children must keep that shape.
	 */
	public List<Locus> list = null;// 存放数据
	
	/**
	 * One flag per group, true only for group 0 at start; getGroupView draws the right arrow for
	 * true and the down arrow for false.
	 */
	public List<Boolean> list_f = new ArrayList<Boolean>();
	/**
	 * One ObjTraceAudioBar per child, indexed [group][child]; its isAudio_progressbar flag picks
	 * which of the two voice progress bars is shown.
	 */
	public List<List<ObjTraceAudioBar>> list_luying=new ArrayList<List<ObjTraceAudioBar>>();
	
	/**
	 * Per-item fetch state keyed "group:child", e.g. "2:5"; threadControl creates an entry once
	 * and nothing here removes it, so its presence marks that a path request was made.
	 */
	public Map<String,ObjImage> map_path=new HashMap<String,ObjImage>();
	/**
	 * Items waiting for a path request, served oldest first by threadGX.
	 */
	public List<ObjImage> list_thred_poo=new ArrayList<ObjImage>();
	private LayoutInflater inflater = null;
	private LruCache<String, Bitmap> mMemoryCache;// 内存

	/**
	 * Counts fetches started or queued, and is lowered when a decode finishes.
	 */
	public int thread_ID = 0;//启动线程请求图片
	/**
	 * Checked in threadControl: a request starts while thread_ID is at most this value. With no
	 * decode finished yet, the sixth new item sees thread_ID 5 and still starts, and the seventh
	 * sees 6 and is queued.
	 */
	private int thread_Num = 5;//最多同时开启N个线程

	public ExAdapter(Context context, List<Locus> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Must run after list is assigned, since infor sizes the parallel lists from it.
		infor();
	}

	//对内部缓存进行初使化
	private void infor() {
		// Heap limit in KB; the cache gets an eighth of it, e.g. a 64 MB heap gives 65536 KB and
		// an 8192 KB budget.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts each bitmap in KB to match the budget's unit; getByteCount needs API
				// level 12, which NewApi lint flags.
				return bitmap.getByteCount() / 1024;
			}
		};
		
		//分组加长度集合和录音集合初使化
		for (int i = 0; i < list.size(); i++) {
			if(i==0){
				list_f.add(true);
			}else{
				list_f.add(false);
			}
			List<ObjTraceAudioBar> list_luying_z=new ArrayList<ObjTraceAudioBar>();
			for(int y=0;y<list.get(i).getInstructions().size();y++){
				// Both flags start true, so every voice row first shows the background progress
				// bar.
				list_luying_z.add(new ObjTraceAudioBar(true,true));
			}
			list_luying.add(list_luying_z);
		}
		
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getInstructions().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getInstructions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they stay stable only while the order of list does not change.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled view is reused when given; every value below is set on each call, so nothing
		// from the earlier group carries over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandablelistview_groupview, null);
		}
		LinearLayout group_lin_all = (LinearLayout) convertView.findViewById(R.id.group_lin_all);;// 分组儿整个布局内容
		TextView tvGroup = (TextView) convertView.findViewById(R.id.group_tv);// 日期
		ImageView imageview = (ImageView) convertView.findViewById(R.id.group_imgview);// 三角标记
		TextView group_tv_city=(TextView) convertView.findViewById(R.id.group_tv_city);//城市
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Groups after the first get a 12-pixel top margin and the first sits flush; both branches
		// set params because a recycled view may carry the other margin.
		if (groupPosition != 0) {
			params.setMargins(0, 12, 0, 1);
			group_lin_all.setLayoutParams(params);
		}else{
			params.setMargins(0, 0, 0, 1);
			group_lin_all.setLayoutParams(params);
		}
		
		if(list_f.get(groupPosition)){
			imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.widget_right_icon));
		}else{
			imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.widget_down_icon));
		}
		String date = list.get(groupPosition).getDate();// 日期
		String city = list.get(groupPosition).getCity();// 地址
		String str_date=TimeUtil.formatDateSimple(date);
		// A missing city shows as empty text instead of the recycled row's city.
		if (city == null) {
			city="";
		}
		tvGroup.setText(str_date);
		group_tv_city.setText(city);
		return convertView;
	}

	/**
	 * 对轨迹集合赋值操作
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandablelistview_childrenview, null);
		}
		LinearLayout children_linear=(LinearLayout) convertView.findViewById(R.id.children_linear);
		// Only the first child of a group gets 30 pixels of top padding; the others are reset to
		// zero, since their row may be recycled from a first child.
		if(childPosition==0){
			children_linear.setPadding(0, 30,0, 0);
		}else{
			children_linear.setPadding(0, 0,0, 0);
		}
		
		TextView children_text_shibai=(TextView) convertView.findViewById(R.id.children_text_shibai);//同步失败标记
		// Issync exactly "0" shows the failure mark; null or any other value hides it.
		if(list.get(groupPosition).getInstructions().get(childPosition).getIssync()!=null
				&&list.get(groupPosition).getInstructions().get(childPosition).getIssync().equals("0")){
			children_text_shibai.setVisibility(View.VISIBLE);
		}else{
			children_text_shibai.setVisibility(View.GONE);
		}
		
		TextView children_tv_guanliang_name=(TextView) convertView.findViewById(R.id.children_tv_guanliang_name);//绑定客户名字
		ImageView children_img_guanliang=(ImageView) convertView.findViewById(R.id.children_img_guanliang);//绑定状态图片
		
		TextView children_tv_time=(TextView) convertView.findViewById(R.id.children_tv_time);// 时间
		TextView children_tv_content=(TextView) convertView.findViewById(R.id.children_tv_content);// 内容
		ImageView children_img=(ImageView) convertView.findViewById(R.id.children_img);// 左-图片
		TextView children_fenggexian=(TextView) convertView.findViewById(R.id.children_fenggexian);// 分隔线
		// The params object belongs to the recycled separator view, so the height and the BELOW
		// rule are reset here before the branches below set this row's values.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)children_fenggexian.getLayoutParams();  
		params.height=RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);
		
		// A group with a single child hides the separator.
		if((list.get(groupPosition).getInstructions().size()-1)==0){
			children_fenggexian.setVisibility(View.GONE);
		}else{
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		
		// The last child gets a 20-pixel stub, the first child (when not also last) is anchored
		// below the left icon, and middle children fill the row height.
		if(childPosition==(list.get(groupPosition).getInstructions().size()-1)){
			params.height=20;
			children_fenggexian.setLayoutParams(params); 
		}else{
			if(childPosition==0){
				params.addRule(RelativeLayout.BELOW,R.id.children_img);
				children_fenggexian.setLayoutParams(params); 
			}else{
				children_fenggexian.setLayoutParams(params); 
			}
		}
		
		/**
		 * 轨迹内容显示开始对象
		 */
		//图片、视频
		//图片显示容器
		trace_lin_media = (LinearLayout) convertView.findViewById(R.id.trace_lin_media);
		ImageView children_img_media = (ImageView) convertView.findViewById(R.id.children_img_media);// 右-图片
		ImageView trace_video_btn=(ImageView) convertView.findViewById(R.id.trace_video_btn);//视频按钮
		FrameLayout trace_frame_progressbar=(FrameLayout) convertView.findViewById(R.id.trace_frame_progressbar);// 进度条
		//播放录音容器
		trace_lin_progressbar=(LinearLayout) convertView.findViewById(R.id.trace_lin_progressbar);
		ProgressBar trace_progressbar_media_bg=(ProgressBar) convertView.findViewById(R.id.trace_progressbar_media_bg);//播放背景
		ProgressBar trace_progressbar_media=(ProgressBar) convertView.findViewById(R.id.trace_progressbar_media);//播放
		//文本信息容器
		trace_lin_media_wenben=(LinearLayout) convertView.findViewById(R.id.trace_lin_media_wenben);
		TextView children_tv_media = (TextView) convertView.findViewById(R.id.children_tv_media);// 右-文本
		//签到容器
		trace_lin_media_qiandao=(LinearLayout) convertView.findViewById(R.id.trace_lin_media_qiandao);
		// A recycled row is marked with the item it shows now, and work still running for that
		// item goes on to these views.
		children_img_media.setTag(groupPosition+":"+childPosition);
		// Only items already in map_path are pointed at this row here; a first-time item gets its
		// entry and views from threadControl below.
		if (map_path.get(groupPosition+":"+childPosition)!=null) {
			map_path.get(groupPosition+":"+childPosition).setImageview(children_img_media);
			map_path.get(groupPosition+":"+childPosition).setProgressbar(trace_frame_progressbar);
		}
		
		// getType is compared with no null check, so every child must carry a type.
		if (list.get(groupPosition).getInstructions().get(childPosition).getType().equals("image")) {//图片
			// onHideView acts on the trace_lin_* fields just assigned for this row, so it must
			// come after them.
			onHideView(View.VISIBLE,View.GONE,View.GONE,View.GONE);
			trace_lin_media.setBackgroundResource(R.drawable.trace_duihuakuang_bg);
			children_img_media.setVisibility(View.VISIBLE);
			trace_video_btn.setVisibility(View.GONE);
			children_img.setImageResource(R.drawable.widget_img_icon);
			
			if (map_path.get(groupPosition+":"+childPosition)!=null) {
				// With a flagged entry and no decode running, loadBitmap uses the stored path; if
				// a decode is running, the row only shows the progress bar until onPostExecute
				// fills the image.
				if (map_path.get(groupPosition+":"+childPosition).isBoole_key()) {//判断路径是否获取，未获取开启线程去获取
					String path=map_path.get(groupPosition+":"+childPosition).getPath();
					if(!map_path.get(groupPosition+":"+childPosition).isBoole_thread()){
						loadBitmap(groupPosition+":"+childPosition,children_img_media,path,"image",trace_frame_progressbar,map_path.get(groupPosition+":"+childPosition));
					}else{
						trace_frame_progressbar.setVisibility(View.VISIBLE);
						children_img_media.setVisibility(View.GONE);
					}
				}else{
					// The entry exists, so threadControl returns at once and the progress bar
					// stays until the path reply reaches loadBitmap.
					trace_frame_progressbar.setVisibility(View.VISIBLE);
					threadControl(list,groupPosition,childPosition,children_img_media,trace_frame_progressbar);
				}
			}else{
				// First bind of this item: threadControl creates its entry and either starts or
				// queues the path request.
				trace_frame_progressbar.setVisibility(View.VISIBLE);
				threadControl(list,groupPosition,childPosition,children_img_media,trace_frame_progressbar);
			}
		}else if(list.get(groupPosition).getInstructions().get(childPosition).getType().equals("voice")){//录音
			onHideView(View.GONE,View.VISIBLE,View.GONE,View.GONE);
			trace_lin_progressbar.setVisibility(View.VISIBLE);
			children_img.setImageResource(R.drawable.widget_audio_icon);
			// true shows the background bar and hides the playing bar; false does the reverse.
			if(list_luying.get(groupPosition).get(childPosition).isAudio_progressbar()){
				trace_progressbar_media_bg.setVisibility(View.VISIBLE);
				trace_progressbar_media.setVisibility(View.GONE);
			}else{
				trace_progressbar_media_bg.setVisibility(View.GONE);
				trace_progressbar_media.setVisibility(View.VISIBLE);
			}
		}else if(list.get(groupPosition).getInstructions().get(childPosition).getType().equals("video")){
			// Video rows share the media container with images but also show the play button; the
			// same fetch steps run with type "video".
			onHideView(View.VISIBLE,View.GONE,View.GONE,View.GONE);
			trace_video_btn.setVisibility(View.VISIBLE);
			children_img.setImageResource(R.drawable.widget_video_icon);
			if (map_path.get(groupPosition+":"+childPosition)!=null) {
				
				if (map_path.get(groupPosition+":"+childPosition).isBoole_key()) {//判断路径是否获取，未获取开启线程去获取
					String path=map_path.get(groupPosition+":"+childPosition).getPath();
					if(!map_path.get(groupPosition+":"+childPosition).isBoole_thread()){
						loadBitmap(groupPosition+":"+childPosition,children_img_media,path,"video",trace_frame_progressbar,map_path.get(groupPosition+":"+childPosition));
					}else{
						trace_frame_progressbar.setVisibility(View.VISIBLE);
						children_img_media.setVisibility(View.GONE);
					}
				}else{
					trace_frame_progressbar.setVisibility(View.VISIBLE);
					threadControl(list,groupPosition,childPosition,children_img_media,trace_frame_progressbar);
				}
			}else{
				trace_frame_progressbar.setVisibility(View.VISIBLE);
				threadControl(list,groupPosition,childPosition,children_img_media,trace_frame_progressbar);
			}
			
		}else if(list.get(groupPosition).getInstructions().get(childPosition).getType().equals("text")){
			onHideView(View.GONE,View.GONE,View.VISIBLE,View.GONE);
			children_img.setImageResource(R.drawable.widget_wenben_icon);
			children_tv_media.setText(list.get(groupPosition).getInstructions().get(childPosition).getTextString());
		}else if(list.get(groupPosition).getInstructions().get(childPosition).getType().equals("signin")){
			onHideView(View.GONE,View.GONE,View.GONE,View.VISIBLE);
			trace_lin_media_qiandao.setVisibility(View.VISIBLE);
			children_img.setImageResource(R.drawable.widget_qiandao_icon);
		}

		String time = list.get(groupPosition).getInstructions().get(childPosition).getUpdateTime();
		// Formatted output longer than ten characters is cut to its characters from index 10 on,
		// so a 16-character string keeps its last six; shorter output shows empty text. If time
		// fails onPanDuan, the text is not set.
		if (LBSUtils.onPanDuan(time)) {
			String str_time=TimeUtil.formatTimeSimple2(time);
			String time_hh_mm="";
			if(LBSUtils.onPanDuan(str_time)){
				if(str_time.length()>10){
					time_hh_mm = str_time.substring(10);
				}
			}
			children_tv_time.setText(time_hh_mm);
		}
		children_tv_content.setText(list.get(groupPosition).getInstructions().get(childPosition).getAddress());
		
		//点击事件
		children_tv_content.setOnClickListener(new OnClick(groupPosition, childPosition,0));//位置描述
		children_img_media.setOnClickListener(new OnClick(groupPosition, childPosition,1));//图片、视频
		children_tv_media.setOnClickListener(new OnClick(groupPosition, childPosition,1));//文本
		trace_progressbar_media.setOnClickListener(new OnClick(groupPosition, childPosition,1));//播放录音
		trace_progressbar_media_bg.setOnClickListener(new OnClick(groupPosition, childPosition,1));//暂停录音
		trace_lin_media.setOnClickListener(new OnClick(groupPosition, childPosition,1));
		trace_lin_media_qiandao.setOnClickListener(new OnClick(groupPosition, childPosition,1));//签到
		
		String isBind=list.get(groupPosition).getInstructions().get(childPosition).getIsBind();
		// isBind "1" shows the customer name with the linked icon, and "0" clears the name and
		// shows the unlinked icon; other values change neither view.
		if (LBSUtils.onPanDuan(isBind)&&isBind.equals("1")) {
			String str_CustomerName=list.get(groupPosition).getInstructions().get(childPosition).getCustomerName();
			children_tv_guanliang_name.setText(str_CustomerName);
			children_img_guanliang.setImageResource(R.drawable.icon_guiji_guanglian);
		}else if(LBSUtils.onPanDuan(isBind)&&isBind.equals("0")){
			children_img_guanliang.setImageResource(R.drawable.icon_guiji_guanglian_wei);
			children_tv_guanliang_name.setText("");
		}
		children_img_guanliang.setOnClickListener(new OnClick(groupPosition, childPosition,2));//绑定客户
		return convertView;
	}
	//多数VIEW隐藏/显示
	private void onHideView(int img_video_id,int audio_id,int txt_id,int qiandao_id) {
		// Takes View visibility constants in the order media, voice, text, sign-in.
		trace_lin_media.setVisibility(img_video_id);
		trace_lin_progressbar.setVisibility(audio_id);
		trace_lin_media_wenben.setVisibility(txt_id);
		trace_lin_media_qiandao.setVisibility(qiandao_id);
	}
	/**
	 * 开启线程
	 * @param list_bitmap  轨迹集合
	 * @param groupPosition 分组
	 * @param childPosition 子轨迹位置
	 * @param img 控件：用于显示图片
	 * @param progressbar 控件：线程正在去获取数据
	 */
	private void threadControl(List<Locus> list_bitmap,int groupPosition,int childPosition,ImageView img,View progressbar){
		// Acts only once per key; later binds of the same item find the entry and do nothing here.
		if (map_path.get(groupPosition+":"+childPosition)==null) {
			ObjImage objImage=new ObjImage(true, "", false, true, groupPosition, childPosition, img, progressbar);
			map_path.put(groupPosition+":"+childPosition, objImage);//添加到集合
			if(thread_ID<=thread_Num){
				new GetBitmap(list,objImage);
			}else{
				list_thred_poo.add(objImage);
			}
			thread_ID++;
		}
	}
	//开启图片路径获取
	private void threadGX(){
		// Starts at most one queued request per call, taking the oldest; an empty queue does
		// nothing.
		if (list_thred_poo.size()!=0) {
			new GetBitmap(list,list_thred_poo.get(0));
			list_thred_poo.remove(0);
		}
	}
	/**
	 * 加载图片：先取缓存，没有则开启任务解码
	 */
	public void loadBitmap(String str_resId, ImageView imageView,String path,String type,View progressbar,ObjImage objImage) {
		// The "group:child" key is also the cache key, so an item is looked up under the same
		// string on every bind.
		final String imageKey = String.valueOf(str_resId);// 图片唯一KEY

		final Bitmap bitmap = getBitmapFromMemCache(imageKey);
		// A cache hit is shown at once and starts no task, so it changes neither thread_ID nor the
		// queue.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
		} else {
			// Only a row still tagged with this item is switched to the progress bar; a reused row
			// is left alone.
			if (isShown(objImage)) {
				progressbar.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}
			// Set before the task runs, so a rebind in the meantime only shows the progress bar
			// instead of starting a second decode; onPostExecute clears it.
			objImage.setBoole_thread(true);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView,path,type,progressbar,objImage);
			// The key is the task's parameter, and doInBackground uses it as the cache key.
			task.execute(str_resId);
		}
	}
	//该项的控件是否仍显示该项（行会被复用）
	private boolean isShown(ObjImage objImage) {
		// Compares the item's key with the tag of the ImageView last attached to it; getChildView
		// retags that view whenever it binds it to another item.
		return (objImage.getGroupPosition()+":"+objImage.getChildPosition()).equals(objImage.getImageview().getTag());
	}
	//获取缓存图片
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
	//图片存入内存
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Keeps the first bitmap stored for a key; a later one for the same key is dropped, and
		// null is never put.
		if (getBitmapFromMemCache(key) == null) {
			if (bitmap!=null) {
				mMemoryCache.put(key, bitmap);
			}
		}
	}

	/**
	 * Image path: first read only the bounds to get the sample size, then decode, then crop to
	 * 250x150. Video path: take a micro thumbnail and crop it to 250x150, recycling the source
	 * thumbnail. A video with no path and any other type return null.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String pathName,int reqWidth, int reqHeight,String type) {
		Bitmap bit=null;
		if(type.equals("image")){
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(pathName,options);//实例化图片对象 
	        // The first pass decoded no pixels and only filled outWidth and outHeight, which the
	        // sample size is computed from.
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	        
	        options.inJustDecodeBounds = false;
	        Bitmap bt=BitmapFactory.decodeFile(pathName, options);//实例化为bitmap对象
	        // The crop is always 250x150, whatever reqWidth and reqHeight were.
	        bit=ThumbnailUtils.extractThumbnail(bt, 250, 150);
		}else if(type.equals("video")&&pathName!=null){//下载失败的视频没有路径
			// MICRO_KIND asks the platform for a small frame of the video.
			Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(pathName,MediaStore.Video.Thumbnails.MICRO_KIND);//获得视频第一帧图片	
			bit=ThumbnailUtils.extractThumbnail(videoThumbnail, 250,
					150,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);//生成设置大小缩略图
		}
		return bit;
	}

	 //图片进行缩放
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    // The sample size is the smaller of the two rounded ratios. Example: 1100x800 against
	    // 220x200 gives a width ratio of 5 and a height ratio of 4, so 4 is used; an image within
	    // both limits keeps 1.
	    if (height > reqHeight || width > reqWidth) {
	        final int heightRatio = Math.round((float) height/ (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);
	        if (heightRatio < widthRatio) {
	            inSampleSize = heightRatio;
	        }
	        else {
	            inSampleSize = widthRatio;
	        }
	    }
	    return inSampleSize;
	}

	// 继承AcyncTask
	public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * These views are only defaults; onPostExecute replaces them with the item's latest bound
		 * views.
		 */
		private ImageView imagview = null;
		private String str = "";
		private String type=null;
		private View progressbar=null;
		private ObjImage objImage=null;
		// 构造方法
		public BitmapWorkerTask(ImageView imagview,String str,String type,View progressbar,ObjImage objImage) {
			this.imagview = imagview;
			this.str = str;
			this.type = type;
			this.progressbar=progressbar;
			this.objImage=objImage;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Decodes with 220x200 sampling on the background thread, then caches any non-null
			// result under the item key.
			Bitmap bitmap = decodeSampledBitmapFromResource(str,220, 200,type);
			if (bitmap!=null) {
				addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The item's views of its latest bind; a row that shows another item now is left alone.
			imagview=objImage.getImageview();
			progressbar=objImage.getProgressbar();
			if(isShown(objImage)){
				if(result==null){
					progressbar.setVisibility(View.VISIBLE);
				}else{
					imagview.setImageBitmap(result);
					imagview.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
				}
			}
			
			// Every finished decode frees its slot and starts the next queued fetch. A null result
			// leaves the progress bar showing, and the row's next bind decodes again.
			objImage.setBoole_thread(false);
			// The guard keeps thread_ID from going below zero.
			if(thread_ID>0){
				thread_ID--;
			}
			threadGX();
			
		}

	}
	
	/**
	 * 图片-获取地址
	 */
	private class GetBitmap {
		/**
		 * These fields mirror the item the request is for; img and progressbar are refreshed from
		 * objImage when the reply comes.
		 */
		private List<Locus> list_bitmap=null;
		private int groupPosition=0;
		private int childPosition=0;
		private String str_path=null;
		private ImageView img =null;
		private View progressbar=null;
		private ObjImage objImage=null;
		
		public GetBitmap(List<Locus> list_bitmap,ObjImage objImage) {
			this.objImage=objImage;
			this.list_bitmap=list_bitmap;
			groupPosition=objImage.getGroupPosition();
			childPosition=objImage.getChildPosition();
			img=objImage.getImageview();
			progressbar=objImage.getProgressbar();
			// The request is sent from the constructor, so creating a GetBitmap is what starts a
			// fetch.
			infor();
		}
		private void infor() {
			// Hides the image and shows the progress bar until the path reply arrives, if the row
			// still shows this item. Only image and video types request a path.
			if (isShown(objImage)) {
				img.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}
			
			// Image rows send getImageIndex and video rows getVideoIndex; the reply comes back on
			// handler_bitmap.
			if(list_bitmap.get(groupPosition).getInstructions().get(childPosition).getType().equals("image")){
				ThumbnailManage.getImage(list_bitmap.get(groupPosition)
						.getInstructions().get(childPosition).getImageIndex(),
						handler_bitmap, 0);//图片
			}else if(list_bitmap.get(groupPosition).getInstructions().get(childPosition).getType().equals("video")){
				VideoManage.getVideo(list_bitmap.get(groupPosition)
						.getInstructions().get(childPosition).getVideoIndex(),
						handler_bitmap, 0);//视频
			}
		}
		//获取图片路径
		private Handler handler_bitmap = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The reply is expected to carry a Result under the key "HBS" whose object is the
				// path string.
				Result rs = (Result) msg.getData().getSerializable("HBS");
				String obj = (String) rs.getObj();
				str_path = obj;
				img=objImage.getImageview();//该项最近一次绑定的控件
				progressbar=objImage.getProgressbar();
				// Stores the path on the shared state, so later binds can pass it to loadBitmap
				// without another request.
				objImage.setPath(str_path);
				// The type is read from list again, so the item must still sit at the same
				// position when the reply arrives.
				if(list_bitmap.get(groupPosition).getInstructions().get(childPosition).getType().equals("image")){
					loadBitmap(groupPosition + ":" + childPosition,img,str_path,"image",progressbar,objImage);
				}else if(list_bitmap.get(groupPosition).getInstructions().get(childPosition).getType().equals("video")){
					loadBitmap(groupPosition + ":" + childPosition,img,str_path,"video",progressbar,objImage);
				}
			}
		};
	}
	
	/**
	 * 自定义点击事件
	 * @param leixing 类型
	 */
	public void onStartMapGuiJi(View v, int groupPosition,int childPosition,int leixing) {
		// With no listener set, the click is ignored.
		if (zdyClick != null) {
			zdyClick.onZDYClick(v, groupPosition, childPosition,leixing);
		}
	}

	/**
	 * 统一处理点击事件
	 */
	private class OnClick implements View.OnClickListener {
		/**
		 * Positions are captured at bind time, and each bind creates new listeners, so a recycled
		 * row reports the item it shows now.
		 */
		private int groupPosition;
		private int childPosition;
		private int leixing;// 类型

		public OnClick(int groupPosition, int childPosition,int leixing) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.leixing = leixing;
		}

		public void onClick(View v) {
			onStartMapGuiJi(v, groupPosition, childPosition,leixing);
		}
	}
	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list report child clicks as well as the per-view listeners.
		return true;
	}

	/**
	 * 自定义点击事件
	 */
	public interface ZDYClick {
		/**
		 * leixing carries the 0, 1 or 2 code that getChildView gives each clickable view.
		 */
		public void onZDYClick(View v, int groupPosition,int childPosition,int leixing);
	}

	public void setOnZDYClick(ZDYClick zdyClick) {
		// Replaces any earlier listener; passing null turns click forwarding off.
		this.zdyClick = zdyClick;
	}

}
