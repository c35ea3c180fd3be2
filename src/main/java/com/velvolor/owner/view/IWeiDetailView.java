/*
 * Contract that fills a screen from a WeiDetailBean and receives WxBean or AliBean order-creation
 * results, plus a payment success signal.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WeiDetailBean;
import com.velvolor.owner.model.bean.WxBean;

public interface IWeiDetailView extends IBaseView {
    void initUI(WeiDetailBean detail);

    void createWxOrderSuccess(WxBean bean);

    void paySuccess();

    void createAliOrderSuccess(AliBean bean);
}
