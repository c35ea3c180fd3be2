/*
 * View contract that receives a list of CallPhoneBean entries to display and a signal that
 * refreshing is done.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.CallPhoneBean;

import java.util.List;

public interface ICallPhoneView extends IBaseView {
    void setList(List<CallPhoneBean> list);

    void onRefreshComplete();
}
