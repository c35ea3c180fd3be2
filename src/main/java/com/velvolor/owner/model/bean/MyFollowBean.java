/*
 * Pairs followCount with a list of MyFollowListBean; the count is set separately and is not
 * derived from the list's size, so the two can differ.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class MyFollowBean {

    private int followCount;
    private List<MyFollowListBean> myFollowList;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public List<MyFollowListBean> getMyFollowList() {
        return myFollowList;
    }

    public void setMyFollowList(List<MyFollowListBean> myFollowList) {
        this.myFollowList = myFollowList;
    }
}
