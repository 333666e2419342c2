/*
 * Shows a list of ObjTaskNew tasks as rows, each with a collapsible block of replies that can
 * carry an audio bar, an address and a grid of images. upList appends tasks and, in step, builds
 * list_img, which holds one ImageLoadUtilsproperties per reply; addImageView later looks these up
 * by task and reply index. getView binds a recycled row, and the reply toggle flips the task's
 * flag_item_child and calls notifyDataSetChanged, so the next getView builds or hides the replies.
 * Clicks on the done area, an address or an audio bar go to the listener set with
 * setFragmentTaskShenPiWeiAdaterInterfa, so that listener must be set before rows are clicked.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.entity.ObjImgeProperties;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskShenPiWeiAdater  extends BaseAdapter implements ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter {

	/**
	 * Receives row actions and stays null until setFragmentTaskShenPiWeiAdaterInterfa is called;
	 * every click handler below calls it without a null check.
	 */
	private FragmentTaskShenPiWeiAdaterInterfa fragmentTaskShenPiWeiAdaterInterfa = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Runs parallel to list: entry i holds one image loader per reply of task i, in reply order,
	 * so the two lists must be appended and cleared together.
	 */
	private List<List<ImageLoadUtilsproperties>> list_img = new ArrayList<List<ImageLoadUtilsproperties>>();
	// 记录录音播放的位置
	public boolean isplay = false;
	/**
	 * Read by onExpandHuiFuView together with isplay: while isplay is true, the reply at task
	 * groupItem and reply childItem shows the audio bar's first child and all others show the
	 * second. These fields are set from outside, and a redraw is needed to apply them.
	 */
	public int groupItem = 0;
	public int childItem = 0;

	private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();

	public FragmentTaskShenPiWeiAdater(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Uses the given list itself as the backing list and adds no image loaders to list_img for its
	 * tasks.
	 */
	public FragmentTaskShenPiWeiAdater(Context context, List<ObjTaskNew> list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.list = list;
	}

	public List<ObjTaskNew> getList() {
		return list;
	}

	/**
	 * Appends the tasks and, for each one, a loader list sized to its replies. A null reply list
	 * gives an empty loader list, so the indexes of list and list_img stay aligned. Each loader
	 * starts with the default employee icon and reports back to this adapter through UpAdater.
	 */
	public void upList(List<ObjTaskNew> list) {
		this.list.addAll(list);

		for (int i = 0; i < list.size(); i++) {
			List<ImageLoadUtilsproperties> list_zi = new ArrayList<ImageLoadUtilsproperties>();
			for (int y = 0; list.get(i).getTaskReplyList()!=null&&y < list.get(i).getTaskReplyList().size(); y++) {
				ObjTaskHuiF f = list.get(i).getTaskReplyList().get(y);
				ImageLoadUtilsproperties imageLoadUtilsproperties = new ImageLoadUtilsproperties(
						context);
				imageLoadUtilsproperties
						.setDefaultImage(R.drawable.icon_employee);
				imageLoadUtilsproperties
						.setImageLoadUtilspropertiesInter(this);
				list_zi.add(imageLoadUtilsproperties);
			}
			list_img.add(list_zi);
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks the task with flag_item 1, which getView turns into hiding the first child of the
	 * row's root layout; the task stays in the list and in getCount.
	 */
	public void setDealet(int position) {
		list.get(position).setFlag_item(1);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every visibility and text below is set on each call rather than only
		// when a view is inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.fragmentmytaskweiwancadapter_create_layout, null);
			holder.tv_huif = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_huif);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_level);
			holder.tv_addTime = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_addTime);
			holder.tv_description = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_description);
			holder.tv_fromName = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName);
			holder.tv_deadline = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_deadline);
			holder.lin_huif = (LinearLayout) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_lin_huifu);
			holder.tv_task = (TextView) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_tv_task);
			holder.lin_done = (LinearLayout) convertView
					.findViewById(R.id.fragmentmytaskweiwanc_item_lin_done);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_task.setText("审批");

		final ObjTaskNew objTaskNew = list.get(position);

		// Flag 0 shows the first child of the root layout and flag 1 hides it; any other value
		// leaves whatever the recycled view last had.
		if (objTaskNew.getFlag_item() == 0) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(
					View.VISIBLE);
		} else if (objTaskNew.getFlag_item() == 1) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(View.GONE);
		}

		// The toggle is hidden when the task has no replies, so the expand state can only be
		// changed for tasks that have some.
		if (objTaskNew.getTaskReplyList() == null
				|| objTaskNew.getTaskReplyList().size() == 0) {
			holder.tv_huif.setVisibility(View.GONE);
		} else {
			holder.tv_huif.setVisibility(View.VISIBLE);
		}
		// flag_item_child 0 means collapsed; any other value means expanded, in which case the
		// reply views are rebuilt on every bind.
		if (objTaskNew.getFlag_item_child() == 0) {
			holder.lin_huif.setVisibility(View.GONE);
			holder.tv_huif.setText("展开记录");
		} else {
			holder.lin_huif.setVisibility(View.VISIBLE);
			holder.tv_huif.setText("收起记录");
			onExpandHuiFuView(holder, objTaskNew, position);
		}

		// Statuses 0 to 3 each append a bracketed label to the level; any other value keeps the
		// text of the recycled row.
		if (objTaskNew.getStatus() == 0) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（未完成）");
		} else if (objTaskNew.getStatus() == 1) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（已提交）");
		} else if (objTaskNew.getStatus() == 2) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（确认）");
		} else if (objTaskNew.getStatus() == 3) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（驳回）");
		}

		holder.tv_addTime.setText(TimeUtil.formatTimeSimple2("" + objTaskNew.getAddTime()));
		holder.tv_description.setText(objTaskNew.getDescription());
		holder.tv_fromName.setText("任务对象：" + objTaskNew.getToName());
		holder.tv_deadline.setText("截止日期："
				+ TimeUtil.formatDateSimple( objTaskNew.getDeadline()));
		// The listener reads list.get(position) at click time, so it passes whichever task is at
		// that position when clicked.
		holder.lin_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "审批操作!", Toast.LENGTH_SHORT).show();
				fragmentTaskShenPiWeiAdaterInterfa.onTaskDone(
						list.get(position), position);
			}
		});

		holder.tv_huif.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between 0 and 1 and then redraws; getView reads the new value and expands
				// or collapses the replies.
				final ObjTaskNew objTaskNew = list.get(position);
				if (objTaskNew.getFlag_item_child() == 0)
					objTaskNew.setFlag_item_child(1);
				else
					objTaskNew.setFlag_item_child(0);
				notifyDataSetChanged();
			}
		});
		return convertView;

	}

	/**
	 * Rebuilds the reply views for one task inside lin_huif. Each reply's index is stored as a tag
	 * on its address view and audio bar. The click handlers read that tag and pass the task
	 * position and reply index to the listener, together with this adapter so the listener can
	 * redraw.
	 */
	private void onExpandHuiFuView(final ViewHolder holder,
			ObjTaskNew objTaskNew, final int position) {
		// Cleared first because a recycled row may still hold the reply views of another task.
		holder.lin_huif.removeAllViews();
		for (int i = 0; objTaskNew.getTaskReplyList()!=null&&i < objTaskNew.getTaskReplyList().size(); i++) {
			LinearLayout lin_hu = (LinearLayout) inflater.inflate(
					R.layout.model_fragmentmytaskhuif_item, null);
			LinearLayout lin_img = (LinearLayout) lin_hu
					.findViewById(R.id.child_lin_img);
			TextView tv_description = (TextView) lin_hu
					.findViewById(R.id.child_content);

			final TextView tv_address = (TextView) lin_hu
					.findViewById(R.id.child_address);
			tv_address.setTag(i);

			TextView tv_time = (TextView) lin_hu.findViewById(R.id.child_time);
			TextView tv_child_index = (TextView) lin_hu
					.findViewById(R.id.child_index);

			final LinearLayout list_audiobar = (LinearLayout) lin_hu
					.findViewById(R.id.progressbar_lin);
			list_audiobar.setTag(i);

			ObjTaskHuiF objTaskHuiF = objTaskNew.getTaskReplyList().get(i);

			tv_description.setText(objTaskHuiF.getDescription());
			tv_address.setText(objTaskHuiF.getAddress());
		
		
			tv_time.setText(TimeUtil
					.formatTimeSimple2(objTaskHuiF.getAddTime() + ""));
			// Statuses 1, 2 and 3 set the label and the header colour, with 2 and 3 sharing
			// color_0036; any other status keeps the layout's defaults.
			if (objTaskHuiF.getStatus() == 1) {
				tv_child_index.setText("回复");
				((LinearLayout) lin_hu.getChildAt(0))
						.setBackgroundResource(R.color.color_0035);
			}
			if (objTaskHuiF.getStatus() == 2) {
				tv_child_index.setText("完成");
				((LinearLayout) lin_hu.getChildAt(0))
						.setBackgroundResource(R.color.color_0036);
			}
			if (objTaskHuiF.getStatus() == 3) {
				tv_child_index.setText("驳回");
				((LinearLayout) lin_hu.getChildAt(0))
						.setBackgroundResource(R.color.color_0036);
			}
			// The audio bar appears only when LBSUtils.onPanDuan accepts the voice index. Its
			// first child is then shown just for the reply matching groupItem and childItem while
			// isplay is true, and its second child in every other case.
			if (LBSUtils.onPanDuan(objTaskHuiF.getVoiceIndex())) {
				list_audiobar.setVisibility(View.VISIBLE);
				if (isplay) {
					if (groupItem == position && childItem == i) {
						list_audiobar.getChildAt(0)
								.setVisibility(View.VISIBLE);
						list_audiobar.getChildAt(1).setVisibility(View.GONE);
					} else {
						list_audiobar.getChildAt(0).setVisibility(View.GONE);
						list_audiobar.getChildAt(1)
								.setVisibility(View.VISIBLE);
					}
				} else {
					list_audiobar.getChildAt(0).setVisibility(View.GONE);
					list_audiobar.getChildAt(1).setVisibility(View.VISIBLE);
				}
			} else {
				list_audiobar.setVisibility(View.GONE);
			}
			list_audiobar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fragmentTaskShenPiWeiAdaterInterfa.PlayAudio(position,
							(Integer) v.getTag(),
							FragmentTaskShenPiWeiAdater.this);
				}
			});

			// Requires list_img to hold an entry at this task and reply index, as upList builds
			// them.
			addImageView(lin_img, objTaskHuiF.getImageIndexArray(), position, i);

			holder.lin_huif.addView(lin_hu);

			tv_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看地图
					fragmentTaskShenPiWeiAdaterInterfa.toSeeMap(position,
							(Integer) v.getTag(),
							FragmentTaskShenPiWeiAdater.this);
				}
			});
		}
	}

	public class ViewHolder {
		TextView tv_huif;
		TextView tv_level;
		TextView tv_addTime;
		TextView tv_description;
		TextView tv_fromName;
		TextView tv_deadline;
		LinearLayout lin_huif;
		TextView tv_task;
		LinearLayout lin_done;
	}

	/**
	 * 加载当前图片
	 * 
	 * @param lin
	 * @param list
	 */
	private void addImageView(LinearLayout lin, List<String> list,
			int groupPosition, int childPosition) {
		// Lays out the reply's images four to a row: y counts the images in the current horizontal
		// row, it is reset at 4, and a new row starts whenever it is 0. For 6 images, images 0 to
		// 3 fill the first row and images 4 and 5 a second.
		lin.removeAllViews();
		LinearLayout lin_z = null;
		int y = 0;
		// The reply's loader gets the path list before the loop, and each image view's tag is then
		// taken from the loader's property list by the same index. That list must therefore have
		// at least as many entries as there are paths.
		final ImageLoadUtilsproperties imageLoadUtilsproperties = list_img.get(
				groupPosition).get(childPosition);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		imageLoadUtilsproperties.setImage(list);
		for (int i = 0; i < list.size(); i++) {
			// Each cell is a quarter of the stored screen width less 20; with a width of 1080 that
			// is 250 pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LBSConstants.SCREEN_WIDTH / 4 - 20, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load = (LinearLayout) inflater.inflate(
					R.layout.model_imgview_load, null);
			model_imgview_load.setLayoutParams(params);
			model_imgview_load.setGravity(Gravity.CENTER);
			ImageView img = (ImageView) model_imgview_load
					.findViewById(R.id.img_pepole_one);
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));

			LinearLayout lin_proagress_one = (LinearLayout) model_imgview_load
					.findViewById(R.id.lin_proagress_one);

			// Hands the loader the cell, its progress layout and its image view, which it fills or
			// updates as image i loads.
			imageLoadUtilsproperties.onImgeDone(i, (View) img.getParent(),
					lin_proagress_one, img, list.get(i));
			if (y == 4)
				y = 0;
			if (y == 0) {
				lin_z = new LinearLayout(context);
				lin_z.setOrientation(LinearLayout.HORIZONTAL);
				lin.addView(lin_z);
			}
			y++;
			lin_z.addView(model_imgview_load);

			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the image's properties; their path is opened full width in a
					// popup only when LBSUtils.onPanDuan accepts it.
					ObjImgeProperties objImgeProperties = (ObjImgeProperties) v
							.getTag();
					String path = objImgeProperties.getPath();
					if (LBSUtils.onPanDuan(path)) {
						BitmapFactory.Options options = new BitmapFactory.Options();  
						// Decoding only the bounds first reads the image size without allocating
						// pixels, so ExAdapter.calculateInSampleSize can choose a sample size for
						// a 500 by 300 target before the real decode.
						options.inJustDecodeBounds = true;  
						BitmapFactory.decodeFile(path, options);
						options.inSampleSize = ExAdapter.calculateInSampleSize(options, 500,
								300);
				        options.inJustDecodeBounds = false;  
						Bitmap bit = BitmapFactory.decodeFile(path, options);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								LBSConstants.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageView imgview = new ImageView(context);
						imgview.setImageBitmap(bit);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(params);

						WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER, -1,
								-1);
					}

				}
			});

		}
	}

	/**
	 * Called back by the image loaders; redraws all rows so that loaded images appear.
	 */
	@Override
	public void UpAdater() {
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the owner of the adapter to handle the done, map and audio actions of a row.
	 */
	public interface FragmentTaskShenPiWeiAdaterInterfa {
		/**
		 * 处理任务
		 * 
		 * @param position
		 */
		void onTaskDone(ObjTaskNew objTaskNew, int position);

		void toSeeMap(int groupPosition, int childPosition,
				BaseAdapter baseAdapter);

		void PlayAudio(int groupPosition, int childPosition,
				BaseAdapter baseAdapter);
	}

	public void setFragmentTaskShenPiWeiAdaterInterfa(
			FragmentTaskShenPiWeiAdaterInterfa fragmentTaskShenPiWeiAdaterInterfa) {
		this.fragmentTaskShenPiWeiAdaterInterfa = fragmentTaskShenPiWeiAdaterInterfa;
	}

	/**
	 * Clears tasks and loaders together so their indexes stay aligned; it does not call
	 * notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void clearList() {
		if (list != null)
			list.clear();
		if (list_img != null)
			list_img.clear();
	}
}
