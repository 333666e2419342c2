/*
 * Shows sales visit traces as an expandable list. Each group is a dated ObjSaleTrace, and its
 * children are the Visit entries of its trace list, drawn with time, name, content, address, an
 * audio control and a grid of photos. For every child, addList creates an audio-bar state and a
 * photo loader and stores them in list_audiobar and list_img. Both lists are indexed
 * [group][child] and must stay aligned with list. Photo loaders call back through UpAdater to
 * redraw the list. Row clicks go to the SaleExAdapterInterface set by the host, and playback
 * highlighting is read from the public fields isplay, groupItem and childItem, which this class
 * never writes.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.entity.ObjImgeProperties;
import com.galdetec.entity.ObjSaleTrace;
import com.galdetec.entity.ObjTraceAudioBar;
import com.galdetec.entity.Visit;
import com.galdetec.lbs.R;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleExAdapter extends BaseExpandableListAdapter implements ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter{
	
	
	/**
	 * 声明SaleExAdapterInterface
	 */
	private SaleExAdapterInterface saleExAdapterInterface=null;
	/**
	 * 声明Context
	 */
	private Context context=null;

	/**
	 * 声明布局簧片加载器
	 */
	private LayoutInflater inflater=null;

	/**
	 * 声明数组
	 */
	public List<ObjSaleTrace> list=new ArrayList<ObjSaleTrace>();

	/**
	 * 声明格子状态
	 */
	public List<Boolean> list_f=new ArrayList<Boolean>();

	/**
	 * 听音乐时那个图标
	 */
	public List<List<ObjTraceAudioBar>> list_audiobar=new ArrayList<List<ObjTraceAudioBar>>();

	/**
	 * 声明照片异步加载类
	 */
	private List<List<ImageLoadUtilsproperties>> list_img=new ArrayList<List<ImageLoadUtilsproperties>>();

	/**
	 * 记录是否正在播放
	 */
	public boolean isplay=false;
	/**
	 * 当前group位置
	 */
	public int groupItem=0;
	/**
	 * 当前child位置
	 */
	public int childItem=0;

	/**
	 * ListView适配器构造函数
	 * @param context
	 */
	public SaleExAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(this.context);
	}

	/**
	 * 获得数据源
	 * @return List
	 */
	public List<ObjSaleTrace> getList(){
		return list;
	}

	/**
	 * 刷新数据
	 * @param list
	 */
	public void addList(List<ObjSaleTrace> list){
		// For each new group it adds one list of audio-bar states and one list of loaders, each
		// with an entry per child. Every audio-bar state starts as (false, true), and every loader
		// gets the employee icon as default and this adapter as callback. This keeps list_audiobar
		// and list_img in step with list by index.
		this.list.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			List<ImageLoadUtilsproperties> list_zi=new ArrayList<ImageLoadUtilsproperties>();
			List<ObjTraceAudioBar> list_bar=new ArrayList<ObjTraceAudioBar>();
			for (int y = 0; y < list.get(i).getTraceList().size(); y++) {
				Visit visit=(Visit)list.get(i).getTraceList().get(y);
				list_bar.add(new ObjTraceAudioBar(false, true));
				ImageLoadUtilsproperties imageLoadUtilsproperties=new ImageLoadUtilsproperties(context);
			    imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
			    imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
			    list_zi.add(imageLoadUtilsproperties);
			}
			list_audiobar.add(list_bar);
			list_img.add(list_zi);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获得ListView长度
	 */
	@Override
	public int getGroupCount() {
		return list.size();
	}

	/**
	 * 获得ListView字项个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are the elements of the group's trace list; getChild returns them as is and
		// getChildView casts each to Visit.
		return list.get(groupPosition).getTraceList().size();
	}

	/**
	 * 获得当前ListView
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	/**
	 * 获得当前Group ListView下的字项
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getTraceList().get(childPosition);
	}

	/**
	 * 获得当前Group的ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are just their positions.
		return groupPosition;
	}

	/**
	 * 获得当前childGroup下的ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * ListView中的分组日期视图
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.saleexadapter_groupview,null);
			holder.group_tv=(TextView)convertView.findViewById(R.id.group_tv);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		holder.groupPosition=groupPosition;

		// Marks the holder as a group row (flag 0) carrying the group's date; child rows set flag
		// 1 and the visit time instead.
		holder.flag=0;
		holder.date=list.get(groupPosition).getDate();

		String date=list.get(groupPosition).getDate();
		// An empty or missing date clears the text so a recycled view does not keep another
		// group's date.
		if (LBSUtils.onPanDuan(date)) {
			holder.group_tv.setText(TimeUtil.formatDateSimple(date));
		}else {
			holder.group_tv.setText("");
		}
		return convertView;
	}

	/**
	 * ListView中的字项视图
	 */
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.saleexadapter_childrenview, null);			
			holder.lin_intent_child=(LinearLayout)convertView.findViewById(R.id.child_lin_intent);
			holder.child_time=(TextView)convertView.findViewById(R.id.child_time);
			holder.child_name=(TextView)convertView.findViewById(R.id.child_name);
			holder.child_content=(TextView)convertView.findViewById(R.id.child_content);
			holder.progressbar_lin=(LinearLayout)convertView.findViewById(R.id.progressbar_lin);
			holder.child_lin_img=(LinearLayout)convertView.findViewById(R.id.child_lin_img);
			holder.child_lin_address=(LinearLayout)convertView.findViewById(R.id.child_lin_address);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}


		// The divider is looked up on every bind because the holder does not keep it.
		TextView children_fenggexian=(TextView)convertView.findViewById(R.id.children_fenggexian);
		RelativeLayout.LayoutParams laptop=(RelativeLayout.LayoutParams) children_fenggexian.getLayoutParams();
		laptop.height=ViewGroup.LayoutParams.MATCH_PARENT;
		laptop.addRule(RelativeLayout.BELOW);

		// A group with a single child hides the divider entirely.
		if ((list.get(groupPosition).getTraceList().size()-1)==0) {
			children_fenggexian.setVisibility(View.GONE);
		}else {
			children_fenggexian.setVisibility(View.VISIBLE);
		}

		// The last child gets a 20-pixel divider, and the first child's divider starts below
		// R.id.children_img. Middle children use full row height; with three children, positions
		// 0, 1 and 2 get the below-image, full and 20-pixel forms.
		if (childPosition==(list.get(groupPosition).getTraceList().size()-1)) {
			laptop.height=20;
			children_fenggexian.setLayoutParams(laptop);
		}else if(childPosition==0){
			laptop.addRule(RelativeLayout.BELOW, R.id.children_img);
			children_fenggexian.setLayoutParams(laptop);
		}else{
			children_fenggexian.setLayoutParams(laptop);
		}

		Visit visit=(Visit)list.get(groupPosition).getTraceList().get(childPosition);		

		String date=visit.getAddTime();

		//录音文件
		String path=visit.getVoiceIndex();
		//照片List
		List<String> list=visit.getImageIndexList();

		// The address text is the second child view of the address layout.
		TextView tv_address=(TextView)holder.child_lin_address.getChildAt(1);

		tv_address.setText(visit.getAddress()+"");

		holder.groupPosition=groupPosition;
		holder.childPosition=childPosition;
		holder.flag=1;
		holder.date=visit.getAddTime();

		//动态添加照片
		addImageView(holder.child_lin_img, list, groupPosition, childPosition);
		if (LBSUtils.onPanDuan(date)) {
			holder.child_time.setText(TimeUtil.formatMDHMSimple(date));
		}else {
			holder.child_time.setText("");
		}

		holder.child_name.setText(visit.getName()+"");
		holder.child_content.setText(visit.getContent()+"");

		// The audio control appears only when the visit has a voice path. Child 0 of
		// progressbar_lin shows for the visit marked as playing and child 1 for every other, e.g.
		// with isplay true, groupItem 1 and childItem 2, only that row shows child 0.
		if (LBSUtils.onPanDuan(path)) {
			holder.progressbar_lin.setVisibility(View.VISIBLE);
			if (isplay&&groupItem==groupPosition&&childItem==childPosition) {
				holder.progressbar_lin.getChildAt(0).setVisibility(View.VISIBLE);
				holder.progressbar_lin.getChildAt(1).setVisibility(View.GONE);
			}else {
				holder.progressbar_lin.getChildAt(0).setVisibility(View.GONE);
				holder.progressbar_lin.getChildAt(1).setVisibility(View.VISIBLE);
			}


		}else {
			holder.progressbar_lin.setVisibility(View.GONE);
		} 


		// Listeners are set again on every bind so a recycled view reports its current positions.
		// setSaleExAdapterInterface must have been called before any of these clicks, since the
		// interface is used without a null check.
		holder.progressbar_lin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saleExAdapterInterface.PlayAudio(groupPosition,childPosition,SaleExAdapter.this);
			}
		});

		holder.child_lin_address.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saleExAdapterInterface.toSeeMap(groupPosition,childPosition,SaleExAdapter.this);			
			}
		});


		holder.lin_intent_child.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				saleExAdapterInterface.IntentDetail(groupPosition,childPosition,SaleExAdapter.this);
			}
		});
		return convertView;
	}

	/**
	 * 返回字项是否可选
	 * 
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 子类 ViewHolder
	 *
	 */
	public class ViewHolder{
		LinearLayout lin_intent_child;
		TextView child_time;
		TextView child_name;
		TextView child_content;
		LinearLayout child_lin_img;

		LinearLayout progressbar_lin;
		LinearLayout child_lin_address;
		TextView group_tv;

		public int groupPosition;
		public int childPosition;
		public List<ObjSaleTrace> list;
		/**
		 * Set on each bind: flag 0 for group rows and 1 for child rows, with date from the group
		 * or the visit.
		 */
		public int flag;
		public String date;
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void UpAdater() {
		// Callback from each photo loader; redraws the list so loaded images appear.
		notifyDataSetChanged();
	}
	

	/**
	 * 添加ImageView
	 * @param lin
	 * @param list
	 * @param groupPosition
	 * @param childPosition
	 */
	@SuppressWarnings("deprecation")
	private void addImageView(LinearLayout lin,List<String> list,int groupPosition,int childPosition){
		// Old rows are removed first, since a recycled view may still hold another visit's photos.
		lin.removeAllViews();
		
		// setImage must run before the loop, which reads getListImageProperties by the same index
		// i as the path list.
		ImageLoadUtilsproperties imageLoadUtilsproperties=list_img.get(groupPosition).get(childPosition);
	    imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
	    imageLoadUtilsproperties.setImage(list);
		
		int y=0;
		LinearLayout lin_z = null;
		for (int i = 0; i < list.size(); i++) {
			
			// Each cell is a quarter of LBSConstants.SCREEN_WIDTH minus 20 pixels wide, at full
			// row height.
			LinearLayout.LayoutParams laptop=new LinearLayout.LayoutParams(LBSConstants.SCREEN_WIDTH/4-20,ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout model_imgview_load=(LinearLayout)inflater.inflate(R.layout.model_imgview_load, null);
			
			model_imgview_load.setLayoutParams(laptop);
			model_imgview_load.setGravity(Gravity.CENTER);
			
			ImageView img=(ImageView)model_imgview_load.findViewById(R.id.img_pepole_one);
			// The tag carries the matching image properties so the click handler can recover the
			// file path.
			img.setTag(imageLoadUtilsproperties.getListImageProperties().get(i));
			
			LinearLayout lin_proagress_one=(LinearLayout)model_imgview_load.findViewById(R.id.lin_proagress_one);
			
			imageLoadUtilsproperties.onImgeDone(i, (View)img.getParent(), lin_proagress_one, img, list.get(i));

			// 每行最多放4张照片
			if (y==4) {
				// y counts cells in the current row. When it reaches 4 it resets and a new
				// horizontal row starts, so 6 photos give rows of 4 and 2. lin_z is created at i =
				// 0 because y starts at 0.
				y=0;
			}
			if (y==0) {
				lin_z=new LinearLayout(context);
				lin_z.setOrientation(LinearLayout.HORIZONTAL);			
				lin.addView(lin_z);
			}
			
			y++;
			lin_z.addView(model_imgview_load);
			
			img.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// A tap decodes the file twice. The first pass reads only its bounds so
					// ExAdapter.calculateInSampleSize can pick a scale for a 500 by 300 target.
					// The second decodes the scaled bitmap, shown in a centered pop-up at screen
					// width. Paths failing LBSUtils.onPanDuan do nothing.
					ObjImgeProperties objImgeProperties= (ObjImgeProperties)v.getTag();
					String path=objImgeProperties.getPath();
					if (LBSUtils.onPanDuan(path)) {
						BitmapFactory.Options options_new=new BitmapFactory.Options();
						options_new.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options_new);
						options_new.inSampleSize = ExAdapter.calculateInSampleSize(options_new, 500, 300);
						options_new.inJustDecodeBounds = false;
						Bitmap bit=BitmapFactory.decodeFile(path, options_new);
						ViewGroup.LayoutParams linpr=new ViewGroup.LayoutParams(LBSConstants.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						ImageView imgview=new ImageView(context);
						imgview.setImageBitmap(bit);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(linpr);
						WindowUtils.oPenpopupWindow(imgview, Gravity.CENTER,-1,-1);
						
					}
				}
			});
			
		}									
	}


	/**
	 * 对外接口将当前页面的activity传给该适配器，适配器再将要传的值传给activity
	 * @param saleExAdapterInterface
	 */
	public void setSaleExAdapterInterface(
			SaleExAdapterInterface saleExAdapterInterface) {
		this.saleExAdapterInterface = saleExAdapterInterface;
	}


	/**
	 * @describe 对外接口
	 */
	public interface SaleExAdapterInterface{
		/**
		 * Each callback gets the clicked row's group and child positions plus this adapter, so the
		 * host can look up the Visit through getChild.
		 */
		public void PlayAudio(int groupPosition,int childPosition,
				SaleExAdapter saleExAdapter);
		public void toSeeMap(int groupPosition,int childPosition,
				SaleExAdapter saleExAdapter);
		public void IntentDetail(int groupPosition,int childPosition,
				SaleExAdapter saleExAdapter);
	}

	/**
	 * Empties the groups and both per-child lists together so their indexes stay aligned; the view
	 * is not refreshed here.
	 */
	public void clearList(){
		if (list!=null) {
			list.clear();
		}		
		if (list_audiobar!=null) {
			list_audiobar.clear();
		}
		if (list_img!=null) {
			list_img.clear();
		}
	}

}
