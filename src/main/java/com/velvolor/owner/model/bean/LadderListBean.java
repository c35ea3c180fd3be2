/*
 * Holds one ladder list entry as Serializable mutable fields: the same text values as LadderBean
 * plus a name and an endtime, with no conversion between the two classes.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

/**
 * Every field is a String or int and none is transient, so default serialization writes them all,
 * qrpasswd included.
 */
public class LadderListBean implements Serializable {

    private int id;
    private String androidmac;
    private String calltype;
    /**
     * endtime is raw text; no parsing or expiry check happens here.
     */
    private String endtime;
    /**
     * floor is a String, not a number, so ordering floors needs explicit parsing.
     */
    private String floor;
    private String iosmac;
    private String name;
    private String qrpasswd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAndroidmac() {
        return androidmac;
    }

    public void setAndroidmac(String androidmac) {
        this.androidmac = androidmac;
    }

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getIosmac() {
        return iosmac;
    }

    public void setIosmac(String iosmac) {
        this.iosmac = iosmac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQrpasswd() {
        return qrpasswd;
    }

    public void setQrpasswd(String qrpasswd) {
        this.qrpasswd = qrpasswd;
    }
}
