/*
 * Asks HomeModel for the uncle user id, given a Context, and reports only the outcome to the view:
 * success triggers loginUncleSuccess, and the returned string itself is not passed on. Errors
 * become toasts or tokenError, and clear cancels the model's request.
 */
package com.velvolor.owner.presenter;

import android.content.Context;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.HomeModel;
import com.velvolor.owner.view.IFifthTabView;
import com.velvolor.owner.web.HttpRequestListener;

public class FifthTabPresenter implements IBasePresenter {

    private IFifthTabView mView;
    private HomeModel mModel;

    public FifthTabPresenter(IFifthTabView view) {
        mView = view;
        mModel = new HomeModel();
    }

    public void requestUncleUserId(Context context) {
        mModel.requestUncleUserId(context, new HttpRequestListener<String>() {
            // No loading dialog is shown or hidden around this request, unlike the list
            // presenters.
            @Override
            public void onPerExecute() {

            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void onResponseError(int code, String desc) {
                mView.showToast(desc);
            }

            @Override
            public void onTokenError(int code, String desc) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                // The id string is discarded here; the view only learns that the call succeeded.
                mView.loginUncleSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
