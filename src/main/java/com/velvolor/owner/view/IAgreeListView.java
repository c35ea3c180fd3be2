/*
 * View contract for a NewsListBean list where setList replaces the contents, appendList adds more
 * items, and a callback ends the refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.NewsListBean;

import java.util.List;

public interface IAgreeListView extends IBaseView {
    void setList(List<NewsListBean> list);

    void appendList(List<NewsListBean> list);

    void onRefreshComplete();
}
