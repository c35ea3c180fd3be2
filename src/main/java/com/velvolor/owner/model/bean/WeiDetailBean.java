/*
 * Holds one detail record as eleven fields. The three int amounts, onePrice, totalPrice and price,
 * are stored independently of each other and of the String monthMoney.
 */
package com.velvolor.owner.model.bean;

public class WeiDetailBean {

    private String info;
    /**
     * year and month are separate Strings, not a date, so no range or format check applies and any
     * text round-trips.
     */
    private String month;
    /**
     * monthMoney is a String while the other amounts are ints, so any arithmetic with it needs
     * parsing outside this class.
     */
    private String monthMoney;
    private int onePrice;
    /**
     * totalPrice is not computed from onePrice or price here, and setting one leaves the others
     * unchanged. A caller that needs them consistent must set each one.
     */
    private int totalPrice;
    private String userAddress;
    private String userHead;
    private String userName;
    private String userPhone;
    private String year;
    private int price;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(String monthMoney) {
        this.monthMoney = monthMoney;
    }

    public int getOnePrice() {
        return onePrice;
    }

    public void setOnePrice(int onePrice) {
        this.onePrice = onePrice;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
