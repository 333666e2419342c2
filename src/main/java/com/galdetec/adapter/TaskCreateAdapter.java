package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtilsproperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务回复-已上传图片适配器: shows the images uploaded for a task reply and keeps their index
 * strings in the reply's imageIndexArray, which is what the reply sends.
 */
public class TaskCreateAdapter extends BaseAdapter {

	private List<ObjDailyCreate> list = new ArrayList<ObjDailyCreate>();
	private List<String> indexList = null;
	private LayoutInflater inflater = null;

	public TaskCreateAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 任务回复添加图片
	 */
	public void onUpdateKeHu(ObjDailyCreate obj, ObjTaskHuiF huiF) {
		if (huiF != null) {
			if (huiF.getImageIndexArray() == null) {
				huiF.setImageIndexArray(new ArrayList<String>());
			}
			indexList = huiF.getImageIndexArray();
			indexList.add(obj.getIndexStr());
		}
		list.add(obj);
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
		img.setImageBitmap(ImageLoadUtilsproperties.decodeSampledBitmapFromResource(obj.getPath(), 100, 100));
		img_deleat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
