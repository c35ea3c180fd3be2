/*
 * Contract for a screen that is given IntegralOrderListBean items and told when a refresh has
 * finished.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.IntegralOrderListBean;

import java.util.List;

public interface IIntegralOrderListView extends IBaseView {

    void onRefreshComplete();

    void setList(List<IntegralOrderListBean> list);
}
