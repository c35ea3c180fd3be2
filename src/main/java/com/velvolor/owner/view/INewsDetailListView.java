/*
 * Contract that fills a header from a NewsDetailListBean and a list of NeighborCommentCommentBean
 * items. After a comment succeeds it receives the single new NeighborCommentCommentBean, and it is
 * also told when refreshing completes.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NewsDetailListBean;

import java.util.List;

public interface INewsDetailListView extends IBaseView {


    void setList(List<NeighborCommentCommentBean> beanRoot);

    void setHeadInfo(NewsDetailListBean bean);

    void onRefreshComplete();

    void commentCommentSuccess(NeighborCommentCommentBean neighborCommentCommentBean);
}
