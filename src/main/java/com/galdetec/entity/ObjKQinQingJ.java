/*
 * Holds one leave request as plain state with no logic. The leave type, time window, reason and
 * day total have setters, while the id, add and audit times, status, audit fields and user name
 * are read only here. totalDays is a double, so half days such as 0.5 fit, and nothing here
 * computes it from the time window.
 */
package com.galdetec.entity;

/**
 * A leave request. Times are epoch seconds; status 0 pending, 1 agreed, 2 rejected.
 */
public class ObjKQinQingJ extends BaseEntity {

    private int id;
    /** index into the leave type list */
    private int typeOfLeave;
    private int startTime;
    private int endTime;
    private int addTime;
    private int auditTime;
    private String content;
    private double totalDays;
    private int status;
    private String auditName;
    private String auditMemo;
    private String userName;

    public int getId() {
        return id;
    }

    public int getTypeOfLeave() {
        return typeOfLeave;
    }

    public void setTypeOfLeave(int typeOfLeave) {
        this.typeOfLeave = typeOfLeave;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getAddTime() {
        return addTime;
    }

    public int getAuditTime() {
        return auditTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(double totalDays) {
        this.totalDays = totalDays;
    }

    public int getStatus() {
        return status;
    }

    public String getAuditName() {
        return auditName;
    }

    public String getAuditMemo() {
        return auditMemo;
    }

    public String getUserName() {
        return userName;
    }
}
