/*
 * Holds one notice as data: title, add time, author name and content, with getters only and no
 * setters here.
 */
package com.galdetec.entity;

/**
 * A company notice.
 */
public class ObjGGao extends BaseEntity {

    private String title;
    /**
     * An int, 0 when unset.
     */
    private int addTime;
    private String userName;
    private String content;

    public String getTitle() {
        return title;
    }

    public int getAddTime() {
        return addTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }
}
