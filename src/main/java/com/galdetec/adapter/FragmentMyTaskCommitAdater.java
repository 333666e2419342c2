/*
 * Feeds a list view of tasks: each row shows the level with a status label, the add time,
 * description, publisher and deadline, plus a block of reply records that folds open or shut.
 * upList appends tasks and builds one image loader per reply in list_img, which runs parallel to
 * list. getView reads flags stored on each task to decide what to show, and tapping the toggle
 * text flips the task's flag and redraws. Expanded replies can show an audio bar and an image
 * grid; audio and address taps go to the registered callback with group and child indexes, and
 * loaders call UpAdater to redraw.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FragmentMyTaskCommitAdater extends BaseAdapter implements ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter {
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds one inner list per task and one loader per reply, in the same order as list;
	 * addImageView looks loaders up by group and child index, so both lists must grow and clear
	 * together.
	 */
	private List<List<ImageLoadUtilsproperties>> list_img = new ArrayList<List<ImageLoadUtilsproperties>>();
	private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();
	/**
	 * This class only reads these three; while isplay is true, the reply at groupItem and
	 * childItem shows the first child of its audio bar instead of the second.
	 */
	public boolean isplay = false;
	public int groupItem = 0;
	public int childItem = 0;

	/**
	 * Returns the backing list itself, so adding tasks through it without matching entries in
	 * list_img makes list_img.get throw once those rows are expanded.
	 */
	public List<ObjTaskNew> getList() {
		return list;
	}

	public FragmentMyTaskCommitAdater(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Appends to the current tasks rather than replacing them; for example, new tasks with 2 and 0
	 * replies add inner loader lists of sizes 2 and 0, and a null reply list also yields an empty
	 * inner list.
	 */
	public void upList(List<ObjTaskNew> list) {
		this.list.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			List<ImageLoadUtilsproperties> list_zi = new ArrayList<ImageLoadUtilsproperties>();
			for (int y = 0; list.get(i).getTaskReplyList()!=null&&y < list.get(i).getTaskReplyList().size(); y++) {
				ObjTaskHuiF f = (ObjTaskHuiF) list.get(i).getTaskReplyList().get(y);
				ImageLoadUtilsproperties imageLoadUtilsproperties = new ImageLoadUtilsproperties(this.context);
				imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
				// Registering this adapter lets a loader call UpAdater, which redraws the list.
				imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
				list_zi.add(imageLoadUtilsproperties);
			}
			list_img.add(list_zi);
		}

		notifyDataSetChanged();
	}

	/**
	 * Both lists are cleared together to keep them index-aligned.
	 */
	public void ClearList() {
		this.list.clear();
		this.list_img.clear();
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

		ViewHolder holder = null;
		// A fresh row is inflated and its views cached in a holder only when no recycled view is
		// given.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragmentmytaskweiwancadapter_layout, null);
			holder.tv_huif = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_huif);
			holder.tv_level = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_level);
			holder.tv_addTime = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_addTime);
			holder.tv_description = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_description);
			holder.tv_fromName = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName);
			holder.tv_deadline = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_deadline);
			holder.lin_huif = (LinearLayout) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_lin_huifu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider is not cached in the holder, and its height and rule are reset on every call
		// because a recycled row keeps the values set for its previous position.
		TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);
		// The divider is hidden when the list holds exactly one task.
		if (list.size() - 1 == 0) {
			children_fenggexian.setVisibility(View.GONE);
		} else {
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		// The last row gets a short 20-pixel divider, the first row anchors it below children_img,
		// and middle rows keep the reset values; with a single task, position 0 is also last, so
		// the first branch wins.
		if (position == list.size() - 1) {
			params.height = 20;
			children_fenggexian.setLayoutParams(params);
		} else if (position == 0) {
			params.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		} else {
			children_fenggexian.setLayoutParams(params);
		}

		final ObjTaskNew objTaskNew = list.get(position);

		// Casts the row root to LinearLayout; flag values other than 0 or 1 leave the first child
		// as the recycled view had it.
		if (objTaskNew.getFlag_item() == 0) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(View.VISIBLE);
		} else if (objTaskNew.getFlag_item() == 1) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(View.GONE);
		}

		// The toggle text is hidden when the task has no replies.
		if (objTaskNew.getTaskReplyList() == null || objTaskNew.getTaskReplyList().size() == 0) {
			holder.tv_huif.setVisibility(View.GONE);
		} else {
			holder.tv_huif.setVisibility(View.VISIBLE);
		}

		// flag_item_child 0 means collapsed; any other value expands the block and rebuilds its
		// reply rows.
		if (objTaskNew.getFlag_item_child() == 0) {
			holder.lin_huif.setVisibility(View.GONE);
			holder.tv_huif.setText("展开记录");
		} else {
			holder.lin_huif.setVisibility(View.VISIBLE);
			holder.tv_huif.setText("收起记录");

			onExpandHuiFuView(holder, objTaskNew, position);
		}

		// Status values outside 0 to 3 leave the level text from the recycled row.
		if (objTaskNew.getStatus() == 0) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（未完成）");
		} else if (objTaskNew.getStatus() == 1) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（已提交）");
		} else if (objTaskNew.getStatus() == 2) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（确认）");
		} else if (objTaskNew.getStatus() == 3) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（驳回）");
		}

		// The add time is turned into a string before formatting.
		holder.tv_addTime.setText(TimeUtil.formatTimeSimple2(objTaskNew.getAddTime() + ""));
		holder.tv_description.setText(objTaskNew.getDescription());
		holder.tv_fromName.setText("发布人：" + objTaskNew.getFromName());
		holder.tv_deadline.setText("截止日期：" + TimeUtil.formatDateSimple(objTaskNew.getDeadline()));

		// Toggle the reply records of this task
		holder.tv_huif.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The task is read again by position at tap time, and the redraw then runs getView
				// with the flipped flag.
				ObjTaskNew objTaskNew = (ObjTaskNew) list.get(position);
				if (objTaskNew.getFlag_item_child() == 0) {
					objTaskNew.setFlag_item_child(1);
				} else {
					objTaskNew.setFlag_item_child(0);
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Clears the reply container and inflates one row per reply; the child index i is stored as a
	 * tag on the address view and audio bar, so their click handlers can read it back from the
	 * clicked view.
	 */
	private void onExpandHuiFuView(ViewHolder holder, final ObjTaskNew objTaskNew, final int position) {
		holder.lin_huif.removeAllViews();
		for (int i = 0; objTaskNew.getTaskReplyList()!=null&&i < objTaskNew.getTaskReplyList().size(); i++) {
			LinearLayout lin_hu = (LinearLayout) inflater.inflate(R.layout.model_fragmentmytaskhuif_item, null);
			LinearLayout lin_img = (LinearLayout) lin_hu.findViewById(R.id.child_lin_img);
			TextView tv_description = (TextView) lin_hu.findViewById(R.id.child_content);

			TextView tv_address = (TextView) lin_hu.findViewById(R.id.child_address);
			tv_address.setTag(i);

			TextView tv_time = (TextView) lin_hu.findViewById(R.id.child_time);
			TextView tv_child_index = (TextView) lin_hu.findViewById(R.id.child_index);

			LinearLayout list_audiobar = (LinearLayout) lin_hu.findViewById(R.id.progressbar_lin);
			list_audiobar.setTag(i);

			final ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) objTaskNew.getTaskReplyList().get(i);
			tv_description.setText(objTaskHuiF.getDescription());
			tv_address.setText(objTaskHuiF.getAddress());
			tv_time.setText(TimeUtil.formatTimeSimple2(objTaskHuiF.getAddTime() + ""));

			// Statuses 1, 2 and 3 set the label and the background of the row's first child; other
			// statuses keep the inflated defaults.
			if (objTaskHuiF.getStatus() == 1) {
				tv_child_index.setText("回复");
				((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0035);
			}
			if (objTaskHuiF.getStatus() == 2) {
				tv_child_index.setText("完成");
				((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0036);
			}
			if (objTaskHuiF.getStatus() == 3) {
				tv_child_index.setText("驳回");
				((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0036);
			}

			// The audio bar appears only when onPanDuan accepts the voice index.
			if (LBSUtils.onPanDuan(objTaskHuiF.getVoiceIndex())) {
				list_audiobar.setVisibility(View.VISIBLE);

				if (isplay && groupItem == position && childItem == i) {
					list_audiobar.getChildAt(0).setVisibility(View.VISIBLE);
					list_audiobar.getChildAt(1).setVisibility(View.GONE);
				} else {
					list_audiobar.getChildAt(0).setVisibility(View.GONE);
					list_audiobar.getChildAt(1).setVisibility(View.VISIBLE);
				}

			} else {
				list_audiobar.setVisibility(View.GONE);
			}

			// The callback field has no null check here, so it must be set before a reply's audio
			// bar or address is tapped.
			list_audiobar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragmentMyTaskCommitAdaterInterfa.PlayAudio(position, (Integer) v.getTag(), FragmentMyTaskCommitAdater.this);
				}
			});

			addImageView(lin_img, objTaskHuiF.getImageIndexArray(), position, i);

			holder.lin_huif.addView(lin_hu);

			// 查看位置
			tv_address.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragmentMyTaskCommitAdaterInterfa.toSeeMap(position, (Integer) v.getTag(), FragmentMyTaskCommitAdater.this);
				}
			});
		}

	}

	/**
	 * Takes the loader built by upList for this task and reply, gives it the image paths, and lays
	 * out one view per path; a group or child index beyond what upList built makes list_img.get
	 * throw.
	 */
	private void addImageView(LinearLayout lin, List<String> list, int groupPosition, int childPosition) {
		lin.removeAllViews();
		ImageLoadUtilsproperties imageLoadUtilsproperties = list_img.get(groupPosition).get(childPosition);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		imageLoadUtilsproperties.setImage(list);

		// Images are laid out four per row
		int y = 0;
		LinearLayout lin_z = null;
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LBSConstants.SCREEN_WIDTH / 4 - 20, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load = (LinearLayout) inflater.inflate(R.layout.model_imgview_load, null);
			model_imgview_load.setLayoutParams(params);
			model_imgview_load.setGravity(Gravity.CENTER);
			ImageView img = (ImageView) model_imgview_load.findViewById(R.id.img_pepole_one);
			// Each image is tagged with the loader's matching properties entry, which the click
			// handler reads for the file path.
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
			LinearLayout lin_proagress_one = (LinearLayout) model_imgview_load.findViewById(R.id.lin_proagress_one);
			imageLoadUtilsproperties.onImgeDone(i, (View) img.getParent(), lin_proagress_one, img, list.get(i));

			// y counts images in the current row; reaching 4 starts a new horizontal row, so 6
			// images give a row of 4 and a row of 2, each image SCREEN_WIDTH / 4 - 20 wide.
			if (y == 4) {
				y = 0;
			}

			if (y == 0) {
				lin_z = new LinearLayout(context);
				lin_z.setOrientation(LinearLayout.HORIZONTAL);
				lin.addView(lin_z);
			}
			y++;
			lin_z.addView(model_imgview_load);

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ObjImgeProperties objImgeProperties = (ObjImgeProperties) v.getTag();
					String path = objImgeProperties.getPath();

					// Only when onPanDuan accepts the path: the first decode reads just the
					// bounds, the sample size is chosen for a 500 by 300 target, and the second
					// decode loads the scaled bitmap, which is shown full screen width in a popup.
					if (LBSUtils.onPanDuan(path)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						options.inSampleSize = ExAdapter.calculateInSampleSize(options, 500, 300);
						options.inJustDecodeBounds = false;
						Bitmap bit = BitmapFactory.decodeFile(path, options);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LBSConstants.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageView imgview = new ImageView(context);
						imgview.setImageBitmap(bit);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(params);
						WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER, -1, -1);
					}
				}
			});
		}
	}

	/**
	 * Called by the image loaders so the list redraws.
	 */
	@Override
	public void UpAdater() {
		notifyDataSetChanged();
	}

	private FragmentMyTaskCommitAdaterInterfa fragmentMyTaskCommitAdaterInterfa = null;

	public void setFragmentMyTaskCommitAdaterInterfa(FragmentMyTaskCommitAdaterInterfa fragmentMyTaskCommitAdaterInterfa) {
		this.fragmentMyTaskCommitAdaterInterfa = fragmentMyTaskCommitAdaterInterfa;
	}

	/**
	 * onTaskDone is declared but not called in this class; PlayAudio and toSeeMap receive the task
	 * position, the reply index and this adapter.
	 */
	public interface FragmentMyTaskCommitAdaterInterfa {
		public void onTaskDone(ObjTaskNew objTaskNew);

		public void PlayAudio(int groupPosition, int childPosition, BaseAdapter adapter);

		public void toSeeMap(int groupPosition, int childPosition, BaseAdapter adapter);
	}

	/**
	 * Caches the row's views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		TextView tv_huif, tv_level, tv_addTime, tv_description, tv_fromName, tv_deadline;
		LinearLayout lin_huif;
	}
}
