/*
 * Payment view contract in which the plain, Ali and Wx order-creation callbacks all receive a
 * CarPayOrderBean, while paySuccess carries no data.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CarPayOrderBean;

public interface ICarPayView extends IBaseView {
    void createOrderSuccess(CarPayOrderBean bean);

    void paySuccess();

    void createAliOrderSuccess(CarPayOrderBean bean);

    void createWxOrderSuccess(CarPayOrderBean bean);
}
