/*
 * Describes one image slot: the original image path, an optional thumbnail string, two loading
 * flags, two views, the slot's position and its ImageView. There are two constructors that differ
 * only in str_index_http, and there is no no-argument form. Setters allow every field to be
 * changed after construction.
 */
package com.galdetec.entity;

import android.view.View;
import android.widget.ImageView;

public class ObjImgeA {
	//原图
	private String path;
	//缩略图
	private String str_index_http;
	//线程加载缩略图
	private boolean boole_thread;
	//是否存在缩略图---true   不存在-false
	private boolean boole_thread_exist;
	//进度条
	private View v1;
	//缩略图的父布局
	private View v2;
	//第几个
	private int position;
	
	private ImageView imageView;
	/**
	 * Leaves str_index_http null, so getStr_index_http returns null until setStr_index_http is
	 * called.
	 */
	public ObjImgeA(String path, boolean boole_thread,
			boolean boole_thread_exist, View v1, View v2, int position,
			ImageView imageView) {
		super();
		this.path = path;
		this.boole_thread = boole_thread;
		this.boole_thread_exist = boole_thread_exist;
		this.v1 = v1;
		this.v2 = v2;
		this.position = position;
		this.imageView = imageView;
	}
	/**
	 * Same as the constructor above, plus the thumbnail string, which it stores as given.
	 */
	public ObjImgeA(String path, String str_index_http, boolean boole_thread,
			boolean boole_thread_exist, View v1, View v2, int position,
			ImageView imageView) {
		super();
		this.path = path;
		this.str_index_http = str_index_http;
		this.boole_thread = boole_thread;
		this.boole_thread_exist = boole_thread_exist;
		this.v1 = v1;
		this.v2 = v2;
		this.position = position;
		this.imageView = imageView;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * Unlike ObjImgeProperties, this class keeps the boole_thread flag separately from
	 * boole_thread_exist, so both must be set for an object to be complete.
	 */
	public boolean isBoole_thread() {
		return boole_thread;
	}
	public void setBoole_thread(boolean boole_thread) {
		this.boole_thread = boole_thread;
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

}
