package com.galdetec.entity;

/**
 * A user who has not signed in.
 */
public class ObjNowNoAttNames extends BaseEntity {

    private String realname;

    public String getRealname() {
        return realname;
    }
}
