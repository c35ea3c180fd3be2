/*
 * Sends a new name for an account id through SetLadderNameModel.setname and reports the outcome to
 * ISetLadderNameView. The loading dialog spans the request. Errors go to showToast,
 * showNetErrorToast or tokenError, and success calls updateSuccess without using the response
 * string. Both fields are final, and clear forwards to the model's cancelRequest.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.SetLadderNameModel;
import com.velvolor.owner.view.ISetLadderNameView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * @ClassName SetLadderNamePresenter
 */
public class SetLadderNamePresenter implements IBasePresenter {

    private final ISetLadderNameView mView;
    private final SetLadderNameModel mModel;

    public SetLadderNamePresenter(ISetLadderNameView view) {
        mView = view;
        mModel = new SetLadderNameModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    public void setName(int accountId, String name) {
        mModel.setname(accountId, name, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorText) {
                mView.showToast(errorText);
            }

            @Override
            public void onTokenError(int errorCode, String errorText) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int requestCode, String userInfoBean) {
                // The parameter is a plain String despite its name, and its content is discarded.
                mView.updateSuccess();
            }
        });
    }
}
