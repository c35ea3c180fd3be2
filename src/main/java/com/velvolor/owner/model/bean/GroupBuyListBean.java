/*
 * Describes one group-buy item as mutable fields, which GroupBuyDetailFirstBean pairs with a list
 * of URL strings. Every field is a String or int, so default Java serialization writes the whole
 * object with no extra hooks, and getters return exactly what setters stored.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class GroupBuyListBean implements Serializable {

    private int id;
    private String description;
    /**
     * The end time is kept as text under endTimeStr and is never parsed here, so comparing it as a
     * time needs parsing first.
     */
    private String endTimeStr;
    private String express;
    private String expressNo;
    /**
     * marketPrice and productPrice are separate ints; neither is derived from the other, no order
     * between them is enforced, and both read 0 until set.
     */
    private int marketPrice;
    /**
     * num and payNum are independent ints with no bound between them; with num 10 and payNum 3 the
     * difference is 7, and nothing here stops payNum from exceeding num.
     */
    private int num;
    private String orderNo;
    private int payNum;
    private int productPrice;
    private String shareUrl;
    private String thumb;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
