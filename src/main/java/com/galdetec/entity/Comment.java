/*
 * Holds one comment as data: what it refers to, its text, and its author's id, name and avatar
 * with an update time. The reference fields have setters only, the author id, avatar and time have
 * getters only, and content and userName have both.
 */
package com.galdetec.entity;

/**
 * A comment on a daily report (refType "1") or on a visit (refType "2").
 */
public class Comment extends BaseEntity {

    private int refId;
    /**
     * Kept as text, not a number, so compare it with "1" or "2" as strings.
     */
    private String refType;
    private String refUserId;
    private String content;
    private int userId;
    private String userName;
    private String userAvatar;
    /**
     * An int, unlike the text times of Contact and Customer; 0 when unset.
     */
    private int updateTime;

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getUpdateTime() {
        return updateTime;
    }
}
