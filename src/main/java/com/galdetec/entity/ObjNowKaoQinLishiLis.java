/*
 * Wraps a single list of ObjNowKaoQinLishi in a BaseEntity subclass; the list stays null until its
 * setter is called.
 */
package com.galdetec.entity;

import java.util.List;

public class ObjNowKaoQinLishiLis extends BaseEntity {
	private List<ObjNowKaoQinLishi> companyStatisticList;

	public List<ObjNowKaoQinLishi> getCompanyStatisticList() {
		return companyStatisticList;
	}

	public void setCompanyStatisticList(
			List<ObjNowKaoQinLishi> companyStatisticList) {
		this.companyStatisticList = companyStatisticList;
	}

}
