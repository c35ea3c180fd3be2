/*
 * Contract giving a screen OrderListBean items, along with signals for when a refresh starts and
 * when it completes.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.OrderListBean;

import java.util.List;

public interface IOrderListView extends IBaseView {

    void setList(List<OrderListBean> list);

    void onRefreshComplete();

    void onRefreshStart();
}
