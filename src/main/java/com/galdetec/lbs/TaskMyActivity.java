/*
 * A four-tab task screen: a RadioGroup of tabs sits over a ViewPager holding four fragments, and
 * an ImageView bar slides under the checked tab. Checking a tab animates the bar from its last
 * offset to index × WidthAll and switches the page. Swiping a page recolours the tabs and clicks
 * the matching one, which comes back through onCheckedChanged. WidthAll comes from a one-time
 * measurement of the first tab via ViewParamsUtil. The screen also fetches a location for
 * fragments through getMap and onGetLocation and passes activity results on to the first fragment.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.lbs.Impl.MyTaskAcImpl;
import com.galdetec.lbs.Impl.inter.MyTaskAcInterface;
import com.galdetec.utls.ViewParamsUtil;
import com.galdetec.widget.FragmentMyTaskCommit;
import com.galdetec.widget.FragmentMyTaskOverdue;
import com.galdetec.widget.FragmentMyTaskWanC;
import com.galdetec.widget.FragmentMyTaskWeiWanC;

import java.util.ArrayList;

/**
 * 我的任务页面
 */
public class TaskMyActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		ViewParamsUtil.ViewParamsUtilInterface {

	/**
	 * Built in onCreate; handles taps on the title.
	 */
	private MyTaskAcInterface myTaskAcInterface = null;
	private ViewParamsUtil viewParamsUtil = new ViewParamsUtil();
	private RadioGroup mRadioGroup;// 布局控件
	private ImageView mImageView;// 布局控件
	/**
	 * Starting x offset of the next bar animation, recomputed after each tab change.
	 */
	private float mCurrentCheckedRadioLeft;// 当前照片距离左边的距离

	private TextView tv_title = null;

	private TextView tv_address = null;// 地址

	private ViewPager mViewPager = null;

	/**
	 * Set by getMap and filled with address, coordinates and user id in onGetLocation.
	 */
	private ObjTaskHuiF objTaskHuiF = null;// 返回对象

	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	/**
	 * Kept separately so onActivityResult can pass results on to it.
	 */
	private FragmentMyTaskWeiWanC fragmentMyTaskWeiWanC = null;

