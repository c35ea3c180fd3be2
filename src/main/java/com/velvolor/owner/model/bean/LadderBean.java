/*
 * Holds five text values and an int id for one ladder entry as mutable fields returned exactly as
 * set; compared with LadderListBean it has no name or endtime and is not Serializable.
 */
package com.velvolor.owner.model.bean;

public class LadderBean {

    /**
     * androidmac and iosmac are separate strings; setting one never fills or changes the other.
     */
    private String androidmac;
    private String calltype;
    private String floor;
    private int id;
    private String iosmac;
    private String qrpasswd;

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

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIosmac() {
        return iosmac;
    }

    public void setIosmac(String iosmac) {
        this.iosmac = iosmac;
    }

    public String getQrpasswd() {
        return qrpasswd;
    }

    public void setQrpasswd(String qrpasswd) {
        this.qrpasswd = qrpasswd;
    }
}
