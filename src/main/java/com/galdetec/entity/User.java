/*
 * Holds one staff member's profile, session and login data as plain state with no logic, including
 * the menus and customer statuses attached at login. Most fields have a getter and a setter; depId
 * can only be set, while isLogin and addTime can only be read. Role, sex and menu ids are encoded
 * in strings whose formats are given on their fields.
 */
package com.galdetec.entity;

import java.util.List;

/**
 * A staff member; the logged-in user is LBSApplication.getCurUser(). Field names are the
 * server's JSON keys.
 */
public class User extends BaseEntity {

    private int id;
    private String mobile;
    private String realname;
    private String password;
    private int companyId;
    /** "|1|" boss, "|2|" manager, "|3|" staff */
    private String roleIds;
    private String position;
    private String avatar;
    /** "1" man, "2" woman */
    private String sex;
    private String email;
    private String departmentName;
    private String depId;
    private String sessionCode;
    /** the menu ids, comma separated */
    private String functiontag;
    /**
     * These counts are plain ints set from outside. Nothing here recomputes them from any list.
     */
    private int customerNum;
    private int instructionNum;
    private int reportNum;
    private int isLogin;
    private String addTime;
    /**
     * The setters for menus and lis_cstatus keep the caller's list itself, so later changes to
     * that list show through the getters. Both are null on a new object.
     */
    private List<Menu> menus;
    /** the company's customer statuses, from login */
    private List<CustomerStatus> lis_cstatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getFunctiontag() {
        return functiontag;
    }

    public void setFunctiontag(String functiontag) {
        this.functiontag = functiontag;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    public int getInstructionNum() {
        return instructionNum;
    }

    public void setInstructionNum(int instructionNum) {
        this.instructionNum = instructionNum;
    }

    public int getReportNum() {
        return reportNum;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<CustomerStatus> getLis_cstatus() {
        return lis_cstatus;
    }

    public void setLis_cstatus(List<CustomerStatus> lis_cstatus) {
        this.lis_cstatus = lis_cstatus;
    }
}
