/*
 * Only stores the comments view; it loads nothing, and its clear hook has no request to cancel.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.view.IGoodsCommentsView;

public class GoodsCommentsPresenter implements IBasePresenter {

    private IGoodsCommentsView mView;

    public GoodsCommentsPresenter(IGoodsCommentsView view) {
        mView = view;
    }

    @Override
    public void clear() {

    }
}
