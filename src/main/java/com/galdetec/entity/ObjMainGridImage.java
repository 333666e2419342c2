/*
 * Holds one grid cell's frame, text and image views together with two ints, so that they can be
 * fetched and changed as one unit; the class only stores what it is given and does no view work
 * itself.
 */
package com.galdetec.entity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ObjMainGridImage {
	
	private FrameLayout frameLayout;
	private TextView tv;
	private ImageView img;
	private int ID;
	private int up_num;
	/**
	 * Parameters run tv, frameLayout, img, then the two ints, which is not the field declaration
	 * order, so callers must pass them by position with care.
	 */
	public ObjMainGridImage(TextView tv, FrameLayout frameLayout, ImageView img,
			int iD, int up_num) {
		super();
		this.tv = tv;
		this.frameLayout = frameLayout;
		this.img = img;
		ID = iD;
		this.up_num = up_num;
	}
	public FrameLayout getFrameLayout() {
		return frameLayout;
	}
	public void setFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}
	public ImageView getImg() {
		return img;
	}
	public void setImg(ImageView img) {
		this.img = img;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getUp_num() {
		return up_num;
	}
	public void setUp_num(int up_num) {
		this.up_num = up_num;
	}
	public TextView getTv() {
		return tv;
	}
	public void setTv(TextView tv) {
		this.tv = tv;
	}
	

}
