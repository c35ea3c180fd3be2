/*
 * View contract for a list screen: initAutoPic supplies AutoPicBean items, setList replaces and
 * appendList extends the CommunityDetailBean list, and onRefreshComplete ends the refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;

import java.util.List;

public interface ICommunityListView extends IBaseView {
    void initAutoPic(List<AutoPicBean> list);

    void setList(List<CommunityDetailBean> list);

    void appendList(List<CommunityDetailBean> list);

    void onRefreshComplete();

}
