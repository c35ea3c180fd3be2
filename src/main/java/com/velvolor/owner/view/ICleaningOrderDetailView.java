/*
 * View contract for an order detail screen: setDetail delivers the CleaningOrderDetailBean, the Wx
 * and Ali callbacks each receive their own bean type, and paySuccess reports completion.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CleaningOrderDetailBean;
import com.velvolor.owner.model.bean.WxBean;

public interface ICleaningOrderDetailView extends IBaseView {
    void setDetail(CleaningOrderDetailBean bean);

    void paySuccess();

    void createWxOrderSuccess(WxBean bean);

    void createAliOrderSuccess(AliBean bean);
}
