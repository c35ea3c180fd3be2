/*
 * Contract giving a screen WeiListBean items, along with signals for when a refresh starts and
 * when it completes.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.WeiListBean;

import java.util.List;

public interface IWeiListView extends IBaseView {


    void setList(List<WeiListBean> list);


    void onRefreshComplete();

    void onRefreshStart();
}
