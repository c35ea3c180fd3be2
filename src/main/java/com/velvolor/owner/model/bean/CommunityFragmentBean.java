/*
 * Combines two lists for one screen load: community article rows and banner pictures. Each is null
 * until set and handed out by reference, not copied.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

/** Data of the community tab: banner pictures and the article list. */
public class CommunityFragmentBean {

    private List<CommunityListBean> listBean;
    private List<AutoPicBean> picList;

    public List<CommunityListBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<CommunityListBean> listBean) {
        this.listBean = listBean;
    }

    public List<AutoPicBean> getPicList() {
        return picList;
    }

    public void setPicList(List<AutoPicBean> picList) {
        this.picList = picList;
    }
}
