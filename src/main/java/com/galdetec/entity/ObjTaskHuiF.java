/*
 * Holds one reply to a task as plain state, with a getter and a setter for every field and no
 * logic. A task keeps its replies in ObjTaskNew's taskReplyList. Each reply also carries its own
 * taskId, which nothing here checks against that task, along with its own position, text, voice
 * and image references.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * One reply to a task. status 1 reply, 2 done, 3 rejected.
 */
public class ObjTaskHuiF extends BaseEntity {

    private int id;
    private int taskId;
    /**
     * A new object has 0 here, which is none of the values 1, 2 or 3 named above, so 0 means the
     * status was never set.
     */
    private int status;
    private String description;
    private String address;
    /**
     * Both coordinates are 0.0 on a new object, so an unset position cannot be told from a real
     * point at 0, 0.
     */
    private double latitude;
    private double longitude;
    private int userId;
    private String username;
    private int addTime;
    private String voiceIndex;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter. Null is kept as given.
     */
    private List<String> imageIndexArray;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public String getVoiceIndex() {
        return voiceIndex;
    }

    public void setVoiceIndex(String voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public List<String> getImageIndexArray() {
        return imageIndexArray;
    }

    public void setImageIndexArray(List<String> imageIndexArray) {
        this.imageIndexArray = imageIndexArray;
    }
}
