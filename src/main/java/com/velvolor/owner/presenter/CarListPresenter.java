/*
 * Loads CarListBean entries from CarListModel and replaces the list in ICarListView on each
 * success, with no paging or local state. needLoading decides whether a dialog is shown.
 * onPostExecute ends both the dialog and the refresh state, so a refresh indicator stops on any
 * outcome that reaches it.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CarListModel;
import com.velvolor.owner.model.bean.CarListBean;
import com.velvolor.owner.view.ICarListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class CarListPresenter implements IBasePresenter {
    private ICarListView mView;
    private CarListModel mModel;

    public CarListPresenter(ICarListView view) {
        this.mView = view;
        mModel = new CarListModel();
    }


    /**
     * needLoading is captured by the listener and only affects onPerExecute; cancelLoadingDialog
     * runs regardless.
     */
    public void requestList(final boolean needLoading) {
        mModel.requestList(new HttpRequestListener<List<CarListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onResponseSuccess(int code, List<CarListBean> items) {
                // The list is passed on unchecked, so a null or empty result goes to the view as
                // it is.
                mView.setList(items);
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }


    @Override
    public void clear() {
        // Cancellation goes through the model; the view reference is kept.
        mModel.cancelRequest();
    }


}
