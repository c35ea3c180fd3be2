/*
 * View contract with one callback, initFirth, that receives a list of GroupBuyDetailBean items to
 * show.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.GroupBuyDetailBean;

import java.util.List;

public interface IGroupBuyDetailThirdView extends IBaseView {
    void initFirth(List<GroupBuyDetailBean> detailFirthBeans);
}
