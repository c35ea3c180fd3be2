/*
 * Holds one entry of MyFollowBean's follow list as mutable fields, returned exactly as set, with
 * null text and 0 ints by default.
 */
package com.velvolor.owner.model.bean;

public class MyFollowListBean {

    private String content;
    private int id;
    private String name;
    /**
     * status is a bare int code whose values this class does not define; an unset status reads 0.
     */
    private int status;
    private String userHeadImg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }
}
