/*
 * View contract for a detail screen that receives the CommunityActivitiesListBean to show, a
 * join-success signal, and the Ali or Wx order bean when a payment order is created.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.WxBean;

public interface ICommunityDetailView extends IBaseView {
    void setDetailInfo(CommunityActivitiesListBean bean);

    void joinSuccess();

    void createAliOrderSuccess(AliBean bean);

    void createWxOrderSuccess(WxBean bean);
}
