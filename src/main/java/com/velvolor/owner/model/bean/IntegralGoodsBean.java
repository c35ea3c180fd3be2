/*
 * Holds one entry of IntegralBean's goods list as Serializable mutable fields; getters return
 * exactly what setters stored, with null text and 0 ints by default.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class IntegralGoodsBean implements Serializable {

    private String description;
    private String endTime;
    private String goodsTitle;
    private int id;
    /**
     * The integral cost is an int, so it holds whole numbers only and reads 0 when unset.
     */
    private int integral;
    private String notice;
    private String process;
    /**
     * startTime and endTime are separate strings with no check that either is well formed or that
     * start precedes end.
     */
    private String startTime;
    /**
     * type is a String, unlike the int typeId fields of other beans, so comparisons need equals
     * rather than ==.
     */
    private String type;
    private String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
