/*
 * View contract driving two parallel feeds, All and Follow, each with its own picture, set, append
 * and refresh-complete callbacks; heartSuccess and commentSuccess carry no data and are shared by
 * both.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.NeighborListBean;

import java.util.List;

public interface IFourthTabView extends IBaseView {
    void initAutoPicAll(List<AutoPicBean> list);

    void initAutoPicFollow(List<AutoPicBean> list);

    void setListAll(List<NeighborListBean> list);

    void setListFollow(List<NeighborListBean> list);

    void onRefreshCompleteAll();

    void onRefreshCompleteFollow();

    void appendListAll(List<NeighborListBean> list);

    void appendListFollow(List<NeighborListBean> list);

    void heartSuccess();

    void commentSuccess();

}
