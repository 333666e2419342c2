/*
 * Describes one image slot much like ObjImgeA, but without a thread flag and with an isExist code.
 * It holds the original path, a thumbnail string, an existence flag, two views, a position and an
 * ImageView. The no-argument constructor keeps the declared defaults, and the seven-argument one
 * sets everything except isExist.
 */
package com.galdetec.entity;

import android.view.View;
import android.widget.ImageView;

public class ObjImgeProperties {
	// 原图
	private String path;
	// 缩略图
	private String str_index_http;
	// 是否存在缩略图---true 不存在-false
	private boolean boole_thread_exist = false;
	// 进度条
	private View v1 = null;
	// 缩略图的父布局
	private View v2 = null;
	// 第几个
	private int position = 0;

	private ImageView imageView = null;

	/**
	 * No range check is made, so any int is accepted; only the values listed in the comment have a
	 * stated meaning.
	 */
	private int isExist = 0; //0-不存在  1-存在  2-存在 有删除按钮
	/**
	 * isExist is not a parameter, so it keeps its default of 0 until setIsExist is called.
	 */
	public ObjImgeProperties(String path, String str_index_http,
			boolean boole_thread_exist, View v1, View v2, int position,
			ImageView imageView) {
		super();
		this.path = path;
		this.str_index_http = str_index_http;
		this.boole_thread_exist = boole_thread_exist;
		this.v1 = v1;
		this.v2 = v2;
		this.position = position;
		this.imageView = imageView;
	}

	/**
	 * Leaves both paths null, boole_thread_exist false, position and isExist 0, and every view
	 * reference null.
	 */
	public ObjImgeProperties() {
		super();
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isBoole_thread_exist() {
		return boole_thread_exist;
	}

	public void setBoole_thread_exist(boolean boole_thread_exist) {
		this.boole_thread_exist = boole_thread_exist;
	}

	public View getV1() {
		return v1;
	}

	public void setV1(View v1) {
		this.v1 = v1;
	}

	public View getV2() {
		return v2;
	}

	public void setV2(View v2) {
		this.v2 = v2;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getStr_index_http() {
		return str_index_http;
	}

	public void setStr_index_http(String str_index_http) {
		this.str_index_http = str_index_http;
	}

	public int getIsExist() {
		return isExist;
	}

	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}

}
