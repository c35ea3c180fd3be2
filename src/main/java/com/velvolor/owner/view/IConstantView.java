/*
 * View contract receiving ConstantBean items, with separate callbacks marking the start and the
 * end of a refresh.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.ConstantBean;

import java.util.List;

public interface IConstantView extends IBaseView {
    void setList(List<ConstantBean> list);

    void onStartRefresh();

    void onCompleteRefresh();
}
