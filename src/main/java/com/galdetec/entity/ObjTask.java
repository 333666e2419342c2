/*
 * Keeps a time string, an int type code and two flags; all of them come from the single
 * constructor and are exposed through unchecked getters and setters.
 */
package com.galdetec.entity;

public class ObjTask {
	
	private String time;
	private int stype;
	private boolean boole_yes_no;
	private boolean boole_yes_xq;
	
	

	/**
	 * The only constructor, so every field must be given at creation; the two boolean arguments
	 * are positional, and swapping them is not caught.
	 */
	public ObjTask(String time, int stype, boolean boole_yes_no,
			boolean boole_yes_xq) {
		super();
		this.time = time;
		this.stype = stype;
		this.boole_yes_no = boole_yes_no;
		this.boole_yes_xq = boole_yes_xq;
	}
	public boolean isBoole_yes_no() {
		return boole_yes_no;
	}
	public void setBoole_yes_no(boolean boole_yes_no) {
		this.boole_yes_no = boole_yes_no;
	}
	public boolean isBoole_yes_xq() {
		return boole_yes_xq;
	}
	public void setBoole_yes_xq(boolean boole_yes_xq) {
		this.boole_yes_xq = boole_yes_xq;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getStype() {
		return stype;
	}
	public void setStype(int stype) {
		this.stype = stype;
	}
}
