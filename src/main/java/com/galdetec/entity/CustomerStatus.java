/*
 * Holds one customer status as data. addTime, companyId, updateTime, del and isSign have setters
 * only, color and customerNum have getters only, and id and statusName have both.
 */
package com.galdetec.entity;

/**
 * A customer status (stage) of the company, with the count of customers in it.
 */
public class CustomerStatus extends BaseEntity {

    private int id;
    private int addTime;
    private int companyId;
    private int updateTime;
    private int del;
    private String statusName;
    private int isSign;
    /** RRGGBB hex, without "#" */
    private String color;
    /**
     * No setter here, so an object built in code keeps 0.
     */
    private int customerNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    /**
     * Example: "FF8800" needs a "#" in front before Color.parseColor can read it.
     */
    public String getColor() {
        return color;
    }

    public int getCustomerNum() {
        return customerNum;
    }
}
