/*
 * Bundles a list of IntegralGoodsBean, a rule text and a list of AutoPicBean pictures; each list
 * is stored and returned by the same reference, and an unset list stays null.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class IntegralBean {

    private List<IntegralGoodsBean> goodsList;
    private String integralRule;
    private List<AutoPicBean> picList;

    public List<IntegralGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<IntegralGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getIntegralRule() {
        return integralRule;
    }

    public void setIntegralRule(String integralRule) {
        this.integralRule = integralRule;
    }

    public List<AutoPicBean> getPicList() {
        return picList;
    }

    public void setPicList(List<AutoPicBean> picList) {
        this.picList = picList;
    }
}
