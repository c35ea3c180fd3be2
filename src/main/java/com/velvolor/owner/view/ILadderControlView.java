/*
 * Contract with one callback that delivers a LadderBean once a request succeeds.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;
import com.velvolor.owner.model.bean.LadderBean;

public interface ILadderControlView extends IBaseView {
    void requestSuccess(LadderBean bean);
}
