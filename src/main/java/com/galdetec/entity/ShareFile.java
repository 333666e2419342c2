/*
 * Describes one shared file for listing and local download. The fields filled elsewhere sit beside
 * downloadStatus and localUrl, which have setters and change as a download proceeds. type and
 * customerId can be set but not read here, while the upload details, size and extension can only
 * be read.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * A shared file. downloadStatus and localUrl are kept on the device only.
 */
public class ShareFile extends BaseEntity {

    private int id;
    private String title;
    private String type;
    private int customerId;
    private int updateTime;
    private String uploadUserName;
    /** size in bytes */
    private String resourceSize;
    /** extension without the dot */
    private String resourceExt;
    private String resourceIndex;
    /** null, "downloading" or "downloaded" */
    private String downloadStatus;
    /**
     * Nothing here keeps it in step with downloadStatus. Both are null on a new object, which
     * matches the not-downloaded case.
     */
    private String localUrl;
    /**
     * A list of User kept as received. It is null until filled, and nothing here relates it to
     * uncheckPeopleMsg.
     */
    private List<User> checkPeopleList;
    private String uncheckPeopleMsg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getUploadUserName() {
        return uploadUserName;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public String getResourceExt() {
        return resourceExt;
    }

    public String getResourceIndex() {
        return resourceIndex;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public List<User> getCheckPeopleList() {
        return checkPeopleList;
    }

    public String getUncheckPeopleMsg() {
        return uncheckPeopleMsg;
    }
}
