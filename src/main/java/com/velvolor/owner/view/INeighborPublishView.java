/*
 * Contract that tells the screen only that its submission succeeded.
 */
package com.velvolor.owner.view;

import com.velvolor.owner.base.IBaseView;

public interface INeighborPublishView extends IBaseView {

    void submitSuccess();
}
