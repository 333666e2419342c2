/*
 * Backs a pop-up list of customers grouped under letter headers. AddList appends entries and tags
 * each with a sort letter through tranData. The sort letter is the uppercase first pinyin letter
 * of the name for sortType 0, or the whole department name for sortType 1, with "#" as the
 * fallback. The whole list is then re-sorted by letter, and getView shows a header only on the
 * first row of each letter group. getPositionForSection scans the list in its current order, so
 * headers line up with groups only while the list stays sorted.
 */
package com.galdetec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.entity.BaseEntity;
import com.galdetec.entity.Customer;
import com.galdetec.entity.User;
import com.galdetec.lbs.R;
import com.galdetec.utls.CharacterParser;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopWindowMainGSMenueAdapter extends BaseAdapter {	

	/**
	 * 调用对外接口
	 */
	private PopWindowMainGSMenueAdapterInter popWindowMainGSMenueAdapterInter=null;
	
	/**
	 * 声明Context
	 */
	private Context context=null;
	
	/**
	 * 声明布局簧片加载器
	 */
	private LayoutInflater inflater=null;
	
	/**
	 * 用于将汉字转换为拼音
	 */
	private CharacterParser characterParser;
	
	/**
	 * 用于进行拼音的比较
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * 数组
	 */
	private List<Customer> list=new ArrayList<Customer>();
	
	
	/**
	 * 构造函数
	 * @param context
	 */
	public PopWindowMainGSMenueAdapter(Context context){		
		this.context=context;
		inflater=LayoutInflater.from(this.context);		
	}
	
	/**
	 * 刷新列表数据
	 * @param list
	 */
	public void AddList(List<Customer> list,int sortType){
		// New entries are appended to those already held and the combined list is sorted again, so
		// repeated calls add to the list rather than replace it.
		this.list.addAll(list);
		getPaiXList(this.list,sortType);
	    notifyDataSetChanged();		
	}
	
	/**
	 * 得到List
	 * @return
	 */
	public List<Customer> getList(){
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Inflation and view lookup run only for a fresh row; recycled rows reuse the holder kept
		// in the view's tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.popwindowmaingsmenu_item, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);  
			holder.tv_name=(TextView)convertView.findViewById(R.id.popwindow_main_gs_tv_name);			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}	 
		
		final Customer customer=list.get(position); 
		
		//获取该position的一级分类标题
		if (customer.getSortLetters()==null) {//原数据中没有含字母的标题
			holder.tvLetter.setVisibility(View.GONE);
    	}else {//原数据中有含字母的标题
    		// A header shows only on the first row of its group. For example, with A entries at
    		// positions 0-2 and B at 3-4, position 3 gets section 'B', getPositionForSection('B')
    		// returns 3 and the header shows, while position 4 also maps to 3 and stays hidden.
    		int section = getSectionForPosition(position);
    		if(position == getPositionForSection(section)){
    			holder.tvLetter.setVisibility(View.VISIBLE);
    			holder.tvLetter.setText(customer.getSortLetters());
    		}else{
    			// Hiding explicitly matters because a recycled row may still show a header set for
    			// an earlier position.
    			holder.tvLetter.setVisibility(View.GONE);
    		}
    	}
        // Concatenating with an empty string turns a null name into the text null.
        holder.tv_name.setText(customer.getName()+"");		
		return convertView;
	}
	
	
	public class ViewHolder {
		TextView tvLetter;		//一级标题	
		TextView tv_name;
	}
	
    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort character, e.g. 'C' gives 67.
        return list.get(position).getSortLetters().charAt(0);
    }
    
    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
        // Linear scan from the top, comparing the uppercased first character of each sort string;
        // returns -1 when no entry starts with that code.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        
        return -1;
    }

    public Object[] getSections() {
        return null;
    }
    
    
    /**
     * 设置调用对外接口的setter
     * @param popWindowMainGSMenueAdapterInter
     */
    public void setPopWindowMainGSMenueAdapterInter(
			PopWindowMainGSMenueAdapterInter popWindowMainGSMenueAdapterInter) {
		this.popWindowMainGSMenueAdapterInter = popWindowMainGSMenueAdapterInter;
	}

	/**
     * 调用对外接口
     */
	public interface PopWindowMainGSMenueAdapterInter{
		void setUpList();
	}
	
	
	/**
	 * 对list进行排序，由于添加了汉字转换为拼音，所以要重写该类
	 * @param list
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<Customer> getPaiXList(List<Customer> list,int sortType){
		
		// tranData reads characterParser, so this assignment must come before the call below.
		characterParser = CharacterParser.getInstance();		 
		pinyinComparator = new PinyinComparator();
		
		tranData(list, sortType);		 
		// 根据a-z进行排序源数据
		Collections.sort(list, pinyinComparator);
		return list;
	}
	
	/**
	 * 将分类要显示的数据转换为拼音
	 * 例如：将曹操转换为cao等
	 * @param list
	 */
	@SuppressLint("DefaultLocale")
	private void tranData(List<Customer> list,int sortType){	
		String pinyin="";
		for (BaseEntity c:list) {			
			// pinyin keeps its value from the previous entry when sortType is neither 0 nor 1.
			if (sortType==0) {//0表示按照顾客分区功能
				pinyin = characterParser.getSelling(((Customer)c).getName());	
			}else if (sortType==1) {//1表示按照部门分区功能
				pinyin = ((User)c).getDepartmentName();			
			}
			
			// For sortType 0 the first pinyin letter is uppercased and kept only if it is A-Z: a
			// name read as cao gets C, and one starting with a digit gets #. sortType 1 uses the
			// department name whole as header text. Entries failing LBSUtils.onPanDuan get #.
			if (LBSUtils.onPanDuan(pinyin)) {				
				if (sortType==0) {					
					// 汉字转换成拼音
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母 
					if (sortString.matches("[A-Z]")) {
						c.setSortLetters(sortString.toUpperCase());
					} else {
						c.setSortLetters("#");
					}
				}else if (sortType==1) {
					c.setSortLetters(pinyin);
				}			
				
			}else {
				c.setSortLetters("#");
			}			
		}
	}


}
