/*
 * Holds one month card entry as mutable fields, with no validation and no value derived from
 * another.
 */
package com.velvolor.owner.model.bean;

public class MonthCardListBean {

    private String area;
    /**
     * carNo and cardNo are separate strings despite their similar names; neither setter touches
     * the other.
     */
    private String carNo;
    private String cardNo;
    /**
     * fee is an int, so it holds whole numbers only and reads 0 when unset.
     */
    private int fee;
    private int id;
    private String limitTime;
    private String name;
    /**
     * overTime is stored, not computed from limitTime, so the flag and the text can disagree when
     * only one of them is set.
     */
    private boolean overTime;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOverTime() {
        return overTime;
    }

    public void setOverTime(boolean overTime) {
        this.overTime = overTime;
    }
}
