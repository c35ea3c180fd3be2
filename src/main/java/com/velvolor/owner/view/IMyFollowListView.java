/*
 * Contract giving the screen MyFollowListBean items, an int count, refresh completion, and success
 * signals for following and for cancelling a follow.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.MyFollowListBean;

import java.util.List;

public interface IMyFollowListView extends IBaseView {


    void setList(List<MyFollowListBean> list);

    void onRefreshComplete();

    void setCount(int count);

    void followSuccess();

    void cancelFollowSuccess();
}
