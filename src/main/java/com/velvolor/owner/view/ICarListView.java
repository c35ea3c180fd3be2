/*
 * View contract that receives the CarListBean list to display and a signal ending the refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CarListBean;

import java.util.List;

public interface ICarListView extends IBaseView {
    void setList(List<CarListBean> list);

    void onRefreshComplete();
}
