/*
 * Holds one row of a cleaning order list: order id and number, creation time, address and a status
 * code.
 */
package com.velvolor.owner.model.bean;

public class CleaningOrderListBean {

    private String createTime;
    private String orderAddress;
    /**
     * Both an int orderId and a String orderNo are kept; they are set separately and neither is
     * derived from the other.
     */
    private int orderId;
    private String orderNo;
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
