/*
 * Contract for a screen that is handed GroupBuyListBean items and told when refreshing ends.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.GroupBuyListBean;

import java.util.List;

public interface IGroupBuyListView extends IBaseView {

    void onRefreshComplete();

    void setList(List<GroupBuyListBean> list);
}
