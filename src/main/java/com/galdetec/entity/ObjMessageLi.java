/*
 * Pairs a message count with a list of ObjMessag entries on top of BaseEntity; the count is stored
 * on its own and is not taken from the list's size.
 */
package com.galdetec.entity;

import java.util.List;

public class ObjMessageLi extends BaseEntity{

	private int pushMessageCount;
	private List<ObjMessag> pushList;
	public List<ObjMessag> getPushList() {
		return pushList;
	}
	public void setPushList(List<ObjMessag> pushList) {
		this.pushList = pushList;
	}
	public int getPushMessageCount() {
		return pushMessageCount;
	}
	public void setPushMessageCount(int pushMessageCount) {
		this.pushMessageCount = pushMessageCount;
	}

	
}
