/*
 * View contract for a booking step that receives the chosen address, an int expected time, a price
 * as a String, and the order number once booking succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CleaningAddressListBean;

public interface ICleaningPay1View extends IBaseView {
    void setAddress(CleaningAddressListBean bean);

    void requestExceptTimeSuccess(int exceptTime);

    void requestPriceSuccess(String price);

    void bookSuccess(String orderNo);
}
