/*
 * Contract for a detail screen. It shows a NeighborListBean as its info and a NeighborCommentBean
 * list that is either set or appended. A reply arrives as a NeighborCommentCommentBean together
 * with an int parentPosition. Further signals cover refresh end, comment success, heart success
 * and follow success.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.NeighborCommentBean;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NeighborListBean;

import java.util.List;

public interface INeighborDetailView extends IBaseView {

    void setList(List<NeighborCommentBean> beanRoot);

    void commentSuccess();

    void commentCommentSuccess(NeighborCommentCommentBean neighborCommentCommentBean, int parentPosition);

    void onRefreshComplete();

    void appendList(List<NeighborCommentBean> beanRoot);

    void setInfo(NeighborListBean bean);

    void heartSuccess();

    void followSuccess();
}
