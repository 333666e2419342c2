/*
 * Holds one business trip request as plain state with no logic. The trip window, departure,
 * destination and reason have setters, while the id, the add and audit times, status, the audit
 * fields and the user name have getters only, so they cannot be changed through this class's
 * methods. A new object starts with every int at 0, which puts status at pending, and every String
 * at null.
 */
package com.galdetec.entity;

/**
 * A business trip request. Times are epoch seconds; status 0 pending, 1 agreed, 2 rejected.
 */
public class ObjKQinChuChai extends BaseEntity {

    private int id;
    /**
     * Epoch seconds held in an int. Widen to long before turning them into milliseconds, since for
     * example 1700000000 * 1000 overflows an int.
     */
    private int startTime;
    private int endTime;
    private int addTime;
    private int auditTime;
    private String content;
    private String departure;
    private String destination;
    private int status;
    private String auditName;
    private String auditMemo;
    private String userName;

    public int getId() {
        return id;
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

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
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
