package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.entity.Contact;
import com.galdetec.lbs.Impl.CompanyCommunicstionImpl;
import com.galdetec.lbs.Impl.inter.CompanyCommunicstionInterface;
import com.galdetec.lbs.Impl.inter.UpDateUIInterface;
import com.galdetec.widget.FragmentCommunicastion;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the contact directory as two FragmentCommunicastion pages in a ViewPager, switched by two
 * buttons or by swiping, with a thin indicator bar under the selected tab.
 * CompanyCommunicstionImpl loads the contacts and delivers them to onInforDate, which stores them
 * and shows or hides the empty-state view. Each page selection passes the stored list to the
 * fragment now shown and moves the indicator.
 */
public class CompanyCommunicstionActivity extends BaseActivity implements
		UpDateUIInterface, ViewPager.OnPageChangeListener {
	/**
	 * This field hides the inherited context; both end up holding this activity.
	 */
	private Context context = null;
	public CompanyCommunicstionInterface companyCommunicstionInterface = null;

	private ViewPager viewPager = null;
	private ImageView imageView = null;

	private TextView tv_title = null;
	private LinearLayout no_date_lin = null;
	private List<Contact> list = null;

	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	private int WIDTH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companycommunicstion_layout);
		context = this;
		companyCommunicstionInterface = new CompanyCommunicstionImpl(context);
		companyCommunicstionInterface.onSetUpDateUI(this);

		// Screen width in pixels, read once; each tab indicator is half of it.
		WIDTH = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("通讯录");

		imageView = (ImageView) findViewById(R.id.companycommunicstion_img1);
		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);
		setImageViewPosition(0, WIDTH / 2);

		viewPager = (ViewPager) findViewById(R.id.companycommunicstion_pager);
		viewPager.setOnPageChangeListener(this);
		// The order of list_fragment fixes page positions 0 and 1, which onClick and onUpdatePager
		// use.
		list_fragment.add(new FragmentCommunicastion(this, 0));
		list_fragment.add(new FragmentCommunicastion(this, 1));
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list_fragment));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companycommunicstion_btn1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.companycommunicstion_btn2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.btn_back:
			companyCommunicstionInterface.onBack();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onUpDate(List<?> list) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onInforDate(List<?> list) {
		// Callers must pass a list of Contact items; a null list throws at size().
		this.list = (List<Contact>) list;
		if (this.list.size() < 1) {
			no_date_lin.setVisibility(View.VISIBLE);
		} else {
			no_date_lin.setVisibility(View.GONE);
		}
		onUpdatePager(0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		onUpdatePager(position);

	}

	/**
	 * If a page is selected before onInforDate has run, list is still null, and that null is what
	 * the fragment receives.
	 */
	private void onUpdatePager(int position) {
		((FragmentCommunicastion) list_fragment.get(position)).setUpdate(list);
		((FragmentCommunicastion) list_fragment.get(position))
				.onInforNme(position);
		if (position == 0) {
			setImageViewPosition(0, WIDTH / 2);
		} else if (position == 1) {
			// On a 1080 px screen, page 0 places the indicator at x 0 with width 540; page 1
			// places it at x 540 with width 540.
			setImageViewPosition(WIDTH / 2, WIDTH / 2);
		}
	}

	@SuppressLint("NewApi")
	private void setImageViewPosition(int x, int with) {
		// The indicator is 4 pixels high. setX exists from API level 11 on, which the NewApi
		// suppression covers.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(with, 4));
		imageView.setX(x);
	}

}
