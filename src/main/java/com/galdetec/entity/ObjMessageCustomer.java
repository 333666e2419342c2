/*
 * Carries customer counts, a list of per-status entries and a contract sum as plain fields on top
 * of BaseEntity, each with a getter and setter; nothing here is computed from the others.
 */
package com.galdetec.entity;

import java.util.List;

public class ObjMessageCustomer extends BaseEntity{

	/**
	 * 客户总数。Int
	 */
	private int customerTotalNum;
	/**
	 * 未跟进客户数量。Int
	 */
	private int customerNotFollow;
	/**
	 * Null until setCustomerStatus is called, and the getter hands back this same list reference
	 * rather than a copy.
	 */
	private List< CustomerStatus> customerStatus;
	/**
	 * Held as an int, so a sum beyond the int range cannot be stored here.
	 */
	private int contractAmountSum;
	private int customerSignNum;
	
	public int getCustomerTotalNum() {
		return customerTotalNum;
	}
	public void setCustomerTotalNum(int customerTotalNum) {
		this.customerTotalNum = customerTotalNum;
	}
	public int getCustomerNotFollow() {
		return customerNotFollow;
	}
	public void setCustomerNotFollow(int customerNotFollow) {
		this.customerNotFollow = customerNotFollow;
	}
	public List< CustomerStatus> getCustomerStatus() {
		return customerStatus;
	}
	public void setCustomerStatus(List< CustomerStatus> customerStatus) {
		this.customerStatus = customerStatus;
	}
	public int getContractAmountSum() {
		return contractAmountSum;
	}
	public void setContractAmountSum(int contractAmountSum) {
		this.contractAmountSum = contractAmountSum;
	}
	public int getCustomerSignNum() {
		return customerSignNum;
	}
	public void setCustomerSignNum(int customerSignNum) {
		this.customerSignNum = customerSignNum;
	}
	
}
