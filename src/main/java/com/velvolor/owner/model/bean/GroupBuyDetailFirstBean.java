/*
 * Pairs one GroupBuyListBean with a list of URL strings; both are kept by reference, and unlike
 * GroupBuyListBean this class does not implement Serializable.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class GroupBuyDetailFirstBean {

    private GroupBuyListBean bean;
    private List<String> urls;

    public GroupBuyListBean getBean() {
        return bean;
    }

    public void setBean(GroupBuyListBean bean) {
        this.bean = bean;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
