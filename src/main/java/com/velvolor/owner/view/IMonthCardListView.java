/*
 * Contract for a screen listing MonthCardListBean items. It also receives a WxBean or an AliBean
 * from the matching order-creation callback, a refresh-finished signal and a payment-success
 * signal.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.MonthCardListBean;
import com.velvolor.owner.model.bean.WxBean;

import java.util.List;

public interface IMonthCardListView extends IBaseView {

    void setList(List<MonthCardListBean> list);

    void createWxOrderSuccess(WxBean bean);

    void onRefreshComplete();

    void createAliOrderSuccess(AliBean bean);

    void onPaySuccess();
}
