/*
 * Holds one community activity with its place, times, capacity, price, initiator, status fields,
 * images and two joiner lists. Being Serializable, it can be passed between screens in an Intent
 * or Bundle. Serializing it also writes its lists, whose element types are String and the
 * Serializable CommunityJoinerBean.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityDetailBean implements Serializable {

    private String actAddress;
    /**
     * actStatus is a String while status below is an int; both are kept and set independently.
     */
    private String actStatus;
    /**
     * currentNum and limitNum are plain ints, and nothing here checks that one stays within the
     * other, so any comparison is left to callers.
     */
    private int currentNum;
    /**
     * endTime, actStartTime and actEndTime are all strings kept as received, without parsing.
     */
    private String endTime;
    private String imgUrl;
    /**
     * List getters return the stored list itself, so changes made through them reach this bean.
     */
    private List<String> joinImages;
    private String title;
    private String actEndTime;
    private String actMode;
    private String actStartTime;
    private List<CommunityJoinerBean> communityJoinerList;
    private String content;
    /**
     * id is an int, 0 until set, so an unset bean cannot be told apart from one with id 0.
     */
    private int id;
    private String initiator;
    private int limitNum;
    private List<CommunityJoinerBean> myCommunityJoinerList;
    /**
     * price is a double, so a value like 0.1 is held as a binary approximation and shows its full
     * digits unless formatted.
     */
    private double price;
    private String refuseReason;
    private String shareUrl;
    private int status;
    /**
     * typeId, like status, is an int and is 0 until set.
     */
    private int typeId;

    public String getActAddress() {
        return actAddress;
    }

    public void setActAddress(String actAddress) {
        this.actAddress = actAddress;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getJoinImages() {
        return joinImages;
    }

    public void setJoinImages(List<String> joinImages) {
        this.joinImages = joinImages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }

    public void setActMode(String actMode) {
        this.actMode = actMode;
    }

    public String getActStartTime() {
        return actStartTime;
    }

    public void setActStartTime(String actStartTime) {
        this.actStartTime = actStartTime;
    }

    public void setCommunityJoinerList(List<CommunityJoinerBean> communityJoinerList) {
        this.communityJoinerList = communityJoinerList;
    }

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

    public String getInitiator() {
        return initiator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public List<CommunityJoinerBean> getMyCommunityJoinerList() {
        return myCommunityJoinerList;
    }

    public void setMyCommunityJoinerList(List<CommunityJoinerBean> myCommunityJoinerList) {
        this.myCommunityJoinerList = myCommunityJoinerList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
