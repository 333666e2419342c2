/*
 * Carries the state for one image grid: a reference to its MyClientDetailsImgeGridviewAdapter and
 * five boolean flags. These include whether images can be deleted and whether they are being
 * deleted. The only constructor takes all six values, and the setters let each be changed
 * afterwards.
 */
package com.galdetec.entity;

import com.galdetec.adapter.MyClientDetailsImgeGridviewAdapter;

public class ObjImageB {
	/**
	 * The null and false initializers here and below never survive, because the only constructor
	 * assigns every field.
	 */
	private MyClientDetailsImgeGridviewAdapter myClientDetailsImgeGridviewAdapter = null;
	//是否可删除图片
	private boolean boof = false;
	// 是否删除图片
	private boolean boof_ed = false;
	private boolean boof_toux = false;
	private boolean boof_show_view = false;
	private boolean boof_show_view_clickable = false;
	/**
	 * Arguments follow field declaration order. There is no no-argument constructor, so every
	 * instance must be given an adapter reference, which may still be null.
	 */
	public ObjImageB(
			MyClientDetailsImgeGridviewAdapter myClientDetailsImgeGridviewAdapter,
			boolean boof, boolean boof_ed, boolean boof_toux,
			boolean boof_show_view, boolean boof_show_view_clickable) {
		super();
		this.myClientDetailsImgeGridviewAdapter = myClientDetailsImgeGridviewAdapter;
		this.boof = boof;
		this.boof_ed = boof_ed;
		this.boof_toux = boof_toux;
		this.boof_show_view = boof_show_view;
		this.boof_show_view_clickable = boof_show_view_clickable;
	}
	public MyClientDetailsImgeGridviewAdapter getMyClientDetailsImgeGridviewAdapter() {
		return myClientDetailsImgeGridviewAdapter;
	}
	public void setMyClientDetailsImgeGridviewAdapter(
			MyClientDetailsImgeGridviewAdapter myClientDetailsImgeGridviewAdapter) {
		this.myClientDetailsImgeGridviewAdapter = myClientDetailsImgeGridviewAdapter;
	}
	public boolean isBoof() {
		return boof;
	}
	public void setBoof(boolean boof) {
		this.boof = boof;
	}
	public boolean isBoof_ed() {
		return boof_ed;
	}
	public void setBoof_ed(boolean boof_ed) {
		this.boof_ed = boof_ed;
	}
	public boolean isBoof_toux() {
		return boof_toux;
	}
	public void setBoof_toux(boolean boof_toux) {
		this.boof_toux = boof_toux;
	}
	public boolean isBoof_show_view() {
		return boof_show_view;
	}
	public void setBoof_show_view(boolean boof_show_view) {
		this.boof_show_view = boof_show_view;
	}
	public boolean isBoof_show_view_clickable() {
		return boof_show_view_clickable;
	}
	public void setBoof_show_view_clickable(boolean boof_show_view_clickable) {
		this.boof_show_view_clickable = boof_show_view_clickable;
	}
}
