/*
 * Plain data for one contact, with a getter and a setter for each field and no logic. Times are
 * text, ids are ints, and the operate code tracks each contact's state within a customer's contact
 * list.
 */
package com.galdetec.entity;

/**
 * A contact person: of a customer, or an entry of the company address book.
 */
public class Contact extends BaseEntity {

    /**
     * Defaults to 0 until set, like every int field here.
     */
    private int id;
    private String name;
    /**
     * MyClientDetailsAAdapter shows this as is, so an unset value appears there as the text
     * "null".
     */
    private String telephone;
    /** "i" new, "r" loaded, "u" edited, "d" deleted, for the customer save */
    private String operate;
    /**
     * Text, while Comment and CustomerStatus keep their times as ints; parse it before comparing
     * with those.
     */
    private String addTime;
    private String updateTime;
    private int companyId;
    private String avatar;
    private String setphone;
    private String qq;
    private String position;
    private String department;
    private String sex;
    /**
     * Customer.getCustomerContactEntityList holds objects of this type; 0 until set.
     */
    private int customerId;
    private String note;
    private String email;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * null for a contact never given a code.
     */
    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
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

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSetphone() {
        return setphone;
    }

    public void setSetphone(String setphone) {
        this.setphone = setphone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
