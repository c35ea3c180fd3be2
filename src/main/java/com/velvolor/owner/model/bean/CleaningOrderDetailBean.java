/*
 * Holds the detail of one cleaning order: its id and status, name and address, expected, arrival
 * and actual times, and two prices.
 */
package com.velvolor.owner.model.bean;

public class CleaningOrderDetailBean {

    private String actTime;
    private String address;
    /**
     * Both prices are Strings, so they are kept as the text received and any arithmetic needs
     * parsing first.
     */
    private String allPrice;
    private String arriveTime;
    /**
     * All three times are Strings and are not parsed or checked for order here.
     */
    private String exceptTime;
    private String name;
    /**
     * orderId is an int and is 0 until set, so an unset bean reads as order 0.
     */
    private int orderId;
    private String orderPrice;
    /**
     * An int code, 0 until set; this class attaches no meaning to its values.
     */
    private int status;

    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getExceptTime() {
        return exceptTime;
    }

    public void setExceptTime(String exceptTime) {
        this.exceptTime = exceptTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
