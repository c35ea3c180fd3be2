/*
 * Holds one list entry of five fields: houseNo and time as Strings, and id, money and status as
 * ints.
 */
package com.velvolor.owner.model.bean;

public class WeiListBean {

    private String houseNo;
    private int id;
    /**
     * money is an int stored as given, so it cannot hold a fractional part and no sign check is
     * made.
     */
    private int money;
    private int status;
    private String time;

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
