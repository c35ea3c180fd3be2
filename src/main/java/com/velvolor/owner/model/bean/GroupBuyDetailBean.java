/*
 * Holds one participant line of a group-buy detail: an avatar string, a time string and a user
 * name, all nullable and stored without checks.
 */
package com.velvolor.owner.model.bean;

public class GroupBuyDetailBean {

    private String avatar;
    private String time;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
