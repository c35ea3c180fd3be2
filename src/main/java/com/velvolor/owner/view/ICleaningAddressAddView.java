/*
 * View contract with one callback for a successful address submission.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ICleaningAddressAddView extends IBaseView {
    void submitSuccess();
}
