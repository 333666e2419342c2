/*
 * Pairs a flag with a list of Comment objects, both set by the constructor and replaceable later.
 */
package com.galdetec.entity;

import java.util.List;

public class ObjPingLun {
	
	/**
	 * The null start value is always overwritten by the constructor, so it holds whatever list the
	 * caller passed.
	 */
	private List<Comment> list=null;
	private boolean boole;
	

	public ObjPingLun(boolean boole, List<Comment> list) {
		super();
		this.boole = boole;
		this.list = list;
	}
	public boolean isBoole() {
		return boole;
	}
	public void setBoole(boolean boole) {
		this.boole = boole;
	}
	public List<Comment> getList() {
		return list;
	}
	public void setList(List<Comment> list) {
		this.list = list;
	}
	
	

}
