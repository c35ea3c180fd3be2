/*
 * Holds the express detail view for a presenter whose clear hook does nothing; it issues no
 * requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.IExpressDetailView;

public class ExpressDetailPresenter implements IBasePresenter {

    private IExpressDetailView mView;

    public ExpressDetailPresenter(IExpressDetailView view) {
        mView = view;
    }

    @Override
    public void clear() {

    }
}
