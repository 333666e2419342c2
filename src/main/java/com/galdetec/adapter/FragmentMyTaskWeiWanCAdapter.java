/*
 * Backs a task list whose rows show the level with a status suffix, the add time, the publisher,
 * the deadline and an expandable panel of replies, each reply with an audio bar, an address link
 * and image thumbnails. upList appends tasks and, for each task, adds one list_img entry holding
 * one image loader per reply, so list and list_img stay index-aligned; addImageView later finds a
 * loader by task and reply index. Row state is kept on the task objects (flag_item,
 * flag_item_child). Clicks change that state and call notifyDataSetChanged, which rebuilds the
 * rows. Done, audio and address clicks go to the listener set through
 * setFragmentMyTaskWeiWanCAdapterInterfa, and the image loaders call UpAdater to redraw.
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

/**
 * 任务代办和已完成界面数据展现
 */
public class FragmentMyTaskWeiWanCAdapter extends BaseAdapter implements ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter
{
	
	/**
	 * Receives the done, play-audio and map clicks; it is null until
	 * setFragmentMyTaskWeiWanCAdapterInterfa is called, and every click handler below calls it
	 * directly, so it must be set before rows are clicked.
	 */
	private FragmentMyTaskWeiWanCAdapterInterfa fragmentMyTaskWeiWanCAdapterInterfa=null;
	
	private Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * Holds one inner list per task in the same order as list, with one image loader per reply; it
	 * is filled only by upList and emptied only by clearList.
	 */
	private List<List<ImageLoadUtilsproperties>> list_img = new ArrayList<List<ImageLoadUtilsproperties>>();

	private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();

	/**
	 * isplay, groupItem and childItem are not written anywhere in this class; onExpandHuiFuView
	 * reads them to mark which reply's audio bar shows its first child.
	 */
	public boolean isplay = false;
	public int groupItem = 0;
	public int childItem = 0;

	public FragmentMyTaskWeiWanCAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Returns the live backing list, so changes made through it affect the rows directly.
	 */
	public List<ObjTaskNew> getList()
	{
		return list;
	}

