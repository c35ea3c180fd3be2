/*
 * Contract that fills the screen from a MountDetailBean and reports a successful cancellation.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.MountDetailBean;

public interface IMountDetailView extends IBaseView {
    void initUI(MountDetailBean detail);

    void cancelSuccess();


}
