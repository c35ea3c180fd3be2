/*
 * Loads CarPayHistoryListBean records from CarPayHistoryListModel and shows them in
 * ICarPayHistoryListView. Each successful response replaces the whole list; there is no page
 * counter, unlike the agreement list. needLoading decides whether a dialog is shown. onPostExecute
 * ends both the dialog and the refresh state whether or not the request succeeded.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CarPayHistoryListModel;
import com.velvolor.owner.model.bean.CarPayHistoryListBean;
import com.velvolor.owner.view.ICarPayHistoryListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class CarPayHistoryListPresenter implements IBasePresenter {
    private ICarPayHistoryListView mView;
    private CarPayHistoryListModel mModel;

    public CarPayHistoryListPresenter(ICarPayHistoryListView view) {
        this.mView = view;
        mModel = new CarPayHistoryListModel();
    }

    /**
     * needLoading is captured by the listener, so a silent reload and a visible load can use the
     * same method.
     */
    public void requestList(final boolean needLoading) {
        mModel.requestList(new HttpRequestListener<List<CarPayHistoryListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onResponseSuccess(int code, List<CarPayHistoryListBean> items) {
                // The list is passed on without a null or empty check, so the view decides how to
                // show an empty history.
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
                // Placing this in onPostExecute keeps the refresh indicator from staying on after
                // an error or a network failure.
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
