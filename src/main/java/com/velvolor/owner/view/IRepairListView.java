/*
 * Contract for a screen given RepairListBean items and told when refreshing completes.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.RepairListBean;

import java.util.List;

public interface IRepairListView extends IBaseView {


    void setList(List<RepairListBean> list);


    void onRefreshComplete();
}
