/*
 * View contract for payment whose callbacks receive the Ali or Wx order bean, with paySuccess
 * reporting completion.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;

public interface IGroupBuyDetailSecondView extends IBaseView {
    void createAliOrderSuccess(AliBean bean);

    void createWxOrderSuccess(WxBean bean);

    void paySuccess();
}
