/*
 * Contract for a publishing form. It is fed KeyValueBean lists for rooms and for regions, an int
 * parkingSpaceLowPrice value, and the result of creating an order, which arrives as a WxBean, an
 * AliBean or a plain String.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.WxBean;

import java.util.List;

public interface IMountPublishView extends IBaseView {

    void requestRoomSuccess(List<KeyValueBean> list);

    void requestRegionSuccess(List<KeyValueBean> list);

    void requestInfoSuccess(int parkingSpaceLowPrice);

    void createWxOrderSuccess(WxBean bean);

    void createNormalOrderSuccess(String s);

    void createAliOrderSuccess(AliBean bean);
}
