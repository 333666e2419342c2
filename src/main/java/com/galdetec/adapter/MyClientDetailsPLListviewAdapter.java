/*
 * Binds a list of client visit records (text, author, time, reply count, expandable replies, image
 * grid, avatar and voice clip) and passes reply, reply-loading and playback requests to a
 * listener. Three lists run in parallel by row position: list_visit holds the records, list holds
 * each row's reply state, and list_thread_adapter holds each row's grid adapter and load flags, so
 * setAddList and clearList change all three together. Avatars and image grids load one row at a
 * time: finishing a row enables the next and calls notifyDataSetChanged, whose rebind through
 * getView starts that row's load.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdetec.common.ThumbnailManage;
import com.galdetec.entity.Comment;
import com.galdetec.entity.ObjImageB;
import com.galdetec.entity.ObjPingLun;
import com.galdetec.entity.Result;
import com.galdetec.entity.Visit;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.MyGridView;
import com.galdetec.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the grid adapters' callback interface so a row's image grid can hand its turn on
 * through onUpdateThread.
 */
public class MyClientDetailsPLListviewAdapter extends BaseAdapter implements MyClientDetailsImgeGridviewAdapter.MyClientDetailsImgeGridviewAdapterInterface {
	/**
	 * Click handlers call this listener directly, so it must be set before any reply, more or
	 * audio control is clicked.
	 */
	private MyClientDetailsPLListviewAdapterInterface myClientDetailsPLListviewAdapterInterface = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Reply state per row: isBoole true means collapsed, false means expanded; handed out by
	 * getListObjPingLun.
	 */
	private List<ObjPingLun> list = new ArrayList<ObjPingLun>();
	private List<Visit> list_visit = new ArrayList<Visit>();
	/**
	 * Per row: its own image grid adapter plus flags for the grid turn, the avatar turn and the
	 * voice indicator.
	 */
	private List<ObjImageB> list_thread_adapter = new ArrayList<ObjImageB>();
	/**
	 * Start flags: when true, the first row of the next added batch gets the avatar (toux) or grid
	 * (neiimg) turn; getInforBoolean recomputes them before each batch.
	 */
	private boolean boole_add_list_infor_toux = true;
	private boolean boole_add_list_infor_neiimg = true;

	public MyClientDetailsPLListviewAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		inforLrucache();
	}

	private void inforLrucache() {
		// 获取可用内存最大值，使用内存超出这个值会引起OOM异常 LruCache通过构造函数传入缓存值，以kb为单位
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 使用最大可用内存的1/8作为缓存大小
		int cacheSize = maxMemory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// 必须重写此方法，来测量Bitmap的大小
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in kilobytes to match the cache size; getByteCount needs API 12, hence
				// the lint suppression.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public LruCache<String, Bitmap> mMemoryCache;// 图片缓存控制
	public List<ObjPingLun> getListObjPingLun() {
		return list;
	}

	/**
	 * Adds one to the row's reply count and collapses it, so its replies are fetched again through
	 * onGetHuiFuDate on the next expand.
	 */
	public void onSetPingLun_num(int postion) {
		list_visit.get(postion).setMsgNum((list_visit.get(postion).getMsgNum() + 1));
		list.get(postion).setBoole(true);
		notifyDataSetChanged();
	}

	/**
	 * With ss 0 marks one row's clip as playing (progressbar_a shown); with ss 1 sets every row's
	 * playing flag to b; any other ss only redraws.
	 */
	public void setListObjImageB(int postion, boolean b, int ss) {
		if (ss == 0) {
			list_thread_adapter.get(postion).setBoof_show_view(true);
		} else if (ss == 1) {
			setBooleanClickable(b);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears every row's playing flag without redrawing; the views change on the next
	 * notifyDataSetChanged.
	 */
	public void inforAudio() {
		for (int i = 0; i < list_thread_adapter.size(); i++) {
			list_thread_adapter.get(i).setBoof_show_view(false);
		}
	}

	/**
	 * 获取评论数据源
	 * 
	 * @return List<Visit>
	 */
	public List<Visit> getVisitList() {
		return list_visit;
	}

	/**
	 * 清除评论信息
	 */
	public void clearList() {
		list_visit.clear();
		list.clear();
		list_thread_adapter.clear();
		// A fresh cache drops avatars keyed by old row positions, which would otherwise show on
		// new rows at the same positions.
		inforLrucache();
	}

	/**
	 * 增加新数据
	 * 
	 * @param list
	 */
	public void setAddList(List<Visit> list) {
		if (list_thread_adapter != null) {
			// Must run before inforAddObj, because it decides whether the new batch's first row
			// gets the avatar and grid turns.
			getInforBoolean();
		}
		inforAddObj(list);
		inforList(list);
		notifyDataSetChanged();
	}

	private void inforList(List<Visit> list) {
		for (int i = 0; i < list.size(); i++) {
			list_visit.add(list.get(i));
		}
	}

	/**
	 * Adds one collapsed ObjPingLun and one ObjImageB per record. The second constructor argument
	 * follows the grid flag and the fourth the avatar flag, so only a batch's first row can hold a
	 * turn; every other row waits for the row before it to pass one on.
	 */
	private void inforAddObj(List<Visit> list) {
		for (int i = 0; i < list.size(); i++) {
			ObjPingLun obj = new ObjPingLun(true, new ArrayList<Comment>());
			this.list.add(obj);
			if (i == 0 && (boole_add_list_infor_neiimg || boole_add_list_infor_toux)) {
				if (boole_add_list_infor_neiimg && boole_add_list_infor_toux) {
					list_thread_adapter.add(new ObjImageB(new MyClientDetailsImgeGridviewAdapter(context), true, true, true, false, true));
				} else if (boole_add_list_infor_neiimg) {
					list_thread_adapter.add(new ObjImageB(new MyClientDetailsImgeGridviewAdapter(context), true, true, false, false, true));
				} else if (boole_add_list_infor_toux) {
					list_thread_adapter.add(new ObjImageB(new MyClientDetailsImgeGridviewAdapter(context), false, true, true, false, true));
				}
			} else {
				list_thread_adapter.add(new ObjImageB(new MyClientDetailsImgeGridviewAdapter(context), false, true, false, false, true));
			}
			// Registers this adapter as the grid adapter's callback, which is how onUpdateThread
			// is reached.
			list_thread_adapter.get(list_thread_adapter.size() - 1).getMyClientDetailsImgeGridviewAdapter().onSetMyClientDetailsImgeGridviewAdapterInterface(this);
		}
	}

	@Override
	public int getCount() {
		// getView reads list at the same position without a bound check, so list must stay as long
		// as list_visit.
		return list_visit.size();
	}

	@Override
	public Object getItem(int position) {
		return list_visit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myclientdetailspllistviewadapter_item, null);
			holder.lin_pinglun = (LinearLayout) convertView.findViewById(R.id.myclientdetailspllistviewadapter_item_lin_pinglun);
			holder.listview_pinglun = (MyListView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_item_listview_pinglun);
			holder.gridview_img = (MyGridView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_item_mygridview);
			holder.lin_progress = (LinearLayout) convertView.findViewById(R.id.myclientdetailspllistviewadapter_item_linprogress);
			holder.progressbar_a = (ProgressBar) convertView.findViewById(R.id.progressbar_a);
			holder.progressbar_b = (ProgressBar) convertView.findViewById(R.id.progressbar_b);
			holder.lin_huifu = (LinearLayout) convertView.findViewById(R.id.myclientdetailspllistviewadapter_lin_huifu);
			holder.tv_more = (TextView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_tv_more);
			holder.img = (ImageView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_tv_content);
			holder.tv_name = (TextView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.myclientdetailspllistviewadapter_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 内容
		holder.tv_content.setText(new StringBuilder(String.valueOf(list_visit.get(position).getContent())).toString());
		// 名字
		holder.tv_name.setText(new StringBuilder(String.valueOf(list_visit.get(position).getUserName())).toString());
		// 时间
		String str_time = TimeUtil.formatMDHMSimple(list_visit.get(position).getUpdateTime());
		holder.tv_time.setText(new StringBuilder(String.valueOf(str_time)).toString());
		// 是否加载回复
		String str_num_huif = new StringBuilder(String.valueOf(list_visit.get(position).getMsgNum())).toString();
		// The more link hides only when the count text passes LBSUtils.onPanDuan and equals "0"; a
		// count of 3 shows "查看回复（3）" while collapsed.
		if (LBSUtils.onPanDuan(str_num_huif) && str_num_huif.equals("0")) {
			holder.tv_more.setVisibility(View.GONE);
		} else {
			holder.tv_more.setVisibility(View.VISIBLE);
		}
		// 加载回复数据
		if (!list.get(position).isBoole()) {
			holder.tv_more.setText("回复收起");
			holder.listview_pinglun.setVisibility(View.VISIBLE);
		} else {
			holder.tv_more.setText("查看回复（" + list_visit.get(position).getMsgNum() + "）");
			holder.listview_pinglun.setVisibility(View.GONE);
		}
		// 加载数据
		List<Map<String, String>> list_map = new ArrayList<Map<String, String>>();
		// Each reply becomes a "name: " and content pair for a new SimpleAdapter over
		// model_pinglun, rebuilt on every bind.
		for (int i = 0; i < list.get(position).getList().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", new StringBuilder(String.valueOf(((Comment) list.get(position).getList().get(i)).getUserName())).append(": ").toString());
			map.put("content", new StringBuilder(String.valueOf(((Comment) list.get(position).getList().get(i)).getContent())).toString());
			list_map.add(map);
		}
		holder.listview_pinglun.setAdapter(new SimpleAdapter(context, list_map, R.layout.model_pinglun, new String[] { "name", "content" }, new int[] { R.id.model_pinglun_tv_name, R.id.model_pinglun_tv_content }));
		// 加载更多
		holder.tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanding only clears the flag and asks the listener for replies by visit id;
				// nothing is redrawn here, so the row stays as it is until notifyDataSetChanged
				// runs.
				if (list.get(position).isBoole()) {
					list.get(position).setBoole(false);
					myClientDetailsPLListviewAdapterInterface.onGetHuiFuDate(list_visit.get(position).getId(), position);
				} else {
					list.get(position).setBoole(true);
					notifyDataSetChanged();
				}
			}
		});
		// 回复
		holder.lin_huifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reply draft aimed at this visit: ref id is the visit id, ref type "2", and the
				// visit author's name and user id as the target.
				Comment comm = new Comment();
				comm.setRefId(list_visit.get(position).getId());
				comm.setRefType("2");
				comm.setUserName(new StringBuilder(String.valueOf(list_visit.get(position).getUserName())).toString());
				comm.setRefUserId(new StringBuilder(String.valueOf(list_visit.get(position).getUserId())).toString());
				myClientDetailsPLListviewAdapterInterface.onHuiFu(comm, position);
			}
		});
		// 内部gridview
		onJiLuImage(holder.gridview_img, position);
		// 头像
		String str_tou = list_visit.get(position).getChargeAvatar();
		onTouX(holder.img, str_tou, position);
		// 音频
		if (!list_visit.get(position).getVoiceIndex().equals("")) {
			holder.lin_progress.setVisibility(View.VISIBLE);
		} else {
			holder.lin_progress.setVisibility(View.GONE);
		}
		// 音频点击控制
		if (position < list_thread_adapter.size() && list_thread_adapter.get(position).isBoof_show_view()) {
			holder.progressbar_a.setVisibility(View.VISIBLE);
			holder.progressbar_b.setVisibility(View.GONE);
		} else {
			holder.progressbar_a.setVisibility(View.GONE);
			holder.progressbar_b.setVisibility(View.VISIBLE);
		}
		// The play listener is set only while the row's clickable flag is on; a click asks the
		// listener to play, then clears every row's playing flag and redraws.
		if (position < list_thread_adapter.size() && list_thread_adapter.get(position).isBoof_show_view_clickable()) {
			holder.progressbar_b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String str = list_visit.get(position).getVoiceIndex();
					myClientDetailsPLListviewAdapterInterface.onPayAudio(str, position);
					setBooleanClickable(false);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * Sets each row's Boof_show_view flag to b; the clickable flag is left as it is.
	 */
	private void setBooleanClickable(boolean b) {
		for (int i = 0; i < list_thread_adapter.size(); i++) {
			list_thread_adapter.get(i).setBoof_show_view(b);
		}
	}

	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public LinearLayout lin_pinglun = null;
		public MyListView listview_pinglun = null;
		public MyGridView gridview_img = null;
		public LinearLayout lin_huifu = null;
		public TextView tv_more = null;
		public ImageView img = null;
		public TextView tv_name = null;
		public TextView tv_time = null;
		public TextView tv_content = null;
		public LinearLayout lin_progress = null;
		public ProgressBar progressbar_a = null;
		public ProgressBar progressbar_b = null;
	}

	/**
	 * onHuiFu gets a reply draft, onGetHuiFuDate a visit id to load replies for, onPayAudio a
	 * voice index to play; each also gets the row position.
	 */
	public interface MyClientDetailsPLListviewAdapterInterface {
		public void onHuiFu(Comment comm, int position);

		public void onGetHuiFuDate(int id, int postion);

		public void onPayAudio(String str, int position);
	}

	public void setMyClientDetailsPLListviewAdapterInterface(MyClientDetailsPLListviewAdapterInterface myClientDetailsPLListviewAdapterInterface) {
		this.myClientDetailsPLListviewAdapterInterface = myClientDetailsPLListviewAdapterInterface;
	}

	/**
	 * A cache hit by row position shows the stored bitmap; a miss shows the placeholder and
	 * downloads only if this row holds the avatar turn.
	 */
	private void onTouX(ImageView img, String str_tou, int postion) {
		boole_add_list_infor_toux = false;
		if (mMemoryCache.get(new StringBuilder(String.valueOf(postion)).toString()) != null) {
			img.setImageBitmap(mMemoryCache.get(new StringBuilder(String.valueOf(postion)).toString()));
		} else {
			img.setImageResource(R.drawable.icon_employee);
			if (postion < list_thread_adapter.size() && list_thread_adapter.get(postion).isBoof_toux()) {
				onHandler(str_tou, img, new StringBuilder(String.valueOf(postion)).toString());
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void onHandler(String str_tou, final ImageView img, final String posString) {
		// Clearing the turn first stops rebinds during the download from starting a second
		// download for the same row.
		list_thread_adapter.get(Integer.parseInt(posString)).setBoof_toux(false);
		final LruCache<String, Bitmap> cache = mMemoryCache;
		// Created during getView on the main thread, so handleMessage runs there and may set the
		// ImageView.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				Result rs = (Result) msg.getData().getSerializable("HBS");
				Object obj = rs.getObj();
				String str_path = (String) obj;
				// Two-pass decode: bounds first, then a sample size for a 100x100 target keeps the
				// full image out of memory; extractThumbnail then crops to exactly 100x100.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(str_path, options);
				options.inSampleSize = ExAdapter.calculateInSampleSize(options, 100, 100);
				options.inJustDecodeBounds = false;
				Bitmap bit = BitmapFactory.decodeFile(str_path, options);
				bit = ThumbnailUtils.extractThumbnail(bit, 100, 100);
				img.setImageBitmap(bit);
				// A failed decode is not cached and the row keeps the placeholder, since its turn
				// is already spent.
				if (bit != null) {
					cache.put(posString, bit);
				} else {
					img.setImageResource(R.drawable.icon_employee);
				}
				// The turn moves on whether or not the decode worked.
				onTouXDone(posString);
			}
		};
		if (str_tou.contains("http://")) {
			ThumbnailManage.getImage(str_tou, handler, 0);
		} else {
			img.setImageResource(R.drawable.icon_employee);
			onTouXDone(posString);
		}
	}

	private void onTouXDone(String posString) {
		// Loads run one row at a time. When this row's avatar is done, loaded or not, the next
		// row is enabled, and the refresh below rebinds it, which starts its load in onTouX.
		if ((Integer.parseInt(posString) + 1) < list_thread_adapter.size()) {
			list_thread_adapter.get(Integer.parseInt(posString) + 1).setBoof_toux(true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Binds the row's own grid adapter. A row with no images passes the grid turn on at once; a
	 * row with images and the turn loads them and calls onGroupKHXQ with its position; otherwise
	 * the grid is only redrawn.
	 */
	private void onJiLuImage(MyGridView gridview_img, int position) {
		if (position < list_thread_adapter.size() && list_thread_adapter.get(position) != null) {
			boole_add_list_infor_neiimg = false;
			MyClientDetailsImgeGridviewAdapter adapter = list_thread_adapter.get(position).getMyClientDetailsImgeGridviewAdapter();
			gridview_img.setAdapter(adapter);
			if (list_visit.get(position).getImageIndexList() == null || list_visit.get(position).getImageIndexList().size() == 0) {
				if (list_thread_adapter.get(position).isBoof() && list_thread_adapter.get(position).isBoof_ed()) {
					onUpdateThread(position);
				}
			} else {
				if (list_thread_adapter.get(position).isBoof() && list_thread_adapter.get(position).isBoof_ed()) {
					adapter.onUpData(list_visit.get(position).getImageIndexList());
					adapter.onGroupKHXQ(position);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onUpdateThread(int num) {
		if ((num + 1) < list_thread_adapter.size()) {
			list_thread_adapter.get(num + 1).setBoof(true);
		}
		list_thread_adapter.get(num).setBoof(false);
		list_thread_adapter.get(num).setBoof_ed(false);
		notifyDataSetChanged();
	}

	/**
	 * Both flags stay true only when no existing row has isBoof_ed (grid) or isBoof_toux (avatar)
	 * set; otherwise the new batch's first row gets no start flag for that chain.
	 */
	private void getInforBoolean() {
		boole_add_list_infor_neiimg = true;
		boole_add_list_infor_toux = true;
		for (int i = 0; i < list_thread_adapter.size(); i++) {
			if (list_thread_adapter.get(i).isBoof_ed()) {
				boole_add_list_infor_neiimg = false;
			}
			if (list_thread_adapter.get(i).isBoof_toux()) {
				boole_add_list_infor_toux = false;
			}
		}
	}
}
