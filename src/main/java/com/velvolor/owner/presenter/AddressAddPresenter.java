/*
 * Sends a new address to AddressAddModel and reports the outcome to IAddressAddView. A loading
 * dialog is shown in onPerExecute and cancelled in onPostExecute. Success calls submitSuccess, and
 * a response error shows the server's message as a toast.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.AddressAddModel;
import com.velvolor.owner.view.IAddressAddView;
import com.velvolor.owner.web.HttpRequestListener;

public class AddressAddPresenter implements IBasePresenter {
    private IAddressAddView mView;
    private AddressAddModel mModel;

    public AddressAddPresenter(IAddressAddView view) {
        this.mView = view;
        mModel = new AddressAddModel();
    }


    /**
     * The presenter does no checks on name, phone or address; any validation has to happen in the
     * view before this call.
     */
    public void submit(String name, String phone, String address) {
        mModel.submit(name, phone, address, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                // The returned string is ignored; the view only learns that the submission
                // succeeded.
                mView.submitSuccess();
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
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }

    @Override
    public void clear() {
        // The view reference is kept after cancellation.
        mModel.cancelRequest();
    }
}
