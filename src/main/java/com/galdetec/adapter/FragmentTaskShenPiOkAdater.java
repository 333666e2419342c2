/*
 * Adapter that shows task items in a list, one row per task, with the task's level and status,
 * time, description, target, deadline and a collapsible list of reply records. upList appends
 * tasks and builds list_img, a parallel list holding one image loader per reply, indexed first by
 * task position and then by reply index. getView fills each row, and onExpandHuiFuView and
 * addImageView look loaders up by those two indices. Tapping the expand text flips a per-task flag
 * and redraws the list. Address and audio taps go to the listener given to
 * setFragmentMyTaskCommitAdaterInterfa, so it must be set before those rows can be tapped.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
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

/**
 * 任务审批列表的适配器
 * 
 */
public class FragmentTaskShenPiOkAdater extends BaseAdapter implements
		ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter {
	/**
	 * Receives address and audio taps; it stays null until the setter is called, and the click
	 * handlers call it without checking.
	 */
	private FragmentTaskShenPiOkAdaterInterfa fragmentMyTaskCommitAdaterInterfa = null;

	public interface FragmentTaskShenPiOkAdaterInterfa {
		public void toSeeMap(int groupPosition, int childPosition,
				BaseAdapter adater);

		public void PlayAudio(int groupPosition, int childPosition,
				BaseAdapter adater);

		public void onTaskDone(ObjTaskNew objTaskNew);
	}

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Must stay aligned with list: entry [p][r] is the loader for reply r of the task at position
	 * p, so upList and clearList change both lists together.
	 */
	private List<List<ImageLoadUtilsproperties>> list_img = new ArrayList<List<ImageLoadUtilsproperties>>();
	private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();

	public FragmentTaskShenPiOkAdater(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Appends the new tasks after any existing ones and builds a loader list for each. For
	 * example, new tasks with 3 replies and with a null reply list add one list of 3 loaders and
	 * one empty list to list_img.
	 */
	public void upList(List<ObjTaskNew> list) {
		this.list.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			List<ImageLoadUtilsproperties> list_zi = new ArrayList<ImageLoadUtilsproperties>();
			// The null check sits in the loop condition, so a task without a reply list still gets
			// an empty inner list and positions stay aligned.
			for (int y = 0; list.get(i).getTaskReplyList()!=null&&y < list.get(i).getTaskReplyList().size(); y++) {
				ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) list.get(i).getTaskReplyList().get(y);
				ImageLoadUtilsproperties imageLoadUtilsproperties = new ImageLoadUtilsproperties(
						context);
				imageLoadUtilsproperties
						.setDefaultImage(R.drawable.icon_employee);
				imageLoadUtilsproperties
						.setImageLoadUtilspropertiesInter(FragmentTaskShenPiOkAdater.this);
				list_zi.add(imageLoadUtilsproperties);
			}
			list_img.add(list_zi);

		}
		this.notifyDataSetChanged();
	}

	public List<ObjTaskNew> getList() {
		return list;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its views in a holder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.fragmentmytaskweiwancadapter_layout, null);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 分割线：只有一项时隐藏，最后一项缩短，第一项从图标下方开始
		TextView children_fenggexian = (TextView) convertView
				.findViewById(R.id.children_fenggexian);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian
				.getLayoutParams();
		// Height is reset on every bind so a recycled middle row does not keep the 20-pixel height
		// set for the last row.
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);
		// The divider is hidden only when the list holds exactly one task.
		if ((list.size() - 1) == 0) {
			children_fenggexian.setVisibility(View.GONE);
		} else {
			children_fenggexian.setVisibility(View.VISIBLE);
		}
		// The last-position case is tested first, so in a one-item list position 0 gets the short
		// height and not the below-icon rule.
		if (position == (list.size() - 1)) {
			params.height = 20;
			children_fenggexian.setLayoutParams(params);
		} else if (position == 0) {
			params.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		} else {
			children_fenggexian.setLayoutParams(params);
		}

		final ObjTaskNew objTaskNew = list.get(position);

		// A flag of 0 shows the row's first child and 1 hides it; any other value leaves whatever
		// state the recycled view had.
		if (objTaskNew.getFlag_item() == 0) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(
					View.VISIBLE);
		} else if (objTaskNew.getFlag_item() == 1) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(View.GONE);
		}
		// The expand text is shown only when the task has at least one reply.
		if (objTaskNew.getTaskReplyList() == null
				|| objTaskNew.getTaskReplyList().size() == 0) {
			holder.tv_huif.setVisibility(View.GONE);
		} else {
			holder.tv_huif.setVisibility(View.VISIBLE);
		}
		// Flag 0 means collapsed; any other value rebuilds and shows the reply records.
		if (objTaskNew.getFlag_item_child() == 0) {
			holder.lin_huif.setVisibility(View.GONE);
			holder.tv_huif.setText("展开记录");
		} else {
			holder.lin_huif.setVisibility(View.VISIBLE);
			holder.tv_huif.setText("收起记录");
			onExpandHuiFuView(holder, objTaskNew, position);
		}

		// Only statuses 0 to 3 set a label; any other status keeps the text left by a recycled
		// view.
		if (objTaskNew.getStatus() == 0) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（未完成）");
		} else if (objTaskNew.getStatus() == 1) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（已提交）");
		} else if (objTaskNew.getStatus() == 2) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（确认）");
		} else if (objTaskNew.getStatus() == 3) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（驳回）");
		}
		holder.tv_addTime.setText(TimeUtil.formatTimeSimple2(objTaskNew
				.getAddTime() + ""));
		holder.tv_description.setText(objTaskNew.getDescription());
		holder.tv_fromName.setText("任务对象：" + objTaskNew.getToName());
		holder.tv_deadline.setText("截止日期："
				+ TimeUtil.formatDateSimple(objTaskNew.getDeadline()));

		// The handler reads the task again at click time, flips its expand flag between 0 and 1,
		// and the refresh re-runs getView with the new state.
		holder.tv_huif.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ObjTaskNew objTaskNew = list.get(position);
				if (objTaskNew.getFlag_item_child() == 0) {
					objTaskNew.setFlag_item_child(1);
				} else {
					objTaskNew.setFlag_item_child(0);
				}
				FragmentTaskShenPiOkAdater.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Set from outside the adapter to mark the reply whose audio is playing. For example, isplay
	 * true, groupItem 2 and childItem 1 make reply 1 of the task at position 2 show the first
	 * child of its audio bar instead of the second.
	 */
	public boolean isplay = false;
	public int groupItem = 0;
	public int childItem = 0;

	@SuppressLint("InflateParams")
	private void onExpandHuiFuView(ViewHolder holder, ObjTaskNew objTaskNew,
			final int position) {
		// Reply rows are rebuilt from scratch on each bind because the container may hold rows
		// from another task.
		holder.lin_huif.removeAllViews();
		for (int i = 0; objTaskNew.getTaskReplyList()!=null&&i < objTaskNew.getTaskReplyList().size(); i++) {
			LinearLayout lin_hu = (LinearLayout) inflater.inflate(
					R.layout.model_fragmentmytaskhuif_item, null);
			LinearLayout lin_img = (LinearLayout) lin_hu
					.findViewById(R.id.child_lin_img);
			TextView tv_description = (TextView) lin_hu
					.findViewById(R.id.child_content);
			TextView tv_address = (TextView) lin_hu
					.findViewById(R.id.child_address);
			// The reply index is kept in the tag so the click handler can report it; the task
			// position comes from the captured parameter.
			tv_address.setTag(i);
			TextView tv_time = (TextView) lin_hu.findViewById(R.id.child_time);
			TextView tv_child_index = (TextView) lin_hu
					.findViewById(R.id.child_index);

			LinearLayout list_audiobar = (LinearLayout) lin_hu
					.findViewById(R.id.progressbar_lin);
			list_audiobar.setTag(i);
			ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) objTaskNew.getTaskReplyList().get(i);
			tv_description.setText(objTaskHuiF.getDescription());
			tv_address.setText(objTaskHuiF.getAddress());
			tv_time.setText(TimeUtil
					.formatTimeSimple2(objTaskHuiF.getAddTime() + ""));
			// Status 1 uses one colour, while statuses 2 and 3 share another; other values keep
			// the layout's default background.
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
			if (LBSUtils.onPanDuan(objTaskHuiF.getVoiceIndex())) {// 有录音的话，显示那个录音的图片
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
			list_audiobar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the task position, the reply index read from the bar's tag, and this
					// adapter to the listener.
					fragmentMyTaskCommitAdaterInterfa.PlayAudio(position,
							(Integer) v.getTag(),
							FragmentTaskShenPiOkAdater.this);
				}
			});
			// Needs list_img to have a loader at [position][i], which upList creates for every
			// reply of every appended task.
			addImageView(lin_img, objTaskHuiF.getImageIndexArray(), position, i);
			holder.lin_huif.addView(lin_hu);

			tv_address.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragmentMyTaskCommitAdaterInterfa.toSeeMap(position,
							(Integer) v.getTag(),
							FragmentTaskShenPiOkAdater.this);
				}
			});
		}
	}

	/**
	 * 给lin添加图片，每行四张
	 * 
	 * @param lin
	 * @param list
	 * @param groupPosition
	 * @param childPosition
	 */
	@SuppressLint("InflateParams")
	private void addImageView(LinearLayout lin, List<String> list,
			final int groupPosition, final int childPosition) {
		lin.removeAllViews();
		// The loader is created once in upList and reused across binds, and setImage hands it this
		// reply's image list.
		ImageLoadUtilsproperties imageLoadUtilsproperties = list_img.get(
				groupPosition).get(childPosition);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		imageLoadUtilsproperties.setImage(list);
		int y = 0;
		LinearLayout lin_z = null;
		// Images go into horizontal rows of four, each (SCREEN_WIDTH / 4 - 20) wide. With 6
		// images, y is 0 for the first and third row starts: images 1-4 fill row one, y reaches 4
		// and resets, and images 5-6 start row two.
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LBSConstants.SCREEN_WIDTH / 4 - 20,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load = (LinearLayout) inflater.inflate(
					R.layout.model_imgview_load, null);
			model_imgview_load.setLayoutParams(params);
			model_imgview_load.setGravity(Gravity.CENTER);

			ImageView img = (ImageView) model_imgview_load
					.findViewById(R.id.img_pepole_one);
			// The tag holds the properties object at the same index, and the click handler reads
			// the file path from it.
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
			LinearLayout lin_proagress_one = (LinearLayout) model_imgview_load
					.findViewById(R.id.lin_proagress_one);
			// Hands the image's parent, progress view, image view and source string for index i to
			// the loader.
			imageLoadUtilsproperties.onImgeDone(i, (View) img.getParent(),
					lin_proagress_one, img, list.get(i));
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
					ObjImgeProperties objImgeProperties = (ObjImgeProperties) v
							.getTag();
					String path = objImgeProperties.getPath();
					// The tap first decodes only the bounds, then takes a sample size from
					// ExAdapter.calculateInSampleSize for a 500 by 300 target, then decodes the
					// scaled bitmap and shows it at full screen width in a popup.
					if (LBSUtils.onPanDuan(path)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						options.inSampleSize = ExAdapter
								.calculateInSampleSize(options, 500, 300);
						options.inJustDecodeBounds = false;
						Bitmap bit = BitmapFactory.decodeFile(path, options);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								LBSConstants.SCREEN_WIDTH,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageView imgview = new ImageView(context);
						imgview.setImageBitmap(bit);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(params);

						WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
					}
				}
			});
		}
	}

	@Override
	public void UpAdater() {
		this.notifyDataSetChanged();
	}

	/**
	 * @param fragmentMyTaskCommitAdaterInterfa
	 *            the fragmentMyTaskCommitAdaterInterfa to set
	 */
	public void setFragmentMyTaskCommitAdaterInterfa(
			FragmentTaskShenPiOkAdaterInterfa fragmentMyTaskCommitAdaterInterfa) {
		this.fragmentMyTaskCommitAdaterInterfa = fragmentMyTaskCommitAdaterInterfa;
	}

	/**
	 * Empties both lists together so positions stay aligned; it does not notify, so the list
	 * redraws on the next notifyDataSetChanged, such as the one in upList.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
		}
		if (list_img != null) {
			list_img.clear();
		}
	}

	/**
	 * Caches a row's views so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		TextView tv_addTime;
		TextView tv_description;
		TextView tv_fromName;
		TextView tv_deadline;
		LinearLayout lin_huif;
		TextView tv_huif;
		TextView tv_level;
	}

}
