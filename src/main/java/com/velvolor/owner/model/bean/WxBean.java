/*
 * Carries nine String fields with plain accessors. Nothing here builds, signs or checks them, so
 * whatever values are set reach the getters unchanged.
 */
package com.velvolor.owner.model.bean;

/** WeChat Pay request parameters for an order. */
public class WxBean {

    private String appId;
    private String nonceStr;
    /**
     * The field and its accessors are spelled oderNo, so getOderNo and setOderNo are the names any
     * caller or name-based mapper must use.
     */
    private String oderNo;
    private String packageValue;
    private String partnerId;
    private String prepayId;
    /**
     * sign is stored as given and is not recomputed when another field changes, so altering a
     * field after setting sign leaves the two out of step.
     */
    private String sign;
    /**
     * timeStamp is a String, not a number, so it keeps whatever text was set.
     */
    private String timeStamp;
    private String shareUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getOderNo() {
        return oderNo;
    }

    public void setOderNo(String oderNo) {
        this.oderNo = oderNo;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
