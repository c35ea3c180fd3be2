/*
 * View contract that fills a pager from a list of picture strings and the rest of the UI from a
 * GroupBuyDetailFirstBean.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.GroupBuyDetailFirstBean;

import java.util.List;

public interface IGroupBuyDetailFirstView extends IBaseView {
    void initViewPager(List<String> pictureList);

    void initUI(GroupBuyDetailFirstBean detailFirstBean);
}
