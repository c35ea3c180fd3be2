/*
 * Contract for a screen given LadderListBean items and told when refreshing completes;
 * deleteSuccess passes the int position of the deleted entry.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.LadderListBean;

import java.util.List;

public interface ILadderListView extends IBaseView {

    void requestSuccess(List<LadderListBean> list);

    void deleteSuccess(int deletePosition);

    void completeRefresh();
}
