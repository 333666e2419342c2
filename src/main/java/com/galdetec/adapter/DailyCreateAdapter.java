/*
 * Keeps two collections in step for an image form: its own list of picked images for display, and
 * the index strings in the report's or visit's imageIndexList, reached through indexList. onUpDate
 * or onUpdateKeHu first binds indexList to the owner's list, creating it when null, and then adds
 * the image to both. The delete icon on a row removes from both. onClearList empties the display
 * and unbinds the owner without touching the owner's list.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.Visit;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtilsproperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报/拜访-已上传图片适配器: shows the uploaded images of the form being written and keeps their
 * index strings in the owner's imageIndexList, which is what the form sends.
 */
public class DailyCreateAdapter extends BaseAdapter {

	/**
	 * Images in the order they were added; getView decodes each one from its path.
	 */
	private List<ObjDailyCreate> list = new ArrayList<ObjDailyCreate>();
	// imageIndexList of the report or visit the images belong to
	protected List<String> indexList = null;
	private LayoutInflater inflater = null;

	public DailyCreateAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 日报添加图片
	 */
	public void onUpDate(ObjDailyCreate obj, WorkReport wr) {
		// With a null owner, indexList keeps whatever was bound before, so the index still goes to
		// the last report or visit bound, or nowhere after onClearList.
		if (wr != null) {
			if (wr.getImageIndexList() == null) {
				wr.setImageIndexList(new ArrayList<String>());
			}
			// Later adds and removes through indexList act on whatever list getImageIndexList
			// returned here.
			indexList = wr.getImageIndexList();
		}
		// Unlike onUpdateKeHu this does not call notifyDataSetChanged, so the new image shows only
		// after some other refresh.
		onAdd(obj);
	}

	/**
	 * 拜访记录添加图片
	 */
	public void onUpdateKeHu(ObjDailyCreate obj, Visit visit) {
		if (visit != null) {
			if (visit.getImageIndexList() == null) {
				visit.setImageIndexList(new ArrayList<String>());
			}
			indexList = visit.getImageIndexList();
		}
		onAdd(obj);
		notifyDataSetChanged();
	}

	/**
	 * Grows both collections together; with no owner bound, only the display list grows.
	 */
	protected void onAdd(ObjDailyCreate obj) {
		list.add(obj);
		if (indexList != null) {
			indexList.add(obj.getIndexStr());
		}
	}

	public void onClearList() {
		list.clear();
		// Only drops the link; index strings already in the owner's list stay there.
		indexList = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dailycreateadapter_item, null);
		}
		final ObjDailyCreate obj = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.dailycreateadapter_img);
		ImageView img_deleat = (ImageView) convertView.findViewById(R.id.dailycreateadapter_img_deleat);
		// Decodes a sampled bitmap at 100 by 100 on every bind, on the thread that calls getView.
		img.setImageBitmap(ImageLoadUtilsproperties.decodeSampledBitmapFromResource(obj.getPath(), 100, 100));
		img_deleat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by equals on the captured object, and the index by its first equal
				// string, so two images sharing an index string lose one entry each per tap.
				list.remove(obj);
				if (indexList != null) {
					indexList.remove(obj.getIndexStr());
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
