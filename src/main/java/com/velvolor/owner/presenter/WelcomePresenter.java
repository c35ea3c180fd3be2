/*
 * Meets IBasePresenter for the welcome screen, with no requests and a clear that does nothing.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.IWelcomeView;

public class WelcomePresenter implements IBasePresenter {


    private IWelcomeView mView;

    @Override
    public void clear() {

    }
}
