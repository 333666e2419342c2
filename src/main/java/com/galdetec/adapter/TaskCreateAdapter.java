package com.galdetec.adapter;

import android.content.Context;

import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.ObjTaskHuiF;

import java.util.ArrayList;

/**
 * 任务回复-已上传图片适配器: shows the images uploaded for a task reply and keeps their index
 * strings in the reply's imageIndexArray, which is what the reply sends.
 */
public class TaskCreateAdapter extends DailyCreateAdapter {

	public TaskCreateAdapter(Context context) {
		super(context);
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
		}
		onAdd(obj);
		notifyDataSetChanged();
	}
}
