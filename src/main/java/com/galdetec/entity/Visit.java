/*
 * Holds one customer follow-up record as plain state, with a getter and a setter on every field
 * and no logic. It ties a visit to its user, company and customer ids, and keeps the visit's text,
 * place, media references and reply count alongside. ObjSaleTrace groups these records by day in
 * its traceList.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * A follow-up record (visit) of a customer.
 */
public class Visit extends BaseEntity {

    private int id;
    private int userId;
    private int companyId;
    private String userName;
    private String name;
    private String chargeAvatar;
    /**
     * Ids here are ints and are 0 on a new object, while the text fields start as null.
     */
    private int customerId;
    private String content;
    private String address;
    /**
     * Coordinates are kept as text and must be parsed before any math. A null value cannot be
     * parsed.
     */
    private String latitude;
    private String longitude;
    /**
     * The setter keeps the caller's list itself, so later changes to it show through the getter.
     * It is null on a new object, which differs from an empty list when iterating.
     */
    private List<String> imageIndexList;
    private String voiceIndex;
    private String videoIndex;
    /**
     * 0 on a new object. Nothing here ties it to any list of messages.
     */
    private int msgNum;
    /** epoch seconds as text */
    private String addTime;
    private String updateTime;
    /**
     * Text, so compare with equals rather than ==, which tests identity and can fail for equal
     * strings.
     */
    private String status;
    private String otherIndex;
    /**
     * Unlike status this is an int, so a new object has 0 here.
     */
    private int del;
    private int locationId;
    private String district;
    private String province;
    private String city;
    private String tag;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChargeAvatar() {
        return chargeAvatar;
    }

    public void setChargeAvatar(String chargeAvatar) {
        this.chargeAvatar = chargeAvatar;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public List<String> getImageIndexList() {
        return imageIndexList;
    }

    public void setImageIndexList(List<String> imageIndexList) {
        this.imageIndexList = imageIndexList;
    }

    public String getVoiceIndex() {
        return voiceIndex;
    }

    public void setVoiceIndex(String voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public String getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(String videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOtherIndex() {
        return otherIndex;
    }

    public void setOtherIndex(String otherIndex) {
        this.otherIndex = otherIndex;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
