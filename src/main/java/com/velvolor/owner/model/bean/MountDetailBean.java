/*
 * Holds the detail of one mount record as fourteen mutable fields. Nothing is validated or
 * computed, and getters return what setters stored, with null for the text fields and the pictures
 * list and 0 for the ints by default.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class MountDetailBean {

    private String area;
    private String company;
    /**
     * deposit is an int, so it holds whole numbers only and cannot be null; 0 is both the default
     * and a possible real amount.
     */
    private int deposit;
    private String endTime;
    private String headUrl;
    private String phone;
    /**
     * pics is stored by reference and the setter does not copy it, so edits through the caller's
     * list show up here.
     */
    private List<String> pics;
    private String regionName;
    private String remark;
    /**
     * remark and reply are separate strings; setting a reply changes neither remark nor status.
     */
    private String reply;
    private String roomName;
    /**
     * startTime and endTime are raw strings, and no ordering between them is checked.
     */
    private String startTime;
    /**
     * status is a bare int whose codes this class does not define.
     */
    private int status;
    private String userName;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
