/*
 * Holds one key entry as Serializable mutable fields with no checks; getters return stored values
 * unchanged, null or 0 by default.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

/**
 * All eight fields are non-transient Strings and ints, so default Java serialization writes every
 * one of them, bltPwd included.
 */
public class KeyListBean implements Serializable {

    private String bltMac;
    private String bltPwd;
    private int id;
    /**
     * keyType and status are bare int codes whose values this class does not define; both read 0
     * when unset.
     */
    private int keyType;
    private String name;
    private int status;
    /**
     * dateLine is stored as a string, so no date check happens when it is set.
     */
    private String dateLine;
    private String userRoom;

    public String getBltMac() {
        return bltMac;
    }

    public void setBltMac(String bltMac) {
        this.bltMac = bltMac;
    }

    public String getBltPwd() {
        return bltPwd;
    }

    public void setBltPwd(String bltPwd) {
        this.bltPwd = bltPwd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDateLine() {
        return dateLine;
    }

    public void setDateLine(String dateLine) {
        this.dateLine = dateLine;
    }

    public String getUserRoom() {
        return userRoom;
    }

    public void setUserRoom(String userRoom) {
        this.userRoom = userRoom;
    }
}
