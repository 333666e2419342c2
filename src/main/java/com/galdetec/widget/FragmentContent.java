/*
 * Builds a two-row grid of image tiles inside a fragment. Each addImage call places an item's
 * image and its overlay text in the item's frame. The frame goes into the first row for the first
 * four calls and into the second row after that. The context constructor creates both rows, so
 * items can be added before the view exists; onCreateView stacks the rows in a new vertical
 * container. The counter that picks the row is only ever incremented, so placement depends on how
 * many addImage calls were made over the fragment's whole life.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galdetec.entity.ObjMainGridImage;
import com.galdetec.lbs.R;

/**
 * 用于显示图片
 */
@SuppressLint("ValidFragment")
public class FragmentContent extends Fragment {
	/**
	 * Comes from the context constructor or, when that path left it null, from the hosting
	 * activity in onCreate; addImage reads its resources for the text color.
	 */
	private Context context = null;
	private LinearLayout lin = null;
	private LinearLayout lin_z_01 = null;
	private LinearLayout lin_z_02 = null;
	/**
	 * Shared by both rows: full width, wrap-content height and weight 1, so the two rows split any
	 * extra vertical space equally inside the vertical container.
	 */
	private LayoutParams params = null;
	
	/**
	 * Counts addImage calls and decides which row each new frame joins.
	 */
	private int i = 0;
	
	public FragmentContent(){
	}
	
	/**
	 * Both rows are created here so that addImage can fill them before onCreateView runs.
	 */
	public FragmentContent(Context context){
        this.context = context;
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1); 
        lin_z_01 = new LinearLayout(context);
        lin_z_01.setOrientation(LinearLayout.HORIZONTAL);
        lin_z_01.setLayoutParams(params);
        
        lin_z_02 = new LinearLayout(context);
        lin_z_02.setOrientation(LinearLayout.HORIZONTAL);
        lin_z_02.setLayoutParams(params);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(context == null){
			context = getActivity();
		}
	}
	
	/**
	 * 为item添加图片，前四个放第一行，其余放第二行
	 * @param objImage
	 */
	public void addImage(ObjMainGridImage objImage){
		TextView tv = objImage.getTv();
		
		// Weight 1 with wrap-content width gives each tile an equal share of the row's leftover
		// width; the same params object is set on both the image and the frame.
		LayoutParams params_frame = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		ImageView img = objImage.getImg();
        img.setScaleType(ScaleType.CENTER_INSIDE);
        img.setLayoutParams(params_frame);
        
        FrameLayout framelayout = objImage.getFrameLayout();
        framelayout.setLayoutParams(params_frame);
        // The image is added before the text, so the FrameLayout draws the text on top of the
        // image.
        framelayout.addView(img);
        
        // Right-aligned badge, offset 15 px from the top and 30 px from the right.
        FrameLayout.LayoutParams params_frame_tv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params_frame_tv.gravity = Gravity.RIGHT;
        params_frame_tv.setMargins(0, 15, 30, 0);
        framelayout.addView(tv);
        tv.setBackgroundResource(R.drawable.widget_trace_update_icon);
        tv.setLayoutParams(params_frame_tv);
        // Starts hidden, and nothing in this class makes it visible.
        tv.setVisibility(View.GONE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        
        // Incremented before the test, so calls 1 to 4 (i = 1..4) fill the first row and call 5 (i
        // = 5) starts the second; six items give rows of 4 and 2.
        i ++;
        if(i <= 4){
        	lin_z_01.addView(framelayout);
        }else{
        	lin_z_02.addView(framelayout);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh container is built on every call, but the two rows inside it are the same
		// objects each time.
		lin = new LinearLayout(context);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.addView(lin_z_01);
		lin.addView(lin_z_02);
		return lin;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the rows here lets the next onCreateView add them to a new container; adding a
		// view that still has a parent throws IllegalStateException.
		if(lin != null){
			lin.removeAllViews();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
