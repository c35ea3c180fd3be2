/*
 * Holds one saved address: the contact's name and phone, the address text, its integer id and two
 * flags. Because it is Serializable, it can travel inside an Intent extra or a Bundle.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class AddressListBean implements Serializable {

    private String address;
    private String name;
    private String phone;
    private int id;
    /**
     * Both flags are false until their setters run; this one is read through getIsValidate.
     */
    private boolean isValidate;
    private boolean now;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(boolean isValidate) {
        this.isValidate = isValidate;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
    }
}
