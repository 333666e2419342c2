/*
 * Handles the current user's leave records and the form for a new leave request. The list is
 * loaded page by page through KQinManage under request code 11. A cached copy arrives through
 * cacheHandler. Both are passed to the registered FragmentTestConditionsQinJiaImplInterface, which
 * must be set before any data comes back. onQinJiaDone must run before any form click, because it
 * creates objKQinQingJ, binds the form views and opens the popup. onClick then handles the pickers
 * and the submit. A submit that passes onYanZ is sent under code 111, and its result resets paging
 * and reloads page 1.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.FragmentTestConditionsQinJiaAdapter;
import com.galdetec.adapter.FragmentTestConditionsQinJiaLeiXinAdapter;
import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsQinJiaIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.util.List;

/**
 * 请假接口
 */
public class FragmentTestConditionsQinJiaImpl extends BaseImpl implements
		FragmentTestConditionsQinJiaIntefaceF, OnClickListener,OnItemClickListener {

	// 接口对象
	private FragmentTestConditionsQinJiaImplInterface fragmentTestConditionsOtherImplInterface = null;

	// 对象
	private ObjKQinQingJ objKQinQingJ = null;

	// Adapter
	private FragmentTestConditionsQinJiaAdapter fragmentTestConditionsQinJiaAdapter = null;

	// 分页数据
	public int page = 1;
	/**
	 * Page size for each list request; the outside caller can change it through setPageSize.
	 */
	public int pageSize = 15;
	/**
	 * Only reset to true here after a successful submit; otherwise it is read and written by the
	 * outside caller through ScrollBoole and setScrollBoole.
	 */
	public Boolean scroll_boole = true;

	// Window
	private EditText edt = null;
	/**
	 * Shows the name of the leave type picked in the type list; tapping it opens that list.
	 */
	private TextView kaoqin_tv_qj_reson = null;
	
	private TextView kaoqin_tv_qj_start_date = null;
	private TextView kaoqin_tv_qj_start_time = null;
	private TextView kaoqin_tv_qj_end_date = null;
	private TextView kaoqin_tv_qj_end_time = null;
	/**
	 * Holds the duration the user types; on submit it is parsed as a double into totalDays.
	 */
	private EditText kaoqin_tv_qj_dates = null;

	public FragmentTestConditionsQinJiaImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void inforDate() {
		// The cache key is the same user-specific string that inforCacheDate reads, so both refer
		// to one entry per user; code 11 routes the reply to onGetList or onGetListError.
		KQinManage.getKQinList(getContext(), page, pageSize, getHandler(),
				11,
				"my_kaoqin_qingjia" + getApp_().getCurUser().getId());
	}

	@Override
	public void inforCacheDate() {
		LoadDataFromCacheUtil.loadQingjiaListFromCache(getContext(), cacheHandler, "my_kaoqin_qingjia" + getApp_().getCurUser().getId());
	}

	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 11:
			// The reply for code 11 is cast to leave records and passed on unchanged.
			fragmentTestConditionsOtherImplInterface.upList((List<ObjKQinQingJ>) list);
			break;
		}
	}

	@Override
	public void onGetResult(Result rs, int what) {
		super.onGetResult(rs, what);
		switch (what) {
		// Code 111 is the code the submit in onClick passes to addKQinQingJia, so a successful
		// submit clears the adapter and refetches from page 1.
		case 111:
			page = 1;
			scroll_boole = true;
			fragmentTestConditionsQinJiaAdapter.Clear();
			KQinManage.getKQinList(getContext(), page, pageSize, getHandler(),11,
					"my_kaoqin_qingjia" + getApp_().getCurUser().getId());
			break;
		}
	}

	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 11:
			// An error on page 1 means there is nothing to show; on later pages the rows already
			// shown are kept.
			if (page == 1) {
				fragmentTestConditionsOtherImplInterface.noDate();
			}
			break;
		}
	}

	@Override
	public int Page() {
		return page;
	}

	@Override
	public int PageSize() {
		return pageSize;
	}

	@Override
	public boolean ScrollBoole() {
		return scroll_boole;
	}

	@Override
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public void setPageSize(int PageSize) {
		this.pageSize = PageSize;
	}

	@Override
	public void setScrollBoole(boolean ScrollBoole) {
		this.scroll_boole = ScrollBoole;
	}

	public interface FragmentTestConditionsQinJiaImplInterface {
		void upList(List<ObjKQinQingJ> list);

		void upCacheList(List<ObjKQinQingJ> list);

		void noDate();
	}

	@Override
	public void setFragmentTestConditionsQinJiaImplInterface(
			FragmentTestConditionsQinJiaImplInterface fragmentTestConditionsOtherImplInterface) {
		this.fragmentTestConditionsOtherImplInterface = fragmentTestConditionsOtherImplInterface;
	}

	@Override
	public void onQinJiaDone(FragmentTestConditionsQinJiaAdapter fragmentTestConditionsQinJiaAdapter) {
		this.fragmentTestConditionsQinJiaAdapter = fragmentTestConditionsQinJiaAdapter;
		
		objKQinQingJ = new ObjKQinQingJ();

		View view = getInflater().inflate(R.layout.model_kaoqin_add, null);

		String[] str_currentDAte = LBSUtils.onCurrentDate_str();
		// Joins elements 0–2 of the current-date array with dashes and elements 3–4 with a colon,
		// giving the date and time texts that prefill all four fields.
		String str_currentDAte_getDAte = str_currentDAte[0] + "-"+ str_currentDAte[1] + "-" + str_currentDAte[2];
		String str_currentDAte_getTime = str_currentDAte[3] + ":" + str_currentDAte[4];

		
		kaoqin_tv_qj_start_date = (TextView)view.findViewById(R.id.kaoqin_tv_qj_start_date);
		kaoqin_tv_qj_start_time = (TextView)view.findViewById(R.id.kaoqin_tv_qj_start_time);
		kaoqin_tv_qj_end_date = (TextView)view.findViewById(R.id.kaoqin_tv_qj_end_date);
		kaoqin_tv_qj_end_time = (TextView)view.findViewById(R.id.kaoqin_tv_qj_end_time);
		kaoqin_tv_qj_dates = (EditText)view.findViewById(R.id.kaoqin_tv_qj_dates);
		
		kaoqin_tv_qj_start_date.setText(str_currentDAte_getDAte);
		kaoqin_tv_qj_start_time.setText(str_currentDAte_getTime);
		kaoqin_tv_qj_end_date.setText(str_currentDAte_getDAte);
		kaoqin_tv_qj_end_time.setText(str_currentDAte_getTime);
		
		// 请假原因
		kaoqin_tv_qj_reson = (TextView) view.findViewById(R.id.kaoqin_tv_qj_reson);

		// 提交考勤请假
		Button kaoqin_btn_qj_commit = (Button) view.findViewById(R.id.kaoqin_btn_qj_commit);
		edt = (EditText) view.findViewById(R.id.kaoqin_edt_qj_content);

		
		kaoqin_tv_qj_start_date.setOnClickListener(this);
		kaoqin_tv_qj_start_time.setOnClickListener(this);
		kaoqin_tv_qj_end_date.setOnClickListener(this);
		kaoqin_tv_qj_end_time.setOnClickListener(this);

		
		kaoqin_btn_qj_commit.setOnClickListener(this);
		kaoqin_tv_qj_reson.setOnClickListener(this);
		
		// The form is shown as a full-screen popup; the submit path closes it again with
		// closePopwindow.
		WindowUtils.oPenpopupWindow(view, Gravity.CENTER, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.kaoqin_tv_qj_start_date:
			// The picker gets the tapped TextView itself, so the chosen value is written straight
			// into the field that was clicked.
			WindowUtils.WindowDate(getContext(), LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_tv_qj_start_time:
			WindowUtils.WindowTime(getContext(), LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_tv_qj_end_date:
			WindowUtils.WindowDate(getContext(), LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_tv_qj_end_time:
			WindowUtils.WindowTime(getContext(), LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_btn_qj_commit:
			String dates = kaoqin_tv_qj_dates.getText().toString();
			String str_edt = edt.getText().toString();
			
			/* 
			 * 请假事由
			 */
			objKQinQingJ.setContent(str_edt);
			
			
			/*
			 * 时长
			 */
			if(LBSUtils.onPanDuan(dates)){
				// totalDays is set only when the text passes onPanDuan; text that is not a number
				// becomes 0.0, which onYanZ then rejects through its "== 0" check.
				try {
					objKQinQingJ.setTotalDays(Double.parseDouble(dates));
				} catch (NumberFormatException e) {
					objKQinQingJ.setTotalDays(0.0);
				}
			}
			
			
			/*
			 * 解析时间 
			 */
			String start_date = kaoqin_tv_qj_start_date.getText().toString(); 
			String start_time = kaoqin_tv_qj_start_time.getText().toString(); 
			String end_date   = kaoqin_tv_qj_end_date.getText().toString(); 
			String end_time   = kaoqin_tv_qj_end_time.getText().toString();
			
			// Each date and time pair is joined with a space, parsed by TimeUtil.parseTimeSimple2,
			// and then turned into a string so it can be parsed again as an int.
			String start_time_final = String.valueOf(TimeUtil.parseTimeSimple2(start_date + " " + start_time));
			String end_time_final = String.valueOf(TimeUtil.parseTimeSimple2(end_date + " " + end_time)); 
			
			
			objKQinQingJ.setStartTime(Integer.parseInt(start_time_final));
			objKQinQingJ.setEndTime(Integer.parseInt(end_time_final));
			
			
			/*
			 * 验证
			 */
			if(onYanZ(objKQinQingJ)){	
				// The popup is closed and the progress shown before the request; the reply comes
				// back under code 111 to onGetResult.
				WindowUtils.closePopwindow();
				onOpenProgress();
				KQinManage.addKQinQingJia(
						objKQinQingJ.getTypeOfLeave(), 
						objKQinQingJ.getStartTime(), 
						objKQinQingJ.getEndTime(), 
						objKQinQingJ.getContent(),
						objKQinQingJ.getTotalDays(), 
						objKQinQingJ.getId(), 
						getHandler(),
						111);
			}
			break;
		case R.id.kaoqin_tv_qj_reson:
			// The leave-type list opens in a second popup on top of the form; it is closed by
			// btn_back or by picking an item in onItemClick.
			View view = getInflater().inflate(R.layout.fragmenttestconditionsqinjialeixin_frament_layout, null);
			ListView listview = (ListView)view.findViewById(R.id.listview);
			ImageButton btn_back = (ImageButton)view.findViewById(R.id.btn_back);
			TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
			tv_title.setText("请假类型");
			FragmentTestConditionsQinJiaLeiXinAdapter fragmentTestConditionsQinJiaLeiXinAdapter = new FragmentTestConditionsQinJiaLeiXinAdapter(getContext());
			listview.setAdapter(fragmentTestConditionsQinJiaLeiXinAdapter);
			
			listview.setOnItemClickListener(this);
			
			/*
			 * 返回
			 */
			btn_back.setOnClickListener(this);
			
			WindowUtils.oPenpopupWindow_show(view,Gravity.CENTER, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			break;
		case R.id.btn_back:
			WindowUtils.closePopwindow_show();
			break;
		}
	}


	/**
	 * 请假表单验证
	 * 
	 * @param objKQinQingJ
	 * @return
	 */
	private boolean onYanZ(ObjKQinQingJ objKQinQingJ){
		// The checks run in order, and only the first failing one shows a toast: end after start,
		// then non-empty content, then a non-zero duration. True is returned only when all three
		// pass.
		boolean boole = false;
		
		// Zero counts as a failure, so the prefilled form, where start and end are both the
		// current time, is rejected until one of them changes.
		if(getLTimeShiC() <= 0){
			Toast.makeText(getContext(), "结束时间必须大于开始时间！", Toast.LENGTH_SHORT).show();
		}else if (!LBSUtils.onPanDuan(objKQinQingJ.getContent())) {
			Toast.makeText(getContext(), "请填写事由！", Toast.LENGTH_SHORT).show();
		}else if(!LBSUtils.onPanDuan(objKQinQingJ.getTotalDays() + "")|| objKQinQingJ.getTotalDays() == 0){
			Toast.makeText(getContext(), "请填写时长！", Toast.LENGTH_SHORT).show();
		}else{
			boole = true;
		}
		return boole;
	}
	
	/*
	 * 时长
	 */
	private long getLTimeShiC(){
		// The fields are read again here, so the result matches the start and end values the
		// submit has just stored.
		String start_date = kaoqin_tv_qj_start_date.getText().toString(); 
		String start_time = kaoqin_tv_qj_start_time.getText().toString(); 
		String end_date   = kaoqin_tv_qj_end_date.getText().toString(); 
		String end_time   = kaoqin_tv_qj_end_time.getText().toString();
		
		String start_time_final = String.valueOf(TimeUtil.parseTimeSimple2(start_date + " " + start_time));
		String end_time_final = String.valueOf(TimeUtil.parseTimeSimple2(end_date + " " + end_time)); 
		
		// End minus start, in the units parseTimeSimple2 returns; a negative or zero value means
		// the end is not after the start.
		long l_sjd = Long.parseLong(end_time_final) - Long.parseLong(start_time_final);
		
		return l_sjd;
	}
	/*
	 * 时长
	 */
	private double getDTimeShiC(long l_sjd){
		// Splits a span of seconds into days, hours and minutes, and gives total hours with
		// minutes as a fraction, since min * (0.5 / 30) equals min / 60. For 5400: day=0, hour=1,
		// min=90-60=30, giving 1 + 0.5 = 1.5. For 90000: day=1, hour=25-24=1, min=0, giving 25.0.
		// Leftover seconds do not count toward the total.
		double double_f = 0.0;
					
		// 天数  
		long day = l_sjd / (60 * 60 * 24); 
		 
		// 小时  
		long hour = (l_sjd / (60 * 60) - day * 24); 
		
		// 分钟
		long min = ((l_sjd / 60) - day * 24 * 60 - hour * 60); 
		
		// 秒  
		long s = (l_sjd - day * 24 * 60 * 60 - hour * 60 * 60 - min   * 60);

		// 总小时数
		double_f = day * 24 + hour + (min * (0.5 / 30));
		
		// The result is passed through LBSUtils.getDecimal with a precision of 2.
		return LBSUtils.getDecimal(double_f,2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listview:
                
			FragmentTestConditionsQinJiaLeiXinAdapter.ViewHolder holder = (FragmentTestConditionsQinJiaLeiXinAdapter.ViewHolder)view.getTag();
			
			// The list position itself is stored as the leave type, so the order of the adapter's
			// rows sets the type values that are sent.
			objKQinQingJ.setTypeOfLeave(position);
			WindowUtils.closePopwindow_show();
			// The label is read from the ViewHolder tag of the tapped row, so the row views must
			// have that holder set as their tag.
			kaoqin_tv_qj_reson.setText(holder.tv.getText().toString() + "");
			break;
		}
	}
	
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that builds this
	 * object. It reads a Result stored under "HBS" and passes the list on only when the code is 0;
	 * any other code is ignored.
	 */
	private Handler cacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Result result = (Result)msg.getData().getSerializable("HBS");
			if(result.getCode() == 0){
				List<ObjKQinQingJ> list = (List<ObjKQinQingJ>)result.getList();
				fragmentTestConditionsOtherImplInterface.upCacheList(list);
			}
		}
    };
}
