/*
 * Contact-list adapter for User rows that groups them under header letters or department names and
 * supports SectionIndexer jumps. setUpList appends a batch, hands it to ImageLoadUtilsproperties
 * for avatars, then tranData sets each user's sort key (cc 0: first pinyin letter of the real name
 * or "#"; cc 1: the department name) and the whole list is sorted with PinyinComparator. getView
 * depends on that sorted order to show a header only where the key changes. The image loader calls
 * back UpAdater to redraw, and row clicks go to the listener from setEmployeeAdapternewInter,
 * which the click handler calls without a null check, so it has to be set before rows are clicked.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galdetec.entity.BaseEntity;
import com.galdetec.entity.User;
import com.galdetec.lbs.R;
import com.galdetec.utls.CharacterParser;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 员工通讯录
 * 
 */
public class EmployeeAdapternew extends BaseAdapter implements SectionIndexer,ImageLoadUtilsproperties.ImageLoadUtilspropertiesInter {

	// 选项卡总记录数数据源
	private List<User> list = new ArrayList<User>();
	private Context mContext;

	// 汉字转换成拼音的类
	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;
	
	//自定义接口
	private EmployeeAdapternewInter mployeeAdapternewInter=null;
	// 异步加载图片接口
	private ImageLoadUtilsproperties imageLoadUtilsproperties=null;
	
	
	
	/**
	 * The adapter registers itself as the loader's callback so that a finished image can trigger
	 * UpAdater.
	 */
	public EmployeeAdapternew(Context context) {
		super();
		this.mContext = context;
		//初始化数据
		imageLoadUtilsproperties=new ImageLoadUtilsproperties(mContext);
		imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
		imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
		
		
	}
	
