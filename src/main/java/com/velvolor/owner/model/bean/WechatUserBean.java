/*
 * Holds a user profile as ten fields whose lower-case names, such as headimgurl, openid and
 * unionid, are kept exactly as written. Any name-based mapping onto them must use the same
 * spelling.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

/**
 * Serializable with only String and int fields, so an instance can be written without extra types.
 */
public class WechatUserBean implements Serializable {

    private String city;
    private String headimgurl;
    private String nickname;
    private String openid;
    private String accessToken;
    private String country;
    private String language;
    private String province;
    /**
     * sex is an int here but a String in ThirdUserBean, and no conversion between the two exists
     * in these classes.
     */
    private int sex;
    private String unionid;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
