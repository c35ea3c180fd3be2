/*
 * Holds one person who joined an activity: name, phone, a time string and a head image. It is
 * Serializable, so lists of it can be written along with a serialized CommunityDetailBean.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class CommunityJoinerBean implements Serializable {

    private String headImg;
    private String name;
    private String phone;
    private String time;

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
