/*
 * Shows approval history as three tabs (radio buttons) over a ViewPager of three fragments, with
 * an underline image that slides under the checked tab. Checking a tab moves the pager, and
 * swiping the pager clicks the matching tab, so both paths meet in onCheckedChanged. WidthAll is
 * the measured width of the first tab, delivered by the ViewParamsUtil callback viewParamsUI. It
 * sets the underline's width and every slide offset, and until it arrives all offsets are 0.
 */
package com.galdetec.lbs;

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

import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.utls.ViewParamsUtil;
import com.galdetec.widget.FragmentShenPiHistoryChuChai;
import com.galdetec.widget.FragmentShenPiHistoryJiaBan;
import com.galdetec.widget.FragmentShenPiHistoryQingJia;

import java.util.ArrayList;

public class TestConditionsShenPiHistoricalActivity extends BaseActivity
		implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener,
		ViewParamsUtil.ViewParamsUtilInterface {

	/**
	 * Its listener is set in onCreate before infor(), so the measurement requested for the first
	 * tab reaches viewParamsUI.
	 */
	private ViewParamsUtil viewParamsUtil = new ViewParamsUtil();

	private TextView tv_title = null;
	private ViewPager mViewPager = null;
	private RadioGroup mRadioGroup = null;
	private RadioButton radioButton;
	private ImageView mImageView;
	/**
	 * Always a multiple of WidthAll (0, 1 or 2 tab widths). It is the start x of the next slide
	 * animation.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	/**
	 * Stays 0 until viewParamsUI has measured the first tab.
	 */
	private int WidthAll = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historicalshenpi_layout);

		viewParamsUtil.setViewParamsUtilInterface(this);

		infor();

	}

	/**
	 * 
	 * 初始化控件
	 */
	private void infor() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("历史审批");

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mImageView = (ImageView) findViewById(R.id.img1);

		mViewPager = (ViewPager) findViewById(R.id.companycommunicstion_pager);

		// 指定Page的个数
		list_fragment.add(new FragmentShenPiHistoryQingJia(1, this));
		// The list order fixes the page index: 0 for leave, 1 for overtime and 2 for business
		// trip. This matches the btn1 to btn3 tabs.
		list_fragment.add(new FragmentShenPiHistoryJiaBan(2, this));
		list_fragment.add(new FragmentShenPiHistoryChuChai(3, this));

		// 设置Viewpager的适配器╮(╯▽╰)╭
		mViewPager
				.setAdapter(new MyFragmentPagerAdapter(
						getSupportFragmentManager(), list_fragment));
		// 设置Tab改变事件的监听器
		mRadioGroup.setOnCheckedChangeListener(this);
		// 设置Page改变的监听器
		mViewPager.setOnPageChangeListener(this);
		// 第一个按钮为默认被选中
		radioButton = (RadioButton) mRadioGroup.getChildAt(0);
		// viewParamsUI unboxes this tag, so it must be set before measuring. True means the width
		// has not been applied yet.
		radioButton.setTag(true);
		viewParamsUtil.getViewParamsUtil(radioButton);
		radioButton.setTextColor(0xfff26464);
		// The group's listener is already registered, so checking the radio here runs
		// onCheckedChanged. If WidthAll is still 0, that first slide goes from 0 to 0.
		radioButton.setChecked(true);

		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onFinish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/*
	 * Tab改变时触发的方法
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		AnimationSet _AnimationSet = new AnimationSet(true);
		TranslateAnimation _TranslateAnimation;

		// 当有TAb被选中时
		if (checkedId == R.id.companycommunicstion_btn1) {
			// The underline slides from the previous left edge to tab index × WidthAll. With
			// WidthAll 240, moving from the first tab to the third slides it from 0 to 480.
			// fillAfter keeps it drawn at the end point, because the animation does not move the
			// view's layout.
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 0, 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(0);

		} else if (checkedId == R.id.companycommunicstion_btn2) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 1, 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(1);

		} else if (checkedId == R.id.companycommunicstion_btn3) {
			_TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, WidthAll * 2, 0f, 0f);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(2);

		}
		// This is read after the check changes, so the next slide starts from the tab that is now
		// selected.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();// 更新当前横条距离左边的距离
	}

	/*
	 * PageScroller不做处理
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/*
	 * 对应Page改变时，对应改变RadioButton的切换
	 */
	@Override
	public void onPageSelected(int num) {

		// Every tab is first reset to black, so only the selected tab keeps the highlight colour.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			radioButton = (RadioButton) mRadioGroup.getChildAt(i);
			radioButton.setTextColor(0xff000000);
		}
		radioButton = (RadioButton) mRadioGroup.getChildAt(num);
		radioButton.setTextColor(0xfff26464);
		// The click checks the radio, and that routes the swipe through onCheckedChanged to move
		// the underline.
		radioButton.performClick();// 触发事件
	}

	/**
	 * 得到当前被选中的RadioButton距离左侧的距离
	 * 
	 */
	private float getCurrentCheckedRadioLeft() {
		// Only the first three children are checked. If none of them is checked, the result is 0.
		if (((RadioButton) mRadioGroup.getChildAt(0)).isChecked()) {
			return WidthAll * 0;
		} else if (((RadioButton) mRadioGroup.getChildAt(1)).isChecked()) {
			return WidthAll * 1;
		} else if (((RadioButton) mRadioGroup.getChildAt(2)).isChecked()) {
			return WidthAll * 2;
		}
		return 0f;
	}

	@Override
	public void viewParamsUI(View v) {
		switch (v.getId()) {
		case R.id.companycommunicstion_btn1:
			// The tag gate applies the measurement only once. After that, the tag is false and
			// later callbacks change nothing.
			if ((Boolean) v.getTag()) {
				WidthAll = v.getMeasuredWidth();
				v.setTag(false);

				// The underline is sized to one tab width by 2 pixels high and pinned to the
				// bottom of its parent.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						WidthAll, 2);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImageView.setLayoutParams(params);
				Log.e("index tab 包裹宽度:", WidthAll + "---");

			}
			break;

		}
	}

}
