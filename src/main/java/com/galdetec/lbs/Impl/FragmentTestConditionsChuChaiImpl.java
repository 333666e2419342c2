/*
 * Drives the business-trip list and its application form. List pages are requested from KQinManage
 * with request code 13 and a cache key made from a fixed prefix plus the current user's id, and
 * cached rows are read back under that same key through cacheHandler. Fetched rows, cached rows
 * and empty results all go to the registered FragmentTestConditionsChuChaiImplInterface, so the
 * callback must be set before any data arrives. onChuChaiDone opens a popup form whose views are
 * kept in fields; its commit button validates them and submits with request code 131, and a
 * successful submit resets paging and reloads the first page.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.FragmentTestConditionsChuChaiAdapter;
import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsChuChaiIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.util.List;

/**
 * 出差信息实现类
 * 
 *@class_name FragmentTestConditionsChuChaiImpl
 *
 */
public class FragmentTestConditionsChuChaiImpl extends BaseImpl implements FragmentTestConditionsChuChaiIntefaceF ,View.OnClickListener{
	/**
	 * 回调接口
	 */
	private FragmentTestConditionsChuChaiImplInterface fragmentTestConditionsChuChaiImplInterface = null;
	/**
	 * Fragment 在读事件适配器交给impl
	 */
	private FragmentTestConditionsChuChaiAdapter fragmentTestConditionsChuChaiAdapter = null;
	/**
	 * 备份出差实体
	 */
	private ObjKQinChuChai objKQinChuChai = null;
	/**
	 * 页码
	 */
	public int page = 1;
	/**
	 * 每页条数
	 */
	public int pageSize = 15;
	/**
	 * 是否显示更多
	 */
	public Boolean scroll_boole = true;
	/**
	 * 事由
	 */
	private EditText edt = null;
	/**
	 * 目的地
	 */
	private EditText kaoqin_tv_chucai_city_go = null;
	/**
	 * 出发地
	 */
	private EditText kaoqin_tv_chucai_city_m = null;
	/**
	 * 出差开始与结束时间
	 */
	private TextView kaoqin_tv_qj_start_date = null;
	private TextView kaoqin_tv_qj_start_time = null;
	private TextView kaoqin_tv_qj_end_date = null;
	private TextView kaoqin_tv_qj_end_time = null;
	/**
	 * 缓存读取
	 */
	private Handler cacheHandler = new Handler() {
		// Reads the Result stored in the message bundle under "HBS". A code of 0 passes its list
		// to upCacheList, and any other code is ignored. The no-argument Handler constructor binds
		// it to the looper of the thread that creates this object.
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Result result = (Result) msg.getData().getSerializable(
					"HBS");
			if (result.getCode() == 0) {
                List<ObjKQinChuChai> list = (List<ObjKQinChuChai>) result.getList();
                fragmentTestConditionsChuChaiImplInterface.upCacheList(list);
			}
		}
	};
	public FragmentTestConditionsChuChaiImpl(LBSApplication app_,
			Context context) {
		super(app_, context);
	}
	/***
	 * 获取数据
	 */
	@Override
	public void inforDate() {
		/**
		 * 出差
		 */
		KQinManage.getKQinChuChaiList(getContext(), page, pageSize,getHandler(), 13,"my_kaoqin_chuchai"+getApp_().getCurUser().getId());
	}
	/***
	 * 读取缓存
	 */
	@Override
	public void inforCacheDate() {
		// Uses the same key that inforDate passes to KQinManage, so both refer to the same entry
		// for the current user.
		LoadDataFromCacheUtil.loadChuChaiListFromCache(getContext(),cacheHandler, "my_kaoqin_chuchai"+getApp_().getCurUser().getId());
	}
	/**
	 * 读取到数据列表
	 */
	@Override
	public void onGetList(List<?> list, int what) {
		// Code 13 matches the request code sent in inforDate. Other codes get only the base
		// handling.
		super.onGetList(list, what);
		switch (what) {
		case 13:
			fragmentTestConditionsChuChaiImplInterface.upList((List<ObjKQinChuChai>) list);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Title: onGetListError
	 * 如果服务器返回数据库为空时，<br/>
	 * 就像禁止滑动到底自动加载数据
	 */
	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		// noDate is called only when page 1 fails, meaning the list had nothing from the start. A
		// failure on a later page does nothing here.
		switch (what) {
		case 13:
			//为1时，证明第一次进入列表就没有资料,就不能在加载
			if (page == 1) {
				fragmentTestConditionsChuChaiImplInterface.noDate();
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * 抛出参数
	 * @Title: Page 
	 * @return 参数
	 */
	@Override
	public int Page() {
		// The caller reads and writes the paging state through these accessors, and inforDate
		// sends page and pageSize as they stand.
		return page;
	}
	/**
	 * 抛出参数
	 * @Title: PageSize
	 * @return 参数
	 */
	@Override
	public int PageSize() {
		return pageSize;
	}
	/**
	 * 抛出参数
	 * @Title: ScrollBoole
	 * @return 参数
	 */
	@Override
	public boolean ScrollBoole() {
		return scroll_boole;
	}
	/**
	 * 设置值
	 * @Title: setPage
	 * @param page 参数
	 * @return void 返回类型
	 */
	@Override
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * 设置值
	 * @Title: setPageSize
	 * @param PageSize 参数
	 * @return void 返回类型
	 */
	@Override
	public void setPageSize(int PageSize) {
		this.pageSize = PageSize;
	}
	/**
	 * 设置值
	 * @Title: setScrollBoole
	 * @param ScrollBoole 参数
	 * @return void 返回类型
	 */
	@Override
	public void setScrollBoole(boolean ScrollBoole) {
		this.scroll_boole = ScrollBoole;
	}
	/**
	 * @Description:设置回调接口
	 * @param fragmentTestConditionsChuChaiImplInterface 参数
	 * @return void 返回类型
	 */
	@Override
	public void setFragmentTestConditionsChuChaiImplInterface(
			FragmentTestConditionsChuChaiImplInterface fragmentTestConditionsChuChaiImplInterface) {
		this.fragmentTestConditionsChuChaiImplInterface = fragmentTestConditionsChuChaiImplInterface;
	}
	/**
	 * 申请出差
	 * @param fragmentTestConditionsChuChaiAdapter 参数
	 * @return void 返回类型
	 */
	@Override
	public void onChuChaiDone(FragmentTestConditionsChuChaiAdapter fragmentTestConditionsChuChaiAdapter) {
		// A new entity is made for each form, so values from an earlier form do not carry over.
		// The adapter is kept so that onGetResult can clear it after a successful submit.
		objKQinChuChai = new ObjKQinChuChai();
		this.fragmentTestConditionsChuChaiAdapter = fragmentTestConditionsChuChaiAdapter;
		//加载布局
		View view = getInflater().inflate(R.layout.fragmenttestconditionschuchaiimpl_fragment_layout, null);
		// Elements 0 to 2 are joined with "-" and elements 3 to 4 with ":". Start and end get the
		// same text, so getLTimeShiC returns 0 until one of them changes, and onYanZ rejects that.
		String[] dates = LBSUtils.onCurrentDate_str();
		String date = dates[0] + "-" + dates[1] + "-" + dates[2];
		String time = dates[3] + ":" + dates[4];
		//初始化控件
		kaoqin_tv_qj_start_date = (TextView)view.findViewById(R.id.kaoqin_tv_qj_start_date);
		kaoqin_tv_qj_start_time = (TextView)view.findViewById(R.id.kaoqin_tv_qj_start_time);
		kaoqin_tv_qj_end_date = (TextView)view.findViewById(R.id.kaoqin_tv_qj_end_date);
		kaoqin_tv_qj_end_time = (TextView)view.findViewById(R.id.kaoqin_tv_qj_end_time);
		//赋值
		kaoqin_tv_qj_start_date.setText(date);
		kaoqin_tv_qj_start_time.setText(time);
		kaoqin_tv_qj_end_date.setText(date);
		kaoqin_tv_qj_end_time.setText(time);
		//初始化控件
		kaoqin_tv_chucai_city_m = (EditText)view.findViewById(R.id.kaoqin_tv_chucai_city_m);
		kaoqin_tv_chucai_city_go = (EditText)view.findViewById(R.id.kaoqin_tv_chucai_city_go);
		edt = (EditText)view.findViewById(R.id.kaoqin_edt_qj_content);
		//赋值
		edt.setHint("输入出差事由");
		Button kaoqin_btn_qj_commit = (Button)view.findViewById(R.id.kaoqin_btn_qj_commit);
		//赋值
		kaoqin_btn_qj_commit.setText("提交申报");
		//添加事件
		this.kaoqin_tv_qj_start_date.setOnClickListener(this);
		this.kaoqin_tv_qj_start_time.setOnClickListener(this);
		this.kaoqin_tv_qj_end_date.setOnClickListener(this);
		this.kaoqin_tv_qj_end_time.setOnClickListener(this);
		kaoqin_btn_qj_commit.setOnClickListener(this);
		//设置窗口
		WindowUtils.oPenpopupWindow(view, Gravity.CENTER, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	
	@Override
	public void onClick(View v) {
		// The tapped TextView is passed to the BaseImpl picker as its target, along with the
		// current date parts.
		switch (v.getId()) {
		case R.id.kaoqin_tv_qj_start_date:
			WindowDate(LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_tv_qj_start_time:
			WindowTime(LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_tv_qj_end_date:
			WindowDate(LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_tv_qj_end_time:
			WindowTime(LBSUtils.onCurrentDate_str(), (TextView)v);
			break;
		case R.id.kaoqin_btn_qj_commit:
			// Departure and destination are copied before validation. getLTimeShiC, which runs
			// first inside onYanZ, writes the entity fields again from the form views.
			objKQinChuChai.setDeparture(kaoqin_tv_chucai_city_m.getText().toString());
			objKQinChuChai.setDestination(kaoqin_tv_chucai_city_go.getText().toString());
			/**
			 * 验证输入框
			 * return 如果为 true 就提交
			 */
			if (onYanZ(objKQinChuChai)) {
				// The popup is closed and progress is shown before the asynchronous submit. Its
				// reply arrives in onGetResult with code 131.
				WindowUtils.closePopwindow();
				onOpenProgress();
				/**
				 * 提交数据
				 */
				KQinManage.addKQinChuChai(objKQinChuChai.getStartTime(), objKQinChuChai.getEndTime(), objKQinChuChai.getDeparture(), objKQinChuChai.getDestination(), 0, objKQinChuChai.getContent(), getHandler(), 131);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 验证输入框
	 * return 如果为 true 就提交
	 */
	private boolean onYanZ(ObjKQinChuChai objKQinChuChai) {
		//时间判断
		if (getLTimeShiC() <= 0) {//0为结束时间等于开始时间
			Toast.makeText(getContext(), "结束时间必须大于开始时间！", Toast.LENGTH_SHORT).show();
		}else if(!LBSUtils.onPanDuan(objKQinChuChai.getContent())){
			Toast.makeText(getContext(), "请填写事由！", Toast.LENGTH_SHORT).show();
		}else if (!LBSUtils.onPanDuan(objKQinChuChai.getDeparture())) {
			Toast.makeText(getContext(), "请填写出发地！", Toast.LENGTH_SHORT).show();
		}else if (!LBSUtils.onPanDuan(objKQinChuChai.getDestination())) {
			Toast.makeText(getContext(), "请填写目的地！", Toast.LENGTH_SHORT).show();
		}else {
			return true;
		}
		return false;
	}
	/**
	 * 当服务器上传结果后回调
	 */
	@Override
	public void onGetResult(Result rs, int what) {
		super.onGetResult(rs, what);
		switch (what) {
		// After a submit, the list restarts at page 1 with loading more turned back on. The
		// adapter is cleared before inforDate so the reloaded page does not append to the old
		// rows. The adapter is set only in onChuChaiDone, so this relies on a form having been
		// opened.
		case 131:
			page = 1;
			scroll_boole = true;
			fragmentTestConditionsChuChaiAdapter.Clear();
			inforDate();
			break;
		default:
			break;
		}
	}
	/***
	 * 获取时间差总秒数
	 * @Title: getLTimeShiC 
	 * @return long 返回类型
	 */
	private long getLTimeShiC(){
		String str_edt = edt.getText().toString();
		String str_departure = kaoqin_tv_chucai_city_m.getText().toString();
		String str_destination = kaoqin_tv_chucai_city_go.getText().toString();
		String start_date = kaoqin_tv_qj_start_date.getText().toString();
		String start_time = kaoqin_tv_qj_start_time.getText().toString();
		String end_date = kaoqin_tv_qj_end_date.getText().toString();
		String end_time = kaoqin_tv_qj_end_time.getText().toString();
		// Each date and time pair is joined with a space and converted by
		// TimeUtil.parseTimeSimple2. The result is turned into a string and parsed back, as an int
		// for the entity and as a long for the difference.
		String start_time_final = TimeUtil.parseTimeSimple2(start_date + " " + start_time) + "";
		String end_time_final = TimeUtil.parseTimeSimple2(end_date + " " + end_time) + "";
		/***
		 * 简单数据赋值
		 */
		objKQinChuChai.setStartTime(Integer.parseInt(start_time_final));
		objKQinChuChai.setEndTime(Integer.parseInt(end_time_final));
		objKQinChuChai.setDestination(str_departure);;
		objKQinChuChai.setDestination(str_destination);;
		objKQinChuChai.setContent(str_edt);;
		// End minus start: 0 when both show the same moment, and negative when the end is earlier.
		long l_sjd = Long.parseLong(end_time_final) - Long.parseLong(start_time_final);
		return l_sjd;
	}
	/**
	 * 转换成小时
	 * @Title: getDTimeShiC 
	 * @param l_sjd 时间差秒数
	 * @return double 返回类型
	 */
	private double getDTimeShiC(long l_sjd){
		 // Splits the span into days, hours and minutes, then recombines them as whole hours plus
		 // minutes times 5/300, which equals 1/60. Leftover seconds do not enter the result.
		 // Example: 5400 gives day 0, hour 1, min 30, so 1 + 30/60 = 1.5, which is then passed to
		 // getDecimal with 2.
		 long day=l_sjd/(24*60*60);
		 long hour=l_sjd/(60*60)-day*24;
		 long min=l_sjd/60-day*24*60-hour*60;
		 long s=l_sjd-day*24*60*60-hour*60*60-min*60;
		 double d_sjd = ((double)(day*24+hour+min*(double)(5.0/300.0)));
		return LBSUtils.getDecimal(d_sjd, 2);
	}
	/**
	 * 回调
	 * @Title: FragmentTestConditionsChuChaiImplInterface
	 */
	public interface FragmentTestConditionsChuChaiImplInterface{
		/**
		 * Implemented by the owner of this object: upList takes a fetched page, noDate reports an
		 * empty first page, and upCacheList takes cached rows.
		 */
		public void upList(List<ObjKQinChuChai> list);
		public void noDate();
		public void upCacheList(List<ObjKQinChuChai> list);
	}
}
