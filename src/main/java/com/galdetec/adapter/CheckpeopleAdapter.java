package com.galdetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.common.ThumbnailManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.lbs.R;

import java.util.HashMap;
import java.util.List;

/**
 * Grid adapter showing each user's real name and avatar. The user list is held by reference, so
 * the caller's later changes show up here.
 */
public class CheckpeopleAdapter extends BaseAdapter {

	private List<User> checkpeoples;
	private LayoutInflater inflater;
	private Context ctx;
	// 处理头像
	private HashMap<String, Handler> cache = new HashMap<String, Handler>();

	public CheckpeopleAdapter(List<User> checkpeoples, Context context) {
		ctx = context;
		inflater = LayoutInflater.from(context);
		this.checkpeoples = checkpeoples;
	}

	public int getCount() {
		return checkpeoples.size();
	}

	public Object getItem(int position) {
		return checkpeoples.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkpeople_grid_item, null);

			viewHolder = new ViewHolder();
			viewHolder.checkpeople_name = (TextView) convertView.findViewById(R.id.checkpeople_name);
			viewHolder.checkpeople_image = (ImageView) convertView.findViewById(R.id.checkpeople_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final User user = checkpeoples.get(position);

		viewHolder.checkpeople_name.setText(user.getRealname());
		loadAvatar(viewHolder.checkpeople_image, user.getAvatar());
		return convertView;
	}

	/**
	 * 异步调用thumbnail manager
	 * 
	 * @param checkpeople_image
	 * @param indexid
	 */
	private void loadAvatar(final ImageView checkpeople_image, final String indexid) {
		// The map is keyed by avatar id and blocks a second request for an id that is already in
		// the map. An entry is removed only when a bitmap arrives. A result with a non-zero code
		// or no bitmap leaves the entry, so that id is not requested again.
		// The view is tagged with the id it now shows, and a result is painted only if it still matches.
		checkpeople_image.setTag(indexid);
		checkpeople_image.setImageResource(R.drawable.icon_employee);
		if (!cache.containsKey(indexid)) {
			// Handler() binds to the looper of the thread running getView, so handleMessage runs
			// on that thread.
			final Handler loadAvatarHandler = new Handler() {
				public void handleMessage(Message msg) {
					Result rs = (Result) msg.getData().getSerializable("HBS");
					if (rs != null && rs.getCode() == 0 && rs.getObj() != null) {
						Bitmap bm = (Bitmap) rs.getObj();
						Object shown = checkpeople_image.getTag();
						if (indexid == null ? shown == null : indexid.equals(shown)) {
							checkpeople_image.setImageBitmap(bm);
						}
						cache.remove(indexid);
					}
				}
			};
			ThumbnailManage.loadBitMapAsync(indexid, loadAvatarHandler);
			cache.put(indexid, loadAvatarHandler);
		} 
	}

	class ViewHolder {
		public TextView checkpeople_name;
		public ImageView checkpeople_image;

	}

}
