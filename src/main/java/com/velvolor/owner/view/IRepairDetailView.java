/*
 * Contract that fills a screen from a RepairDetailBean and reports a successful cancellation or
 * comment.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.RepairDetailBean;

public interface IRepairDetailView extends IBaseView {


    void initUI(RepairDetailBean detail);

    void cancelSuccess();

    void commentSuccess();
}
