/*
 * Holds a user profile as six fields, each a String or an int. The class is Serializable, so no
 * nested types are involved.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class ThirdUserBean implements Serializable {

    private String headUrl;
    private String nickName;
    private String openId;
    private String city;
    /**
     * sex is a String here, while WechatUserBean keeps sex as an int. Copying between the two
     * needs a conversion that neither bean provides.
     */
    private String sex;
    /**
     * type is an int with no fixed set of values enforced here, and it defaults to 0.
     */
    private int type;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
