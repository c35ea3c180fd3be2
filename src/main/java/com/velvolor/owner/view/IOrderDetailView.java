/*
 * Contract for an order detail screen given an OrderListBean. It has success signals for cancel,
 * back, comment, receipt confirmation and payment, and it receives WxBean and AliBean
 * order-creation results.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.WxBean;

public interface IOrderDetailView extends IBaseView {

    void setDetail(OrderListBean bean);

    void cancelSuccess();

    void backSuccess();

    void commentSuccess();

    void beSureReceiveSuccess();

    void paySuccess();

    void createAliOrderSuccess(AliBean bean);

    void createWxOrderSuccess(WxBean bean);
}
