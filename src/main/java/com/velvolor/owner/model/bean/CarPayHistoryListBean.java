/*
 * Holds one past car payment: plate and area, the period it covered, the amount, the order serial
 * number, the payment method and the payment time.
 */
package com.velvolor.owner.model.bean;

public class CarPayHistoryListBean {

    private String area;
    private String carNo;
    private String endTime;
    private int id;
    /**
     * An int amount; no unit or scaling is applied here, so the value is returned exactly as it
     * was set.
     */
    private int money;
    private String orderSn;
    /**
     * The payment method is free text, not an enum, so any value passes through unchecked.
     */
    private String payMethod;
    /**
     * Start, end and payment times are all strings, returned exactly as stored without parsing or
     * formatting.
     */
    private String payTime;
    private String startTime;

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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
