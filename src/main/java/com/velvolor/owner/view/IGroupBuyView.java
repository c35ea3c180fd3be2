/*
 * Contract for a screen that receives GroupBuyListBean items through its single setListView
 * callback.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.GroupBuyListBean;

import java.util.List;

public interface IGroupBuyView extends IBaseView {

    void setListView(List<GroupBuyListBean> list);
}
