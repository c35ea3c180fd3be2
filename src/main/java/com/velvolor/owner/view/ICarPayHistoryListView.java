/*
 * View contract that receives CarPayHistoryListBean records to display and a signal ending the
 * refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CarPayHistoryListBean;

import java.util.List;

public interface ICarPayHistoryListView extends IBaseView {
    void setList(List<CarPayHistoryListBean> list);

    void onRefreshComplete();
}
