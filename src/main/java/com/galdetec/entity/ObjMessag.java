package com.galdetec.entity;

/**
 * One push message, from the push list or from a push's extra JSON.
 */
public class ObjMessag extends BaseEntity {

    private String content;
    /** epoch seconds */
    private int addTime;
    /** 1 text only, 2 opens a screen (subname), 3 opens url */
    private int type;
    private String subname;
    private String url;

    public String getContent() {
        return content;
    }

    public int getAddTime() {
        return addTime;
    }

    public int getType() {
        return type;
    }

    public String getSubname() {
        return subname;
    }

    public String getUrl() {
        return url;
    }
}
