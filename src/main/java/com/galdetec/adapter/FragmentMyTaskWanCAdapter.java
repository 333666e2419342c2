/*
 * Feeds a list view of tasks. Each row shows the task's level and status, its times, its
 * description and who published it, with a toggle that expands the task's replies underneath.
 * upList appends tasks and builds one image loader per reply in step with them, so list and
 * list_img stay parallel by task index and reply index. getView fills a recycled row and, when the
 * task is expanded, onExpandHuiFuView rebuilds every reply row, using addImageView to lay out each
 * reply's images through its loader. Taps on a reply's audio bar or address go to the registered
 * callback with the task and reply positions, and loaders redraw the list through UpAdater.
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

/**
 * 任务列表的适配器，可展开每个任务的回复记录
 */
public class FragmentMyTaskWanCAdapter extends BaseAdapter
		implements ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter {
	private FragmentMyTaskWanCAdapterInterf fragmentMyTaskWanCAdapterInterf = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Indexed as list_img.get(taskIndex).get(replyIndex); it must stay parallel to list, which
	 * upList and clearList keep by changing both together.
	 */
	private List<List<ImageLoadUtilsproperties>> list_img = new ArrayList<List<ImageLoadUtilsproperties>>();// 关于图片的参数
	private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();
	public boolean isplay = false;// 判断是否正在播放音频
	/**
	 * Read in onExpandHuiFuView together with isplay and childItem, compared against the row
	 * position, to pick which audio-bar child each reply shows.
	 */
	public int groupItem = 0;// 当前选中的音频对应parent
	public int childItem = 0;// 当前选中的音频对应child

	public FragmentMyTaskWanCAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public List<ObjTaskNew> getList() {
		return list;
	}

	/**
	 * 追加任务数据，并为每条回复创建图片加载对象
	 * 
	 * @param list
	 */
	public void upList(List<ObjTaskNew> list) {
		// Appends rather than replaces, so earlier tasks keep their positions and their loaders in
		// list_img.
		this.list.addAll(list);
		// Adds exactly one inner list per task, even an empty one when the reply list is null or
		// empty, so task indexes in list_img match those in list. Example: tasks with 2, 0 and 3
		// replies give inner lists of sizes 2, 0 and 3.
		for (int i = 0; i < list.size(); i++) {
			List<ImageLoadUtilsproperties> list_zi = new ArrayList<ImageLoadUtilsproperties>();
			for (int y = 0; list.get(i).getTaskReplyList()!=null&&y < list.get(i).getTaskReplyList().size(); y++) {
				ObjTaskHuiF f = (ObjTaskHuiF) list.get(i).getTaskReplyList().get(y);
				ImageLoadUtilsproperties imageLoadUtilsproperties = new ImageLoadUtilsproperties(context);
				imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
				// The adapter registers itself, so a loader can reach UpAdater.
				imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
				list_zi.add(imageLoadUtilsproperties);
			}
			list_img.add(list_zi);
		}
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
		// Rows are recycled; the holder caches the lookups from the first inflation, and each bind
		// below sets view states explicitly.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.fragmentmytaskweiwancadapter_layout, null);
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
		// The divider is not cached in the holder, so it is looked up on every bind; its layout
		// params are edited in place and reapplied below.
		TextView children_fenggexian = (TextView) convertView.findViewById(R.id.children_fenggexian);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.BELOW);
		// With a single task (size 1) the divider is hidden; otherwise it is shown.
		if (list.size() - 1 == 0) {
			children_fenggexian.setVisibility(RelativeLayout.GONE);
		} else {
			children_fenggexian.setVisibility(RelativeLayout.VISIBLE);
		}
		// The last row gets a fixed height of 20, the first row is placed below the image view,
		// and middle rows keep the match-parent height.
		if (position == list.size() - 1) {
			// 最后一项的分隔线
			params.height = 20;
			children_fenggexian.setLayoutParams(params);
		} else if (position == 0) {
			// 第一项的分隔线位于图片下方
			params.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(params);
		} else {
			children_fenggexian.setLayoutParams(params);
		}
		final ObjTaskNew objTaskNew = list.get(position);
		// Flag 0 shows the row's first child and flag 1 hides it; the cast relies on the inflated
		// root being a LinearLayout.
		if (objTaskNew.getFlag_item() == 0) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(RelativeLayout.VISIBLE);
		} else if (objTaskNew.getFlag_item() == 1) {
			((LinearLayout) convertView).getChildAt(0).setVisibility(RelativeLayout.GONE);
		}

		// The toggle is hidden when there are no replies to expand.
		if (objTaskNew.getTaskReplyList() == null || objTaskNew.getTaskReplyList().size() == 0) {
			holder.tv_huif.setVisibility(convertView.GONE);
		} else {
			holder.tv_huif.setVisibility(convertView.VISIBLE);
		}
		// Flag 0 collapses the replies; any other value expands them and rebuilds the reply rows
		// on every bind.
		if (objTaskNew.getFlag_item_child() == 0) {
			// 关闭
			holder.lin_huif.setVisibility(convertView.GONE);
			holder.tv_huif.setText("展开记录");
		} else {
			// 展开
			holder.lin_huif.setVisibility(convertView.VISIBLE);
			holder.tv_huif.setText("收起记录");
			onExpandHuiFuView(holder, objTaskNew, position);
		}
		// Statuses 0 to 3 append unfinished, submitted, confirmed or rejected to the level label.
		if (objTaskNew.getStatus() == 0) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（未完成）");
		} else if (objTaskNew.getStatus() == 1) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（已提交）");
		} else if (objTaskNew.getStatus() == 2) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（确认）");
		} else if (objTaskNew.getStatus() == 3) {
			holder.tv_level.setText(objTaskNew.getLevel() + "（驳回）");
		}

		// addTime is turned into its string form before formatting.
		holder.tv_addTime.setText(TimeUtil.formatTimeSimple2(objTaskNew.getAddTime() + ""));
		holder.tv_description.setText(objTaskNew.getDescription());
		holder.tv_fromName.setText("发布人：" + objTaskNew.getFromName());
		holder.tv_deadline.setText("截止日期：" + TimeUtil.formatDateSimple(objTaskNew.getDeadline()));
		// A fresh listener per bind captures this row's position, so a recycled view toggles the
		// task it currently shows.
		holder.tv_huif.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the task again at click time and flips its child flag between 0 and 1;
				// notifyDataSetChanged then rebinds the rows, running the expand or collapse
				// branch above.
				ObjTaskNew objTaskNew = list.get(position);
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
	 * 选中状态回复内容的加载
	 * 
	 * @param holder
	 * @param objTaskNew
	 * @param position
	 */
	private void onExpandHuiFuView(ViewHolder holder, ObjTaskNew objTaskNew, final int position) {
		// Clearing first keeps a recycled container from piling up reply rows from earlier binds.
		holder.lin_huif.removeAllViews();
		for (int i = 0; objTaskNew.getTaskReplyList()!=null&&i < objTaskNew.getTaskReplyList().size(); i++) {
			LinearLayout lin_hu = (LinearLayout) this.inflater.inflate(R.layout.model_fragmentmytaskhuif_item, null);
			LinearLayout lin_img = (LinearLayout) lin_hu.findViewById(R.id.child_lin_img);
			TextView tv_description = (TextView) lin_hu.findViewById(R.id.child_content);
			TextView tv_address = (TextView) lin_hu.findViewById(R.id.child_address);
			// The reply index is kept as the view's tag, so the click handler can recover which
			// reply was tapped.
			tv_address.setTag(i);
			TextView tv_time = (TextView) lin_hu.findViewById(R.id.child_time);
			TextView tv_child_index = (TextView) lin_hu.findViewById(R.id.child_index);
			LinearLayout list_audiobar = (LinearLayout) lin_hu.findViewById(R.id.progressbar_lin);
			list_audiobar.setTag(i);
			ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) objTaskNew.getTaskReplyList().get(i);
			tv_description.setText(objTaskHuiF.getDescription());
			tv_address.setText(objTaskHuiF.getAddress());

			tv_time.setText(TimeUtil.formatTimeSimple2(objTaskHuiF.getAddTime() + ""));
			// Status 1 labels the row as a reply with one background color; statuses 2 and 3 share
			// another color; any other status keeps the inflated defaults.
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
			// The audio bar appears only when LBSUtils.onPanDuan accepts the reply's voice index.
			// Its first child shows for the reply matching isplay, groupItem and childItem, and
			// its second child shows for every other reply.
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
			list_audiobar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Needs the callback to be set through setFragmentMyTaskWanCAdapter; passes
					// the task position, the tagged reply index and this adapter.
					fragmentMyTaskWanCAdapterInterf.PlayAudio(position, (Integer) v.getTag(),
							FragmentMyTaskWanCAdapter.this);
				}
			});
			// Uses the loader that upList stored for this task and reply.
			addImageView(lin_img, objTaskHuiF.getImageIndexArray(), position, i);
			holder.lin_huif.addView(lin_hu);
			tv_address.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the task position and the reply index tagged on the address view to
					// the callback's map action.
					fragmentMyTaskWanCAdapterInterf.toSeeMap(position, (Integer) v.getTag(),
							FragmentMyTaskWanCAdapter.this);
				}
			});
		}

	}

	/**
	 * 动态添加img模块
	 * 
	 * @param lin
	 * @param list
	 */
	private void addImageView(LinearLayout lin, List<String> list, int groupPosition, int childPosition) {
		// Old image cells are removed because the reply row can be rebuilt on each bind.
		lin.removeAllViews();
		// Depends on upList having created this task and reply entry; the same loader object is
		// reused across binds.
		ImageLoadUtilsproperties imageLoadUtilsproperties = list_img.get(groupPosition).get(childPosition);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		imageLoadUtilsproperties.setImage(list);
		int y = 0;
		LinearLayout lin_z = null;
		// Cells are grouped into horizontal rows of four: y counts the cells in the current row,
		// and a new row starts whenever y is 0. Example: 6 images give rows of 4 and 2.
		for (int i = 0; i < list.size(); i++) {
			// Each cell is a quarter of the screen width minus 20, for example 250 for a width of
			// 1080.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LBSConstants.SCREEN_WIDTH / 4 - 20,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load = (LinearLayout) this.inflater.inflate(R.layout.model_imgview_load, null);
			model_imgview_load.setLayoutParams(params);
			model_imgview_load.setGravity(Gravity.CENTER);
			ImageView img = (ImageView) model_imgview_load.findViewById(R.id.img_pepole_one);
			// The tag holds the loader's property object at the same index; the click handler
			// reads the image path from it.
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
			LinearLayout lin_proagress_one = (LinearLayout) model_imgview_load.findViewById(R.id.lin_proagress_one);
			// Hands the loader the cell, its progress view, the image view and the path at index
			// i.
			imageLoadUtilsproperties.onImgeDone(i, (View) img.getParent(), lin_proagress_one, img, list.get(i));
			// 每行最多放4张图片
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
					// Two-pass decode: the first pass reads only the bounds, then a sample size
					// for a 500 by 300 target is computed from them and used for the real decode.
					if (LBSUtils.onPanDuan(path)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						options.inSampleSize = ExAdapter.calculateInSampleSize(options, 500, 300);
						options.inJustDecodeBounds = false;
						Bitmap bit = BitmapFactory.decodeFile(path, options);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LBSConstants.SCREEN_WIDTH,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageView imgview = new ImageView(context);
						imgview.setImageBitmap(bit);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(params);
						// The decoded bitmap, at full screen width, is shown in a popup centered
						// on screen.
						WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
					}
				}
			});
		}
	}

	/**
	 * Cached views of one task row, stored as the row's tag.
	 */
	public class ViewHolder {
		TextView tv_huif, tv_level, tv_addTime, tv_description, tv_fromName, tv_deadline;
		LinearLayout lin_huif;
	}

	/**
	 * 设置接口回调
	 */
	public void setFragmentMyTaskWanCAdapter(FragmentMyTaskWanCAdapterInterf fragmentMyTaskWanCAdapterInterf) {
		this.fragmentMyTaskWanCAdapterInterf = fragmentMyTaskWanCAdapterInterf;
	}

	/**
	 * Both methods receive the task position, the reply index and this adapter.
	 */
	public interface FragmentMyTaskWanCAdapterInterf {
		public void PlayAudio(int groupPosition, int childrenPosition, BaseAdapter baseAdapter);

		public void toSeeMap(int groupPosition, int childrenPosition, BaseAdapter baseAdapter);
	}

	/**
	 * IMAGEVIEW加载类的回调
	 */
	@Override
	public void UpAdater() {
		// Invoked by the loaders registered in upList; it rebinds every visible row.
		notifyDataSetChanged();
	}

	/**
	 * 清空数据处理
	 */
	public void clearList() {
		// Clears both lists together to keep them parallel; unlike upList, it does not notify the
		// view itself.
		if (list != null) {
			list.clear();
		}
		if (list_img != null) {
			list_img.clear();
		}
	}
}
