/*
 * Submits a key application made of a name and a phone number through its model and mirrors the
 * request on the view. A loading dialog covers the request, the server's message is shown as a
 * toast on error, and token and network failures go to dedicated hooks. clear() cancels the
 * model's request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.KeyRequestModel;
import com.velvolor.owner.view.IKeyRequestView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * 钥匙申请的Presenter
 */
public class KeyRequestPresenter implements IBasePresenter {

    private IKeyRequestView mView;
    private KeyRequestModel mModel;

    public KeyRequestPresenter(IKeyRequestView view) {
        mView = view;
        mModel = new KeyRequestModel();
    }

    public void submit(String name, String phone) {
        mModel.requestKey(name, phone, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, String items) {
                // The response string is discarded; only the fact of success reaches the view.
                mView.submitSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
