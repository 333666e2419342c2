/*
 * Holds two counts as strings plus a list of ObjNowNoAttNames on top of BaseEntity; the counts are
 * neither parsed nor checked against the list, so they can disagree.
 */
package com.galdetec.entity;

import java.util.List;

public class ObjNowKaoQin extends BaseEntity{

	private String attCount;
	private String noAttCount;
	private List<ObjNowNoAttNames> noAttNames;
	public List<ObjNowNoAttNames> getNoAttNames() {
		return noAttNames;
	}
	public void setNoAttNames(List<ObjNowNoAttNames> noAttNames) {
		this.noAttNames = noAttNames;
	}
	public String getNoAttCount() {
		return noAttCount;
	}
	public void setNoAttCount(String noAttCount) {
		this.noAttCount = noAttCount;
	}
	public String getAttCount() {
		return attCount;
	}
	public void setAttCount(String attCount) {
		this.attCount = attCount;
	}
	
	
	
	
}
