/*
 * Contract with set and append callbacks for NoticeListBean items, plus a signal that refreshing
 * has completed.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.NoticeListBean;

import java.util.List;

public interface INoticeListView extends IBaseView {

    void setList(List<NoticeListBean> beanRoot);

    void appendList(List<NoticeListBean> beanRoot);

    void onRefreshComplete();
}
