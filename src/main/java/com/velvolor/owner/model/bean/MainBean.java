/*
 * Bundles four independent lists, each stored and returned by the same reference with no copying,
 * filtering or null replacement, so an unset list reads null.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

/** Data of the home tab: banner pictures, notices, community activities and stores. */
public class MainBean {

    /**
     * Element types are not checked here; whatever list is set, including an empty one, comes back
     * as is, so callers must tell empty and null apart themselves.
     */
    private List<CommunityDetailBean> communityDetailList;
    private List<NoticeListBean> noticeList;
    private List<AutoPicBean> picList;
    private List<StoreListBean> storeList;

    public List<CommunityDetailBean> getCommunityDetailList() {
        return communityDetailList;
    }

    public void setCommunityDetailList(List<CommunityDetailBean> communityDetailList) {
        this.communityDetailList = communityDetailList;
    }

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeListBean> noticeList) {
        this.noticeList = noticeList;
    }

    public List<AutoPicBean> getPicList() {
        return picList;
    }

    public void setPicList(List<AutoPicBean> picList) {
        this.picList = picList;
    }

    public List<StoreListBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreListBean> storeList) {
        this.storeList = storeList;
    }
}