	/**
	 * 添加List数据
	 * 
	 * @param list
	 */
	public void upList(List<ObjTaskNew> list)
	{
		// New tasks go after the existing ones, and the loop below appends their loader lists in
		// the same order. For example, with 10 tasks loaded and 5 appended, both lists grow to 15
		// and new task i sits at index 10 + i in each.
		this.list.addAll(list);
		for (int i = 0; i < list.size(); i++)
		{
			List<ImageLoadUtilsproperties> list_zi = new ArrayList<ImageLoadUtilsproperties>();
			// A task with a null reply list still gets an empty inner list, so indexes in list_img
			// keep matching list.
			for (int y = 0; list.get(i).getTaskReplyList()!=null&&y < list.get(i).getTaskReplyList().size(); y++)
			{
				ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) list.get(i).getTaskReplyList().get(y);
				// Each loader starts with the employee icon as its default image and reports back
				// to this adapter through UpAdater.
				ImageLoadUtilsproperties imageLoadUtilsproperties = new ImageLoadUtilsproperties(context);
				imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
				imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
				list_zi.add(imageLoadUtilsproperties);
			}
			list_img.add(list_zi);
		}
		notifyDataSetChanged();
	}

	/**
	 *任务被占
	 * 
	 * @param position
	 */
	public void dealeat(int position)
	{
		// Sets flag_item to 1, which getView turns into hiding the row's first child view; the
		// position must be a valid index in list.
		this.list.get(position).setFlag_item(1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// A recycled row reuses the ViewHolder stored in its tag instead of calling findViewById
		// again.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragmentmytaskweiwancadapter_create_layout, null);
			holder.tv_huif = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_huif);
			holder.tv_level = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_level);
			holder.tv_addTime = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_addTime);
			holder.tv_description = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_description);
			holder.tv_fromName = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName);
			holder.tv_deadline = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_deadline);
			holder.lin_huif = (LinearLayout) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_lin_huifu);

			holder.tv_task = (TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_task);
			holder.lin_done = (LinearLayout) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_lin_done);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final ObjTaskNew objTaskNew = list.get(position);
		// flag_item 0 shows the first child and 1 hides it; any other value leaves whatever
		// visibility the recycled view already had.
		if (objTaskNew.getFlag_item() == 0)
		{
			((LinearLayout) convertView).getChildAt(0).setVisibility(View.VISIBLE);
		} else if (objTaskNew.getFlag_item() == 1)
		{
			((LinearLayout) convertView).getChildAt(0).setVisibility(View.GONE);
		}

		// The expand/collapse toggle appears only when the task has at least one reply.
		if (objTaskNew.getTaskReplyList() == null || objTaskNew.getTaskReplyList().size() == 0)
		{
			holder.tv_huif.setVisibility(View.GONE);
		} else
		{
			holder.tv_huif.setVisibility(View.VISIBLE);
		}

		// With flag_item_child set to 0 the panel is collapsed; any other value expands it and
		// rebuilds all reply views on every bind.
		if (objTaskNew.getFlag_item_child() == 0)
		{
			holder.lin_huif.setVisibility(View.GONE);
			holder.tv_huif.setText("展开记录");
		} else
		{
			holder.lin_huif.setVisibility(View.VISIBLE);
			holder.tv_huif.setText("收起记录");
			onExpandHuiFuView(holder, objTaskNew, position);
		}

		// Status 0 to 3 each add a suffix to the level; any other status shows the level alone.
		if (objTaskNew.getStatus() == 0)
		{
			holder.tv_level.setText(objTaskNew.getLevel() + "（未完成）");
		} else if (objTaskNew.getStatus() == 1)
		{
			holder.tv_level.setText(objTaskNew.getLevel() + "（已提交）");
		} else if (objTaskNew.getStatus() == 2)
		{
			holder.tv_level.setText(objTaskNew.getLevel() + "（确认）");
		} else if (objTaskNew.getStatus() == 3)
		{
			holder.tv_level.setText(objTaskNew.getLevel() + "（驳回）");
		} else
		{
			holder.tv_level.setText(objTaskNew.getLevel());
		}
		holder.tv_addTime.setText(TimeUtil.formatTimeSimple2(objTaskNew.getAddTime() + ""));
		holder.tv_description.setText(objTaskNew.getDescription());
		holder.tv_fromName.setText("发布人：" + objTaskNew.getFromName());
		holder.tv_deadline.setText("截止日期：" + TimeUtil.formatDateSimple(objTaskNew.getDeadline()));

		// Listeners are attached again on every bind, so in a recycled view the captured position
		// always refers to the row currently shown.
		holder.lin_done.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Toast.makeText(context, "任务操作!", Toast.LENGTH_SHORT).show();
				// Passes the task read again from list at click time, together with its row
				// position.
				fragmentMyTaskWeiWanCAdapterInterfa.onTaskDone(list.get(position), position);
			}
		});

		holder.tv_huif.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				final ObjTaskNew objTaskNew = list.get(position);
				// Switches flag_item_child between 0 and 1; a value such as 2 counts as expanded
				// and is reset to 0.
				if (objTaskNew.getFlag_item_child() == 0)
				{
					objTaskNew.setFlag_item_child(1);
				} else
				{
					objTaskNew.setFlag_item_child(0);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * 显示子项数据
	 * 
	 * @param holder
	 * @param objTaskNew
	 * @param position
	 */
	private void onExpandHuiFuView(final ViewHolder holder, final ObjTaskNew objTaskNew, final int position)
	{
		// Clears the panel first, so repeated binds of a recycled row do not stack duplicate reply
		// views.
		holder.lin_huif.removeAllViews();
		for (int i = 0; objTaskNew.getTaskReplyList()!=null&&i < objTaskNew.getTaskReplyList().size(); i++)
		{
			LinearLayout lin_hu = (LinearLayout) inflater.inflate(R.layout.model_fragmentmytaskhuif_item, null);
			LinearLayout lin_img = (LinearLayout) lin_hu.findViewById(R.id.child_lin_img);
			TextView tv_description = (TextView) lin_hu.findViewById(R.id.child_content);
			TextView tv_address = (TextView) lin_hu.findViewById(R.id.child_address);
			// The reply index is stored in the tag and is later passed to toSeeMap as its tag
			// argument.
			tv_address.setTag(i);

			TextView tv_time = (TextView) lin_hu.findViewById(R.id.child_time);
			TextView tv_child_index = (TextView) lin_hu.findViewById(R.id.child_index);

			LinearLayout list_audiobar = (LinearLayout) lin_hu.findViewById(R.id.progressbar_lin);
			// The same reply index is used as the tag argument of PlayAudio.
			list_audiobar.setTag(i);
			ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) objTaskNew.getTaskReplyList().get(i);

			tv_description.setText(objTaskHuiF.getDescription());
			tv_address.setText(objTaskHuiF.getAddress());
			tv_time.setText(TimeUtil.formatTimeSimple2(objTaskHuiF.getAddTime() + ""));

			// Status 1 labels the reply and uses color_0035; statuses 2 and 3 share color_0036;
			// other statuses keep the label and background from the freshly inflated layout.
			if (objTaskHuiF.getStatus() == 1)
			{
				tv_child_index.setText("回复");
				((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0035);
			}
			if (objTaskHuiF.getStatus() == 2)
			{
				tv_child_index.setText("完成");
				((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0036);
			}
			if (objTaskHuiF.getStatus() == 3)
			{
				tv_child_index.setText("驳回");
				((LinearLayout) lin_hu.getChildAt(0)).setBackgroundResource(R.color.color_0036);
			}

			/**
			 * 语音播放与否
			 */

			if (LBSUtils.onPanDuan(objTaskHuiF.getVoiceIndex()))
			{
				list_audiobar.setVisibility(View.VISIBLE);
				// Only the reply at groupItem/childItem, and only while isplay is true, shows
				// child 0 of the audio bar; every other reply with a voice index shows child 1.
				if (isplay == true && groupItem == position && childItem == i)
				{
					list_audiobar.getChildAt(0).setVisibility(View.VISIBLE);
					list_audiobar.getChildAt(1).setVisibility(View.GONE);
				} else
				{
					list_audiobar.getChildAt(0).setVisibility(View.GONE);
					list_audiobar.getChildAt(1).setVisibility(View.VISIBLE);
				}
			} else
			{
				list_audiobar.setVisibility(View.GONE);
			}

			list_audiobar.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					fragmentMyTaskWeiWanCAdapterInterfa.PlayAudio(position,(Integer)v.getTag(),FragmentMyTaskWeiWanCAdapter.this);
				}
			});

			// Requires that list_img holds a loader at [position][i], which upList guarantees only
			// for tasks and replies added through it.
			addImageView(lin_img, objTaskHuiF.getImageIndexArray(), position, i);
			holder.lin_huif.addView(lin_hu);

			tv_address.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					fragmentMyTaskWeiWanCAdapterInterfa.toSeeMap(position, (Integer)v.getTag(), FragmentMyTaskWeiWanCAdapter.this);
				}
			});
		}
	}

	/**
	 * 图片加载与显示
	 */
	@Override
	public void UpAdater()
	{
		// Called by the image loaders when an image changes; it redraws every row, including
		// expanded reply panels.
		notifyDataSetChanged();
	}

	/**
	 * 显示图片
	 * 
	 * @param lin
	 * @param list
	 */
	private void addImageView(LinearLayout lin, final List<String> list, final int groupPosition, final int childPosition)
	{
		// Lays the images out four to a row, each in its own horizontal LinearLayout.
		lin.removeAllViews();
		List<ImageLoadUtilsproperties> list_pro = list_img.get(groupPosition);
		ImageLoadUtilsproperties imageLoadUtilsproperties = list_pro.get(childPosition);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		// The list of paths is handed to the loader before the loop, because each ImageView tag
		// below comes from getListImageProperties.
		imageLoadUtilsproperties.setImage(list);
		int y = 0;
		LinearLayout lin_z = null;
		for (int i = 0; i < list.size(); i++)
		{
			// Each cell is a quarter of the screen width minus 20 px; on a 1080 px wide screen
			// that is 250 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LBSConstants.SCREEN_WIDTH / 4 - 20, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load = (LinearLayout) inflater.inflate(R.layout.model_imgview_load, null);
			model_imgview_load.setLayoutParams(params);
			model_imgview_load.setGravity(Gravity.CENTER);
			ImageView img = (ImageView) model_imgview_load.findViewById(R.id.img_pepole_one);
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
			LinearLayout lin_proagress_one = (LinearLayout) model_imgview_load.findViewById(R.id.lin_proagress_one);
			imageLoadUtilsproperties.onImgeDone(i, (View) img.getParent(), lin_proagress_one, img, list.get(i));
			// y counts the cells in the current row. With 6 images, images 0 to 3 fill the first
			// row, y is reset at image 4, and images 4 and 5 start a second row.
			if (y == 4)
			{
				y = 0;
			}
			if (y == 0)
			{
				lin_z = new LinearLayout(context);
				lin_z.setOrientation(LinearLayout.HORIZONTAL);
				lin.addView(lin_z);
			}
			y++;
			lin_z.addView(model_imgview_load);

			/**
			 * 监听图片
			 */
			img.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ObjImgeProperties objImgeProperties = (ObjImgeProperties) v.getTag();
					String path = objImgeProperties.getPath();
					// The preview opens only when LBSUtils.onPanDuan accepts the stored path.
					if (LBSUtils.onPanDuan(path))
					{

						// A first pass reads only the image bounds, so that calculateInSampleSize
						// can choose a downscale factor toward 500x300; the second pass then
						// decodes the smaller bitmap.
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
						// Shows the decoded image at full screen width in a centred popup.
						WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					}
				}
			});
		}
	}
	
	public void setFragmentMyTaskWeiWanCAdapterInterfa(FragmentMyTaskWeiWanCAdapterInterfa fragmentMyTaskWeiWanCAdapterInterfa)
	{
		this.fragmentMyTaskWeiWanCAdapterInterfa = fragmentMyTaskWeiWanCAdapterInterfa;
	}
	
	/**
	 * Clears both lists together so they stay aligned, but does not call notifyDataSetChanged.
	 */
	public void clearList()
	{
		if (list != null)
		{
			list.clear();
		}
		if (list_img != null)
		{
			list_img.clear();
		}
	}

	/**
	 * Caches the row's child views; an instance is stored in each row's tag.
	 */
	public class ViewHolder
	{
		TextView tv_huif;
		TextView tv_level;
		LinearLayout lin_done;
		TextView tv_addTime;
		TextView tv_description;
		TextView tv_fromName;
		TextView tv_deadline;
		TextView tv_task;
		LinearLayout lin_huif;
	}

	/**
	 * Implemented by the host to handle a task action, audio playback of a reply, and opening a
	 * reply's location on a map.
	 */
	public interface FragmentMyTaskWeiWanCAdapterInterfa
	{
		/**
		 *任务完成
		 */
		public void onTaskDone(ObjTaskNew objTaskNew,int position);
		
		/**
		 * 播放录音
		 * @param position
		 * @param tag
		 */
		public void PlayAudio(int position,int tag,BaseAdapter baseAdapter);
		
		/**
		 * 跳转至地图
		 * @param position
		 * @param tag
		 */
		public void toSeeMap(int position,int tag,BaseAdapter baseAdapter);
		
	}
}
