/*
 * View contract for checkout that receives an AddressListBean, the Ali or Wx order bean once
 * created, and a signal when payment succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;

public interface IGoodsPayView extends IBaseView {
    void setAddress(AddressListBean bean);

    void paySuccess();

    void createAliOrderSuccess(AliBean bean);

    void createWxOrderSuccess(WxBean bean);
}
