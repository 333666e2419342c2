/*
 * Holds one row of the local resource table as plain state with no logic. Every field has a setter
 * except indexid, which can only be read through this class.
 */
package com.galdetec.entity;

/**
 * A row of table lm_res.
 */
public class Res extends BaseEntity {

    private int id;
    private String type;
    private String title;
    private String memo;
    private String indexid;
    /**
     * An int, so a new object has 0 here, whereas the String fields start as null.
     */
    private int ownerid;
    private String catalog;
    /**
     * Text rather than a boolean, so comparisons must use equals on the string. It is null on a
     * new object.
     */
    private String issync;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIndexid() {
        return indexid;
    }

    public int getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(int ownerid) {
        this.ownerid = ownerid;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getIssync() {
        return issync;
    }

    public void setIssync(String issync) {
        this.issync = issync;
    }
}
