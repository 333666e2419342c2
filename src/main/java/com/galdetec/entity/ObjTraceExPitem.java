/*
 * Stores a date string, a group position, a group flag and a city name for one item; all are set
 * at construction and can be replaced through setters.
 */
package com.galdetec.entity;

public class ObjTraceExPitem {
	
	private String date;
	private int postion_group;
	private boolean boole_group;
	private String city;
	
	/**
	 * No argument is checked, so null strings and negative positions are stored exactly as given.
	 */
	public ObjTraceExPitem(String date, int postion_group,
			boolean boole_group, String city) {
		super();
		this.date = date;
		this.postion_group = postion_group;
		this.boole_group = boole_group;
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getPostion_group() {
		return postion_group;
	}

	public void setPostion_group(int postion_group) {
		this.postion_group = postion_group;
	}

	public boolean isBoole_group() {
		return boole_group;
	}


	public void setBoole_group(boolean boole_group) {
		this.boole_group = boole_group;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
