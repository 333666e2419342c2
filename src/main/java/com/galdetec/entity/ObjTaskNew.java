/*
 * Holds one task as plain state with no logic: its sender and receiver, deadline, place, media,
 * and the list of replies made to it. Most fields have a getter and a setter. However, latitude,
 * longitude and address are write-only here, while taskLat, taskLng and taskAddress can be both
 * read and written, so code that needs a readable place must use the task fields. A new object has
 * every int at 0, which makes status open, and every reference null, including the reply list.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * A task sent by one user to another, with its replies.
 * status 0 open, 1 submitted, 2 confirmed, 3 rejected.
 */
public class ObjTaskNew extends BaseEntity {

    private int id;
    private int status;
    private String level;
    private String description;
    private int addTime;
    /** epoch seconds */
    private int deadline;
    private int fromUser;
    private int companyId;
    /**
     * An int flag that sits next to taskAddress, taskLat and taskLng. Nothing here requires those
     * to be set when it is nonzero.
     */
    private int needTaskAddress;
    private int updateTime;
    private int del;
    private int toUser;
    private String fromName;
    private String toName;
    private String taskAddress;
    private double taskLat;
    private double taskLng;
    /**
     * Write-only within this class, like longitude and address: it has a setter and no getter.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Image references, stored by reference as the reply list is. Null and an empty list are both
     * possible, and nothing here tells them apart.
     */
    private List<String> imageIndexArray;
    private String voiceIndex;
    /**
     * Each ObjTaskHuiF here carries its own taskId, which nothing checks against this task's id.
     * The setter keeps the caller's list itself, so changes made to it after the call show through
     * the getter.
     */
    private List<ObjTaskHuiF> taskReplyList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getFromUser() {
        return fromUser;
    }

    public void setFromUser(int fromUser) {
        this.fromUser = fromUser;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getNeedTaskAddress() {
        return needTaskAddress;
    }

    public void setNeedTaskAddress(int needTaskAddress) {
        this.needTaskAddress = needTaskAddress;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getToUser() {
        return toUser;
    }

    public void setToUser(int toUser) {
        this.toUser = toUser;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getTaskAddress() {
        return taskAddress;
    }

    public void setTaskAddress(String taskAddress) {
        this.taskAddress = taskAddress;
    }

    public double getTaskLat() {
        return taskLat;
    }

    public void setTaskLat(double taskLat) {
        this.taskLat = taskLat;
    }

    public double getTaskLng() {
        return taskLng;
    }

    public void setTaskLng(double taskLng) {
        this.taskLng = taskLng;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getImageIndexArray() {
        return imageIndexArray;
    }

    public void setImageIndexArray(List<String> imageIndexArray) {
        this.imageIndexArray = imageIndexArray;
    }

    public String getVoiceIndex() {
        return voiceIndex;
    }

    public void setVoiceIndex(String voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public List<ObjTaskHuiF> getTaskReplyList() {
        return taskReplyList;
    }

    public void setTaskReplyList(List<ObjTaskHuiF> taskReplyList) {
        this.taskReplyList = taskReplyList;
    }
}
