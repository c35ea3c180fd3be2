/*
 * Pairs two lists. Each setter keeps the caller's list reference without copying, so later edits
 * to that list show through the getter, and each getter returns null until its setter runs.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

/** Data of the neighbour tab: banner pictures and the post list. */
public class NeighborFragmentBean {

    private List<NeighborListBean> listBeen;
    private List<AutoPicBean> picList;

    public List<NeighborListBean> getListBeen() {
        return listBeen;
    }

    public void setListBeen(List<NeighborListBean> listBeen) {
        this.listBeen = listBeen;
    }

    public List<AutoPicBean> getPicList() {
        return picList;
    }

    public void setPicList(List<AutoPicBean> picList) {
        this.picList = picList;
    }
}
