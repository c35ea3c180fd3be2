/*
 * Carries the details of one express record as mutable fields with paired getters and setters; it
 * does no checks, parsing or conversion, so times stay as the strings supplied and status stays a
 * bare int whose codes this class does not define.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressDetailBean implements Serializable {

    private String about;
    private String expressCode;
    private String expressName;
    private String expressPhone;
    private String name;
    private String phone;
    /**
     * Kept by reference, and null is stored as given, so code that iterates getPicList must handle
     * null when the setter was never called.
     */
    private List<String> picList;
    /**
     * Reads 0 when unset, so an absent status and an explicit 0 look the same.
     */
    private int status;
    /**
     * takeTime and time are raw strings with no enforced format, so any comparison or parsing has
     * to cope with whatever text was set.
     */
    private String takeTime;
    private String time;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressPhone() {
        return expressPhone;
    }

    public void setExpressPhone(String expressPhone) {
        this.expressPhone = expressPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
