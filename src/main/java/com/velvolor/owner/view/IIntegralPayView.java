/*
 * Contract whose one callback hands the screen the id of the submitted order.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface IIntegralPayView extends IBaseView {

    void submitSuccess(Integer orderId);
}
