package com.galdetec.entity;

import java.util.List;

/**
 * A daily work report.
 */
public class WorkReport extends BaseEntity {

    private int id;
    private int userId;
    private String realname;
    /** epoch seconds as text */
    private String addTime;
    private String date;
    private String content;
    private String address;
    private String latitude;
    private String longitude;
    private String voiceIndex;
    private List<String> imageIndexList;
    private List<User> auditPeopleList;
    private List<UserVisitStat> customerTracesList;
    private int customerTraceNum;
    private int instructionNum;
    private int auditNum;
    private int msgNum;
    /** "1" read, "0" unread */
    private String isReadStatus;
    private String hint;
    /** the 一键日报 mail switch */
    private boolean sendEmail;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getRealname() {
        return realname;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVoiceIndex() {
        return voiceIndex;
    }

    public void setVoiceIndex(String voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public List<String> getImageIndexList() {
        return imageIndexList;
    }

    public void setImageIndexList(List<String> imageIndexList) {
        this.imageIndexList = imageIndexList;
    }

    public List<User> getAuditPeopleList() {
        return auditPeopleList;
    }

    public List<UserVisitStat> getCustomerTracesList() {
        return customerTracesList;
    }

    public int getCustomerTraceNum() {
        return customerTraceNum;
    }

    public int getInstructionNum() {
        return instructionNum;
    }

    public int getAuditNum() {
        return auditNum;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public String getIsReadStatus() {
        return isReadStatus;
    }

    public void setIsReadStatus(String isReadStatus) {
        this.isReadStatus = isReadStatus;
    }

    public String getHint() {
        return hint;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }
}
