/*
 * Holds one record of five text fields and an int id as plain mutable state; setters store values
 * unchecked and getters return them unchanged, with null or 0 as defaults.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

/**
 * Has only String and int fields, so default Java serialization writes the whole record with no
 * extra hooks.
 */
public class ConstantBean implements Serializable {

    private int id;
    private String name;
    private String phone;
    private String region;
    private String url;
    private String workNo;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
