/*
 * Loads CallPhoneBean entries from CallPhoneModel and gives them whole to ICallPhoneView, with no
 * paging. needLoading chooses between a visible dialog and a silent reload. onPostExecute ends
 * both the dialog and the view's refresh state, whatever the outcome.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CallPhoneModel;
import com.velvolor.owner.model.bean.CallPhoneBean;
import com.velvolor.owner.view.ICallPhoneView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class CallPhonePresenter implements IBasePresenter {
    private ICallPhoneView mView;
    private CallPhoneModel mModel;

    public CallPhonePresenter(ICallPhoneView view) {
        this.mView = view;
        mModel = new CallPhoneModel();
    }


    /**
     * needLoading is captured by the listener, so it applies to this request only, while the
     * dialog cancel in onPostExecute runs in both cases.
     */
    public void requestList(final boolean needLoading) {
        mModel.requestList(new HttpRequestListener<List<CallPhoneBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onResponseSuccess(int code, List<CallPhoneBean> items) {
                // This replaces the view's list, and items is passed on without a null or empty
                // check.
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
