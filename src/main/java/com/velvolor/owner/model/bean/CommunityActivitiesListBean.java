/*
 * Pairs two lists from one response, activity details and banner pictures. Both are null until set
 * and are returned by reference, so callers share the stored lists.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

/** A page of community activities, with the banner pictures shown above them. */
public class CommunityActivitiesListBean {

    private List<CommunityDetailBean> communityDetailList;
    private List<AutoPicBean> picList;

    public List<CommunityDetailBean> getCommunityDetailList() {
        return communityDetailList;
    }

    public void setCommunityDetailList(List<CommunityDetailBean> communityDetailList) {
        this.communityDetailList = communityDetailList;
    }

    public List<AutoPicBean> getPicList() {
        return picList;
    }

    public void setPicList(List<AutoPicBean> picList) {
        this.picList = picList;
    }
}
