/*
 * Contract for a screen given MountListBean items and told when refreshing has completed.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.MountListBean;

import java.util.List;

public interface IMountListView extends IBaseView {


    void setList(List<MountListBean> list);


    void onRefreshComplete();
}
