/*
 * Contract whose only callback reports that a reset succeeded.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface ISetDoorNameView extends IBaseView {

    void resetSuccess();
}
