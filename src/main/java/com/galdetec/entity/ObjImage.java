/*
 * Bundles what one image cell needs while its picture loads. It holds a flag choosing between a
 * default drawable and the customer's picture, a thumbnail path, and flags for showing a progress
 * view and for loading on a thread. It also holds a group and child position and the ImageView and
 * progress View to update. The no-argument constructor keeps the field defaults, and the full
 * constructor overwrites them all.
 */
package com.galdetec.entity;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片类
 *
 */
public class ObjImage {
	private boolean boole_key;//true---R.drawable.head_boy    false--客户头像
	private String path;//缩略图path
	private boolean boole_progressbar = false;//显示progressbar---true   正常加载-false
	private boolean boole_thread = false;//线程加载缩略图---true   正常加载-false
	/**
	 * Both positions default to 0, so an object built with the no-argument constructor points at
	 * the first group and child until set.
	 */
	private int groupPosition = 0;
	private int childPosition = 0;
	private ImageView imageview = null;
	private View progressbar = null;
	
	/**
	 * Takes every field in declaration order and replaces all the defaults above, including the
	 * null views.
	 */
	public ObjImage(boolean boole_key, String path,
			boolean boole_progressbar, boolean boole_thread,
			int groupPosition, int childPosition, ImageView imageview,
			View progressbar) {
		super();
		this.boole_key = boole_key;
		this.path = path;
		this.boole_progressbar = boole_progressbar;
		this.boole_thread = boole_thread;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.imageview = imageview;
		this.progressbar = progressbar;
	}
	/**
	 * Leaves boole_key false, path null, both progress and thread flags false, positions 0 and
	 * both view references null.
	 */
	public ObjImage() {
		super();
	}
	public boolean isBoole_key() {
		return boole_key;
	}
	public void setBoole_key(boolean boole_key) {
		this.boole_key = boole_key;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isBoole_progressbar() {
		return boole_progressbar;
	}
	public void setBoole_progressbar(boolean boole_progressbar) {
		this.boole_progressbar = boole_progressbar;
	}
	public boolean isBoole_thread() {
		return boole_thread;
	}
	public void setBoole_thread(boolean boole_thread) {
		this.boole_thread = boole_thread;
	}
	public int getGroupPosition() {
		return groupPosition;
	}
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
	public int getChildPosition() {
		return childPosition;
	}
	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
	public ImageView getImageview() {
		return imageview;
	}
	public void setImageview(ImageView imageview) {
		this.imageview = imageview;
	}
	public View getProgressbar() {
		return progressbar;
	}
	public void setProgressbar(View progressbar) {
		this.progressbar = progressbar;
	}

}
