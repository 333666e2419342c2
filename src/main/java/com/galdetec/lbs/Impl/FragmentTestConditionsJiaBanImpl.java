/*
 * Drives the overtime list and its application form. Pages are fetched with request code 12 under
 * a key made from a prefix plus the current user's id, cached rows are read under the same key
 * through cacheHandler, and results reach the registered
 * FragmentTestConditionsJiaBanImplInterface. onAddJiaBan fills a shared form layout: it hides the
 * type row and relabels the duration row, whose middle child is the hours input. Each date or time
 * picker change recomputes the span into the entity. The commit button parses the hours, validates
 * and submits with code 121, and success reloads page 1.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdetec.adapter.FragmentTestConditionsJiaBanAdapter;
import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsJiaBanIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;

import java.util.List;

public class FragmentTestConditionsJiaBanImpl extends BaseImpl implements FragmentTestConditionsJiaBanIntefaceF ,View.OnClickListener{
	/**
	 * 回调类
	 */
	private FragmentTestConditionsJiaBanImplInterface fragmentTestConditionsOtherImplInterface = null;
	/**
	 * 加班适配器
	 */
	private FragmentTestConditionsJiaBanAdapter fragmentTestConditionsJiaBanAdapter = null;
	/**
	 * 备份加班实体
	 */
	private ObjKQinJiaBan objKQinJiaBan = null;
	/**
	 * 参数
	 */
	public int page = 1;
	/**
	 * The caller reads and writes this paging state through the accessors below, and page and
	 * pageSize go straight into each list request.
	 */
	public int pageSize = 15;
	public Boolean scroll_boole = true;
	/**
	 * 事由
	 */
	private EditText edt = null;
	/**
	 * 加班开始与结束时间
	 */
	private TextView kaoqin_tv_qj_start_date = null;
	private TextView kaoqin_tv_qj_start_time = null;
	private TextView kaoqin_tv_qj_end_date = null;
	private TextView kaoqin_tv_qj_end_time = null;
	/**
	 * 时长表单
	 */
	private LinearLayout kaoqin_lin_qj_dates = null;
	/**
	 * 缓存数据
	 */
	private Handler cacheHandler = new Handler() {
		// Forwards the Result stored under "HBS" to upCacheList when its code is 0. Any other code
		// is ignored. Its looper is that of the thread that creates this object.
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Result result = (Result) msg.getData().getSerializable(
					"HBS");
			if (result.getCode() == 0) {
                List<ObjKQinJiaBan> list = (List<ObjKQinJiaBan>) result.getList();
                fragmentTestConditionsOtherImplInterface.upCacheList(list);
			}
		}
	};
	/**
	 * 构造函数
	 * @param app_
	 * @param context
	 */
	public FragmentTestConditionsJiaBanImpl(LBSApplication app_,
			Context context) {
		super(app_, context);
	}
	/**
	 *
	 * 获取数据
	 */
	@Override
	public void inforDate() {
		// Request code 12 links this fetch to onGetList and onGetListError. The key matches the
		// one inforCacheDate reads.
		KQinManage.getKQinJiaBanList(getContext(), page, pageSize,getHandler(), 12,"my_kaoqin_jiaban"+getApp_().getCurUser().getId());
	}
	/**
	 * 获取缓存
	 */
	@Override
	public void inforCacheDate() {
		LoadDataFromCacheUtil.loadJiaBanListFromCache(getContext(),cacheHandler, "my_kaoqin_jiaban"+getApp_().getCurUser().getId());
	}
	/**
	 * 成功读取到列表
	 */
	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 12:
			// The list is cast to ObjKQinJiaBan rows before it is handed to the callback.
			fragmentTestConditionsOtherImplInterface.upList((List<ObjKQinJiaBan>) list);
			break;
		default:
			break;
		}
	}
	/**
	 * 没有加载到列表
	 */
	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		// Only an empty first page reports noDate. Failures on later pages do nothing here.
		switch (what) {
		case 12:
			//为1时，证明第一次进入列表就没有资料,就不能在加载
			if (page == 1) {
				fragmentTestConditionsOtherImplInterface.noDate();
			}
			break;

		default:
			break;
		}
	}
	// 抛出参数
	@Override
	public int Page() {
		// Accessors over the shared paging state, kept in step with the request made in
		// onGetResult.
		return page;
	}
	// 抛出参数
	@Override
	public int PageSize() {
		return pageSize;
	}
	// 抛出参数
	@Override
	public boolean ScrollBoole() {
		return scroll_boole;
	}
	// 设置参数
	@Override
	public void setPage(int page) {
		this.page = page;
	}
	// 设置参数
	@Override
	public void setPageSize(int PageSize) {
		this.pageSize = PageSize;
	}
	// 设置参数
	@Override
	public void setScrollBoole(boolean ScrollBoole) {
		this.scroll_boole = ScrollBoole;
	}
	// 设置回调
	@Override
	public void setFragmentTestConditionsJiaBanImplInterface(FragmentTestConditionsJiaBanImplInterface fragmentTestConditionsJiaBanInterface) {
		this.fragmentTestConditionsOtherImplInterface = fragmentTestConditionsJiaBanInterface;
	}

	@Override
	public void onAddJiaBan(FragmentTestConditionsJiaBanAdapter fragmentTestConditionsJiaBanAdapter) {
		// A new entity for each form, and the adapter is kept for clearing after a successful
		// submit.
		objKQinJiaBan = new ObjKQinJiaBan();
		this.fragmentTestConditionsJiaBanAdapter = fragmentTestConditionsJiaBanAdapter;
		//加载布局
		View view = getInflater().inflate(R.layout.model_kaoqin_add, null);
		TextView title = (TextView)view.findViewById(R.id.kaoqin_tv_qj_title);
		title.setText("加班申请表单");
		String[] dates = LBSUtils.onCurrentDate_str();
		String date = dates[0] + "-" + dates[1] + "-" + dates[2];
		String time = dates[3] + ":" + dates[4];
		//初始化控件
		LinearLayout kaoqin_lin_qj_leixing = (LinearLayout)view.findViewById(R.id.kaoqin_lin_qj_leixing);
		// The type row of the shared layout is hidden. In the duration row, children 0 and 2 are
		// relabelled and child 1 is read as an EditText on commit, so model_kaoqin_add must keep
		// that child order.
		kaoqin_lin_qj_leixing.setVisibility(View.GONE);
		//时长表单
		this.kaoqin_lin_qj_dates = (LinearLayout)view.findViewById(R.id.kaoqin_lin_qj_dates);
		((TextView)kaoqin_lin_qj_dates.getChildAt(0)).setText("加班时长");
		((TextView)kaoqin_lin_qj_dates.getChildAt(2)).setText("小时");
		//初始化控件
		kaoqin_tv_qj_start_date = (TextView)view.findViewById(R.id.kaoqin_tv_qj_start_date);
		kaoqin_tv_qj_start_time = (TextView)view.findViewById(R.id.kaoqin_tv_qj_start_time);
		kaoqin_tv_qj_end_date = (TextView)view.findViewById(R.id.kaoqin_tv_qj_end_date);
		kaoqin_tv_qj_end_time = (TextView)view.findViewById(R.id.kaoqin_tv_qj_end_time);
		TextView kaoqin_tv_qj_leixing = (TextView)view.findViewById(R.id.kaoqin_tv_qj_leixing);
		kaoqin_tv_qj_leixing.setText("加班时长");
		//赋值
		kaoqin_tv_qj_start_date.setText(date);
		kaoqin_tv_qj_start_time.setText(time);
		kaoqin_tv_qj_end_date.setText(date);
		kaoqin_tv_qj_end_time.setText(time);
		//赋值
		edt = (EditText)view.findViewById(R.id.kaoqin_edt_qj_content);
		//赋值
		edt.setHint("输入加班事由");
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

	//╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱
	/**
	 * ╲通用接口 START╱
	 */
	//╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱
	@Override
	public void onClick(View v) {
		// The date and time views open BaseImpl pickers aimed at the tapped TextView. Picker
		// results come back through onDateSetWindow and onTimeSetWindow.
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
			//补全objKQinJiaBan
			String times = ((EditText)kaoqin_lin_qj_dates.getChildAt(1)).getText().toString();
			String str_edt = edt.getText().toString();
			objKQinJiaBan.setContent(str_edt);
			if (LBSUtils.onPanDuan(times)) {
				try {
					objKQinJiaBan.setTotalHours(Double.parseDouble(times));
				} catch (NumberFormatException e) {
					Toast.makeText(getContext(), "请填写时长！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			/**
			 * 验证输入框
			 * return 如果为 true 就提交
			 */
			if (onYanZ(objKQinJiaBan)) {
				// The popup closes and progress shows before the asynchronous submit. The reply
				// arrives in onGetResult as code 121.
				WindowUtils.closePopwindow();
				onOpenProgress();
				/**
				 * 提交数据
				 */
				KQinManage.addKQinJiaBan(objKQinJiaBan.getStartTime(),objKQinJiaBan.getEndTime(), objKQinJiaBan.getId(), objKQinJiaBan.getTotalHours(), objKQinJiaBan.getContent(), getHandler(), 121);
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
	private boolean onYanZ(ObjKQinJiaBan objKQinJiaBan) {
		//时间判断
		if (getLTimeShiC() <= 0) {//0为结束时间等于开始时间
			Toast.makeText(getContext(), "结束时间必须大于开始时间！", Toast.LENGTH_SHORT).show();
		}else if(!LBSUtils.onPanDuan(objKQinJiaBan.getContent())){
			Toast.makeText(getContext(), "请填写事由！", Toast.LENGTH_SHORT).show();
		}else if (!LBSUtils.onPanDuan(objKQinJiaBan.getTotalHours()+"")||objKQinJiaBan.getTotalHours()==0) {
			Toast.makeText(getContext(), "请填写时长！", Toast.LENGTH_SHORT).show();
		}else {
			return true;
		}
		return false;
	}

	/**
	 * ╲通用接口 END╱
	 */
	//╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱
	//╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲╱╱╲╲
	/**
	 * ╱其它接口 START╲
	 */
	/**
	 * 当服务器上传结果后回调
	 */
	@Override
	public void onGetResult(Result rs, int what) {
		super.onGetResult(rs, what);
		switch (what) {
		// Resets page and loading more, clears the adapter kept by onAddJiaBan, then asks for page
		// 1 with code 12 and the same per-user key that inforDate uses. The adapter is set only in
		// onAddJiaBan, so a form must have been opened first.
		case 121:
			page = 1;
			scroll_boole = true;
			fragmentTestConditionsJiaBanAdapter.Clear();
			KQinManage.getKQinJiaBanList(getContext(), page, pageSize,getHandler(), 12,"my_kaoqin_jiaban"+getApp_().getCurUser().getId());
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
		// Each date is joined to its time with a space and converted by TimeUtil.parseTimeSimple2.
		// Both results are stored in the entity as int, and the method returns end minus start.
		String start_date = kaoqin_tv_qj_start_date.getText().toString();
		String start_time = kaoqin_tv_qj_start_time.getText().toString();
		String end_date = kaoqin_tv_qj_end_date.getText().toString();
		String end_time = kaoqin_tv_qj_end_time.getText().toString();
		String start_time_final = TimeUtil.parseTimeSimple2(start_date + " " + start_time) + "";
		String end_time_final = TimeUtil.parseTimeSimple2(end_date + " " + end_time) + "";
		/***
		 * 简单数据赋值
		 */
		objKQinJiaBan.setStartTime(Integer.parseInt(start_time_final));
		objKQinJiaBan.setEndTime(Integer.parseInt(end_time_final));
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
		// Days, hours and minutes are recombined as hours plus minutes/60, since 5/300 = 1/60, and
		// seconds are dropped. Example: 93600 gives day 1, hour 26-24=2, min 0, so 26.0. 5400
		// gives hour 1, min 30, so 1.5, which is passed to getDecimal with 2.
		long day=l_sjd/(24*60*60);
		long hour=l_sjd/(60*60)-day*24;
		long min=l_sjd/60-day*24*60-hour*60;
		long s=l_sjd-day*24*60*60-hour*60*60-min*60;
		double d_sjd = ((double)(day*24+hour+min*(double)(5.0/300.0)));
		return LBSUtils.getDecimal(d_sjd, 2);
	}
	/***
	 * 计算加班时间
	 * @Title: getJiaBanDate
	 * @return void 返回类型
	 */
	private void getJiaBanDate(){
		// Recomputes the span after each picker change, which refreshes the start and end times
		// held in objKQinJiaBan.
		long l= getLTimeShiC();
		getDTimeShiC(l);
	}
	//╱重写方法 START╲
	@Override
	public void onDateSetWindow(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The base handling runs before getJiaBanDate reads the views again.
		super.onDateSetWindow(view, year, monthOfYear, dayOfMonth);
		getJiaBanDate();
	}
	@Override
	public void onTimeSetWindow(TimePicker view, int hourOfDay, int minute) {
		super.onTimeSetWindow(view, hourOfDay, minute);
		getJiaBanDate();
	}
	//╲重写方法 END╱
	/**
	 * 回调
	 * @Title: FragmentTestConditionsJiaBanImplInterface
	 */
	public interface FragmentTestConditionsJiaBanImplInterface{
		/**
		 * Implemented by the owner: upList takes a fetched page, noDate reports an empty first
		 * page, and upCacheList takes cached rows.
		 */
		public void upList(List<ObjKQinJiaBan> list);
		public void noDate();
		public void upCacheList(List<ObjKQinJiaBan> list);
	}
}
