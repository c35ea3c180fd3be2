package com.velvolor.owner.model.bean;

/** An Alipay order: the order number and the signed order string handed to PayTask. */
public class AliBean {

    private final String orderNo;
    private final String orderInfo;
    private String shareUrl;

    public AliBean(String orderNo, String orderInfo) {
        this.orderNo = orderNo;
        this.orderInfo = orderInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
