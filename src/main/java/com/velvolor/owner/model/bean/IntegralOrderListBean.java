/*
 * Holds one integral order as plain mutable fields; unlike IntegralGoodsBean it is not
 * Serializable, and no getter computes or formats anything.
 */
package com.velvolor.owner.model.bean;

public class IntegralOrderListBean {

    /**
     * createTime is a raw string kept exactly as set.
     */
    private String createTime;
    private String goodsImg;
    /**
     * goodsIntegral is a plain int stored by the setter and not linked to any IntegralGoodsBean,
     * so later changes there do not reach this order.
     */
    private int goodsIntegral;
    private String goodsTitle;
    /**
     * orderNo is text and separate from the int id below; neither is derived from the other.
     */
    private String orderNo;
    private String address;
    private int id;
    private String name;
    private String phone;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public int getGoodsIntegral() {
        return goodsIntegral;
    }

    public void setGoodsIntegral(int goodsIntegral) {
        this.goodsIntegral = goodsIntegral;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
