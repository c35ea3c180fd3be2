/*
 * Holds an INotifyPropertyView but makes no requests, and clear() has nothing to cancel, so it
 * does nothing.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.INotifyPropertyView;

public class NotifyPropertyPresenter implements IBasePresenter{
    private INotifyPropertyView mView;
    public NotifyPropertyPresenter(INotifyPropertyView mView){
        this.mView = mView;
    }
    @Override
    public void clear() {

    }
}
