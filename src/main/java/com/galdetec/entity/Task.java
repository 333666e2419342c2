/*
 * Holds one task record as plain state with no logic beyond clone, serving both as an object for
 * the server and as a row of the local lm_task table. Almost every field has a getter and a
 * setter; outOfRange, isBind and customerName can only be read. The two ids are distinct fields
 * with separate setters: _id is the local row id, and id is set on its own. clone gives an
 * independent copy that can be edited without changing the original.
 */
package com.galdetec.entity;

/**
 * A task (instruction) record: sign-ins, photo/voice/video/text submissions and the orders
 * they answer. Also the row of table lm_task; issync "0" means not yet sent to the server.
 */
public class Task extends BaseEntity implements Cloneable {

    /** local row id of lm_task */
    private int _id;
    /**
     * Both id and _id are 0 on a new object, so 0 in either one shows a value that was never set.
     */
    private int id;
    private int userId;
    private String name;
    /** "signin", "image", "voice", "video" or "text" */
    private String type;
    private String description;
    private String level;
    /**
     * Text, unlike the int status codes of the request classes, so compare it with equals.
     */
    private String status;
    private int fromUser;
    private int operator;
    private int target;
    /**
     * Coordinates are kept as text, so they must be parsed before any distance math, and a null
     * value cannot be parsed.
     */
    private String latitude;
    private String longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String textString;
    private String videoIndex;
    private String imageIndex;
    private String voiceIndex;
    /**
     * Times here are text, not ints. Compare them only after parsing, since as strings "999" sorts
     * after "1000".
     */
    private String startTime;
    private String endTime;
    /** epoch seconds as text */
    private String addTime;
    private String updateTime;
    private String memo;
    /** "1" sent to the server, "0" not yet */
    private String issync;
    private String synctime;
    private int outOfRange;
    private String isBind;
    private String customerName;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFromUser() {
        return fromUser;
    }

    public void setFromUser(int fromUser) {
        this.fromUser = fromUser;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTextString() {
        return textString;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public String getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(String videoIndex) {
        this.videoIndex = videoIndex;
    }

    public String getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(String imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getVoiceIndex() {
        return voiceIndex;
    }

    public void setVoiceIndex(String voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIssync() {
        return issync;
    }

    public void setIssync(String issync) {
        this.issync = issync;
    }

    public String getSynctime() {
        return synctime;
    }

    public void setSynctime(String synctime) {
        this.synctime = synctime;
    }

    public int getOutOfRange() {
        return outOfRange;
    }

    public String getIsBind() {
        return isBind;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * A field-by-field copy; the copy can be changed without touching this task.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Implementing Cloneable lets Object.clone make a field-by-field copy instead of throwing
        // CloneNotSupportedException. Every field is an int or a String, and Strings cannot
        // change, so the shallow copy shares nothing that a setter on the copy could alter in the
        // original. The result is typed Object and needs a cast to Task.
        return super.clone();
    }
}
