/*
 * Groups three lists of leave records, overtime records and business-trip applications in one
 * object. It inherits the cache key, sort letters and item flags from BaseEntity. Each list stays
 * null until its setter is called. Setters store the given list reference itself, so a caller that
 * later changes that list also changes what the getters return.
 */
package com.galdetec.entity;

import java.util.List;

public class ObjKQinAllShenPi extends BaseEntity {
	
	/** 请假记录 */
	private List<ObjKQinQingJ> leaveRecordList; 
	
	/** 加班记录 */
	private List<ObjKQinJiaBan> overtimeWorkList;
	
	/** 出差申请 */
	private List<ObjKQinChuChai> bizTravelList; 


	public List<ObjKQinQingJ> getLeaveRecordList() {
		return leaveRecordList;
	}

	public void setLeaveRecordList(
			List<ObjKQinQingJ> leaveRecordList) {
		this.leaveRecordList = leaveRecordList;
	}

	public List<ObjKQinJiaBan> getOvertimeWorkList() {
		return overtimeWorkList;
	}

	public void setOvertimeWorkList(
			List<ObjKQinJiaBan> overtimeWorkList) {
		this.overtimeWorkList = overtimeWorkList;
	}

	public List<ObjKQinChuChai> getBizTravelList() {
		return bizTravelList;
	}

	public void setBizTravelList(
			List<ObjKQinChuChai> bizTravelList) {
		this.bizTravelList = bizTravelList;
	}


}
