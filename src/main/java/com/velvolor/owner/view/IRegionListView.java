/*
 * Contract for a screen given RegionListBean items, told when refreshing completes and when a
 * region change succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.RegionListBean;

import java.util.List;

public interface IRegionListView extends IBaseView {

    void setList(List<RegionListBean> list);

    void onRefreshComplete();

    void changeRegionSuccess();
}
