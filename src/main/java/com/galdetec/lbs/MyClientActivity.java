/*
 * Shows the user's customer list one 15-item page at a time and sends every query and popup
 * through a MyClientImpl held as MyClientInterface. Results come back through the onUpdateListView
 * and onExister callbacks. Paging and filter state lives in static LBSConstants fields, shared
 * with the impl and other screens, so this activity resets them before its first load. Scrolling
 * to the bottom asks for the next page, and a gate flag blocks repeat requests until a full page
 * arrives. A small position badge slides in while scrolling and out when idle.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.MyClientAdapter;
import com.galdetec.entity.Customer;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.MyClientImpl;
import com.galdetec.lbs.Impl.inter.MyClientInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.StringUtils;

import java.util.List;

/**
 * 我的客户界面
 */
public class MyClientActivity extends BaseActivity implements
		MyClientImpl.MyClientImplInterface, AbsListView.OnScrollListener {

	private Context context = null;
	private MyClientInterface myClientInterface = null;

	private LayoutInflater inflater = null;

	private ListView listview = null;
	private MyClientAdapter myClientAdapter = null;

	private LinearLayout myclient_lin_xiashu_name = null;
	private LinearLayout myclient_lin_myclient_state = null;
	private LinearLayout myclient_lin_xiaoshoujilu_num = null;

	private TextView myclient_tv_myclient = null;
	private TextView myclient_tv_xiashu_name = null;
	private TextView myclient_tv_myclient_state = null;

	private ImageView myclient_img_xiaoshoujilu = null;

	private LinearLayout no_date_lin = null;
	private LinearLayout lin_model_listview_foot = null;

	private TextView model_listview_foot_tv = null;

	/**
	 * The most recent badge animation; each slideMenuIn call replaces it.
	 */
	private TranslateAnimation slide;

	/**
	 * Layout params of the position badge. Its rightMargin works as the badge state: 0 means shown
	 * and -width means hidden.
	 */
	private FrameLayout.LayoutParams contentParams;

	/**
	 * Slide distance of the badge in pixels, converted from 70dp.
	 */
	private int width;

	@Override
	/** 在Activity第一次启动时会调用这个方法。 **/
	protected void onCreate(Bundle savedInstanceState) {
		// 父类onCreate
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.myclientactivity_layout);
		// context赋值
		context = this;
		// 布局填充器
		inflater = getLayoutInflater();
		// 实现接口赋值
		myClientInterface = new MyClientImpl(context, app_);
		// 实现接口
		myClientInterface.onSetMyClientImplInterface(this);
		// 初始化信息
		infor();

	}

	// 初始化信息
	private void infor() {
		// 计数标签滑动宽度
		width = StringUtils.dip2px(context, 70);

		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);

		myclient_lin_xiaoshoujilu_num = (LinearLayout) findViewById(R.id.myclient_lin_xiaoshoujilu_num);

		// This cast assumes the badge sits inside a FrameLayout; any other parent throws
		// ClassCastException.
		contentParams = (FrameLayout.LayoutParams) myclient_lin_xiaoshoujilu_num
				.getLayoutParams();

		// 升序降序
		myclient_img_xiaoshoujilu = (ImageView) findViewById(R.id.myclient_img_xiaoshoujilu);
		// 升序标志
		myclient_img_xiaoshoujilu.setTag(true);

		// 标题
		myclient_tv_myclient = (TextView) findViewById(R.id.tv_title);
		myclient_tv_myclient.setText("客户");

		// 下属筛选层
		myclient_lin_xiashu_name = (LinearLayout) findViewById(R.id.myclient_lin_xiashu_name);
		myclient_tv_xiashu_name = (TextView) findViewById(R.id.myclient_tv_xiashu_name);
		myclient_tv_myclient_state = (TextView) findViewById(R.id.myclient_tv_myclient_state);

		// 客户状态层
		myclient_lin_myclient_state = (LinearLayout) findViewById(R.id.myclient_lin_myclient_state);

		// 数据区域
		listview = (ListView) findViewById(R.id.listview);
		listview.setVisibility(View.VISIBLE);

		// 创建listview底部view
		lin_model_listview_foot = (LinearLayout) inflater.inflate(
				R.layout.model_listview_foot, null);
		// 底部客户数量
		model_listview_foot_tv = (TextView) lin_model_listview_foot
				.findViewById(R.id.model_listview_foot_tv);

		// The footer shows zero until the first onUpdateListView replaces it with the real count.
		model_listview_foot_tv.setText("0个客户");
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView after an adapter is set.
		listview.addFooterView(lin_model_listview_foot);

		// 初始化adapter
		myClientAdapter = new MyClientAdapter(context);
		listview.setAdapter(myClientAdapter);

		// The footer also gets a position, so onItemClick has to filter it out.
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);

		// Compares the whole role string exactly; a null role string would throw here.
		if (app_.getCurUser().getRoleIds().equals("|3|")) {
			// 隐藏下属
			myclient_lin_xiashu_name.setVisibility(View.GONE);
		}

		// These static fields outlive this activity, so paging restarts at page 1 with no
		// subordinate filter. The status tab and the scroll gate are not reset here and keep their
		// earlier values.
		LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER = 2;
		LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG = "0";
		LBSConstants.MYCLIENT_KEHU_PAGEINDEX = 1;
		LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN = "";

		// PopWindow
		myClientInterface.onPopWindowMyclient(myClientAdapter,
				myclient_tv_xiashu_name);

		// 初始化缓存信息
		myClientInterface
				.onInforFromCache(LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER);

		// 初始化信息
		myClientInterface.onInfor(
				LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER,
				"",
				LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN,
				LBSConstants.MYCLIENT_KEHU_STATUS_TAB,
				LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,
				LBSConstants.MYCLIENT_KEHU_PAGEINDEX,
				15);

	}

	@Override
	/** 添加点击事件 **/
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			myClientInterface.onBack();
			break;
		case R.id.btn_add:
			myClientInterface.onAdd(MyClientAddActivity.class);
			break;

		case R.id.btn_title_sousuo:
			myClientInterface.onPopWindowSouSuo();
			break;

		case R.id.myclient_tv_myclient_state:
			myClientInterface.onPopWindowMyclientState(myClientAdapter,
					myclient_tv_myclient_state, myclient_lin_myclient_state, 3);
			break;

		case R.id.myclient_lin_xiaoshoujilu:
			// 销售记录排序
			myClientInterface.onXSJLPX(myClientAdapter,
					myclient_img_xiaoshoujilu);
			break;

		default:
			break;
		}
	}

	@Override
	/** listview数据区域点击事件 **/
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions at or beyond the adapter count belong to the footer. For example, with 15
		// customers the footer sits at position 15 and is ignored.
		if (position < myClientAdapter.getCount()) {
			Intent intent = new Intent(context, MyClientDetailsActivity.class);
			((Customer) myClientAdapter.getList().get(position)).setIsRead(1);
			myClientAdapter.notifyDataSetChanged();
			// customer的id
			intent.putExtra("id", ((Customer) myClientAdapter.getList().get(position))
					.getId());
			// Request code 0 sends the result back to case 0 of onActivityResult.
			startActivityForResult(intent, 0);
		}

	}

	@Override
	/** 接收回调数据，刷新数据区域 **/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 0:

				// Passes the OK result on to whoever started this activity.
				setResult(RESULT_OK, getIntent());

				if (myClientAdapter != null) {
					myClientAdapter.setclearList();
				}

				// 我的客户可滚动加载
				LBSConstants.MYCLIENT_KEHU_ONSCROLL = true;
				LBSConstants.MYCLIENT_KEHU_PAGEINDEX = 1;
				LBSConstants.MYCLIENT_KEHU_STATUS_TAB = "";
				LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN = "";
				LBSConstants.MYCLIENT_KEHU_NAME = "";

				myclient_tv_myclient_state.setText("客户状态");

				// Passes an empty subordinate filter directly, which matches the field just
				// cleared.
				myClientInterface.onInfor(
						LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER, "",
						"",
						LBSConstants.MYCLIENT_KEHU_STATUS_TAB,
						LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,
						LBSConstants.MYCLIENT_KEHU_PAGEINDEX,
						15);

				break;
			case 2:
				// 清空当前客户列表
				myClientAdapter.getList().clear();
				myClientAdapter.notifyDataSetChanged();

				// Request code 2 must carry a User under "user"; null data or a null extra would
				// throw.
				User user_xia = (User) data
						.getSerializableExtra("user");
				if (LBSUtils.onPanDuan(user_xia.getRealname())) {
					// 我的客户可滚动加载
					LBSConstants.MYCLIENT_KEHU_ONSCROLL = true;
					LBSConstants.MYCLIENT_KEHU_PAGEINDEX = 1;
					// The chosen user's id, turned into a string, becomes the subordinate filter
					// for every later page.
					LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN = user_xia
							.getId()
							+ "";
					LBSConstants.MYCLIENT_KEHU_NAME = "";

					myClientInterface.onInfor(
							LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER,
							"",
							LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN,
							LBSConstants.MYCLIENT_KEHU_STATUS_TAB,
							LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,
							LBSConstants.MYCLIENT_KEHU_PAGEINDEX,
							15);
				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// When idle, a shown badge (margin 0) slides right by width and ends hidden at -width.
		// During a scroll, a hidden badge slides back to margin 0.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (contentParams.rightMargin == 0)
				slideMenuIn(false, 0, width, -width);
		} else {
			if (contentParams.rightMargin == -width)
				slideMenuIn(false, 0, -width, 0);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 最后一个可见项之后的位置
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;

		// 客户可以分页加载
		if (totalItemCount >= 15)
			// 当滚动到最后一行
			if ((int_tatlTtemCount == totalItemCount)
					&& LBSConstants.MYCLIENT_KEHU_ONSCROLL) {
				// 滚动标志
				LBSConstants.MYCLIENT_KEHU_ONSCROLL = false;
				// 查询页码自增
				LBSConstants.MYCLIENT_KEHU_PAGEINDEX++;
				myClientInterface.onInfor(
						LBSConstants.MYCLIENT_TAB_ONSCROLL_HANDLER,
						LBSConstants.MYCLIENT_KEHU_NAME,
						LBSConstants.MYCLIENT_KEHU_XIA_SAIXUAN,
						LBSConstants.MYCLIENT_KEHU_STATUS_TAB,
						LBSConstants.MYCLIENT_TAB_ONSCROLL_FLAG,
						LBSConstants.MYCLIENT_KEHU_PAGEINDEX,
						15);
			}

		// 设置 当前位置/总数
		if (myClientAdapter != null)
			((TextView) myclient_lin_xiaoshoujilu_num.getChildAt(0))
					.setText((firstVisibleItem + 1) + "/"
							+ myClientAdapter.getList().size());

	}

	@Override
	public void onUpdateListView(List<Customer> list, int flag) {
		// A page shorter than 15 leaves the gate closed, which stops any further paging.
		if (list.size() == 15) {
			LBSConstants.MYCLIENT_KEHU_ONSCROLL = true;
		}

		// Hands flag to the adapter unchanged; the adapter decides how the list is merged.
		myClientAdapter.setList(list, flag);

		// Counts the adapter's list after setList, so it reflects every page loaded so far.
		model_listview_foot_tv.setText(myClientAdapter.getList().size() + "个客户");

		if (myClientAdapter != null)
			// 设置 0/总数
			((TextView) myclient_lin_xiaoshoujilu_num.getChildAt(0))
					.setText("0/" + myClientAdapter.getList().size());

		// A visible badge slides out after a 1-second start offset once new data arrives.
		if (contentParams.rightMargin == 0)
			slideMenuIn(true, 0, width, -width);

	}

	@Override
	public void onExister() {

		// Shows the empty-data layout only when the adapter holds no customers.
		if (myClientAdapter.getList().size() < 1)
			no_date_lin.setVisibility(View.VISIBLE);
		else
			no_date_lin.setVisibility(View.GONE);
	}

	/**
	 * Moves the badge horizontally from animateFromX to animateToX over 300ms, delayed 1000ms when
	 * isDelay is true. When the animation ends, the badge's right margin is set to marginX so its
	 * real layout matches where it visually stopped.
	 */
	public void slideMenuIn(boolean isDelay, int animateFromX, int animateToX,
			final int marginX) {
		slide = new TranslateAnimation(animateFromX, animateToX, 0, 0);
		if (isDelay)
			slide.setStartOffset(1000);
		slide.setDuration(300);
		slide.setFillEnabled(true);
		// 添加动画监听
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Without this, the badge would jump back when the animation ends, and the
				// rightMargin checks in the scroll callbacks would see a stale state.
				contentParams.setMargins(0, 0, marginX, 0);
				myclient_lin_xiaoshoujilu_num.setLayoutParams(contentParams);
			}
		});
		// 启动动画
		myclient_lin_xiaoshoujilu_num.startAnimation(slide);
	}
}
