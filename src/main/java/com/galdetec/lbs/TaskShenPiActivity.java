/*
 * Hosts three task lists in a ViewPager under a three-button tab strip with a sliding underline.
 * Tab checks and page swipes drive each other: onCheckedChanged animates the underline and sets
 * the page, while onPageSelected recolors the tabs and clicks the matching button. The underline
 * width comes from the first tab's measured width, which the ViewParamsUtil callback delivers
 * once. The add button opens TaskSendActivity, and a successful return refreshes the first page.
 * getMap and onGetLocation fill a task's address and coordinates, and confirming the dialog jumps
 * to the second page.
 */
package com.galdetec.lbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.Impl.TaskShenPiImpl;
import com.galdetec.lbs.Impl.inter.TaskShenPiInterface;
import com.galdetec.utls.ViewParamsUtil;
import com.galdetec.widget.FragmentTaskShenPiOk;
import com.galdetec.widget.FragmentTaskShenPiSended;
import com.galdetec.widget.FragmentTaskShenPiWei;

import java.util.ArrayList;

public class TaskShenPiActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		ViewParamsUtil.ViewParamsUtilInterface {
	/**
	 * Request code for TaskSendActivity: onActivityResult refreshes page 0 only for this code with
	 * RESULT_OK.
	 */
	private static final int SEND_TASK_REQUEST_CODE = 100;

	private TaskShenPiInterface taskShenPiInterface = null;

	private RadioGroup mRadioGroup;// 三个按钮的组
	private ImageView mImageView;// 那个会滑动的图片
	private RadioButton radioButton;
	private ViewParamsUtil viewParamsUtil = new ViewParamsUtil();// 参数工具类

	private float mCurrentCheckedRadioLeft;// 当前被选中的RaioButton距离左侧的距离

	private FragmentTaskShenPiWei fragmentTaskShenPiWei = null;

	private ObjTaskNew objTaskNew = null;

	private ViewPager mViewPager = null;

	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	/**
	 * Static handle on the live instance, set in onCreate and cleared in onDestroy, so it is null
	 * before any instance is created and after the last one is destroyed.
	 */
	public static TaskShenPiActivity taskShenPiActivity = null; 
	
	private Button btn_add = null;

	private TextView tv_title = null;

	/**
	 * Width of one tab in pixels, 0 until viewParamsUI records the first tab's measured width. The
	 * underline's target offset is the tab index times this value.
	 */
	private int WidthAll = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskshenpi_layout);

		taskShenPiActivity = this;
		
		taskShenPiInterface = new TaskShenPiImpl(app_, context);
		viewParamsUtil.setViewParamsUtilInterface(this);

		infor();
	}

	private void infor() {
		btn_add = (Button) findViewById(R.id.btn_add);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("审批任务");

		btn_add.setText("发布任务");

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mImageView = (ImageView) findViewById(R.id.img1);

		mViewPager = (ViewPager) findViewById(R.id.companycommunicstion_pager);

		// The order of this list sets the page indices used by the tabs and by tabUpDate: the sent
		// list at 0, fragmentTaskShenPiWei at 1 and the OK list at 2. The numbers passed to the
		// constructors are not these indices.
		list_fragment.add(new FragmentTaskShenPiSended(3, this));
		fragmentTaskShenPiWei = new FragmentTaskShenPiWei(1, this);
		list_fragment
				.add(fragmentTaskShenPiWei);
		list_fragment
				.add(new FragmentTaskShenPiOk(2, this));

		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list_fragment));

		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);

		radioButton = (RadioButton) mRadioGroup.getChildAt(0);
		// The true tag marks the button as not yet measured; viewParamsUI reads it, records the
		// width once and sets it to false.
		radioButton.setTag(true);
		viewParamsUtil.getViewParamsUtil(radioButton);

		radioButton.setTextColor(0xFFF26464);
		radioButton.setChecked(true);

		// Read right after the first button is checked, so it is 0 whatever WidthAll holds.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			Intent intent = new Intent(context,TaskSendActivity.class);
			startActivityForResult(intent, SEND_TASK_REQUEST_CODE);
			break;
		case R.id.btn_back:
			onFinish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == SEND_TASK_REQUEST_CODE){
				tabUpDate(0);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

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
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			radioButton = (RadioButton) mRadioGroup.getChildAt(i);
			radioButton.setTextColor(0xFF000000);
		}
		// Clicking the page's button checks it, which runs onCheckedChanged to slide the underline
		// and set the pager to the page it already shows. A button that is already checked stays
		// checked, so no second change event follows.
		radioButton = (RadioButton) mRadioGroup.getChildAt(position);
		radioButton.setTextColor(0xFFF26464);
		radioButton.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch slides the underline from its last left offset to the tab index times
		// WidthAll over 100 ms, and fill-after keeps it there. With WidthAll at 240, moving from
		// the first tab to the third slides it from 0 to 480.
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

		}
		// Re-read after the switch so the next slide starts where this one ended.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	/**
	 * 获取当前选中的RadioButton的左侧位置
	 */
	private float getCurrentCheckedRadioLeft() {
		if (((RadioButton) mRadioGroup.getChildAt(0)).isChecked()) {
			return 0 * WidthAll;
		} else if (((RadioButton) mRadioGroup.getChildAt(1)).isChecked()) {
			return 1 * WidthAll;
		} else if (((RadioButton) mRadioGroup.getChildAt(2)).isChecked()) {
			return 2 * WidthAll;
		} else {
			return 0f;
		}
	}
	
	/**
	 * Only positions 0 and 2 are refreshed, each cast to the fragment class that infor created at
	 * that index; any other position does nothing.
	 */
	public void tabUpDate(int position){
		switch (position) {
		case 0:
			if(list_fragment.get(position)!=null){
				((FragmentTaskShenPiSended)list_fragment.get(position)).inforUpdate();
			}
			break;
		case 2:
			if(list_fragment.get(position)!=null){
				((FragmentTaskShenPiOk)list_fragment.get(position)).inforUpdate();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void viewParamsUI(View v) {
		switch (v.getId()) {
		case R.id.companycommunicstion_btn1:
			// Runs only while the tag is true, so the width and the underline's 2-pixel,
			// bottom-aligned layout come from the first callback; later callbacks for this button
			// change nothing.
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

	/**
	 * Keeps the task and starts a location request tagged 6. onGetLocation writes the result into
	 * this kept object, so it has to be set before that callback arrives.
	 */
	public void getMap(ObjTaskNew objTaskNew) {
		this.objTaskNew = objTaskNew;
		startLocationOption_(6);
	}

	@Override
	public void onGetLocation(BDLocation location, int what) {
		super.onGetLocation(location, what);
		switch (what) {
		case 6:
			// address, latitude and longitude are inherited fields read after the super call. The
			// coordinate strings are parsed to doubles, and a non-numeric value throws
			// NumberFormatException.
			objTaskNew.setAddress(address);
			objTaskNew.setLatitude(Double.parseDouble(latitude));
			objTaskNew.setLongitude(Double.parseDouble(longitude));
			break;

		default:
			break;
		}
	}
	@Override
	public void onDialogClickOk(DialogInterface dialog, int which) {
		super.onDialogClickOk(dialog, which);
		// Switches to the second page, where fragmentTaskShenPiWei sits, before asking that
		// fragment to run onGetTuiSend.
		mViewPager.setCurrentItem(1);
		fragmentTaskShenPiWei.onGetTuiSend();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskShenPiActivity = null;
	}
}
