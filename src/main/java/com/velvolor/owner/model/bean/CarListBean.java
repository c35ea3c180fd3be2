/*
 * Holds one car record: plate number, location and region, owner name and phone, a start and an
 * end time as strings, and a status given both as an int code and as display text.
 */
package com.velvolor.owner.model.bean;

public class CarListBean {

    private String carLocation;
    private String carNo;
    /**
     * The status comes twice, as a code and as ready-made text in carStatusStr; nothing here keeps
     * the two in step, so setting one leaves the other unchanged.
     */
    private int carStatus;
    private String carStatusStr;
    /**
     * Times are plain strings, stored and returned as received without parsing.
     */
    private String endTime;
    /**
     * Unset ints such as id default to 0.
     */
    private int id;
    private String phone;
    private String region;
    private String startTime;
    private String userName;

    public String getCarLocation() {
        return carLocation;
    }

    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public String getCarStatusStr() {
        return carStatusStr;
    }

    public void setCarStatusStr(String carStatusStr) {
        this.carStatusStr = carStatusStr;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
