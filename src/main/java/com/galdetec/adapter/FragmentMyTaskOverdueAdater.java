/*
 * Backs a list of task rows, each with a reply section that can be expanded. upList appends tasks
 * and builds one image loader per reply in list_img, which runs parallel to list, so a reply's
 * loader is found by its task index and its reply index. getView binds a recycled row through
 * ViewHolder and rebuilds every reply row on each call. Audio and address taps on a reply go to
 * the registered listener with those two indices. Loaders call back UpAdater to redraw, and
 * isplay, groupItem and childItem, set from outside, mark which reply shows its playing state.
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

/***
 * fragment类描述：  FragmentMyTaskOverdueAdater
 ***/
public class FragmentMyTaskOverdueAdater extends BaseAdapter implements 
							ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter{
	
	/**
	 * Receives audio and map taps from reply rows; it must be set through the setter before any
	 * such tap is handled.
	 */
	private FragmentMyTaskOverdueAdaterrInterfa fragmentMyTaskOverdueAdaterrInterfa=null;
	
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * One inner list per task, in the same order as list, with one loader per reply in the same
	 * order as getTaskReplyList. A task whose reply list is null gets an empty inner list.
	 */
	private List<List<ImageLoadUtilsproperties>>  list_img=new ArrayList<List<ImageLoadUtilsproperties>>(); 
	private List<ObjTaskNew> list = new ArrayList<ObjTaskNew>();
	
	/**
	 * When true, the reply at task groupItem, reply childItem shows the first child of its audio
	 * bar. For example, groupItem 2 and childItem 0 mark the first reply of the third task.
	 */
	public boolean isplay=false;
	public int groupItem=0,childItem=0;
	
	public FragmentMyTaskOverdueAdater(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	public List<ObjTaskNew> getList() {
		return list;
	}

	/**
	 * Appends rather than replaces. The loop walks only the new tasks, so their loader lists land
	 * after the existing ones: with 3 tasks already present, 2 new tasks get list_img entries 3
	 * and 4.
	 */
	public void upList(List<ObjTaskNew> list) {
		this.list.addAll(list);
		
		for(int i=0;i<list.size();i++){
			List<ImageLoadUtilsproperties> list_zi=new ArrayList<ImageLoadUtilsproperties>();
			for(int y=0;list.get(i).getTaskReplyList()!=null&&y<list.get(i).getTaskReplyList().size();y++){
				ObjTaskHuiF f=(ObjTaskHuiF)list.get(i).getTaskReplyList().get(y);
				ImageLoadUtilsproperties imageLoadUtilsproperties=new ImageLoadUtilsproperties(context);
				imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
				// Registers this adapter as the loader's callback, so a finished load reaches
				// UpAdater and redraws the list.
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
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the view lookups are done
		// only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragmentmytaskweiwancadapter_layout, null);
			
			holder.tv_huif=(TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_huif);
			holder.tv_level=(TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_level);
			holder.tv_addTime=(TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_addTime);
			holder.tv_description=(TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_description);
			holder.tv_fromName=(TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName);
			holder.tv_deadline=(TextView) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_tv_deadline);
			
			holder.lin_huif=(LinearLayout) convertView.findViewById(R.id.fragmentmytaskweiwanc_item_lin_huifu);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ObjTaskNew objTaskNew=list.get(position);
		
		
		// flag_item 0 shows the row's first child and 1 hides it; any other value keeps whatever
		// visibility the recycled view had.
		if(objTaskNew.getFlag_item()==0){
			((LinearLayout)convertView).getChildAt(0).setVisibility(LinearLayout.VISIBLE);
		}else if(objTaskNew.getFlag_item()==1){
			((LinearLayout)convertView).getChildAt(0).setVisibility(LinearLayout.GONE);
		}
		
		
		// The expand toggle is hidden when a task has no replies.
		if(objTaskNew.getTaskReplyList()==null||objTaskNew.getTaskReplyList().size()==0){
			holder.tv_huif.setVisibility(TextView.GONE);
		}else{
			holder.tv_huif.setVisibility(TextView.VISIBLE);
		}
		// The expanded state is kept on the task through flag_item_child, not on the view, so it
		// survives recycling and scrolling.
		if(objTaskNew.getFlag_item_child()==0){
			holder.lin_huif.setVisibility(LinearLayout.GONE);
			holder.tv_huif.setText("展开记录");
		}else{
			holder.lin_huif.setVisibility(LinearLayout.VISIBLE);
			holder.tv_huif.setText("收起");
		}
		
		
		
		
		holder.tv_level.setText(objTaskNew.getLevel());//level
		holder.tv_addTime.setText(TimeUtil.formatTimeSimple(objTaskNew.getAddTime()));//addTime
		holder.tv_description.setText(objTaskNew.getDescription());//description
		holder.tv_fromName.setText("发布人："+objTaskNew.getFromName());//fromName
		holder.tv_deadline.setText("截止日期："+TimeUtil.formatDateSimple(objTaskNew.getDeadline()));//deadline
		// Cleared on each bind because a recycled row may still hold another task's reply rows.
		holder.lin_huif.removeAllViews();//回复
		
		
		for(int i=0;objTaskNew.getTaskReplyList()!=null&&i<objTaskNew.getTaskReplyList().size();i++){
			LinearLayout lin_hu=(LinearLayout) inflater.inflate(R.layout.model_fragmentmytaskhuif_item, null);
			LinearLayout lin_img=(LinearLayout)lin_hu.findViewById(R.id.child_lin_img);
			TextView tv_description=(TextView)lin_hu.findViewById(R.id.child_content);
			TextView tv_address=(TextView)lin_hu.findViewById(R.id.child_address);
			// The reply index i is stored as a tag so the tap handlers can report which reply was
			// tapped, alongside the captured position.
			tv_address.setTag(i);
			TextView tv_time=(TextView)lin_hu.findViewById(R.id.child_time);
			TextView tv_child_index=(TextView)lin_hu.findViewById(R.id.child_index);
			LinearLayout list_audiobar=(LinearLayout)lin_hu.findViewById(R.id.progressbar_lin);
			list_audiobar.setTag(i);
			final ObjTaskHuiF objTaskHuiF=(ObjTaskHuiF)objTaskNew.getTaskReplyList().get(i);
			tv_description.setText(objTaskHuiF.getDescription());//description
			tv_address.setText(objTaskHuiF.getAddress());//address
			tv_time.setText(TimeUtil.formatTimeSimple(objTaskHuiF.getAddTime()));//tv_time
			// Status 1, 2 and 3 get their own labels; any other status leaves the label as
			// inflated.
			if(objTaskHuiF.getStatus()==1){
				tv_child_index.setText("回复");
			}
			if(objTaskHuiF.getStatus()==2){
				tv_child_index.setText("完成");
			}
			if(objTaskHuiF.getStatus()==3){
				tv_child_index.setText("驳回");
			}
			// The audio bar shows only when LBSUtils.onPanDuan accepts the reply's voice index.
			if(LBSUtils.onPanDuan(objTaskHuiF.getVoiceIndex())){
				list_audiobar.setVisibility(LinearLayout.VISIBLE);
				// Exactly one reply can be in the playing state: the one matching groupItem and
				// childItem while isplay is true. Every other reply shows the second child.
				if(isplay&&groupItem==position&&childItem==i){
					list_audiobar.getChildAt(0).setVisibility(LinearLayout.VISIBLE);
					list_audiobar.getChildAt(1).setVisibility(LinearLayout.GONE);
				}else{
					list_audiobar.getChildAt(0).setVisibility(LinearLayout.GONE);
					list_audiobar.getChildAt(1).setVisibility(LinearLayout.VISIBLE);
				}
			}else{
				list_audiobar.setVisibility(LinearLayout.GONE);
			}
			
			list_audiobar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the task position and the reply index read from the tag, plus this
					// adapter.
					fragmentMyTaskOverdueAdaterrInterfa.PlayAudio(position, (Integer)v.getTag(),FragmentMyTaskOverdueAdater.this);
				}
			});
			
			// Relies on upList having built a loader for every reply, so
			// list_img.get(position).get(i) exists.
			addImageView(lin_img,objTaskHuiF.getImageIndexArray(),position,i);
			holder.lin_huif.addView(lin_hu);
			
			tv_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragmentMyTaskOverdueAdaterrInterfa.toSeeMap(position, (Integer)v.getTag(),FragmentMyTaskOverdueAdater.this);
				}
			});
			
			// Installed only when the task has at least one reply, which matches when the toggle
			// is visible. It flips flag_item_child and redraws, so getView re-applies the expanded
			// or collapsed text.
			holder.tv_huif.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ObjTaskNew objTaskNew=list.get(position);
					if(objTaskNew.getFlag_item_child()==0){
						objTaskNew.setFlag_item_child(1);
					}else{
						objTaskNew.setFlag_item_child(0);
					}
					
					notifyDataSetChanged();
				}
			});
			
		}
		
		
		
		return convertView;
	}
	
	/**
	 * imgview<p>
	 * position_z  1级<p>
	 * position_zz 2级<p>
	 * @param list
	 */
	private void addImageView(LinearLayout lin,List<String> list,int position_z,int position_zz){
		// Clears images left from an earlier bind before adding this reply's images.
		lin.removeAllViews();
		ImageLoadUtilsproperties imageLoadUtilsproperties=list_img.get(position_z).get(position_zz);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		// Gives the loader the path list. Entry i of getListImageProperties then belongs to the
		// i-th image and is used as its tag.
		imageLoadUtilsproperties.setImage(list);
		LinearLayout lin_z=null;
		int y=0;
		for(int i=0;i<list.size();i++){
			// Each image is a quarter of the screen width minus 20; with SCREEN_WIDTH 1080 that is
			// 250.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LBSConstants.SCREEN_WIDTH/4-20,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load=(LinearLayout)inflater.inflate(R.layout.model_imgview_load, null);
			model_imgview_load.setLayoutParams(params);
			model_imgview_load.setGravity(Gravity.CENTER);
			final ImageView img=(ImageView) model_imgview_load.findViewById(R.id.img_pepole_one);
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
			LinearLayout lin_proagress_one=(LinearLayout)model_imgview_load.findViewById(R.id.lin_proagress_one);
			imageLoadUtilsproperties.onImgeDone(i, (View)img.getParent(), lin_proagress_one, img, list.get(i));
			// y counts the images in the current horizontal row, and a new row starts every four
			// images. Six images give one row of four and one row of two.
			if(y==4){
				y=0;
			}
			if(y==0){
				lin_z=new LinearLayout(context);
				lin_z.setOrientation(LinearLayout.HORIZONTAL);
				lin.addView(lin_z);
			}
			y++;
			lin_z.addView(model_imgview_load);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ObjImgeProperties objImgeProperties=(ObjImgeProperties)v.getTag();
					String string=objImgeProperties.getPath();
					// The full view opens only when LBSUtils.onPanDuan accepts the stored path.
					if(LBSUtils.onPanDuan(string)){
						// Decodes in two passes. The first pass reads only the bounds,
						// ExAdapter.calculateInSampleSize picks a sample size for a 500 by 300
						// target, and the second pass decodes the reduced bitmap to limit memory
						// use.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(string, options);
						options.inSampleSize = ExAdapter.calculateInSampleSize(options, 500, 300);
						options.inJustDecodeBounds = false;
						Bitmap bitmap=BitmapFactory.decodeFile(string, options);
						ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(LBSConstants.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageView imgview=new ImageView(context);
						imgview.setImageBitmap(bitmap);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(params);
						// Shows the screen-wide image centred in a popup that fills the window.
						WindowUtils.oPenpopupWindow(imgview,Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					}
				}
			});
		}
	}
	
	@Override
	public void UpAdater() {
		notifyDataSetChanged();
	}
	
	
	
	
	public void setFragmentMyTaskOverdueAdaterrInterfa(FragmentMyTaskOverdueAdaterrInterfa fragmentMyTaskOverdueAdaterrInterfa) {
		this.fragmentMyTaskOverdueAdaterrInterfa = fragmentMyTaskOverdueAdaterrInterfa;
	}

	public interface FragmentMyTaskOverdueAdaterrInterfa{
		/***
		 *<p>已经完成了item<p>
		 * @param objTaskNew 传递  objTaskNew 数据
		 ***/
		public abstract void onTaskDone(ObjTaskNew objTaskNew);
		/**
		 * position is the task index in list and child_postion is the reply index within that
		 * task.
		 */
		public abstract void PlayAudio(int position,int child_postion,BaseAdapter mBaseAdapter);
		public abstract void toSeeMap(int position,int child_postion,BaseAdapter mBaseAdapter);
	}

	
	
	
	/**
	 * Caches the row's view lookups and is stored as the tag of an inflated row.
	 */
	public class ViewHolder {
		TextView tv_huif,tv_level,tv_addTime,tv_description,tv_fromName,tv_deadline;
		LinearLayout lin_huif;
		
	}

}
