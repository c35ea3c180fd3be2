/*
 * Contract with a single callback signalling that a submission succeeded.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface IKeyRequestView extends IBaseView {

    void submitSuccess();
}
