/*
 * Carries one day of company attendance as read-only state: the counts of users with normal and
 * with missing sign-ins, plus the list of those missing.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * The company's attendance of one day.
 */
public class ObjNowKaoQinLishi extends BaseEntity {

    /** epoch seconds */
    private int date;
    private int normalAttUserCnt;
    private int noAttUserCnt;
    /**
     * Null on a new object. Nothing here ties its size to noAttUserCnt.
     */
    private List<ObjNowNoAttNames> noAttUserArray;

    public int getDate() {
        return date;
    }

    public int getNormalAttUserCnt() {
        return normalAttUserCnt;
    }

    public int getNoAttUserCnt() {
        return noAttUserCnt;
    }

    public List<ObjNowNoAttNames> getNoAttUserArray() {
        return noAttUserArray;
    }
}
