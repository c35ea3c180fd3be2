/*
 * View contract receiving ExpressDetailBean items, plus callbacks marking when a refresh starts
 * and when it completes.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.ExpressDetailBean;

import java.util.List;

public interface IExpressListView extends IBaseView {
    void setList(List<ExpressDetailBean> list);

    void onRefreshComplete();

    void onRefreshStart();
}
