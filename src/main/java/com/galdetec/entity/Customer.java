/*
 * Plain data for one customer, with getters and setters and no logic. It carries its own fields,
 * display fields for its status and the person in charge, counts of followers, traces and
 * attachments, and two nested lists: its contacts and its follow-up records. Both lists stay null
 * until set, so readers must check before iterating them.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * A customer of the company, with its contacts and follow-up (visit) records.
 */
public class Customer extends BaseEntity {

    private int id;
    private int userId;
    private int companyId;
    /**
     * AssociatedClientAdapter shows this for each row; a null name appears there as the text
     * "null".
     */
    private String name;
    private String address;
    private String introduction;
    private String website;
    /**
     * Coordinates are text and need parsing to numbers before any arithmetic; unset ones are null.
     */
    private String latitude;
    private String longitude;
    /**
     * Text, while CustomerStatus.getId is an int, so matching the two needs a conversion.
     */
    private String status;
    private String statusName;
    private String chargeAvatar;
    private String chargeName;
    /**
     * These counts are set directly; none is derived from the lists here.
     */
    private int followerNum;
    private int traceNum;
    private int attachmentNum;
    private String addTime;
    private String updateTime;
    /** epoch seconds of the last follow-up */
    private int lastConnectTime;
    /**
     * A double, so amounts such as 0.1 are not held exactly.
     */
    private double contractAmount;
    /** 0 shows the unread mark */
    private int isRead;
    /**
     * null until set; MyClientDetailsAAdapter.setList turns a null list into an empty one.
     */
    private List<Contact> customerContactEntityList;
    /**
     * null until set; nothing here keeps its size in step with traceNum.
     */
    private List<Visit> customerTraceEntityList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getChargeAvatar() {
        return chargeAvatar;
    }

    public void setChargeAvatar(String chargeAvatar) {
        this.chargeAvatar = chargeAvatar;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    public int getTraceNum() {
        return traceNum;
    }

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }

    public int getAttachmentNum() {
        return attachmentNum;
    }

    public void setAttachmentNum(int attachmentNum) {
        this.attachmentNum = attachmentNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getLastConnectTime() {
        return lastConnectTime;
    }

    /**
     * An int of seconds tops out at 2147483647, and larger values overflow.
     */
    public void setLastConnectTime(int lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

    public double getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(double contractAmount) {
        this.contractAmount = contractAmount;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public List<Contact> getCustomerContactEntityList() {
        return customerContactEntityList;
    }

    public void setCustomerContactEntityList(List<Contact> customerContactEntityList) {
        this.customerContactEntityList = customerContactEntityList;
    }

    public List<Visit> getCustomerTraceEntityList() {
        return customerTraceEntityList;
    }

    public void setCustomerTraceEntityList(List<Visit> customerTraceEntityList) {
        this.customerTraceEntityList = customerTraceEntityList;
    }
}
