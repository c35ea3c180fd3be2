/*
 * Carries one post as thirteen fields with matching accessors, including a nested list of
 * NeighborCommentBean entries and a list of picture strings. Nothing here derives one field from
 * another, so the counters and the boolean hold only what was set.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class NeighborListBean {

    private int attention;
    private String content;
    private String headUrl;
    /**
     * Read through isHeart rather than getHeart, the JavaBeans form for a boolean property. It
     * defaults to false.
     */
    private boolean heart;
    /**
     * Kept independently of heart: setHeart leaves heartCount unchanged, so a caller that changes
     * one must set the other itself.
     */
    private int heartCount;
    private int id;
    /**
     * Stored by reference without a copy, and the getter returns that same list, so adding to it
     * changes this bean's contents. It is null until set.
     */
    private List<NeighborCommentBean> listBean;
    private int msgCount;
    private String name;
    /**
     * Follows the same reference rule as listBean, and an unset bean returns null here, not an
     * empty list.
     */
    private List<String> picList;
    private String region;
    private int submitterId;
    private String time;

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isHeart() {
        return heart;
    }

    public void setHeart(boolean heart) {
        this.heart = heart;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<NeighborCommentBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<NeighborCommentBean> listBean) {
        this.listBean = listBean;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getSubmitterId() {
        return submitterId;
    }

    public void setSubmitterId(int submitterId) {
        this.submitterId = submitterId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
