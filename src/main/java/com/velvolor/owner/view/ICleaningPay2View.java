/*
 * View contract for paying, with separate callbacks receiving the Wx and Ali order beans and
 * paySuccess reporting completion.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;

public interface ICleaningPay2View extends IBaseView {
    void paySuccess();

    void createWxOrderSuccess(WxBean bean);

    void createAliOrderSuccess(AliBean bean);
}
