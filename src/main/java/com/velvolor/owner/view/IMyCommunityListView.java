/*
 * Contract for a screen with three CommunityDetailBean lists (join, publish and other-join), each
 * fed through its own set and append callback pair, plus a signal that refreshing has completed.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CommunityDetailBean;

import java.util.List;

public interface IMyCommunityListView extends IBaseView {

    void setJoinList(List<CommunityDetailBean> list);

    void setPublishList(List<CommunityDetailBean> list);

    void onRefreshComplete();

    void appendJoinList(List<CommunityDetailBean> list);

    void appendPublishList(List<CommunityDetailBean> list);

    void setOtherJoinList(List<CommunityDetailBean> list);

    void appendOtherJoinList(List<CommunityDetailBean> list);
}
