/*
 * Contract for a tab holding two lists, NewsListBean and NoticeListBean, each with its own set and
 * append callback. Both share one pair of refresh start and refresh complete signals.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.NewsListBean;
import com.velvolor.owner.model.bean.NoticeListBean;

import java.util.List;

public interface IThirdTabView extends IBaseView {

    void setNewsList(List<NewsListBean> beanRoot);

    void appendNewsList(List<NewsListBean> beanRoot);

    void onRefreshStart();

    void onRefreshComplete();

    void setNoticeList(List<NoticeListBean> beanRoot);

    void appendNoticeList(List<NoticeListBean> beanRoot);
}