	/**
	 * Stays 0 until viewParamsUI measures the first tab, so every offset is 0 until then.
	 */
	private int WidthAll = 0;// 标志位宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytask_layout);// 设置布局文件
		myTaskAcInterface = new MyTaskAcImpl(app_, context);
		viewParamsUtil.setViewParamsUtilInterface(this);// 监听。
		infor();// 设置信息
	}

	/* 控件赋值 */
	private void infor() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的任务");

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);// 布局。
		mImageView = (ImageView) findViewById(R.id.img1);// 布局图片
		mViewPager = (ViewPager) findViewById(R.id.companycommunicstion_pager);// 布局pager

		/* 设置adapter，绑定ViewPager和Fragment。 */
		fragmentMyTaskWeiWanC = new FragmentMyTaskWeiWanC(1, this);

		// List order must match the tab order, because setCurrentItem and tapUpDate use these
		// indexes.
		list_fragment.add(fragmentMyTaskWeiWanC);
		list_fragment.add(new FragmentMyTaskCommit(2, this));
		list_fragment.add(new FragmentMyTaskWanC(3, this));
		list_fragment.add(new FragmentMyTaskOverdue(4, this));

		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list_fragment));

		/* 设置监听 */
		mRadioGroup.setOnCheckedChangeListener(this);// RadioButton点击改变事件监听
		mViewPager.setOnPageChangeListener(this);// ViewPager滑动页面时触发事件监听

		/* 设置第一个RadioButton被选中 */
		radioButton = (RadioButton) mRadioGroup.getChildAt(0);
		radioButton.setTextColor(0xFFF26464);
		// The tag true marks the tab as not yet measured. viewParamsUI checks it and clears it, so
		// the bar is sized only once.
		radioButton.setTag(true);
		viewParamsUtil.getViewParamsUtil(radioButton);// 监听
		radioButton.setChecked(true);

		// Runs before WidthAll is measured, so it yields 0.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();// 获取当前项距离左边距离

	}

	/* 点击事件 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		/* 返回按钮监听 */
		case R.id.btn_back:
			onFinish();
			break;
		case R.id.tv_title:
			myTaskAcInterface.onTitleDone(v);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	private RadioButton radioButton = null;

	// RadioButton点击改变事件监听
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 动画
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation;
		// Example: with WidthAll 120 and the bar at 0, checking tab 3 animates from 0 to 240 and
		// shows page 2. fillAfter keeps the bar at 240.
		if (checkedId == R.id.companycommunicstion_btn1) {// 状态1：选中的是RadioButton1
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 0, 0f, 0f);// 平移动画
			animationSet.addAnimation(translateAnimation);// 向动画添加元素
			animationSet.setFillBefore(false);// 动画结束后留在原地
			animationSet.setFillAfter(true);// 动画结束后，不回到原来位置
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);// 执行组合动画
			mViewPager.setCurrentItem(0);// 设置ViewPager中显示第一个页面
		} else if (checkedId == R.id.companycommunicstion_btn2) {// 状态2：选中的是RadioButton2
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 1, 0f, 0f);// 平移动画
			animationSet.addAnimation(translateAnimation);// 向动画添加元素
			animationSet.setFillBefore(false);// 动画结束后留在原地
			animationSet.setFillAfter(true);// 动画结束后，不回到原来位置
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);// 执行组合动画
			// 设置ViewPager中显示第二个页面
			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.companycommunicstion_btn3) {// 状态3：选中的是RadioButton3
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 2, 0f, 0f);// 平移动画
			animationSet.addAnimation(translateAnimation);// 向动画添加元素
			animationSet.setFillBefore(false);// 动画结束后留在原地
			animationSet.setFillAfter(true);// 动画结束后，不回到原来位置
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);// 执行组合动画
			// 设置ViewPager中显示第三个页面
			mViewPager.setCurrentItem(2);
		} else if (checkedId == R.id.companycommunicstion_btn4) {
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 3, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(3);
		}
		// Read after the check has changed, so the next animation starts where this one ended.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	// 当页面滑动时触发事件
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 当滑动完页面时，设置与该滑动后对应的RadioButton被选中状态
	public void onPageSelected(int arg0) {
		// Resets every tab to black before highlighting the selected one.
		int count = mRadioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			radioButton = (RadioButton) mRadioGroup.getChildAt(i);
			radioButton.setTextColor(Color.BLACK);
		}
		// 根据页面改变选中
		radioButton = (RadioButton) mRadioGroup.getChildAt(arg0);
		radioButton.setTextColor(0xFFF26464);// 改变字体颜色
		// performClick checks the button. If it was not already checked, this fires
		// onCheckedChanged, which moves the bar and asks for the page that is already showing.
		radioButton.performClick();
	}

	/**
	 * 获取当前选中的RadioButton的Left值
	 */
	private float getCurrentCheckedRadioLeft() {
		// Returns the offset of the first checked tab in order, or 0 when none is checked.
		if (((RadioButton) mRadioGroup.getChildAt(0)).isChecked()) {
			return WidthAll * 0;
		} else if (((RadioButton) mRadioGroup.getChildAt(1)).isChecked()) {
			return WidthAll * 1;
		} else if (((RadioButton) mRadioGroup.getChildAt(2)).isChecked()) {
			return WidthAll * 2;
		} else if (((RadioButton) mRadioGroup.getChildAt(3)).isChecked()) {
			return WidthAll * 3;
		} else {
			return 0;
		}
	}

	// 获取定位
	public void getMap(View v, ObjTaskHuiF objTaskHuiF) {
		// Keeps the target view and object for onGetLocation, then starts locating with code 5,
		// the value onGetLocation handles.
		this.objTaskHuiF = objTaskHuiF;
		tv_address = (TextView) v;
		this.startLocationOption_(5);// 开始定位
	}

	@Override
	public void onGetLocation(BDLocation location, int what) {
		super.onGetLocation(location, what);
		switch (what) {
		case 5:// 填写定位地址
			// The address, latitude and longitude fields are read after the super call.
			// Double.parseDouble throws if either coordinate text is not numeric.
			tv_address.setText(address);
			objTaskHuiF.setAddress(address);
			objTaskHuiF.setLatitude(Double.parseDouble(latitude));
			objTaskHuiF.setLongitude(Double.parseDouble(longitude));
			objTaskHuiF.setUserId(app_.getCurUser().getId());

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first fragment receives activity results.
		if (fragmentMyTaskWeiWanC != null) {
			fragmentMyTaskWeiWanC.onActivityResult_Done(requestCode,
					resultCode, data);
		}
	}

	// postion=1：刷新已提交列表
	public void tapUpDate(int postion) {
		// Only index 1 is handled. The cast relies on list_fragment holding FragmentMyTaskCommit
		// at that index.
		switch (postion) {
		case 1:
			if (list_fragment.get(postion) != null) {
				((FragmentMyTaskCommit) list_fragment.get(postion))
						.inforUpDate();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 实现接口。设置动画图片大小。
	 */
	@Override
	public void viewParamsUI(View v) {
		switch (v.getId()) {

		case R.id.companycommunicstion_btn1:
			// Sizes the bar once to the measured tab width and 2 px high at the bottom. For
			// example, with a 180 px tab the bar is 180 wide and tab 4 sits at offset 540.
			if ((Boolean) v.getTag()) {
				WidthAll = v.getMeasuredWidth();
				v.setTag(false);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WidthAll,
						2);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImageView.setLayoutParams(params);// 初始化Imageview
				Log.e("index tab 包裹宽度:", WidthAll + "---");
			}
			break;

		}
	}
}
