/*
 * Shows four attendance pages in a ViewPager under a four-button tab strip with a sliding
 * underline. Checking a tab animates the underline and sets the page; selecting a page recolors
 * the tabs and clicks the matching button. The underline width is the first tab's measured width,
 * which the ViewParamsUtil callback captures once. onLongClickDaKa hands a sign-in press to
 * TestConditionsImpl and loads the shared application object with sign-in settings. It then starts
 * a location request and opens a dialog.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.lbs.Impl.TestConditionsImpl;
import com.galdetec.lbs.Impl.inter.TestConditionsInterfac;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.ViewParamsUtil;
import com.galdetec.widget.FragmentTestConditionsChuChai;
import com.galdetec.widget.FragmentTestConditionsJiaBan;
import com.galdetec.widget.FragmentTestConditionsQinJia;
import com.galdetec.widget.FragmentTestConditionsSign;

import java.util.ArrayList;

public class TestConditionsActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		ViewParamsUtil.ViewParamsUtilInterface {
	private TestConditionsInterfac testConditionsInterfac = null;

	private RadioGroup mRadioGroup;// 四个按钮的组
	private ImageView mImageView;// 那个会滑动的图片
	private RadioButton radioButton;
	private ViewParamsUtil viewParamsUtil = new ViewParamsUtil();// 参数工具类

	private float mCurrentCheckedRadioLeft;// 当前被选中的RaioButton距离左侧的距离

	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	private TextView tv_title = null;

	private ViewPager mViewPager = null;

	/**
	 * Width of one tab in pixels, 0 until viewParamsUI runs. Tab i's underline offset is i times
	 * this value, for example 3 × 180 = 540 for the fourth tab.
	 */
	private int WidthAll = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testconditions_layout);

		testConditionsInterfac = new TestConditionsImpl(app_, context);
		viewParamsUtil.setViewParamsUtilInterface(this);
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("考勤");

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mImageView = (ImageView) findViewById(R.id.img1);

		mViewPager = (ViewPager) findViewById(R.id.companycommunicstion_pager);

		// The order of this list sets page indices 0 to 3, which onCheckedChanged and
		// onPageSelected pair with buttons btn1 to btn4.
		list_fragment.add(new FragmentTestConditionsSign(0, TestConditionsActivity.this));
		list_fragment.add(new FragmentTestConditionsQinJia(1, TestConditionsActivity.this));
		list_fragment
				.add(new FragmentTestConditionsJiaBan(2, TestConditionsActivity.this));
		list_fragment
				.add(new FragmentTestConditionsChuChai(3, TestConditionsActivity.this));
		

		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list_fragment));

		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);

		radioButton = (RadioButton) mRadioGroup.getChildAt(0);
		// The true tag lets viewParamsUI take the width from this button only once, after which it
		// sets the tag to false.
		radioButton.setTag(true);
		viewParamsUtil.getViewParamsUtil(radioButton);

		radioButton.setTextColor(0xFFF26464);
		radioButton.setChecked(true);

		// Read after the first button is checked, so it is 0 whatever WidthAll holds.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

	}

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
	public void upFragmentDate(int index,BaseExpandableListAdapter baseExpandableListAdapter) {
	}
	/**
	 * Forwards the pressed view and the sign-in fragment to onDaka. It then fills the shared
	 * application fields with fixed sign-in values, the implementation's handler and a name built
	 * from LBS_ plus the current milliseconds. All of these are set before the location request
	 * tagged 2 starts and before the dialog opens.
	 */
	public void onLongClickDaKa(View v,FragmentTestConditionsSign fragmentTestConditionsSign){
		testConditionsInterfac.onDaka(v,fragmentTestConditionsSign);
		
		String signeName = "LBS_"+System.currentTimeMillis();
		
    	app_.leixing = 3;
    	app_.leixing_task = 0;
    	app_.handler = testConditionsInterfac.getHandler();
    	app_.strName = signeName;
    	app_.strType = "signin";
    	app_.status = "3";
    	app_.flag_handler = 113;
	   	 
	   	 startLocationOption_(2);
	   	 LBSUtils.onOpenDialog(context);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every branch animates from the last recorded offset to the new tab's index times
		// WidthAll over 100 ms, holds the underline there with fill-after and moves the pager. An
		// id outside the four buttons only refreshes the stored offset.
		AnimationSet animationSet = new AnimationSet(true);
		if (checkedId == R.id.companycommunicstion_btn1) {

			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, 0 * WidthAll, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(0);

		} else if (checkedId == R.id.companycommunicstion_btn2) {

			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, 1 * WidthAll, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(1);

		} else if (checkedId == R.id.companycommunicstion_btn3) {

			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, 2 * WidthAll, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(2);

		} else if (checkedId == R.id.companycommunicstion_btn4) {

			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, 3 * WidthAll, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(false);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			mImageView.startAnimation(animationSet);
			mViewPager.setCurrentItem(3);

		}
		// Re-read from the group after the switch, so the next animation starts where this one
		// ended.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// All labels are reset to black before the selected page's button is colored, so exactly
		// one tab stays highlighted.
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			radioButton = (RadioButton) mRadioGroup.getChildAt(i);
			radioButton.setTextColor(0xFF000000);
		}
		radioButton = (RadioButton) mRadioGroup.getChildAt(position);
		radioButton.setTextColor(0xFFF26464);
		// Clicking the button checks it and runs onCheckedChanged, which slides the underline and
		// sets the pager to the page it already shows. A button that is already checked fires no
		// change.
		radioButton.performClick();
	}

	/**
	 * 获取当前选中的RadioButton的左侧位置
	 */
	private float getCurrentCheckedRadioLeft() {
		// Checks the children in order and returns the first checked one's index times WidthAll,
		// or 0 when none is checked.
		if (((RadioButton) mRadioGroup.getChildAt(0)).isChecked()) {
			return 0 * WidthAll;
		} else if (((RadioButton) mRadioGroup.getChildAt(1)).isChecked()) {
			return 1 * WidthAll;
		} else if (((RadioButton) mRadioGroup.getChildAt(2)).isChecked()) {
			return 2 * WidthAll;
		} else if (((RadioButton) mRadioGroup.getChildAt(3)).isChecked()) {
			return 3 * WidthAll;
		} else {
			return 0f;
		}
	}

	@Override
	public void viewParamsUI(View v) {
		switch (v.getId()) {
		case R.id.companycommunicstion_btn1:
			// The tag is true only until this first pass, so the width and the 2-pixel-high,
			// bottom-aligned underline are set once from this button's measured width.
			if ((Boolean) v.getTag()) {
				WidthAll = v.getMeasuredWidth();
				v.setTag(false);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WidthAll, 2);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mImageView.setLayoutParams(params);
				Log.e("index tab 包裹宽度:", WidthAll + "---");
			}
			break;

		default:
			break;
		}
	}

}
