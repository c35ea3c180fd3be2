/*
 * Contract that receives a KeyValueBean list from a type request, plus a signal that a submission
 * succeeded.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.List;

public interface IRepairPublishView extends IBaseView {


    void requestTypeSuccess(List<KeyValueBean> list);

    void submitSuccess();
}
