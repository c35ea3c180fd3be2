/*
 * A presenter with no view or model; clear() has nothing to cancel.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;

public class BuildingMasterPresenter implements IBasePresenter {

    @Override
    public void clear() {

    }
}
