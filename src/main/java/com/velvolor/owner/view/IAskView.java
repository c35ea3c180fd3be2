/*
 * View contract that builds its UI from a list of AskBean items and is told when submission
 * succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.AskBean;

import java.util.List;

public interface IAskView extends IBaseView {
    void initUI(List<AskBean> askBeans);

    void submitSuccess();
}
