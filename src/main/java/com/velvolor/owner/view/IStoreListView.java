/*
 * Contract for a screen given StoreListBean items and told when refreshing completes.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.StoreListBean;

import java.util.List;

public interface IStoreListView extends IBaseView {


    void onRefreshComplete();

    void setList(List<StoreListBean> beanRoot);
}
