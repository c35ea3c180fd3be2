/*
 * Contract for a tab given CommunityListBean items to set or append, AutoPicBean items through
 * initAutoPic, and a refresh completion signal.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityListBean;

import java.util.List;

public interface ISecondTabView extends IBaseView {

    void setList(List<CommunityListBean> beanRoot);

    void appendList(List<CommunityListBean> beanRoot);

    void onRefreshComplete();

    void initAutoPic(List<AutoPicBean> bean);
}
