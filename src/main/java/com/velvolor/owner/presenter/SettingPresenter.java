/*
 * Handles logout for the settings screen: SettingModel sends the request and each listener
 * callback maps to one ISettingView call, with a loading dialog shown before the request and
 * dismissed after it. It holds no state beyond the view and the model.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.SettingModel;
import com.velvolor.owner.view.ISettingView;
import com.velvolor.owner.web.HttpRequestListener;

public class SettingPresenter implements IBasePresenter {

    private ISettingView mView;
    private SettingModel mModel;


    public SettingPresenter(ISettingView view) {
        mView = view;
        mModel = new SettingModel();
    }

    public void logout() {
        mModel.logout(new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int status, String errorDescription) {
                mView.showToast(errorDescription);
            }

            @Override
            public void onTokenError(int status, String errorDescription) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int status, String items) {
                // The response body is ignored; the view learns only that the logout succeeded.
                mView.logoutSuccess();
            }
        });
    }

    @Override
    public void clear() {
        // Cancels an unfinished logout request when the screen is cleared.
        mModel.cancelRequest();
    }
}
