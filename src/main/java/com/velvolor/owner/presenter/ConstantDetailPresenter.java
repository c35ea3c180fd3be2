/*
 * Holds an IConstantDetailView but makes no requests, so clear() has nothing to cancel and does
 * nothing.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.IConstantDetailView;

public class ConstantDetailPresenter implements IBasePresenter {
    private IConstantDetailView mView;

    public ConstantDetailPresenter(IConstantDetailView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