	/**
	 * 数据填充
	 */
	public void setUpList(List<User> list,int cc) {
		// Only the new batch goes to the image loader, but the full list, earlier batches
		// included, is re-keyed and re-sorted, so existing rows can change position.
		imageLoadUtilsproperties.setImage(list);
		this.list.addAll(list);
		// getPaiXList sorts this.list in place; its return value is not needed here.
		getPaiXList(this.list,cc);
		this.notifyDataSetChanged();
	}
	/**
	 * 清空
	 */
	public void setClearList(){
		// Swaps in a fresh image loader with the same default image and callback, so nothing from
		// the cleared list carries over. This method calls notifyDataSetChanged once the list is
		// cleared.
		if(list!=null){
			// Empties the old loader's list before that loader is replaced below.
			imageLoadUtilsproperties.getListImageProperties().clear();
			list.clear();
			//初始化数据
			imageLoadUtilsproperties=new ImageLoadUtilsproperties(mContext);
			imageLoadUtilsproperties.setDefaultImage(R.drawable.icon_employee);
			imageLoadUtilsproperties.setImageLoadUtilspropertiesInter(this);
			this.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 清空
	 */
	public void clearList(){
		// Unlike setClearList, this leaves the current image loader as it is, so a later setUpList
		// adds to that loader.
		if(list!=null){
			list.clear();
			this.notifyDataSetChanged();
		}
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// c and user below are the same object, read once for the header and once for the row
		// text.
		User c = list.get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.employeeadapternew_item, null);

			holder.img_pepole_one = (ImageView) view.findViewById(R.id.img_pepole_one);
			holder.lin_img_one=(LinearLayout)view.findViewById(R.id.lin_img_one);
			holder.lin_proagress_one=(LinearLayout)view.findViewById(R.id.lin_proagress_one);
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.lin_all=(LinearLayout)view.findViewById(R.id.employeeadapternew_item_lin);
			holder.tv_name=(TextView)view.findViewById(R.id.employeeadapternew_item_tv_name);
			holder.tv_phone=(TextView)view.findViewById(R.id.employeeadapternew_item_tv_phone);

			holder.tv_guiji=(TextView)view.findViewById(R.id.employeeadapternew_item_tv_guiji);
			holder.tv_xxjl=(TextView)view.findViewById(R.id.employeeadapternew_item_tv_xsjl);
			// Keeps the layout's original text colours so the not-installed branch can restore
			// them after a recycled row was given one of the fixed colours below.
			holder.xxjlColors = holder.tv_xxjl.getTextColors();
			holder.tv_ribao=(TextView)view.findViewById(R.id.employeeadapternew_item_tv_ribaoo);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		if (list.get(position).getSortLetters() == null) {

			// Rows with no sort key never show a letter header. The key is only compared once it
			// is known to be non-null.
			holder.tvLetter.setVisibility(View.GONE);
		} else {
			// 如果当前分类与上一行的分类不同，则认为是第一次出现
			if (position == 0 || !c.getSortLetters().equals(list.get(position - 1).getSortLetters())) {

				// A header shows on row 0 or where the key differs from the row above; keys A, A,
				// B put headers on rows 0 and 2. If the row above has a null key, equals returns
				// false and the header shows.
				holder.tvLetter.setVisibility(View.VISIBLE);

				// 首字母
				holder.tvLetter.setText(c.getSortLetters());
			} else {

				holder.tvLetter.setVisibility(View.GONE);
			}
		}
		
		
		
		
		User user=list.get(position);
		
		// An isLogin of 0 hides the track and report labels and turns the sales label into an
		// install prompt; any other value shows all three counts.
		if(user.getIsLogin()==0){
			//是否登陆1为登录0为未登录
			
			holder.tv_guiji.setVisibility(View.GONE);
			holder.tv_ribao.setVisibility(View.GONE);
			holder.tv_xxjl.setText("该员工尚未安装软件 点击提醒安装");
			holder.tv_xxjl.setTextColor(holder.xxjlColors);
		}else{
			holder.tv_guiji.setVisibility(View.VISIBLE);
			holder.tv_ribao.setVisibility(View.VISIBLE);
			
			// A zero count shows the bare label in one fixed colour, and a non-zero count is
			// appended after " :" in a second colour; the same rule applies to track and report
			// below.
			if(user.getCustomerNum()==0){
				holder.tv_xxjl.setText("销售记录");
				holder.tv_xxjl.setTextColor(0xff7c7c7c);
				
			}else{
				holder.tv_xxjl.setText("销售记录 :" +user.getCustomerNum() );
				holder.tv_xxjl.setTextColor(0xfff36466);
			}
			
		}
		
		
		
		
		
		// The loader gets the row position plus the avatar and progress containers so it can show
		// loading and then the picture for this row.
		imageLoadUtilsproperties.onImgeDone(position, holder.lin_img_one, holder.lin_proagress_one, holder.img_pepole_one, list.get(position).getAvatar());
		
		
		holder.tv_name.setText(new StringBuilder().append(user.getRealname()).toString());
		holder.tv_phone.setText(new StringBuilder().append(user.getMobile()).toString());
		

		
		
		if(user.getInstructionNum()==0){
			holder.tv_guiji.setText("轨迹");
			holder.tv_guiji.setTextColor(0xff7c7c7c);
			
		}else{
			holder.tv_guiji.setText("轨迹 :" +user.getInstructionNum() );
			holder.tv_guiji.setTextColor(0xfff36466);
		}
		
		
		if(user.getReportNum()==0){

			holder.tv_ribao.setText("日报");
			holder.tv_ribao.setTextColor(0xff7c7c7c);
		}else{
			holder.tv_ribao.setText("日报 :" +user.getReportNum() );
			holder.tv_ribao.setTextColor(0xfff36466);
		}
		

		// A new listener is attached on each bind; it reads list.get(position) at click time, so
		// after the list changes it reports whoever is now at that position.
		holder.lin_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mployeeAdapternewInter.AdapterItemClick(v, list.get(position));
				
				
			}
		});

		return view;
	}

	 

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the key's uppercased first letter, so "B" gives 66.
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose key, uppercased, starts with the section
		// character, or -1 when none does. With cc 1 the key is a department name, so its first
		// character is matched.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are given, so an index bar has no labels from this adapter.
		return null;
	}
	
	
	
	
	/**
	 * 自定义Adapter接口
	 */
	public interface EmployeeAdapternewInter{
		  void AdapterItemClick(View v,User user);
	}

	/**
	 * 设置接口
	 * @param mployeeAdapternewInter
	 */
	public void setEmployeeAdapternewInter(
			EmployeeAdapternewInter mployeeAdapternewInter) {
		this.mployeeAdapternewInter = mployeeAdapternewInter;
	}

	public class ViewHolder {

		/**
		 * 头像外边父容器
		 * 
		 * 
		 */
		LinearLayout lin_img_one;

		/**
		 * 动态效果容器
		 */
		LinearLayout lin_proagress_one;

		/**
		 * 头像图片
		 */
		ImageView img_pepole_one;
		
		/**
		 * 字母类标
		 */
		TextView tvLetter;
		
		LinearLayout lin_all;
		
		TextView tv_name,tv_phone,
		tv_guiji,tv_ribao,tv_xxjl;
		
		ColorStateList xxjlColors;
		
		
	}

	/**
	 * Callback from the image loader when an avatar is ready; redrawing lets rows pick up the
	 * loaded image.
	 */
	@Override
	public void UpAdater() {
		
		this.notifyDataSetChanged();
		
	}
	
	
	
	/**
	 *  排序
	 * 
	 * @param list
	 * @return
	 */
	private List<User> getPaiXList(List<User> list,int cc) {

		// The parser instance and a new comparator are fetched on each sort, before tranData needs
		// the parser.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		tranData(list,cc);
		// 根据a-z进行排序源数据
		Collections.sort(list, pinyinComparator);

		return list;
	}

	/**
	 * 转换类型
	 * @param list
	 */
	@SuppressLint("DefaultLocale")
	private void tranData(List<User> list,int cc) {

		// Each user's key is written through BaseEntity.setSortLetters, which is what
		// PinyinComparator and getView then read.
		for (BaseEntity c : list) {

			String pinyin = "";
			if(cc==0){
				pinyin = characterParser.getSelling(((User) c).getRealname());
			}else if (cc == 1) {
				pinyin = ((User) c).getDepartmentName();
			}

			if (LBSUtils.onPanDuan(pinyin)) {
				if (cc == 0) {
					// For example, pinyin "zhang" gives "Z"; a first character outside A–Z, such
					// as a digit, gives "#".
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						c.setSortLetters(sortString.toUpperCase());
					} else {
						c.setSortLetters("#");
					}
				} else if (cc == 1) {
					// The whole department name becomes the key, so headers show full department
					// names and rows group by department.
					c.setSortLetters(pinyin);
				}
			} else {
				// Any name or department that onPanDuan rejects is filed under "#".
				c.setSortLetters("#");

			}
		}

	}
	
	
}
