/*
 * Holds one store's data as twelve fields, with amounts and counts as ints and times and image
 * addresses as Strings. It is Serializable, which also lets an OrderListBean holding one in
 * storeBean serialise its store.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class StoreListBean implements Serializable {

    /**
     * startTime and endTime are kept as unparsed Strings, so no ordering between them is checked
     * here, and a start after the end passes through unchanged.
     */
    private String endTime;
    private String headUrl;
    private String imgUrl;
    /**
     * sendPrice and limitPrice are ints with no range check, so negative values round-trip. Both
     * default to 0.
     */
    private int sendPrice;
    private String startTime;
    private String storeLocation;
    private String storeName;
    private int count;
    private int id;
    /**
     * level is a plain int stored as given, with no bounds enforced.
     */
    private int level;
    private int limitPrice;
    private String personName;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(int sendPrice) {
        this.sendPrice = sendPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(String storeLocation) {
        this.storeLocation = storeLocation;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(int limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
