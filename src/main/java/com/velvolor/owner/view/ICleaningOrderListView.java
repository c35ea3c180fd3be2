/*
 * View contract driving two lists, Goon and History, each with its own set, append and more-count
 * callbacks; a single onRefreshComplete serves both, and the more-count callbacks receive an int
 * size rather than items.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CleaningOrderListBean;

import java.util.List;

public interface ICleaningOrderListView extends IBaseView {
    void setGoonList(List<CleaningOrderListBean> list);

    void appendGoonList(List<CleaningOrderListBean> list);

    void onRefreshComplete();

    void setGoonMore(int size);

    void setHistoryMore(int size);

    void setHistoryList(List<CleaningOrderListBean> list);

    void appendHistoryList(List<CleaningOrderListBean> list);
}
